/*
 * One dialog click listener that covers three uses, chosen by kind. The Object fields are cast
 * differently in each branch. Kinds 0 and 1 run the same code: on the positive button they pass
 * the stored URL, user agent, content disposition and MIME type to the handler's download
 * callback. Any other kind forwards the click, with the five stored objects, to
 * ContentControlSettingsFragment.onListDialogClick. Each constructor decides which types end up in
 * the fields.
 */
package app.settings.listener;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.xz.styx.settings.fragment.ContentControlSettingsFragment;

import java.util.Objects;

import content.FileKey;

import kotlin.jvm.internal.Ref;

import preferences.UserPreferences;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the onClick branch, and with it how target and first through fourth are cast.
     */
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                DownloadHandler handler = (DownloadHandler) target;
                String url = (String) first;
                String userAgent = (String) second;
                String contentDisposition = (String) third;
                String mimetype = (String) fourth;
                // Only the positive button starts a download. Other buttons do nothing in this
                // branch.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    DownloadCallback callback = handler.downloadCallback;
                    // If no callback is attached, the click is silently ignored.
                    if (callback != null) {
                        AppCompatActivity activity = (AppCompatActivity) handler.activity;
                        UserPreferences preferences = handler.preferences;
                        // Throws before startDownload if the handler has no preferences, so the
                        // callback never gets null preferences.
                        Objects.requireNonNull(preferences);
                        callback.startDownload(activity, preferences, url, userAgent, contentDisposition, mimetype);
                    }
                }
                return;
            }
            case 1: {
                DownloadHandler handler = (DownloadHandler) target;
                String url = (String) first;
                String userAgent = (String) second;
                String contentDisposition = (String) third;
                String mimetype = (String) fourth;
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    DownloadCallback callback = handler.downloadCallback;
                    if (callback != null) {
                        AppCompatActivity activity = (AppCompatActivity) handler.activity;
                        UserPreferences preferences = handler.preferences;
                        Objects.requireNonNull(preferences);
                        callback.startDownload(activity, preferences, url, userAgent, contentDisposition, mimetype);
                    }
                }
                return;
            }
            // Reached for kind 2 and for any kind other than 0 or 1. The casts here expect the
            // objects stored by the FileKey constructor.
            default: {
                ContentControlSettingsFragment.onListDialogClick(
                        (FileKey) target,
                        (SwitchCompat) first,
                        (EditText) second,
                        (ContentControlSettingsFragment) third,
                        (Ref.BooleanRef) fourth,
                        dialog,
                        which);
                return;
            }
        }
    }

    public DialogClickListener(FileKey target, SwitchCompat first, EditText second, ContentControlSettingsFragment third, Ref.BooleanRef fourth) {
        // Fixed to 2 so the click always goes to the settings-fragment branch.
        kind = 2;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * kind should be 0 or 1. Any other value sends the click to the default branch, where target
     * would be cast to FileKey.
     */
    public DialogClickListener(DownloadHandler target, String first, String second, String third, String fourth, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
