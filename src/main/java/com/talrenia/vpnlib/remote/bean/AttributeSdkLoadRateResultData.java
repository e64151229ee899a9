/*
 * Holds the single pf value nested in a load-rate reply.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class AttributeSdkLoadRateResultData {

    /**
     * Starts at 100. Gson builds the object through the no-arg constructor, so a reply without pf
     * keeps 100.
     */
    @SerializedName("pf")
    private int pf = 100;

    public final int getPf() {
        return this.pf;
    }

    public final void setPf(int pf) {
        this.pf = pf;
    }
}
