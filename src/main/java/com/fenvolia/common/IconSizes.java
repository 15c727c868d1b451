package com.fenvolia.common;

/** Icon sizes for lists, given in dp and handed out in pixels. */
public final class IconSizes {
    public static Integer getSize(int dp) {
        return ScreenUtils.dpToPx(AppContextProvider.getContext(), dp);
    }
}
