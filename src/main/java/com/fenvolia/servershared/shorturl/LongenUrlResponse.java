package com.fenvolia.servershared.shorturl;

/** JSON body of the relay server's "shorturl" call. */
public class LongenUrlResponse {
    private String longUrl;

    public String getLongUrl() {
        return longUrl;
    }
}
