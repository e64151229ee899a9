/*
 * Dispatches dialog clicks for the content control and import/export settings screens. The
 * ContentControlSettingsFragment constructor takes a caller kind for update all, blocking on or
 * blocking off. The ImportExportSettingsFragment constructor fixes kind at 3, so its clicks reach
 * the import confirmation handler.
 */
package com.xz.styx.settings.fragment;

import android.content.DialogInterface;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Typed as Object because it holds either fragment; onClick casts it by kind, so target and
     * kind must come from the same constructor.
     */
    public final Object target;

    /**
     * Pass only 0, 1 or 2. Any other which reaches the default branch, whose cast to
     * ImportExportSettingsFragment throws ClassCastException.
     */
    public SettingsDialogClickListener(ContentControlSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    public SettingsDialogClickListener(ImportExportSettingsFragment fragment) {
        this.kind = 3;
        this.target = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                ContentControlSettingsFragment.onUpdateAllClick((ContentControlSettingsFragment) this.target, dialog, which);
                return;
            case 1:
                ContentControlSettingsFragment.onBlockingOnClick((ContentControlSettingsFragment) this.target, dialog, which);
                return;
            case 2:
                ContentControlSettingsFragment.onBlockingOffClick((ContentControlSettingsFragment) this.target, dialog, which);
                return;
            default:
                ImportExportSettingsFragment.onImportConfirmed((ImportExportSettingsFragment) this.target, dialog, which);
                return;
        }
    }
}
