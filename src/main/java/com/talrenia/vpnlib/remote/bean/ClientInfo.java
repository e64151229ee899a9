/*
 * Holds address and place details parsed from JSON: ip, city, country, coordinates, time zone and
 * a free-text info field, all kept as strings.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class ClientInfo {

    @SerializedName("city")
    private String city;

    @SerializedName("country")
    private String country;

    @SerializedName("info")
    private String info;

    @SerializedName("ip")
    private String ip;

    /**
     * Coordinates stay as the strings that were sent and are null when their key is missing, so
     * parse and check them before doing any arithmetic.
     */
    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("timezone")
    private String timezone;

    public final String getCity() {
        return city;
    }

    public final String getCountry() {
        return country;
    }

    public final String getInfo() {
        return info;
    }

    public final String getIp() {
        return ip;
    }

    public final String getLatitude() {
        return latitude;
    }

    public final String getLongitude() {
        return longitude;
    }

    public final String getTimezone() {
        return timezone;
    }

    /**
     * City is the only field with a setter, so code can replace the parsed city while every other
     * field stays read-only.
     */
    public final void setCity(String city) {
        this.city = city;
    }
}
