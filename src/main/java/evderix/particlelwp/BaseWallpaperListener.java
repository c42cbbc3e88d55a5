package evderix.particlelwp;

/**
 * The wallpaper's own touch callbacks, beside the life cycle and touches that the libGDX backend
 * drives.
 */
public abstract class BaseWallpaperListener {
	/** A finger went down. */
	public abstract void onTouchDown(int x, int y);

	/** The finger went up. */
	public abstract void onTouchUp(int x, int y);

	/** The first finger moved. */
	public abstract void onTouchDragged(int x, int y);

	/** The home screen was tapped. */
	public abstract void onTap(int x, int y);
}
