// Stand-in for Firebase Dynamic Links (Google's link service, not reachable here): every link lookup fails.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Uri link) {
        return Tasks.forException(new Exception("Firebase Dynamic Links can't be reached: " + link));
    }
}
