package com.fenvolia.servershared.shorturl;

/** JSON body of the relay server's "shorturl" call. */
public class ShortenUrlRequest {
    private String longUrl;

    public ShortenUrlRequest(String longUrl) {
        this.longUrl = longUrl;
    }

    public String getLongUrl() {
        return longUrl;
    }
}
