// Stand-in for Firebase Instance ID (its tokens come from Google's servers, not reachable here): hands out a local token.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String id;
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getId() {
        if (id == null) id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
        return id;
    }

    /** The same token on every call until it is deleted. */
    public synchronized String getToken(String senderId, String scope) throws java.io.IOException {
        if (token == null) token = getId() + ":standin-" + UUID.randomUUID().toString().replace("-", "");
        return token;
    }

    public synchronized void deleteToken(String senderId, String scope) throws java.io.IOException {
        token = null;
    }

    public synchronized void deleteInstanceId() throws java.io.IOException {
        id = null;
        token = null;
    }
}
