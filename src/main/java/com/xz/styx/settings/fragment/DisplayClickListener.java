/*
 * Routes dialog button clicks the same way. The constructor used sets kind to 0 for a theme dialog
 * target or 1 for a text size holder. onClick casts target back and forwards the dialog and the
 * clicked which value to the matching static handler on DisplaySettingsFragment.
 */
package com.xz.styx.settings.fragment;

import android.content.DialogInterface;

import com.xz.styx.DisplayPreferenceDialog;
import com.xz.styx.DisplayPreferenceHolder;

public final class DisplayClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final DisplaySettingsFragment fragment;
    public DisplayClickListener(DisplayPreferenceDialog dialog, DisplaySettingsFragment fragment) {
        this.kind = 0;
        this.target = dialog;
        this.fragment = fragment;
    }

    public DisplayClickListener(DisplayPreferenceHolder holder, DisplaySettingsFragment fragment) {
        this.kind = 1;
        this.target = holder;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                DisplaySettingsFragment.onThemeDialogClick((DisplayPreferenceDialog) this.target, this.fragment, dialog, which);
                return;
            // Reached only with kind 1, so the cast to DisplayPreferenceHolder matches what the
            // second constructor stored.
            default:
                DisplaySettingsFragment.onTextSizeDialogClick((DisplayPreferenceHolder) this.target, this.fragment, dialog, which);
                return;
        }
    }
}
