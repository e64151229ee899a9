package com.talrenia.vpnlib.remote.bean;

import j7.b_2;

import java.util.List;

/**
 * Response wrapper whose data key holds a list of server counts, one entry per country.
 */
public final class AvailableVpnServerCountryResponse {

    @b_2("code")
    private int code;

    /**
     * The JSON key is data even though the field is named list; keep the annotation if the field
     * is renamed.
     */
    @b_2("data")
    private List<ServerInfoByCountry> list;

    @b_2("message")
    private String message;

    @b_2("success")
    private boolean success;

    public final int getCode() {
        return code;
    }

    public final List<ServerInfoByCountry> getList() {
        return list;
    }

    public final String getMessage() {
        return message;
    }

    public final boolean getSuccess() {
        return success;
    }

    /**
     * There is no setter for code, so it only ever holds the value read from the response.
     */
    public final void setList(List<ServerInfoByCountry> list) {
        this.list = list;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
