package com.talrenia.vpnlib.remote.bean;

import j7.b_2;

/**
 * Location details for the client; every field is kept as text, including latitude and longitude.
 */
public final class ClientInfo {

    @b_2("city")
    private String city;

    @b_2("country")
    private String country;

    @b_2("info")
    private String info;

    @b_2("ip")
    private String ip;

    /**
     * Coordinates stay strings, so any numeric use needs parsing and handling of null or malformed
     * text.
     */
    @b_2("latitude")
    private String latitude;

    @b_2("longitude")
    private String longitude;

    @b_2("timezone")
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
     * City is the only field with a setter; the rest are read-only after the response is parsed.
     */
    public final void setCity(String city) {
        this.city = city;
    }
}
