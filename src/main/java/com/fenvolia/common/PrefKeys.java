package com.fenvolia.common;

import com.fenvolia.autoremote.R;

/** String resources (texts and preference keys) of the common screens, and the keys of two optional logs. */
public abstract class PrefKeys {
    public static final String SETTINGS_LIST = "log_settings_list";
    public static final String fileUploadLog = "log_file_upload";
    public static final int progressTitle = R.string.progress_title;
    public static final int formatTemplate = R.string.format_template;
    public static final int defaultTitle = R.string.default_title;
    public static final int defaultMessage = R.string.default_message;
    public static final int directUrl = R.string.direct_url;
    public static final int fileUploadStatus = R.string.file_upload_status;
    public static final int languageHelp = R.string.language_help;
    public static final int languageTitle = R.string.language_title;
    public static final int iconPackHelp = R.string.icon_pack_help;
    public static final int iconPackTitle = R.string.icon_pack_title;
    public static final int openLabel = R.string.open_label;
    public static final int addLabel = R.string.add_label;
    public static final int replaceLabel = R.string.replace_label;
    public static final int addOrReplaceTitle = R.string.add_or_replace_title;
    public static final int pickImageFromPathInstructions = R.string.pick_image_from_path_instructions;
    public static final int unlockScreenTitle = R.string.unlock_screen_title;
    public static final int unlockScreenMessage = R.string.unlock_screen_message;
    public static final int varNamePrefix = R.string.var_name_prefix;
    public static final int foreground = R.string.foreground_pref;
    public static final int command = R.string.command_pref;
    public static final int commandCaseInsensitive = R.string.command_case_insensitive_pref;
    public static final int commandExact = R.string.command_exact_pref;
    public static final int commandRegex = R.string.command_regex_pref;
    public static final int variableNames = R.string.variable_names_pref;
    public static final int variableArray = R.string.variable_array_pref;
    public static final int start = R.string.start_pref;
    public static final int persistentNotification = R.string.persistent_notification_pref;
    public static final int notificationTitle = R.string.notification_title_pref;
    public static final int notificationText = R.string.notification_text_pref;
    public static final int notificationIcon = R.string.notification_icon_pref;
    public static final int ledColor = R.string.led_color_pref;
    public static final int ledOn = R.string.led_on_pref;
    public static final int ledOff = R.string.led_off_pref;
}
