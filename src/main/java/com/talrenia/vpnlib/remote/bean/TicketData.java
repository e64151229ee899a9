/*
 * Holds connection details parsed from a ticket reply: an ip and port, country, title, icon, a vip
 * string, an expiry time and two strings, sn and ticket. Only sn and ticket start as empty strings
 * and reject null in their setters. Every other string starts as null and its setter accepts
 * anything.
 */
package com.talrenia.vpnlib.remote.bean;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class TicketData {

    @SerializedName("country")
    private String country;

    /**
     * Keeps the snake_case name of its JSON key. It is 0 when absent, and its unit is whatever the
     * server sends.
     */
    @SerializedName("expire_time")
    private long expire_time;

    @SerializedName("icon")
    private String icon;

    @SerializedName("ip")
    private String ip;

    /**
     * This port is a long, while Vip keeps its port as a string, so code that moves values between
     * the two must convert them.
     */
    @SerializedName("port")
    private long port;

    @SerializedName("title")
    private String title;

    @SerializedName("vip")
    private String vip;

    @SerializedName("sn")
    private String sn = "";

    @SerializedName("ticket")
    private String ticket = "";

    public final String getCountry() {
        return country;
    }

    public final long getExpire_time() {
        return expire_time;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getIp() {
        return ip;
    }

    public final long getPort() {
        return port;
    }

    public final String getSn() {
        return sn;
    }

    public final String getTicket() {
        return ticket;
    }

    public final String getTitle() {
        return title;
    }

    public final String getVip() {
        return vip;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final void setPort(long port) {
        this.port = port;
    }

    /**
     * Throws before assigning when given null. This guards only direct calls, because Gson sets
     * the field without going through this setter.
     */
    public final void setSn(String sn) {
        Intrinsics.checkNotNullParameter(sn, "<set-?>");
        this.sn = sn;
    }

    public final void setTicket(String ticket) {
        Intrinsics.checkNotNullParameter(ticket, "<set-?>");
        this.ticket = ticket;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setVip(String vip) {
        this.vip = vip;
    }
}
