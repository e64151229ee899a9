package com.xz.styx.settings.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import app.adblock.AbpLoader;
import app.settings.listener.DialogClickListener;
import app.ui.dispatch.TaskRouter;

import com.xz.styx.BrowserApp;
import com.xz.styx.R;

import content.FileKey;

import kotlin.jvm.internal.Ref;

import preferences.UserPreferences;

/**
 * The browser's content-control settings: the ad-block lists, each used or not and with the address
 * it is updated from.
 */
public final class ContentControlSettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
        for (AbpLoader.Subscription subscription : BrowserApp.getInstance().getAbpLoader().getSubscriptions()) {
            Preference preference = new Preference(requireContext());
            preference.setKey(subscription.getName());
            preference.setTitle(subscription.getName());
            preference.setPersistent(false);
            preference.setOnPreferenceClickListener(new TaskRouter(this));
            screen.addPreference(preference);
        }
        setPreferenceScreen(screen);
        showStates();
    }

    /** Each list's summary: on or off, and its address. */
    private void showStates() {
        UserPreferences preferences = BrowserApp.getInstance().getUserPreferences();
        PreferenceScreen screen = getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference preference = screen.getPreference(i);
            String name = preference.getKey();
            String state = getString(preferences.subscriptionEnabled(name) ? R.string.subscription_on : R.string.subscription_off);
            String address = preferences.subscriptionAddress(name);
            preference.setSummary(address.isEmpty() ? state : state + " · " + address);
        }
    }

    /**
     * A click on one of this screen's lists opens its dialog: the switch that says whether it is
     * used, and its address.
     */
    public static boolean handlePreferenceClick(ContentControlSettingsFragment fragment, Preference preference) {
        FileKey key = new FileKey(preference.getKey());
        UserPreferences preferences = BrowserApp.getInstance().getUserPreferences();
        View view = fragment.getLayoutInflater().inflate(R.layout.dialog_subscription, null);
        SwitchCompat enabled = view.findViewById(R.id.subscription_enabled);
        enabled.setChecked(preferences.subscriptionEnabled(key.name));
        EditText address = view.findViewById(R.id.subscription_address);
        address.setText(preferences.subscriptionAddress(key.name));
        Ref.BooleanRef changed = new Ref.BooleanRef();
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(key.name)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogClickListener(key, enabled, address, fragment, changed))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> {
                    if (changed.element) {
                        fragment.updateEntity();
                    }
                })
                .show();
        return true;
    }

    /**
     * The positive button of a list's dialog: keeps whether the list is used (the switch) and its
     * address (the text field), and marks the lists changed.
     */
    public static void onDialogClick(FileKey key, SwitchCompat enabled, EditText address, ContentControlSettingsFragment fragment,
            Ref.BooleanRef changed, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            BrowserApp.getInstance().getUserPreferences().setSubscription(key.name, enabled.isChecked(),
                    address.getText().toString());
            changed.element = true;
        }
    }

    /** Reads the rules of the lists in use anew, from their files, and shows the lists' states. */
    public void updateEntity() {
        BrowserApp.getInstance().getAbpLoader().load();
        showStates();
    }
}
