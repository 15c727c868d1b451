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
    public static final int toolbar = R.id.toolbar;
    public static final int textViewTitle = R.id.textViewTitle;
    public static final int recyclerViewOptions = R.id.recyclerViewOptions;
    public static final int bottomSheet = R.id.bottomSheet;
    public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
    public static final int recyclerView = R.id.recyclerView;
    public static final int listMode = R.id.listMode;
    public static final int finishSelection = R.id.finishSelection;
}
