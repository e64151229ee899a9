/*
 * Reads the chosen font type from the app's default shared preferences, falling back to
 * "droid_sans_mono" when the FONT_TYPE key is unset.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class FontPreferences implements FontSettings {

    public SharedPreferences prefs;

    public FontPreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public String getFontType() {
        return prefs.getString("FONT_TYPE", "droid_sans_mono");
    }
}
