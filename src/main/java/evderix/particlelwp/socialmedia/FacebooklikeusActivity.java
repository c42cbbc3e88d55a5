/*
 * Loads the preference screen from the prefs XML, finds the two social-media entries and removes
 * any that PreferenceFacebook has disabled after a like or follow was stored.
 */
package evderix.particlelwp.socialmedia;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import evderix.particlelwp.R;

public class FacebooklikeusActivity extends PreferenceActivity{

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
		// Both keys must exist in the prefs XML as PreferenceFacebook entries, since the isEnabled
		// checks below dereference them directly.
		PreferenceFacebook prefTw = (PreferenceFacebook)getPreferenceManager().findPreference("twitter");
		PreferenceFacebook prefFb =(PreferenceFacebook)getPreferenceManager().findPreference("facebook");
		
		PreferenceScreen prefScreen = getPreferenceScreen();
		// Hide the buttons that were disabled because they were already used
		if(!prefTw.isEnabled())
			prefScreen.removePreference(prefTw);
		if(!prefFb.isEnabled())
			prefScreen.removePreference(prefFb);
		
	}
}
