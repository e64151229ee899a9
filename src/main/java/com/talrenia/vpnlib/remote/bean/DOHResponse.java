package com.talrenia.vpnlib.remote.bean;

import j7.b_2;

import java.util.List;

/**
 * Top-level DNS over HTTPS JSON reply. The uppercase keys must match the reply exactly.
 */
public final class DOHResponse {

    @b_2("AD")
    private boolean AD;

    @b_2("CD")
    private boolean CD;

    @b_2("RA")
    private boolean RA;

    @b_2("RD")
    private boolean RD;

    @b_2("TC")
    private boolean TC;

    /**
     * Null when the reply holds no answers, so check it before iterating.
     */
    @b_2("Answer")
    private List<DOHAnswer> answer;

    /**
     * The DNS response code; zero also results when the key is absent, since int defaults to 0.
     */
    @b_2("Status")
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
