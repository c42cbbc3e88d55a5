/*
 * libGDX Pool subclass that creates a new, empty Tally whenever the pool has no free object to
 * hand out.
 */
package evderix.particlelwp;

import com.badlogic.gdx.utils.Pool;

/**
 * Hands out the renderer's touch points.
 */
final class ParticlePool extends Pool {
	final ParticleWallpaperRenderer renderer;

	ParticlePool(ParticleWallpaperRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	protected Object newObject() {
		return new Tally();
	}
}
