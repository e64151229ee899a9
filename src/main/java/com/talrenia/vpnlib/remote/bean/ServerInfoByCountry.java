/*
 * Holds one country and its server total, as listed in the available-countries reply.
 */
package com.talrenia.vpnlib.remote.bean;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class ServerInfoByCountry {

    /**
     * Starts as an empty string, so a missing key reads as empty. setCountry rejects null with an
     * exception, but Gson writes fields directly, so a JSON null still gets through.
     */
    @SerializedName("country")
    private String country = "";

    @SerializedName("total")
    private int total;

    public final String getCountry() {
        return country;
    }

    public final int getTotal() {
        return total;
    }

    public final void setCountry(String country) {
        Intrinsics.checkNotNullParameter(country, "<set-?>");
        this.country = country;
    }

    public final void setTotal(int total) {
        this.total = total;
    }
}
