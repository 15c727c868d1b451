/*
 * Holds an OAuth token response and tracks its expiry. isExpired compares the clock with
 * expires_on, which stays 0 until setExpires_on runs, so a fresh or never-stamped result always
 * counts as expired.
 */
package com.fenvolia.retrofit.auth.oauth2explicit.access;

import com.fenvolia.common.Util;

import java.util.Date;

public class AccessTokenResult {
    private String access_token;
    private long expires_in;
    private String token_type;
    private String scope;
    private long expires_on;

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getScope() {
        return scope;
    }

    /**
     * Returns null when the access token is present, or else the name of the missing field.
     */
    public String getNotValidError() {
        if (!Util.isNullOrEmpty(getAccess_token())) return null;
        return "Access token";
    }

    public boolean isExpired(){
        return new Date().getTime() > expires_on;
    }

    public void setExpires_on() {
        long expiresIn = getExpires_in();
        // An expires_in of 0 leaves expires_on unchanged, so isExpired keeps returning true.
        if (expiresIn == 0) return;
        // Expiry is pulled 300 seconds early: with expires_in 3600 this gives now + 3300 * 1000
        // ms.
        expires_on = new Date().getTime() + (expiresIn - 300) * 1000;
    }

}
