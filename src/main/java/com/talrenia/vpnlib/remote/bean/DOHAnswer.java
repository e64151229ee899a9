package com.talrenia.vpnlib.remote.bean;

import j7.b_2;

/**
 * One answer record from a DNS over HTTPS JSON reply.
 */
public final class DOHAnswer {

    @b_2("data")
    private String data;

    @b_2("name")
    private String name;

    /**
     * Final fields initialised to zero can still be overwritten by reflection-based
     * deserialisation, so the getters may return the parsed values.
     */
    @b_2("type")
    private final Integer type = 0;

    @b_2("TTL")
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

    /**
     * Produces name=, type=, data=, TTL= in that order, with null printed for missing values.
     */
    @Override
    public String toString() {
        StringBuilder builder = android.support.v4.media.b_2.a("name=");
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
