/*
 * Plain holder for four strings of the lookup answer (ip, city, region and country), each with a
 * getter and setter and no checks. Unlike IPApi there is no status field, so a missing country
 * simply stays null.
 */
package com.free.voice.translator.data.response;

/**
 * Answer of http://ipinfo.io/json.
 */
public class IPInfo {
    private String ip;
    private String city;
    private String region;
    private String country;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
