package com.talrenia.vpnlib.remote.bean;

import j7.b_2;

/**
 * Wrapper with code, data, message and success.
 */
public final class RecommendVpnServerResult {

    @b_2("code")
    private int code;

    @b_2("data")
    private RecommendVpnServerData data;

    @b_2("message")
    private String message;

    /**
     * A missing success key reads as false, so a partly formed response looks like a failure.
     */
    @b_2("success")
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
