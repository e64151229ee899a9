package app.settings.listener;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.util.ViewUtilsKt;

import com.xz.styx.R;

import preferences.UserPreferences;

/**
 * The page view's download listener: asks first, in a dialog with the file's name and a switch for
 * not asking again, unless the preference says not to ask; then hands the file to the callback.
 */
public final class DownloadHandler implements DownloadListener {

    public final Activity activity;
    public final UserPreferences preferences;
    public final DownloadCallback downloadCallback;

    public DownloadHandler(Activity activity, UserPreferences preferences, DownloadCallback downloadCallback) {
        this.activity = activity;
        this.preferences = preferences;
        this.downloadCallback = downloadCallback;
    }

    /** The file name of a download: the server's, else the address's last part. */
    public static String fileName(String url, String contentDisposition, String mimetype) {
        // With a Content-Disposition, only guessFileName is used, and it reads the name from that
        // header. Otherwise the address's own name is tried first.
        String name = contentDisposition == null || contentDisposition.isEmpty()
                ? ViewUtilsKt.getFileName(Uri.parse(url)) : null;
        // A null or empty name from the address also falls back to guessFileName.
        return name == null || name.isEmpty() ? URLUtil.guessFileName(url, contentDisposition, mimetype) : name;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // With prompting off, the download starts at once and no dialog is shown.
        if (!preferences.getDownloadPrompt()) {
            // The activity must be an AppCompatActivity, or this cast throws.
            downloadCallback.startDownload((androidx.appcompat.app.AppCompatActivity) activity, preferences, url,
                    userAgent, contentDisposition, mimetype);
            return;
        }
        // The view is inflated with no parent, and the dialog lays it out itself.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_download, null);
        SwitchCompat dontAsk = view.findViewById(R.id.download_dont_ask);
        dontAsk.setOnCheckedChangeListener(new SwitchCheckListener(this, 0));
        // Cancel has no listener and only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(fileName(url, contentDisposition, mimetype))
                .setView(view)
                .setPositiveButton(R.string.action_download,
                        new DialogClickListener(this, url, userAgent, contentDisposition, mimetype, 0))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
