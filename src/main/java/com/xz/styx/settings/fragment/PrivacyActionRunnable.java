package com.xz.styx.settings.fragment;

import io.reactivex.functions.Action;

public final class PrivacyActionRunnable implements Action {
    public final int kind;

    public final PrivacySettingsFragment fragment;

    /** kind alone picks the action later. */
    public PrivacyActionRunnable(PrivacySettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // 0 clears cookies, 1 clears history, 2 clears the cache, and any other value clears web
        // storage.
        switch (this.kind) {
            case 0:
                PrivacySettingsFragment.clearCookies(this.fragment);
                return;
            case 1:
                PrivacySettingsFragment.clearHistory(this.fragment);
                return;
            case 2:
                PrivacySettingsFragment.clearCache(this.fragment);
                return;
            default:
                PrivacySettingsFragment.clearWebStorage(this.fragment);
                return;
        }
    }
}
