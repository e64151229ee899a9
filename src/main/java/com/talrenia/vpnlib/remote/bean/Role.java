/*
 * Holds the account role from the user reply: an account type and title, a numeric status, and a
 * start time and end time.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class Role {

    @SerializedName("account_type")
    private String accountType;

    /**
     * Both times are longs, read as sent in whatever unit the server uses. A missing key leaves 0,
     * so test for 0 before treating a value as a real time.
     */
    @SerializedName("end_time")
    private long endTime;

    @SerializedName("start_time")
    private long startTime;

    /**
     * A plain int with no named values here. It is 0 when absent.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("title")
    private String title;

    public final String getAccountType() {
        return accountType;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final int getStatus() {
        return status;
    }

    public final String getTitle() {
        return title;
    }

    public final void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
