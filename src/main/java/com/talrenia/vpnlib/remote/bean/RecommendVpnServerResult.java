/*
 * Holds the envelope of a reply that carries a RecommendVpnServerData under data, along with code,
 * message and success.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class RecommendVpnServerResult {

    @SerializedName("code")
    private int code;

    /**
     * Null when the reply has no data key, even if success is true, because nothing links the
     * fields.
     */
    @SerializedName("data")
    private RecommendVpnServerData data;

    @SerializedName("message")
    private String message;

    @SerializedName("success")
    private boolean success;

    public final int getCode() {
        return code;
    }

    public final RecommendVpnServerData getData() {
        return data;
    }

    public final String getMessage() {
        return message;
    }

    public final boolean getSuccess() {
        return success;
    }

    /**
     * The setters let callers build or adjust a result in code. None of them checks its input.
     */
    public final void setCode(int code) {
        this.code = code;
    }

    public final void setData(RecommendVpnServerData data) {
        this.data = data;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
