/*
 * Click handler that finishes the launcher shortcut activity it holds, whichever view it is
 * attached to.
 */
package evderix.particlelwp;

import android.view.View;

/**
 * Closes the how-to screen.
 */
final class FinishClickListener implements View.OnClickListener {
	final LauncherShortcut activity;

	FinishClickListener(LauncherShortcut activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
