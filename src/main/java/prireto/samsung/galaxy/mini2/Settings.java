/*
 * Keeps one string per key name in a private shared-preferences file, so any two instances built
 * with the same name share one value; a name never written reads back as an empty string.
 */
package prireto.samsung.galaxy.mini2;

import android.content.Context;

/**
 * One named setting, kept in the app's shared preferences
 */
public class Settings {
	private static final String PREFS_NAME = "prireto_settings";
	private final String name;

	public Settings(String name) {
		this.name = name;
	}

	public void WriteSettings(Context context, String value) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(name, value).commit();
	}

	public String ReadSettings(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getString(name, "");
	}
}
