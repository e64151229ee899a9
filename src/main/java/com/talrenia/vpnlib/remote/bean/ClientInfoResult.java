package com.talrenia.vpnlib.remote.bean;

import j7.b_2;

/**
 * Unlike the other results, this one reads msg and status instead of message and success.
 */
public final class ClientInfoResult {

    /**
     * Bound to the data key; null when the response omits it.
     */
    @b_2("data")
    private ClientInfo clientInfo;

    @b_2("code")
    private int code;

    @b_2("msg")
    private String message;

    @b_2("status")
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
