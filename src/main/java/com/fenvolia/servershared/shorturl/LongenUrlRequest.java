package com.fenvolia.servershared.shorturl;

/** JSON body of the relay server's "shorturl" call. */
public class LongenUrlRequest {
    private String shortUrlId;

    public LongenUrlRequest(String shortUrlId) {
        this.shortUrlId = shortUrlId;
    }

    public String getShortUrlId() {
        return shortUrlId;
    }
}
