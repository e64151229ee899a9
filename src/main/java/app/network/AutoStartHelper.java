package app.network;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Opens a phone maker's auto-start settings screen.
 */
public final class AutoStartHelper {

    public AutoStartHelper(Context context) {
    }

    public boolean isPackageInstalled(Context context, String packageName) {
        try {
            // On Android 11 and later, a package hidden by package visibility also throws
            // NameNotFoundException and counts as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the given activity of the given package; throws when it can't be started. */
    public void startComponent(Context context, String packageName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        // NEW_TASK lets a context that is not an activity start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
