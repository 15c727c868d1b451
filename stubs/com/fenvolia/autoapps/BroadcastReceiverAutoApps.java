// Stand-in for the separate AutoApps app's unlock: it is not installed here, so it never unlocks.
package com.fenvolia.autoapps;

import android.content.Context;

public abstract class BroadcastReceiverAutoApps {
    public static boolean isFullThroughAutoApps(Context context) {
        return false;
    }
}
