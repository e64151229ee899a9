/*
 * Holds the account profile carried in a user reply: identity strings, a platform and bundle, a
 * Layout of display switches, a Role and a list of Vip server entries. Gson fills each field from
 * its snake_case or plain key. Every field has a getter and a setter, and none of them checks its
 * value.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Data {

    @SerializedName("bundle")
    private String bundle;

    @SerializedName("email")
    private String email;

    @SerializedName("layout")
    private Layout layout;

    @SerializedName("platform")
    private String platform;

    @SerializedName("role")
    private Role role;

    @SerializedName("thumb")
    private String thumb;

    /**
     * Maps the JSON key union_id. Like the other strings here, it is null when the key is absent.
     */
    @SerializedName("union_id")
    private String unionId;

    @SerializedName("username")
    private String username;

    /**
     * Null when the key is missing and may also be empty. Each Vip inside starts its strings as
     * empty, unlike the fields of this class.
     */
    @SerializedName("vip")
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

    /**
     * Stores the list that is passed in, not a copy, so later changes to that list show through
     * getVip.
     */
    public final void setVip(List<Vip> vip) {
        this.vip = vip;
    }
}
