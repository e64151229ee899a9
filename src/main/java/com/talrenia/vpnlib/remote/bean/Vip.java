/*
 * Holds one server entry parsed from JSON: hostname, ip and port, country, title, icon and several
 * more string fields, plus two ints, rso and sort. Every string field starts as an empty string,
 * so a key the JSON leaves out reads as empty rather than null.
 */
package com.talrenia.vpnlib.remote.bean;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class Vip {

    @SerializedName("country")
    private String country = "";

    @SerializedName("hostname")
    private String hostname = "";

    @SerializedName("icon")
    private String icon = "";

    @SerializedName("ip")
    private String ip = "";

    /**
     * Kept as a string, unlike the long port in TicketData. An empty value means the key was
     * absent or was sent empty.
     */
    @SerializedName("port")
    private String port = "";

    @SerializedName("recmd")
    private String recmd = "";

    /**
     * rso and sort read as 0 when absent. Nothing here orders entries by sort, so any ordering is
     * up to callers.
     */
    @SerializedName("rso")
    private int rso;

    @SerializedName("situation")
    private String situation = "";

    /**
     * sn and ticket use the same JSON keys as the matching fields of TicketData.
     */
    @SerializedName("sn")
    private String sn = "";

    @SerializedName("sort")
    private int sort;

    @SerializedName("tag")
    private String tag = "";

    @SerializedName("ticket")
    private String ticket = "";

    @SerializedName("title")
    private String title = "";

    @SerializedName("type")
    private String type = "";

    @SerializedName("vip")
    private String vip = "";

    public final String getCountry() {
        return country;
    }

    public final String getHostname() {
        return hostname;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getIp() {
        return ip;
    }

    public final String getPort() {
        return port;
    }

    public final String getRecmd() {
        return recmd;
    }

    public final int getRso() {
        return rso;
    }

    public final String getSituation() {
        return situation;
    }

    public final String getSn() {
        return sn;
    }

    public final int getSort() {
        return sort;
    }

    public final String getTag() {
        return tag;
    }

    public final String getTicket() {
        return ticket;
    }

    public final String getTitle() {
        return title;
    }

    public final String getType() {
        return type;
    }

    public final String getVip() {
        return vip;
    }

    /**
     * The setters for country, icon, ip, port, situation, title, type and vip throw on null before
     * assigning. The other five string setters accept null, so getters such as getHostname or
     * getSn can return null despite the empty defaults. A JSON null also bypasses every one of
     * these checks, because Gson writes fields directly.
     */
    public final void setCountry(String country) {
        Intrinsics.checkNotNullParameter(country, "<set-?>");
        this.country = country;
    }

    /**
     * Accepts null, unlike setCountry above.
     */
    public final void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public final void setIcon(String icon) {
        Intrinsics.checkNotNullParameter(icon, "<set-?>");
        this.icon = icon;
    }

    public final void setIp(String ip) {
        Intrinsics.checkNotNullParameter(ip, "<set-?>");
        this.ip = ip;
    }

    public final void setPort(String port) {
        Intrinsics.checkNotNullParameter(port, "<set-?>");
        this.port = port;
    }

    public final void setRecmd(String recmd) {
        this.recmd = recmd;
    }

    public final void setRso(int rso) {
        this.rso = rso;
    }

    public final void setSituation(String situation) {
        Intrinsics.checkNotNullParameter(situation, "<set-?>");
        this.situation = situation;
    }

    public final void setSn(String sn) {
        this.sn = sn;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public final void setType(String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    public final void setVip(String vip) {
        Intrinsics.checkNotNullParameter(vip, "<set-?>");
        this.vip = vip;
    }
}
