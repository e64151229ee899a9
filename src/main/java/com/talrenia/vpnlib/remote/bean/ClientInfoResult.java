/*
 * Wraps a ClientInfo in an envelope whose keys are msg and status, not message and success. All
 * four fields have getters only.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class ClientInfoResult {

    @SerializedName("data")
    private ClientInfo clientInfo;

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String message;

    @SerializedName("status")
    private String status;

    public final ClientInfo getClientInfo() {
        return clientInfo;
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    public final String getStatus() {
        return status;
    }
}
