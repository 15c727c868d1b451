package com.fenvolia.common;

import com.fenvolia.autoremote.R;

public abstract class R_Menus {
    public static final int itemlistmenu = R.menu.itemlistmenu;
}
