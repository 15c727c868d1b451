package com.fenvolia.common;

import android.content.Context;

public abstract class ScreenUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
