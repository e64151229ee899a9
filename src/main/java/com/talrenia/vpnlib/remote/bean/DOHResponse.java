/*
 * Holds a parsed DNS-over-HTTPS JSON reply: the header flags, a numeric status and the list of
 * answer records.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DOHResponse {

    /**
     * The five booleans take the DNS header bits AD, CD, RA, RD and TC by their JSON keys. Each is
     * false when its key is absent.
     */
    @SerializedName("AD")
    private boolean AD;

    @SerializedName("CD")
    private boolean CD;

    @SerializedName("RA")
    private boolean RA;

    @SerializedName("RD")
    private boolean RD;

    @SerializedName("TC")
    private boolean TC;

    /**
     * Null, not empty, when the JSON has no Answer key. Only this field can be replaced by
     * callers, through setAnswer.
     */
    @SerializedName("Answer")
    private List<DOHAnswer> answer;

    /**
     * Holds the DNS response code, where 0 means no error. A missing key also reads as 0, so the
     * two cases look the same.
     */
    @SerializedName("Status")
    private int Status;

    public final boolean getAD() {
        return this.AD;
    }

    public final List<DOHAnswer> getAnswer() {
        return this.answer;
    }

    public final boolean getCD() {
        return this.CD;
    }

    public final boolean getRA() {
        return this.RA;
    }

    public final boolean getRD() {
        return this.RD;
    }

    public final int getStatus() {
        return this.Status;
    }

    public final boolean getTC() {
        return this.TC;
    }

    public final void setAnswer(List<DOHAnswer> answer) {
        this.answer = answer;
    }
}
