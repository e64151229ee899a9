/*
 * Pairs a country string with a list of Vip server entries parsed from JSON. The list is null when
 * the vip key is absent, and setVip stores the list it is given.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class RecommendVpnServerData {

    @SerializedName("country")
    private String country;

    @SerializedName("vip")
    private List<Vip> vip;

    public final String getCountry() {
        return country;
    }

    public final List<Vip> getVip() {
        return vip;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setVip(List<Vip> vip) {
        this.vip = vip;
    }
}
