package com.xz.styx.settings.fragment;

import io.reactivex.functions.Action;

public final class PrivacyActionRunnable implements Action {
    public final int kind;

    public final PrivacySettingsFragment fragment;

    /**
     * All branches store the same fragment, so the switch changes nothing. kind alone picks the
     * action later.
     */
    public PrivacyActionRunnable(PrivacySettingsFragment fragment, int i) {
        this.kind = i;
        switch (i) {
            case 1:
                this.fragment = fragment;
                return;
            case 2:
                this.fragment = fragment;
                return;
            default:
                this.fragment = fragment;
                return;
        }
    }

    @Override
    public final void run() {
        // 0 clears cookies, 1 clears history, 2 calls runAction, and any other value calls
        // runSecondaryAction.
        switch (this.kind) {
            case 0:
                PrivacySettingsFragment.clearCookies(this.fragment);
                return;
            case 1:
                PrivacySettingsFragment.clearHistory(this.fragment);
                return;
            case 2:
                PrivacySettingsFragment.runAction(this.fragment);
                return;
            default:
                PrivacySettingsFragment.runSecondaryAction(this.fragment);
                return;
        }
    }
}
