package evderix.particlelwp;

import android.content.Context;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * Asks the licence service whether this app is licensed.
 */
final class LicenseManager {
	private final LicenseChecker checker;

	LicenseManager(Context context) {
		// One checker per manager; destroy() must be called when the owner ends so the checker can
		// release its service.
		checker = new LicenseChecker(context);
	}

	/**
	 * The answer, allowed or refused, reaches the callback later on the main thread.
	 */
	final void checkLicense(LicenseCheckerCallback callback) {
		checker.checkAccess(callback);
	}

	final void destroy() {
		checker.onDestroy();
	}
}
