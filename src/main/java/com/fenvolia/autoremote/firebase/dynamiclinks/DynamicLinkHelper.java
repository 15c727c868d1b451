package com.fenvolia.autoremote.firebase.dynamiclinks;

import com.fenvolia.autoremote.AutoRemoteHelper;

/** Reads the app's short links. */
public class DynamicLinkHelper {
    /** The part of a short link after its server's base (the relay server or a ShortUrlType prefix); null for other URLs. */
    public String getInternalUrlPart(String url) {
        String base = AutoRemoteHelper.getServerBaseUrl() + "/";
        if (url.startsWith(base) && url.length() > base.length()) return url.substring(base.length());
        for (ShortUrlType type : ShortUrlType.values()) {
            if (url.startsWith(type.getPrefix()) && url.length() > type.getPrefix().length()) return url.substring(type.getPrefix().length());
        }
        return null;
    }
}
