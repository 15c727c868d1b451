package com.fenvolia.common;

import com.fenvolia.autoremote.R;

public abstract class AppConstants {
    public static final int layout = R.layout.item_list;
    public static final int messageLayout = R.layout.dialog_message;
    public static final int backgroundServiceLayout = R.xml.prefs_plugin_background_service;
    public static final int commandLayout = R.xml.prefs_plugin_command;
    public static final int activityModelList = R.layout.activity_model_list;
    public static final int bottomSheetOptions = R.layout.bottom_sheet_options;
    public static final int layoutBottomSheetOption = R.layout.bottom_sheet_option;
    public static final int selectImagesLayout = R.layout.select_images;
}
