package evderix.particlelwp;

/**
 * Attribute sets that the preferences and the gallery read.
 */
public final class AttrIds {
	/** MultiStoreListPreference's icon array. */
	public static final int[] extraAttrs = { R.attr.entryIcons };
	/** The background of each gallery thumbnail. */
	public static final int[] platformAttrs = { android.R.attr.galleryItemBackground };
}
