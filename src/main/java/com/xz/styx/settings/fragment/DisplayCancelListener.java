/*
 * Routes a dialog's cancel event to one of two static handlers on DisplaySettingsFragment. The
 * constructor used sets kind by the type of its first argument: 0 for a DisplayPreferenceDialog
 * and 1 for a DisplayPreferenceHolder. onCancel then switches on kind to cast target back to that
 * type before forwarding.
 */
package com.xz.styx.settings.fragment;

import android.content.DialogInterface;

import com.xz.styx.DisplayPreferenceDialog;
import com.xz.styx.DisplayPreferenceHolder;

public final class DisplayCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Set only by the constructors, so it is always 0 or 1 and matches the runtime type stored in
     * target.
     */
    public final int kind;
    public final Object target;
    public final DisplaySettingsFragment fragment;
    public DisplayCancelListener(DisplayPreferenceDialog dialog, DisplaySettingsFragment fragment) {
        this.kind = 0;
        this.target = dialog;
        this.fragment = fragment;
    }

    public DisplayCancelListener(DisplayPreferenceHolder holder, DisplaySettingsFragment fragment) {
        this.kind = 1;
        this.target = holder;
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (this.kind) {
            case 0:
                DisplaySettingsFragment.onThemeDialogCancel((DisplayPreferenceDialog) this.target, this.fragment, dialog);
                return;
            default:
                DisplaySettingsFragment.onTextSizeDialogCancel((DisplayPreferenceHolder) this.target, this.fragment, dialog);
                return;
        }
    }
}
