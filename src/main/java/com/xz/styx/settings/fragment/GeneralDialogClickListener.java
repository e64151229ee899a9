/*
 * Forwards a click on a general settings dialog, together with the fragment and its
 * SummaryUpdater, to one of five static handlers chosen by a kind the caller passes in.
 */
package com.xz.styx.settings.fragment;

import android.content.DialogInterface;

public final class GeneralDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final GeneralSettingsFragment fragment;
    public final SummaryUpdater updater;

    /** Only kind decides which dialog handler onClick calls. */
    public GeneralDialogClickListener(GeneralSettingsFragment fragment, SummaryUpdater updater, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.updater = updater;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 0 is download location, 1 home page, 2 search suggestions and 3 user agent. Every other
        // kind, including negative ones, is handled by onCancelClick rather than throwing.
        switch (this.kind) {
            case 0:
                GeneralSettingsFragment.onDownloadLocationClick(this.fragment, this.updater, dialog, which);
                return;
            case 1:
                GeneralSettingsFragment.onHomePageClick(this.fragment, this.updater, dialog, which);
                return;
            case 2:
                GeneralSettingsFragment.onSearchSuggestionsClick(this.fragment, this.updater, dialog, which);
                return;
            case 3:
                GeneralSettingsFragment.onUserAgentClick(this.fragment, this.updater, dialog, which);
                return;
            default:
                GeneralSettingsFragment.onCancelClick(this.fragment, this.updater, dialog, which);
                return;
        }
    }
}
