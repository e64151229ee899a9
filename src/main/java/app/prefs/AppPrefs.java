/*
 * Holds one process-wide SharedPreferences reference in a public mutable static field.
 */
package app.prefs;

import android.content.SharedPreferences;

public final class AppPrefs {

	public static SharedPreferences sharedPreferences;

}
