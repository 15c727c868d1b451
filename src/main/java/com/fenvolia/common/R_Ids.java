package com.fenvolia.common;

import com.fenvolia.autoremote.R;

public abstract class R_Ids {
    public static final int add = R.id.add;
    public static final int backupRestore = R.id.backupRestore;
    public static final int helpmenuitem = R.id.helpmenuitem;
    public static final int list = R.id.list;
    public static final int search = R.id.search;
    public static final int messageText = R.id.messageText;
    public static final int dontShowAgain = R.id.dontShowAgain;
}
