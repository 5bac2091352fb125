/*
 * Plain holder for the four string fields of the lookup answer, each with a getter and setter and
 * no checks. A field never set stays null, so status is the value to test before countryCode is
 * relied on.
 */
package com.free.voice.translator.data.response;

/**
 * Answer of http://ip-api.com/json; status is "success" or "fail".
 */
public class IPApi {
    private String status;
    private String query;
    private String country;
    private String countryCode;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
