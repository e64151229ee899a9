package com.talrenia.vpnlib.remote.bean;

import h5.g_2;

import j7.b_2;

/**
 * Number of servers available in one country.
 */
public final class ServerInfoByCountry {

    /**
     * Starts empty rather than null; the setter rejects null to keep it that way.
     */
    @b_2("country")
    private String country = "";

    @b_2("total")
    private int total;

    public final String getCountry() {
        return country;
    }

    public final int getTotal() {
        return total;
    }

    public final void setCountry(String country) {
        // Throws if country is null, so country is never null after this call.
        g_2.f(country, "<set-?>");
        this.country = country;
    }

    public final void setTotal(int total) {
        this.total = total;
    }
}
