package com.fenvolia.autoapps;

import android.content.Context;

public interface LiteChecker {
    boolean isLite(Context context);
}
