/* Stand-in for the licence service's answer (see README). */
package com.google.android.vending.licensing;

/**
 * The library's callback also passes reason codes and has applicationError.
 */
public interface LicenseCheckerCallback {
	/** The app is licensed. */
	void allow();

	/** The app is not licensed. */
	void dontAllow();
}
