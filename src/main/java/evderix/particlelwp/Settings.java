/*
 * Preference screen built from R.xml.prefs. It listens to its shared preferences and marks
 * "presetColour" as "custom" whenever "foregroundcolor" changes. The foreground and background
 * colour preferences get their summary rewritten as hex text through
 * ColorDialogPreference.colorToHex each time a new value is accepted. The about item opens a
 * dialog whose title carries the app version and whose body appends the changelog text.
 */
package evderix.particlelwp;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.widget.ScrollView;
import android.widget.TextView;

import custompreferences.simplecolorpicker.ColorDialogPreference;

public class Settings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {
	
	private SharedPreferences defaultPrefs;

	private Preference aboutPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.prefs);
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		aboutPreference = findPreference("about");
		aboutPreference.setOnPreferenceClickListener(this);

		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		findPreference("foregroundcolor")
				.setOnPreferenceChangeListener(this);
		findPreference("backgroundcolor")
				.setOnPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Writing "presetColour" below fires this callback again with that key, which does not
		// match, so it does not loop.
		if (key.equals("foregroundcolor")) {
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putString("presetColour", "custom");
			// commit writes synchronously.
			prefsEditor.commit();
		}
	}

	private String getAppVersion() {
		PackageInfo packageInfo;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}

		// Stays empty when the package info cannot be read.
		String version = "";
		if (packageInfo != null) {
			version = packageInfo.versionName;
		}

		return version;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// ColorDialogPreference passes its int colour boxed as an Integer; it is turned into text
		// and parsed back, so -65536 shows as "#ffff0000".
		preference.setSummary("Current Colour is :"+ ColorDialogPreference.colorToHex(Integer.valueOf(String.valueOf(newValue))));
		// Returning true lets the new value be stored.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == aboutPreference) {
			LayoutInflater factory = LayoutInflater
					.from(Settings.this.getBaseContext());
			ScrollView v = (ScrollView) factory.inflate(R.layout.helpscroll, null);
			((TextView) v.findViewById(R.id.textView1)).append(getText(R.string.changelog));

			// The dialog is titled with the version from getAppVersion; its positive button goes
			// to a SettingsClickListener built with this activity.
			new AlertDialog.Builder(Settings.this)
					.setTitle("About - v" + getAppVersion()).setView(v)
					.setIcon(R.drawable.icon)
					.setPositiveButton(android.R.string.yes,new SettingsClickListener(this)).show();

		}
		// Returning false reports the click as not handled, so the default preference click
		// handling still runs.
		return false;
	}
}
