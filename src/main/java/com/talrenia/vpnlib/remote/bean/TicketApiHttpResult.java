/*
 * Holds the envelope of a reply that carries a TicketData under data, along with code, message and
 * success.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class TicketApiHttpResult {

    @SerializedName("code")
    private int code;

    /**
     * Null when the data key is absent. Read getSuccess and getData together, because neither one
     * implies the other.
     */
    @SerializedName("data")
    private TicketData data;

    @SerializedName("message")
    private String message;

    @SerializedName("success")
    private boolean success;

    public final int getCode() {
        return code;
    }

    public final TicketData getData() {
        return data;
    }

    public final String getMessage() {
        return message;
    }

    public final boolean getSuccess() {
        return success;
    }

    /**
     * The setters allow a result to be built in code and accept any value, including null.
     */
    public final void setCode(int code) {
        this.code = code;
    }

    public final void setData(TicketData data) {
        this.data = data;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
