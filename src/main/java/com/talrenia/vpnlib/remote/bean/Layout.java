package com.talrenia.vpnlib.remote.bean;

import j7.b_2;

/**
 * UI flags sent with the account data.
 */
public final class Layout {

    /**
     * Defaults to false when the key is missing.
     */
    @b_2("btn_upgrade")
    private boolean btnUpgrade;

    @b_2("sub_mode")
    private String subMode;

    public final boolean getBtnUpgrade() {
        return this.btnUpgrade;
    }

    public final String getSubMode() {
        return this.subMode;
    }

    public final void setBtnUpgrade(boolean btnUpgrade) {
        this.btnUpgrade = btnUpgrade;
    }

    public final void setSubMode(String subMode) {
        this.subMode = subMode;
    }
}
