/*
 * Stand-in for Google Play's licence service, which can't be reached here (see README). It
 * always refuses: like the service, it answers later on the main thread, never inside the call.
 * Nothing sets it to allow.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The context goes unused; the real checker binds the licensing service with it.
	 */
	public LicenseChecker(Context context) {
	}

	/** Asks whether this app is licensed; the answer reaches the callback later. */
	public void checkAccess(final LicenseCheckerCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.dontAllow();
			}
		});
	}

	/** Lets go: answers still pending are dropped. */
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
