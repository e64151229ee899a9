/*
 * Enqueues a URL with the platform DownloadManager, saving it under DownloadHandler.fileName in
 * the download directory from the preferences. The notification stays visible after the download
 * completes.
 */
package app.settings.listener;

import android.app.DownloadManager;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import preferences.UserPreferences;

/**
 * Hands a download to the platform's DownloadManager, into the download location of the
 * preferences, with the page's user agent.
 */
public final class DownloadCallback {

    public void startDownload(AppCompatActivity activity, UserPreferences preferences, String url, String userAgent,
            String contentDisposition, String mimetype) {
        String name = DownloadHandler.fileName(url, contentDisposition, mimetype);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setMimeType(mimetype)
                .setTitle(name)
                .setDestinationUri(Uri.fromFile(new File(preferences.getDownloadDirectory(), name)))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Sends the page's user agent with the request, so the server receives the same client
        // string as the page that started the download.
        request.addRequestHeader("User-Agent", userAgent);
        // The system service carries out the download, so this method returns as soon as the
        // request is enqueued.
        activity.getSystemService(DownloadManager.class).enqueue(request);
    }
}
