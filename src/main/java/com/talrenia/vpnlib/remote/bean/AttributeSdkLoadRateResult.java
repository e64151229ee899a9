package com.talrenia.vpnlib.remote.bean;

import j7.b_2;

public final class AttributeSdkLoadRateResult {

    /**
     * Maps the response JSON; each field is bound by the key named in its annotation, so renaming
     * a Java field leaves the wire format unchanged.
     */
    @b_2("code")
    private int code;

    /**
     * Null when the response carries no data object, so callers must check before reading the
     * rate.
     */
    @b_2("data")
    private AttributeSdkLoadRateResultData data;

    @b_2("message")
    private String message;

    @b_2("success")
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
