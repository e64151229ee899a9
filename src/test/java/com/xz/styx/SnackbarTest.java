/*
 * Checks that adding a bookmark in BrowserActivity shows a Snackbar as the coordinator's last
 * child, with the text Bookmark added, BOTTOM gravity and a 30 dp bottom margin.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.xz.styx.browser.activity.BrowserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SnackbarTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void aBrowserMessageShowsAtTheBottomOfTheCoordinatorAboveItsMargin() {
        BrowserActivity browser = app.browser(null);
        browser.addBookmark();
        ShadowLooper.idleMainLooper();
        ViewGroup coordinator = browser.binding.coordinator;
        // A newly shown Snackbar is added as the last child, so that child is the one read here.
        View bar = coordinator.getChildAt(coordinator.getChildCount() - 1);
        assertEquals(Snackbar.SnackbarLayout.class, bar.getClass());
        assertEquals("Bookmark added",
                ((TextView) bar.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bar.getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        // The margin is 30 dp in pixels, rounded: at density 2.0 it must be 60.
        assertEquals(Math.round(30 * bar.getResources().getDisplayMetrics().density), params.bottomMargin);
    }
}
