/*
 * Holds a reply that lists server countries, each with a total, together with the usual code,
 * message and success fields.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AvailableVpnServerCountryResponse {

    /**
     * There is no setter for code, so only parsing assigns it.
     */
    @SerializedName("code")
    private int code;

    /**
     * The JSON key data is stored in a field named list. The list is null rather than empty when
     * the key is absent.
     */
    @SerializedName("data")
    private List<ServerInfoByCountry> list;

    @SerializedName("message")
    private String message;

    @SerializedName("success")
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
