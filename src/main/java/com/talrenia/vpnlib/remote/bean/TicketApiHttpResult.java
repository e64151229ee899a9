package com.talrenia.vpnlib.remote.bean;

import j7.b_2;

/**
 * Wrapper with code, data, message and success for the ticket request.
 */
public final class TicketApiHttpResult {

    @b_2("code")
    private int code;

    /**
     * Null when the response has no data key.
     */
    @b_2("data")
    private TicketData data;

    @b_2("message")
    private String message;

    @b_2("success")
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
