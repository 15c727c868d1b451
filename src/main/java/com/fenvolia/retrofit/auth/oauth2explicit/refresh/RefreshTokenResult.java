/*
 * Adds a refresh token to the access token result and extends validity checking to require it.
 */
package com.fenvolia.retrofit.auth.oauth2explicit.refresh;

import com.fenvolia.common.Util;
import com.fenvolia.retrofit.auth.oauth2explicit.access.AccessTokenResult;

public class RefreshTokenResult extends AccessTokenResult{
    private String refresh_token;

    @Override
    public String getNotValidError() {
        // The access token is checked first, so a response missing both tokens reports "Access
        // token".
        String notValidError = super.getNotValidError();
        if (Util.isNotNullOrEmpty(notValidError)) return notValidError;
        if (!Util.isNullOrEmpty(getRefresh_token())) return null;
        return "Refresh token";
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
