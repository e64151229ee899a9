package com.talrenia.vpnlib.remote.bean;

import j7.b_2;

/**
 * The question section of a DNS over HTTPS reply; both fields stay null when absent.
 */
public final class DOHQuerstion {

    @b_2("name")
    private String name;

    @b_2("type")
    private Integer type;

    public final String getName() {
        return this.name;
    }

    public final Integer getType() {
        return this.type;
    }
}
