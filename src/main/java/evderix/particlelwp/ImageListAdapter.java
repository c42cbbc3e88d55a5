/*
 * Builds single-choice dialog rows from the platform layout, each entry with its icon on the left
 * and only the selected index checked.
 */
package evderix.particlelwp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

/**
 * The rows of a list preference's dialog: each entry with its icon, the selected one checked.
 */
final class ImageListAdapter extends ArrayAdapter<CharSequence> {
	private final int[] iconIds;
	private final int selectedIndex;

	ImageListAdapter(Context context, CharSequence[] entries, int[] iconIds, int selectedIndex) {
		super(context, android.R.layout.select_dialog_singlechoice, entries);
		this.iconIds = iconIds;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
		// Position indexes iconIds as well as the entries, so the two arrays must line up; an icon
		// id of 0 leaves the row without an icon.
		row.setCompoundDrawablesWithIntrinsicBounds(iconIds[position], 0, 0, 0);
		// Set on every call, since a recycled convertView may still be checked from another
		// position.
		row.setChecked(position == selectedIndex);
		return row;
	}
}
