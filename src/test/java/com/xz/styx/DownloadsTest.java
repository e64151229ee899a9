/*
 * Checks that a download started by the current page first asks in a dialog and only enqueues a
 * request with the system download manager after OK. Turning on the dialog's switch makes later
 * downloads go straight to the queue. The page's download listener is taken from the web view's
 * shadow and called directly, as the page would call it.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.webkit.DownloadListener;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.xz.styx.browser.activity.BrowserActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void aDownloadAsksFirstThenEnqueuesAndTheSwitchStopsTheAsking() {
        BrowserActivity browser = app.browser(null);
        DownloadListener page = shadowOf(browser.currentPage).getDownloadListener();
        ShadowDownloadManager downloads = shadowOf(browser.getSystemService(DownloadManager.class));

        // The content disposition is empty, so the file name comes from the URL's last path
        // segment, report.pdf.
        page.onDownloadStart("https://example.org/files/report.pdf", "agent/1", "", "application/pdf", 100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, downloads.getRequestCount());
        ((SwitchCompat) dialog.findViewById(R.id.download_dont_ask)).setChecked(true);
        // The switch is set before OK so that the choice is stored together with this download.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The user agent passed to the listener is sent as the request's first header.
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("https://example.org/files/report.pdf", request.getUri().toString());
        assertEquals("report.pdf", new File(request.getDestination().getPath()).getName());
        assertEquals("agent/1", request.getRequestHeaders().get(0).second);

        // Clears the recorded dialogs, so a null latest dialog below shows that no question was
        // asked.
        ShadowDialog.reset();
        // Here the name comes from the content disposition, archive.zip, not from b.zip in the
        // URL.
        page.onDownloadStart("https://example.org/b.zip", "agent/1", "attachment; filename=\"archive.zip\"", "application/zip", 10);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, downloads.getRequestCount());
        assertEquals("archive.zip", new File(shadowOf(downloads.getRequest(1)).getDestination().getPath()).getName());
    }
}
