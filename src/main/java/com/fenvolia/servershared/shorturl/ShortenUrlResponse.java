package com.fenvolia.servershared.shorturl;

/** JSON body of the relay server's "shorturl" call. */
public class ShortenUrlResponse {
    private String shortUrlId;

    public String getShortUrlId() {
        return shortUrlId;
    }
}
