/*
 * Writes debug log lines under the caller's tag, prefixed with "[Editor] ".
 */
package app.prefs;

import android.util.Log;

public class EditorLogger {

    public static void logDebug(String tag, String message) {

        Log.d(tag, "[Editor] " + message);
    }
}
