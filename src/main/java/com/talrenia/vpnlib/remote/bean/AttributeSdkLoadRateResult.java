/*
 * Holds the envelope of a reply that carries a load-rate setting. Gson fills code, data, message
 * and success from their JSON keys, and callers reach the setting through getData.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class AttributeSdkLoadRateResult {

    @SerializedName("code")
    private int code;

    /**
     * Null when the reply has no data key, so check it before calling getData().getPf().
     */
    @SerializedName("data")
    private AttributeSdkLoadRateResultData data;

    @SerializedName("message")
    private String message;

    @SerializedName("success")
    private boolean success;

    public final int getCode() {
        return code;
    }

    public final AttributeSdkLoadRateResultData getData() {
        return data;
    }

    public final String getMessage() {
        return message;
    }

    public final boolean getSuccess() {
        return success;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setData(AttributeSdkLoadRateResultData data) {
        this.data = data;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
