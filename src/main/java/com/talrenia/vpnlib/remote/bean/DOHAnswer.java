/*
 * Holds one answer record from a DNS-over-HTTPS JSON reply: the record name, numeric type, data
 * and time to live.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class DOHAnswer {

    @SerializedName("data")
    private String data;

    @SerializedName("name")
    private String name;

    /**
     * Type and TTL are final and start at 0, and there is no setter, so nothing in this class
     * changes them. A missing key reads as 0, not null.
     */
    @SerializedName("type")
    private final Integer type = 0;

    @SerializedName("TTL")
    private final Integer TTL = 0;

    public final String getData() {
        return this.data;
    }

    public final String getName() {
        return this.name;
    }

    public final Integer getTTL() {
        return this.TTL;
    }

    public final Integer getType() {
        return this.type;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("name=");
        builder.append(this.name);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", data=");
        builder.append(this.data);
        builder.append(", TTL=");
        builder.append(this.TTL);
        return builder.toString();
    }
}
