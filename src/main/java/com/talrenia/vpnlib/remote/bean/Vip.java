package com.talrenia.vpnlib.remote.bean;

import h5.g_2;

import j7.b_2;

/**
 * One server entry. Every string starts empty, but only some setters reject null, so hostname,
 * recmd, sn, tag and ticket may still be set to null.
 */
public final class Vip {

    @b_2("country")
    private String country = "";

    @b_2("hostname")
    private String hostname = "";

    @b_2("icon")
    private String icon = "";

    @b_2("ip")
    private String ip = "";

    /**
     * The port is text here, unlike the long used in TicketData.
     */
    @b_2("port")
    private String port = "";

    @b_2("recmd")
    private String recmd = "";

    /**
     * rso and sort fall back to 0 when their keys are absent.
     */
    @b_2("rso")
    private int rso;

    @b_2("situation")
    private String situation = "";

    @b_2("sn")
    private String sn = "";

    @b_2("sort")
    private int sort;

    @b_2("tag")
    private String tag = "";

    @b_2("ticket")
    private String ticket = "";

    @b_2("title")
    private String title = "";

    @b_2("type")
    private String type = "";

    @b_2("vip")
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

    public final void setCountry(String country) {
        // The null check here and in the setters for icon, ip, port, situation, title, type and
        // vip keeps those fields non-null when set through code.
        g_2.f(country, "<set-?>");
        this.country = country;
    }

    public final void setHostname(String hostname) {
        // Accepts null, so a value set here may become null even though it starts empty.
        this.hostname = hostname;
    }

    public final void setIcon(String icon) {
        g_2.f(icon, "<set-?>");
        this.icon = icon;
    }

    public final void setIp(String ip) {
        g_2.f(ip, "<set-?>");
        this.ip = ip;
    }

    public final void setPort(String port) {
        g_2.f(port, "<set-?>");
        this.port = port;
    }

    public final void setRecmd(String recmd) {
        this.recmd = recmd;
    }

    public final void setRso(int rso) {
        this.rso = rso;
    }

    public final void setSituation(String situation) {
        g_2.f(situation, "<set-?>");
        this.situation = situation;
    }

    public final void setSn(String sn) {
        // Accepts null, unlike TicketData.setSn, which rejects it.
        this.sn = sn;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setTicket(String ticket) {
        // Accepts null, unlike TicketData.setTicket, which rejects it.
        this.ticket = ticket;
    }

    public final void setTitle(String title) {
        g_2.f(title, "<set-?>");
        this.title = title;
    }

    public final void setType(String type) {
        g_2.f(type, "<set-?>");
        this.type = type;
    }

    public final void setVip(String vip) {
        g_2.f(vip, "<set-?>");
        this.vip = vip;
    }
}
