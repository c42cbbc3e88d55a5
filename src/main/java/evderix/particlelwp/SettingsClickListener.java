/*
 * Dialog button handler that dismisses the dialog it is called for, whichever button was pressed.
 */
package evderix.particlelwp;

import android.content.DialogInterface;

/**
 * The About dialog's button: closes the dialog.
 */
final class SettingsClickListener implements DialogInterface.OnClickListener {
	final Settings settings;

	SettingsClickListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
