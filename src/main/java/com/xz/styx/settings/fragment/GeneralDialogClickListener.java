package com.xz.styx.settings.fragment;

import android.content.DialogInterface;

public final class GeneralDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final GeneralSettingsFragment fragment;
    public final SummaryUpdater updater;

    /**
     * Every branch stores the same two fields, so any int is accepted. Only kind decides which
     * dialog handler onClick calls.
     */
    public GeneralDialogClickListener(GeneralSettingsFragment fragment, SummaryUpdater updater, int i) {
        this.kind = i;
        switch (i) {
            case 1:
                this.fragment = fragment;
                this.updater = updater;
                return;
            case 2:
                this.fragment = fragment;
                this.updater = updater;
                return;
            case 3:
                this.fragment = fragment;
                this.updater = updater;
                return;
            default:
                this.fragment = fragment;
                this.updater = updater;
                return;
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int value) {
        switch (this.kind) {
            case 0:
                GeneralSettingsFragment.onDownloadLocationClick(this.fragment, this.updater, dialogInterface, value);
                return;
            case 1:
                GeneralSettingsFragment.onHomePageClick(this.fragment, this.updater, dialogInterface, value);
                return;
            case 2:
                GeneralSettingsFragment.onSearchSuggestionsClick(this.fragment, this.updater, dialogInterface, value);
                return;
            case 3:
                GeneralSettingsFragment.onUserAgentClick(this.fragment, this.updater, dialogInterface, value);
                return;
            // Any kind outside 0 to 3 ends up here.
            default:
                GeneralSettingsFragment.onDialogClick(this.fragment, this.updater, dialogInterface, value);
                return;
        }
    }
}
