/*
 * Handles the two buttons of the rate-in-store dialog, chosen by kind. Kind 0 records in shared
 * preferences that the user has rated, tries to open the app's page in the Play Store, then stores
 * true under "rated" on the previous back-stack entry and closes the dialog. Any other kind only
 * stores false there and closes the dialog.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.NavHostFragment;

import com.xz.styx.v.fragments.RateInPlayStoreDialogFragment;

import kotlin.jvm.internal.Intrinsics;

import app.prefs.AppPrefs;

public final class RateDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final RateInPlayStoreDialogFragment fragment;

    public RateDialogClickListener(RateInPlayStoreDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:

                SharedPreferences prefs = AppPrefs.sharedPreferences;
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                    throw null;
                }
                android.content.SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("is_rated", true);
                // commit() writes synchronously, so the flag is saved before the store intent is
                // fired.
                edit.commit();

                Context context = fragment.requireContext();
                // Open the app's page in the Play Store
                try {
                    // Builds a market details URI from the app's own package name.
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(uri);
                    // Restricting the intent to the Play Store package means a device without that
                    // app throws ActivityNotFoundException, which is caught so the dialog still
                    // closes.
                    intent.setPackage("com.android.vending");
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }

                // The result is written to the entry below the dialog before popping; after the
                // pop, the previous entry would be a different one.
                NavBackStackEntry entry = NavHostFragment.findNavController(fragment).getPreviousBackStackEntry();
                if (entry != null) {
                    SavedStateHandle savedState = entry.getSavedStateHandle();
                    if (savedState != null) {
                        savedState.set("rated", true);
                    }
                }
                NavHostFragment.findNavController(fragment).popBackStack();
                return;
            default:

                NavBackStackEntry previousEntry = NavHostFragment.findNavController(fragment).getPreviousBackStackEntry();
                if (previousEntry != null) {
                    SavedStateHandle previousState = previousEntry.getSavedStateHandle();
                    if (previousState != null) {
                        previousState.set("rated", false);
                    }
                }
                NavHostFragment.findNavController(fragment).popBackStack();
                return;
        }

    }
}
