/*
 * A Runnable whose constructor picks the work: a ContentControlSettingsFragment target runs
 * onRulesReloaded, and an ImportExportSettingsFragment target runs exportBookmarks. Kind 0 or 1
 * records which cast run applies.
 */
package com.xz.styx.settings.fragment;

public final class SettingsRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SettingsRunnable(ContentControlSettingsFragment fragment) {
        this.kind = 0;
        this.target = fragment;
    }

    public SettingsRunnable(ImportExportSettingsFragment fragment) {
        this.kind = 1;
        this.target = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ContentControlSettingsFragment.onRulesReloaded((ContentControlSettingsFragment) this.target);
                return;
            default:
                ImportExportSettingsFragment.exportBookmarks((ImportExportSettingsFragment) this.target);
                return;
        }
    }
}
