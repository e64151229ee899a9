package com.talrenia.vpnlib.remote.bean;

import j7.b_2;

import java.util.List;

/**
 * Account payload for the user response. Every field may be null if its key is missing, because
 * none has a default.
 */
public final class Data {

    @b_2("bundle")
    private String bundle;

    @b_2("email")
    private String email;

    @b_2("layout")
    private Layout layout;

    @b_2("platform")
    private String platform;

    @b_2("role")
    private Role role;

    @b_2("thumb")
    private String thumb;

    /**
     * The Java name differs from the JSON key union_id; the annotation keeps that mapping.
     */
    @b_2("union_id")
    private String unionId;

    @b_2("username")
    private String username;

    /**
     * Servers available to the account; null rather than empty when the key is absent.
     */
    @b_2("vip")
    private List<Vip> vip;

    public final String getBundle() {
        return bundle;
    }

    public final String getEmail() {
        return email;
    }

    public final Layout getLayout() {
        return layout;
    }

    public final String getPlatform() {
        return platform;
    }

    public final Role getRole() {
        return role;
    }

    public final String getThumb() {
        return thumb;
    }

    public final String getUnionId() {
        return unionId;
    }

    public final String getUsername() {
        return username;
    }

    public final List<Vip> getVip() {
        return vip;
    }

    public final void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setLayout(Layout layout) {
        this.layout = layout;
    }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }

    public final void setRole(Role role) {
        this.role = role;
    }

    public final void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public final void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final void setVip(List<Vip> vip) {
        this.vip = vip;
    }
}
