package com.fenvolia.autoremote.device;

public class DeviceAdditionalProperties {
    private String iconUrl;
    private String type;
    private boolean canReceiveFiles;
    private boolean canReceiveNotifications;

    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public boolean canReceiveFiles() { return canReceiveFiles; }
    public void setCanReceiveFiles(boolean canReceiveFiles) { this.canReceiveFiles = canReceiveFiles; }
    public boolean canReceiveNotifications() { return canReceiveNotifications; }
    public void setCanReceiveNotifications(boolean canReceiveNotifications) { this.canReceiveNotifications = canReceiveNotifications; }
}
