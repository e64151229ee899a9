package com.xz.styx;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.vpn.VpnController;
import app.vpn.model.ConnectionStats;

import browser.menu.BrowserMenuPopup;

import com.xz.styx.browser.activity.BrowserActivity;
import com.xz.styx.settings.SettingsActivity;
import com.xz.styx.v.activity.SecActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVpnService;

/**
 * Starts SecActivity or BrowserActivity for a test and destroys it afterwards, so that no screen of an earlier test
 * still observes the process-wide state, which starts each test afresh.
 */
public final class AppRule extends ExternalResource {
    /**
     * Every controller built here, so that after destroys each one, including those not yet set
     * up.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Override
    protected void before() {
        // The VPN permission is held unless a test says otherwise.
        ShadowVpnService.setPrepareResult(null);
        // A fresh ConnectionStats keeps an earlier test's connection from showing.
        VpnController.stateLiveData.setValue(new ConnectionStats());
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : started) {
            // Pause, stop, destroy, in lifecycle order.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Not set up yet, so the caller decides how far the lifecycle goes.
     */
    ActivityController<SecActivity> controller() {
        ActivityController<SecActivity> controller = Robolectric.buildActivity(SecActivity.class);
        started.add(controller);
        return controller;
    }

    SecActivity start() {
        return controller().setup().get();
    }

    SecActivity start(Intent intent) {
        ActivityController<SecActivity> controller = Robolectric.buildActivity(SecActivity.class, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /** A list's row at position, once the list is laid out. */
    static View row(RecyclerView list, int position) {
        // Nothing lays the list out in the test, and view holders exist only for laid-out rows. A
        // row past 2000 px, or past the end, gives null and then a NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 400, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the view of that id in each of the list's rows. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Each row lays the list out again.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The popup that the browser's more button shows: its overflow menu. */
    static BrowserMenuPopup menu(BrowserActivity browser) {
        browser.navigationBar.moreButton.performClick();
        // The popup is not in the activity's views, so it is taken as the application's latest
        // popup window.
        return (BrowserMenuPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The first view of the type in the tree, as a person finds a dialog's one bar, field or column. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // Depth-first in child order; a view that is not a ViewGroup ends the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        // Null when no view of the type is in the tree.
        return null;
    }

    /** The browser's menu, settings, then the settings screen of that key. */
    PreferenceFragmentCompat settings(BrowserActivity browser, String screen) {
        menu(browser).getBinding().menuItemSettings.performClick();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(browser).getNextStartedActivity());
        started.add(controller);
        FragmentManager screens = controller.setup().get().getSupportFragmentManager();
        ((PreferenceFragmentCompat) screens.findFragmentById(android.R.id.content)).findPreference(screen).performClick();
        // Idling commits the swap, so the lookup below finds the sub screen.
        ShadowLooper.idleMainLooper();
        return (PreferenceFragmentCompat) screens.findFragmentById(android.R.id.content);
    }

    BrowserActivity browser(Intent intent) {
        return browserController(intent).get();
    }

    /** A browser window, started and resumed, through its controller. */
    ActivityController<BrowserActivity> browserController(Intent intent) {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, intent);
        started.add(controller);
        // setup carries the activity through create, start and resume.
        return controller.setup();
    }
}
