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

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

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
        // AD_BLOCK and UPDATE must stay the first two preferences: showStates treats preference 2
        // onward as lists.
        screen.addPreference(dialogPreference(AD_BLOCK, R.string.action_block, new AlertDialog.Builder(requireContext())
                .setPositiveButton(R.string.subscription_on, new SettingsDialogClickListener(this, 1))
                .setNegativeButton(R.string.subscription_off, new SettingsDialogClickListener(this, 2))));
        screen.addPreference(dialogPreference(UPDATE, R.string.update_lists, new AlertDialog.Builder(requireContext())
                .setMessage(R.string.update_lists_question)
                .setPositiveButton(android.R.string.ok, new SettingsDialogClickListener(this, 0))
                .setNegativeButton(android.R.string.cancel, null)));
        // One preference per list, keyed by its name. The key is how showStates and
        // handlePreferenceClick find the list's settings.
        for (AbpLoader.Subscription subscription : BrowserApp.getInstance().getAbpLoader().getSubscriptions()) {
            Preference preference = new Preference(requireContext());
            preference.setKey(subscription.getName());
            preference.setTitle(subscription.getName());
            // The state lives in UserPreferences, not in the preference's own storage.
            preference.setPersistent(false);
            preference.setOnPreferenceClickListener(new TaskRouter(this));
            screen.addPreference(preference);
        }
        setPreferenceScreen(screen);
        // Needs the screen set first, since it reads getPreferenceScreen().
        showStates();
    }

    /** A preference of this screen whose click opens the dialog, under the preference's title. */
    private Preference dialogPreference(String key, int title, AlertDialog.Builder dialog) {
        Preference preference = new Preference(requireContext());
        preference.setKey(key);
        preference.setTitle(title);
        preference.setPersistent(false);
        // The same builder is kept and shown again on every click.
        preference.setOnPreferenceClickListener(clicked -> {
            dialog.setTitle(title).show();
            return true;
        });
        return preference;
    }

    private static final String AD_BLOCK = "ad_block";

    private static final String UPDATE = "update_lists";

    /** Whether ads are blocked; each list's summary: on or off, and its address. */
    private void showStates() {
        UserPreferences preferences = BrowserApp.getInstance().getUserPreferences();
        PreferenceScreen screen = getPreferenceScreen();
        screen.findPreference(AD_BLOCK).setSummary(preferences.getAdBlockEnabled() ? R.string.subscription_on : R.string.subscription_off);
        // Starts at 2 to skip AD_BLOCK and UPDATE.
        for (int i = 2; i < screen.getPreferenceCount(); i++) {
            Preference preference = screen.getPreference(i);
            String name = preference.getKey();
            String state = getString(preferences.subscriptionEnabled(name) ? R.string.subscription_on : R.string.subscription_off);
            String address = preferences.subscriptionAddress(name);
            // For example, an empty address gives just the state, such as "On". Otherwise the
            // address follows after a middle dot.
            preference.setSummary(address.isEmpty() ? state : state + " · " + address);
        }
    }

    /**
     * A click on one of this screen's lists opens its dialog: the switch that says whether it is
     * used, and its address.
     */
    public static boolean handlePreferenceClick(ContentControlSettingsFragment fragment, Preference preference) {
        // The preference key is the list's name.
        FileKey key = new FileKey(preference.getKey());
        UserPreferences preferences = BrowserApp.getInstance().getUserPreferences();
        View view = fragment.getLayoutInflater().inflate(R.layout.dialog_subscription, null);
        SwitchCompat enabled = view.findViewById(R.id.subscription_enabled);
        enabled.setChecked(preferences.subscriptionEnabled(key.name));
        EditText address = view.findViewById(R.id.subscription_address);
        address.setText(preferences.subscriptionAddress(key.name));
        // Boxes shared with the listeners: the OK listener sets changed and the dismiss listener
        // reads it.
        Ref.BooleanRef changed = new Ref.BooleanRef();
        Ref.ObjectRef<EditText> field = new Ref.ObjectRef<>();
        field.element = address;
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(key.name)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogClickListener(key, enabled, address, fragment, changed))
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton(R.string.action_update, new GeneralClickListener(fragment, key, field))
                .setOnDismissListener(dialog -> {
                    // The rules are read again only when OK saved something; Cancel reads nothing
                    // here, and Update reads them after its own fetch.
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
    public static void onListDialogClick(FileKey key, SwitchCompat enabled, EditText address, ContentControlSettingsFragment fragment,
            Ref.BooleanRef changed, DialogInterface dialog, int which) {
        // Only OK saves; other buttons leave the stored settings as they were.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            BrowserApp.getInstance().getUserPreferences().setSubscription(key.name, enabled.isChecked(),
                    address.getText().toString());
            changed.element = true;
        }
    }

    /** Ads blocked: the dialog's On. */
    public static void onBlockingOnClick(ContentControlSettingsFragment fragment, DialogInterface dialog, int which) {
        BrowserApp.getInstance().getUserPreferences().setAdBlockEnabled(true);
        fragment.showStates();
    }

    /** Ads let through: the dialog's Off. */
    public static void onBlockingOffClick(ContentControlSettingsFragment fragment, DialogInterface dialog, int which) {
        BrowserApp.getInstance().getUserPreferences().setAdBlockEnabled(false);
        fragment.showStates();
    }

    /** Each list in use that has an address is fetched from it anew, and the rules read again. */
    public static void onUpdateAllClick(ContentControlSettingsFragment fragment, DialogInterface dialog, int which) {
        UserPreferences preferences = BrowserApp.getInstance().getUserPreferences();
        fragment.fetch(() -> {
            for (AbpLoader.Subscription subscription : BrowserApp.getInstance().getAbpLoader().getSubscriptions()) {
                String address = preferences.subscriptionAddress(subscription.getName());
                // Lists that are off, or that have no address, are skipped and keep their files.
                if (subscription.getEnabled() && !address.isEmpty()) {
                    BrowserApp.getInstance().getAbpLoader().update(subscription.getName(), address);
                }
            }
        });
    }

    /** A list's Update: the list is fetched from the address in its dialog's field (style). */
    public static void onFileDialogClick(ContentControlSettingsFragment fragment, FileKey key, Ref.ObjectRef style,
            DialogInterface dialog, int which) {
        // The address is read from the field when Update is tapped, on the main thread, before the
        // fetch moves to an io thread. The typed address is fetched but not saved unless OK is
        // pressed.
        String address = ((EditText) style.element).getText().toString();
        fragment.fetch(() -> BrowserApp.getInstance().getAbpLoader().update(key.name, address));
    }

    /** Fetches off the main thread, then reads the rules; a list that cannot be fetched keeps its file. */
    private void fetch(Action download) {
        // onErrorComplete lets updateEntity run even when the action throws. A throw ends the
        // action, so in onUpdateAllClick the lists after the failing one are not fetched.
        Completable.fromAction(download).subscribeOn(Schedulers.io()).onErrorComplete()
                .subscribe(this::updateEntity);
    }

    /** Reads the rules of the lists in use anew, from their files, and shows the lists' states. */
    public void updateEntity() {
        // Runs on the calling thread: an io thread after a fetch, or the main thread when a list's
        // dialog is dismissed.
        BrowserApp.getInstance().getAbpLoader().load();
        // The fragment may be detached by the time a fetch ends; then nothing is shown.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new SettingsRunnable(this));
        }
    }

    /** The rules were read: the lists' states are shown. */
    public static void onRulesReloaded(ContentControlSettingsFragment fragment) {
        // Nothing is shown while no screen is set.
        if (fragment.getPreferenceScreen() != null) {
            fragment.showStates();
        }
    }
}
