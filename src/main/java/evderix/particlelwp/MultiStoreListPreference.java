/*
 * A ListPreference whose dialog shows an icon beside each entry. The constructor reads a string
 * array from the custom attributes, turns each path into a drawable name and resolves its resource
 * id, falling back to the "icon" drawable. onPrepareDialogBuilder passes the entries, those ids
 * and the index of the stored value to ImageListAdapter. splitValues is a separate static text
 * splitter.
 */
package evderix.particlelwp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

public class MultiStoreListPreference extends ListPreference {

	private int[] iconIds = null;

	public MultiStoreListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray attributes = context.obtainStyledAttributes(attrs, AttrIds.extraAttrs);
		int cnt = attributes.getIndexCount();
		// entryIcons are the last item in the index:
		int resId = attributes.getResourceId(cnt - 1, -1);
		// entryIcons entries must be the same number as the entries:
		String[] entryIcons = context.getResources().getStringArray(resId);
		iconIds = new int[entryIcons.length];
		String iconName;

		for (int i = 0; i < entryIcons.length; i++) {
			// Extract the drawable name from the path:
			iconName = entryIcons[i].substring(
					(entryIcons[i].lastIndexOf('/') + 1),
					entryIcons[i].lastIndexOf('.'));
			iconIds[i] = context.getResources().getIdentifier("evderix.particlelwp:drawable/icon", null, null);
			iconIds[i] = context.getResources().getIdentifier("evderix.particlelwp:drawable/icon", null, null);
			iconIds[i] = context.getResources().getIdentifier(iconName,
					"drawable", context.getPackageName());
			// getIdentifier returns 0 when no drawable has that name.
			if (iconIds[i] == 0)
				iconIds[i] = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
		}
		// Recycled only after the resource id has been read.
		attributes.recycle();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// A missing stored value is treated as "1"; findIndexOfValue returns -1 when no entry
		// matches.
		int valueIndex = this.findIndexOfValue(getSharedPreferences()
				.getString(getKey(), "1"));

		builder.setAdapter(new ImageListAdapter(getContext(), getEntries(), iconIds,
				valueIndex), this);
		super.onPrepareDialogBuilder(builder);
	}

	public static String[] splitValues(CharSequence inSequence) {
		if (TextUtils.isEmpty(inSequence)) {
			return null;
		}
		// The regex is a literal dot followed by any two characters, so "a.xyb" splits into ["a",
		// "b"]; empty or null input returns null.
		return inSequence.toString().split("\\...");
	}

}
