/*
 * Holds a DNS question's name and numeric record type as parsed from JSON. Both have no setters
 * and are null when absent.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class DOHQuerstion {

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private Integer type;

    public final String getName() {
        return this.name;
    }

    public final Integer getType() {
        return this.type;
    }
}
