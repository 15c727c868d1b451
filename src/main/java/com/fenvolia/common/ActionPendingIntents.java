package com.fenvolia.common;

/** Icons used by actions, menus and pickers (framework drawables). */
public abstract class ActionPendingIntents {
    public static final int menuIcon = android.R.drawable.ic_menu_add;
    public static final int icon = android.R.drawable.ic_media_play;
    public static final int notificationIcon = android.R.drawable.stat_notify_more;
    public static final int appIconsIcon = android.R.drawable.sym_def_app_icon;
    public static final int ipackIconsIcon = android.R.drawable.ic_menu_gallery;
    public static final int filesIcon = android.R.drawable.ic_menu_save;
    public static final int urlIcon = android.R.drawable.ic_menu_share;
    public static final int searchIcon = android.R.drawable.ic_menu_search;
    public static final int openIcon = android.R.drawable.ic_menu_view;
    public static final int gridModeIcon = android.R.drawable.ic_dialog_dialer;
    public static final int listModeIcon = android.R.drawable.ic_menu_sort_by_size;
    public static final int doneIcon = android.R.drawable.ic_menu_save;
}
