/*
 * Abstract base for a remote target: it wraps a stored RegisteredDevice record and sends messages,
 * notifications, requests and responses to that target. Most getters read the record through
 * getDeviceFromDB. Subclasses choose transports by overriding the capability flags,
 * addRequestChannels and sendMessageSpecific. Messages run on a SendMessageThread, which may
 * upload files before calling sendMessageSpecific. Notifications gather five file slots, may
 * upload them, and then NotificationFilesCallback tries Wi-Fi, Bluetooth and GCM in turn. Requests
 * walk a channel list one entry at a time and then pass to a cached fallback device; a result
 * counts as sent only when its text is exactly "OK".
 */
package com.fenvolia.autoremote.device;

import callbacks.IpSendFunction;
import callbacks.ResultCallback;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.annotation.Keep;

import app.devices.DeviceList;
import app.devices.DeviceRegistryDatabase;
import app.devices.RegisteredDevice;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.IntentSendMessage;
import com.fenvolia.autoremote.IntentSendNotification;
import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.channel.ChannelDatabase;
import com.fenvolia.autoremote.communication.BasicResponseGCM;
import com.fenvolia.autoremote.communication.BluetoothChannel;
import com.fenvolia.autoremote.communication.CommunicationChannel;
import com.fenvolia.autoremote.communication.CommunicationList;
import com.fenvolia.autoremote.communication.CommunicationSender;
import com.fenvolia.autoremote.communication.Communication;
import com.fenvolia.autoremote.communication.GcmChannel;
import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.autoremote.communication.Notification;
import com.fenvolia.autoremote.communication.Request;
import com.fenvolia.autoremote.communication.RequestGCM;
import com.fenvolia.autoremote.communication.RequestSendRegistration;
import com.fenvolia.autoremote.communication.RequestSendRegistrations;
import com.fenvolia.autoremote.communication.Response;
import com.fenvolia.autoremote.communication.ResponseGCM;
import com.fenvolia.autoremote.communication.ResponseVersion;
import com.fenvolia.autoremote.communication.WifiChannel;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.Util;
import com.fenvolia.common.web.HttpRequest;
import com.fenvolia.common.web.HttpResult;

import java.net.URLEncoder;
import java.util.AbstractCollection;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

@Keep
abstract public class Device {
    /**
     * Cached fallback target, set by setFallbackDevice or resolved lazily in getFallbackDevice;
     * once non-null it is returned without looking again.
     */
    private Device fallbackDevice;
    protected Context context;
    /**
     * Stored record behind most getters; it may be null until getDeviceFromDB puts an empty
     * RegisteredDevice in its place.
     */
    private RegisteredDevice deviceFromDB;

    public Device(Context context) {
        this.context = context;
    }

    public Device(Context context, RegisteredDevice deviceFromDB) {
        this(context);
        this.deviceFromDB = deviceFromDB;
    }

    /**
     * Unwraps the HTTP body and delegates to the String overload; result must not be null here,
     * because getResult is called on it directly.
     */
    public static boolean handleCommunicationResult(Context context, Communication communication, HttpResult result, Device device) {
        return handleCommunicationResult(context, communication, result.getResult(), device);
    }

    /**
     * Returns true and logs a sent entry only for the exact text "OK". Any other text, including
     * null, logs an error and returns false; the error quotes the text when there is one.
     */
    public static boolean handleCommunicationResult(Context context, Communication communication, String result, Device device) {
        if (isSendMessageResultOk(result)) {
            AutoRemoteHelper.logSent(context, communication, device);
            return true;
        } else {
            if (result != null) {
                AutoRemoteHelper.logOutResult(context, "Error sending " + communication.getDescription() + " to " + device.getName() + ": " + result, false);
            } else {
                AutoRemoteHelper.logOutResult(context, "Error sending " + communication.getDescription() + " to " + device.getName(), false);
            }

            return false;
        }
    }

    /**
     * Builds a device for the id through DeviceFactory and returns its display name, so an unnamed
     * record yields one of the fallback texts from getName.
     */
    public static String getRegistrationName(Context context, String registrationId) {
        return DeviceFactory.getDevice(context, registrationId).getName();
    }

    /**
     * A fresh sender bound to this device is built for every send.
     */
    private CommunicationSender getRequestSender() {
        return new CommunicationSender(this.context, this);
    }

    /**
     * A null id is never looked up; otherwise the id counts as registered when the registry
     * database holds a row for it.
     */
    public static boolean isRegistered(Context context, String registrationId) {
        if (registrationId == null) {
            return false;
        }
        return DeviceRegistryDatabase.getInstance(context).getById(registrationId) != null;
    }

    public static boolean isSendMessageResultOk(HttpResult result) {
        return result != null && isSendMessageResultOk(result.getResult());
    }

    /**
     * Exact, case-sensitive match: "ok" or "OK " both count as failures.
     */
    public static boolean isSendMessageResultOk(String result) {
        return result != null && result.equals("OK");
    }

    /**
     * Executes a received request locally and routes its response to the device named as the
     * response's sender. The cast assumes executeRequest yields a ResponseGCM. Any exception from
     * executing or sending goes to handleSendError instead of propagating.
     */
    public static <T extends Response> void sendResponseToAutoRemoteServer(
            Context context,
            RequestGCM request) {
        try {
            if (request != null) {
                ResponseGCM response = (ResponseGCM) request.executeRequest();
                if (response != null) {
                    Device device = DeviceFactory.getDevice(context, response.getSender());
                    if (device != null) {
                        device.sendResponseToAutoRemoteServer(response);
                    } else {
                        AutoRemoteHelper.logRequest(context, "Can't send response to unregistered device: " + request.toString());
                    }
                } else {
                    AutoRemoteHelper.logRequest(context, "Request produced no response: " + request.toString());
                }
            } else {
                AutoRemoteHelper.logRequest(context, "No Request");
            }
        } catch (Exception ex) {
            AutoRemoteHelper.handleSendError(context, ex);
        }
    }

    /**
     * Keeps one slot per candidate so callers can read the results by position. A value beginning
     * with "%" becomes null, and any other value, including null, is kept as given: "%icon" gives
     * null, while "/sdcard/a.png" stays. Always returns true.
     */
    public boolean addFileToUploadWithNotification(ArrayList<String> files, String file) {
        if (file==null || !file.startsWith("%")) {
            files.add(file);
        } else {
            files.add(null);
        }

        return true;
    }

    public Boolean canReceiveIntents() {
        return false;
    }

    public Boolean canReceiveLaterUrl() {
        return false;
    }

    public Boolean canReceiveUrls() {
        return false;
    }

    /**
     * Two devices are equal when the other one has a non-null id equal to this id; the subclass is
     * not compared, so different device types with the same id are equal.
     */
    public boolean equals(Object otherPossibleDevice) {
        if (!(otherPossibleDevice instanceof Device)) return false;

        Device otherDevice = (Device) otherPossibleDevice;
        if (otherDevice.getId() == null) return false;

        return otherDevice.getId().equals(this.getId());
    }

    public Object getAdapterItemId() {
        return getId();
    }

    /**
     * Creates an empty record on first use and keeps it, so getters never see null and later
     * writes to that record stay on this object.
     */
    public RegisteredDevice getDeviceFromDB() {
        if (deviceFromDB == null)
            deviceFromDB = new RegisteredDevice();
        return deviceFromDB;
    }

    /**
     * Device-specific handlers from the subclass hook are added before the shared ones from
     * Devices.getDevicesThatHandleFiles.
     */
    final protected FileHandlingDevices getDeviceThatCanHandleFiles() {
        FileHandlingDevices allFileHandlingDevices = new FileHandlingDevices();
        addSpecificDeviceThatCanHandleFiles(allFileHandlingDevices);
        allFileHandlingDevices.addAll(Devices.getDevicesThatHandleFiles(context));
        return allFileHandlingDevices;
    }

    public String getDescription() {
        String deviceType;
        if (isPlugin()) {
            deviceType = getDeviceFromDB().getAdditionalProperties().getType();
        } else {
            deviceType = getDeviceType();
        }
        String defaultString = String.format("%s: %s", getName(), deviceType);
        StringBuilder ipString = new StringBuilder(defaultString);
        if (hasLocalIpAddress()) {
            ipString.append("; Local IP: " + getLocalIp());
        }
        if (hasPublicIpAddress()) {
            ipString.append("; Public IP: " + getPublicIp());
        }
        return ipString.toString();
    }

    public String getBtMac() {
        return getDeviceFromDB().getBtMac();
    }

    public String getDeviceType() {
        return getDeviceFromDB().getType();
    }

    /**
     * Walks every known device and keeps the records of those that shouldRegisterOnDevice accepts;
     * the base implementation accepts every device.
     */
    public DeviceList getDevicesFilteredByWhatShouldBeRegisteredOnThisDevice() {
        AbstractCollection<Device> allDevices = Devices.getAll(context);
        DeviceList allDevicesToRegister = new DeviceList();
        for (Device deviceCurrent : allDevices) {
            if (this.shouldRegisterOnDevice(deviceCurrent)) {
                allDevicesToRegister.add(deviceCurrent.getDeviceFromDB());
            }
        }
        return allDevicesToRegister;
    }

    /**
     * Looks up a fallback only when none is cached and supportsFallback is true. It tries the
     * stored fallback id first, accepting it only if isPossibleFallbackDevice approves it, and
     * otherwise takes the first candidate from getPossibleFallbackDevices. It returns null when
     * neither yields a device. A found device is cached in fallbackDevice but not written back to
     * the record.
     */
    public Device getFallbackDevice() {
        boolean isPossibleFallbackAndExistingDevice = fallbackDevice == null && supportsFallback();
        if (isPossibleFallbackAndExistingDevice && getDeviceFromDB().getFallbackId() != null) {
            Device deviceAux = DeviceFactory.getDevice(context, getDeviceFromDB().getFallbackId());
            if (isPossibleFallbackDevice(deviceAux))
                fallbackDevice = deviceAux;
        }
        if (fallbackDevice == null && isPossibleFallbackAndExistingDevice) {
            Devices devices = getPossibleFallbackDevices();
            if (devices.size() > 0)
                fallbackDevice = devices.get(0);
        }
        return fallbackDevice;
    }

    public String getId() {
        return getDeviceFromDB().getId();
    }

    public String getLocalIp() {
        return getDeviceFromDB().getLocalIp();
    }

    public String getLocalIpAndPort() {
        return getLocalIp() + ":" + getPort();
    }

    /**
     * Prefers the intent's data URI as text and reads EXTRA_TEXT only otherwise, which may give
     * null.
     */
    protected String getMessageFromIntent(Intent intent) {
        if (intent.getData() != null)
            return intent.getDataString();
        return intent.getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * The extras carry the text, the locally stored password preference and the given sender.
     */
    protected Intent getMessageIntent(String messageToSend, String sender) {
        Intent messageIntent = new Intent();
        messageIntent.putExtra("message", messageToSend);
        messageIntent.putExtra("password", PreferenceStore.getStringRes(context, R.string.preference_key_password));
        messageIntent.putExtra("sender", sender);
        return messageIntent;
    }

    /**
     * Without a stored name, the result is a text naming the id, or "Unknown" when the id is null
     * too.
     */
    public String getName() {
        if (getDeviceFromDB().getName() == null)
            if (getId() != null)
                return "Unknown device with this id: " + getId();
            else
                return "Unknown";
        else
            return getDeviceFromDB().getName();
    }

    public int getOrder() {
        return getDeviceFromDB().getOrder();
    }

    public String getPassword() {
        return getDeviceFromDB().getDevicePass();
    }

    public String getPort() {
        return getDeviceFromDB().getPort();
    }

    /**
     * Passes 22 as the default to Util.parseIntOrDefault for the stored port text.
     */
    public int getPortInt() {
        return Util.parseIntOrDefault(getPort(), 22);
    }

    /**
     * Filters every known device through isPossibleFallbackDevice. That check is false in this
     * base class, so the list stays empty unless a subclass overrides it.
     */
    public Devices getPossibleFallbackDevices() {
        Devices possibleFallbackDevices = new Devices();
        for (Device deviceCurrent : Devices.getAll(context)) {
            if (isPossibleFallbackDevice(deviceCurrent))
                possibleFallbackDevices.add(deviceCurrent);
        }
        return possibleFallbackDevices;
    }

    public String getPublicIp() {
        return getDeviceFromDB().getPublicIp();
    }

    /**
     * A new list is built on every call because sendRequest consumes it by removing channels; the
     * base hook adds none.
     */
    protected CommunicationList getRequestChannels() {
        CommunicationList communicationList = new CommunicationList();
        addRequestChannels(communicationList);
        return communicationList;
    }

    /**
     * The value -12114 is the one input mapped to null, and null means no ttl is sent. Any other
     * number, including 0 or negatives, becomes its decimal text, so 60 gives "60".
     */
    public String getTimeToLiveString(int timeToLive) {
        if (timeToLive != -12114) {
            return Integer.toString(timeToLive);
        } else {
            return null;
        }
    }

    public String getUrlPrefix() {
        return getDeviceFromDB().getUrlOpenPrefix();
    }

    public String getUser() {
        return getDeviceFromDB().getDeviceUser();
    }

    public boolean handleCommunicationResult(final Communication request, HttpResult result) {
        return handleCommunicationResult(context, request, result, this);
    }

    /**
     * A response that reports an error fails at once without logging here; otherwise its text is
     * judged by the "OK" rule.
     */
    protected boolean handleSendMessageResult(Message message, BasicResponseGCM basicResponse) {
        if (basicResponse.hasError()) return false;

        return handleSendMessageResult(context, message, basicResponse.getResponseText(), this);
    }

    protected boolean handleSendMessageResult(Message message, HttpResult result) {
        return handleSendMessageResult(context, message, result, this);
    }

    /**
     * The plain text is wrapped in a Message for the log and the description only. result must be
     * non-null, because getResult is called on it.
     */
    public boolean handleSendMessageResult(String message, HttpResult result) {
        return handleSendMessageResult(context, Message.getMessageFromText(context, message), result.getResult(), this);
    }

    /**
     * A null HttpResult counts as a failure and is not logged.
     */
    public static boolean handleSendMessageResult(Context context, Message message, HttpResult result, Device device) {
        return result != null && handleSendMessageResult(context, message, result.getResult(), device);
    }

    public static boolean handleSendMessageResult(Context context, Message message, String result, Device device) {
        return handleCommunicationResult(context, message, result, device);
    }

    protected boolean handleSendNotificationResult(Notification notification, HttpResult result) {
        return handleCommunicationResult(context, notification, result, this);
    }

    public boolean hasBtMac() {
        return getBtMac() != null;
    }

    public boolean hasLocalIpAddress() {
        return getLocalIp() != null;
    }

    /**
     * Unlike the local IP, an empty public IP also counts as absent.
     */
    public boolean hasPublicIpAddress() {
        return getPublicIp() != null && !getPublicIp().equals("");
    }

    public int hashCode() {
        return getId().hashCode();
    }

    public boolean isBtEnabled() {
        return getDeviceFromDB().hasBt();
    }

    public boolean isUknown() {
        return getDeviceFromDB().isActive();
    }

    public boolean isWifiEnabled() {
        return getDeviceFromDB().hasWifi();
    }

    /**
     * Sends this device, in one request over the normal channel chain, the records of all devices
     * it should learn about.
     */
    public void registerMyDevicesOnDevice() {
        DeviceList devicesToSendToServer = getDevicesFilteredByWhatShouldBeRegisteredOnThisDevice();
        sendRequest(new RequestSendRegistrations(context, devicesToSendToServer));
    }

    /**
     * Sends the local device's own record, taken from a fresh MyselfDevice.
     */
    public void registerMyselfOnDevice() {
        Device myself = new MyselfDevice(context);
        RegisteredDevice deviceFromDB = myself.getDeviceFromDB();
        sendRequest(new RequestSendRegistration(context, deviceFromDB));
    }

    /**
     * Only the intent's text, the password and the time to live are forwarded; target, collapse
     * key, redirect port and files are left null.
     */
    public void sendIntent(Intent intent, String password, int timeToLive) {
        String messageToSend = getMessageFromIntent(intent);
        sendMessage(messageToSend, null, password, timeToLive, null, null, null);
    }

    /**
     * A time to live of 0 is sent as "0", not treated as the no-ttl marker.
     */
    public void sendMessage(String message) {
        sendMessage(message, null, null, 0, null, null, null);
    }

    /**
     * Marks the message as going via GCM and posts its fields as form pairs. Errors raised while
     * posting go to handleSendError. The send outcome arrives later in the callback and is judged
     * by the "OK" rule.
     */
    protected void sendMessageToAutoRemoteServer(Message message) {
        if (message == null) {
            return;
        }
        try {
            message.setVia("GCM");
            String timeToLiveString = getTimeToLiveString(message.getTimeToLive());
            String messageToUse = message.getText();
            if (isBrowser() && message.getRedirectToPort() != null && !message.getRedirectToPort().equals(""))
                messageToUse = "http://localhost:" + message.getRedirectToPort() + "/?message=" + messageToUse;
            AutoRemoteHelper.postToDevice(
                    context,
                    "sendmessage",
                    Device.this,
                    new ResultCallback<HttpResult>() {
                        @Override
                        public void run(HttpResult httpResult) {
                            Device.this.handleSendMessageResult(message, httpResult);
                        }
                    },
                    new BasicNameValuePair("password", message.getPassword()),
                    new BasicNameValuePair("target", message.getTarget()),
                    new BasicNameValuePair("message", messageToUse),
                    new BasicNameValuePair("ttl", timeToLiveString),
                    new BasicNameValuePair("collapseKey", message.getCollapseKey()),
                    new BasicNameValuePair("files", message.getFiles())
            );
        } catch (Exception ex) {
            AutoRemoteHelper.handleSendError(context, ex);
        }
    }

    /**
     * Returns false at once for a null or empty ip. A null message is sent as empty text. A thrown
     * error is logged as a connection failure, and the method returns false.
     */
    protected boolean sendMessageToIp(Message message, String ip, String port) {
        if (ip != null && !ip.equals("")) {
            try {
                String messageText = "";
                if (message != null) {
                    messageText = message.getText();
                }
                AutoRemoteHelper.logOut(context, "Sending " + messageText + " to IP: " + ip);
                HttpRequest request = new HttpRequest();
                // The text is URL-encoded as UTF-8 into the message query parameter of a plain GET
                // to ip:port.
                HttpResult httpResultLocal = sendRequest(String.format("http://%s:%s/?message=%s", ip, port, URLEncoder.encode(messageText, "utf-8")), request);
                boolean resultOk = handleSendMessageResult(message, httpResultLocal);
                // A failed result removes this device's id from the channel database when the
                // remove-duds preference is on, which it is by default.
                if (!resultOk && PreferenceStore.getBooleanRes(context, R.string.preference_key_remove_duds, true)) {
                    ChannelDatabase.getInstance(context).removeRegIdEverywhere(getId());
                }
                return resultOk;
            } catch (Exception e1) {
                AutoRemoteHelper.logOut(context, "Couldn't connect to IP: " + ip);
                return false;
            }
        } else
            return false;
    }

    /**
     * Transport-specific delivery. SendMessageThread or FilesUploadCallback calls it once any
     * files are dealt with.
     */
    abstract protected void sendMessageSpecific(Message message);

    /**
     * Copies every field of the intent into a Notification. The priority is parsed with a default
     * of 0, and the time to live is applied only when it is not the no-ttl marker.
     */
    public void sendNotification(IntentSendNotification i) {
        String message = i.getMessage();
        String title = i.getTitle();
        String text = i.getText();
        String sound = i.getSound();
        String touchUrl = i.getUrl();
        String id = i.getNotificationId();
        String action = i.getAction();
        String icon = i.getIcon();
        String led = i.getLedColor();
        String ledOn = i.getLedOn();
        String ledOff = i.getLedOff();
        String picture = i.getPicture();
        boolean hasShare = i.getShare();
        String action1 = i.getButton1();
        String action1Name = i.getLabel1();
        String action2 = i.getButton2();
        String action2Name = i.getLabel2();
        String action3 = i.getButton3();
        String action3Name = i.getLabel3();
        String vibration = i.getVibration();
        boolean persistent = i.isPersistent();
        boolean cancel = i.isCancel();
        String statusBarIcon = i.getStatusBarIcon();
        String action1Icon = i.getIcon1();
        String action2Icon = i.getIcon2();
        String action3Icon = i.getIcon3();
        String action1IconNotification = i.getIcon1Path();
        String action2IconNotification = i.getIcon2Path();
        String action3IconNotification = i.getIcon3Path();
        String ticker = i.getTicker();
        String actionOnDismiss = i.getActionOnDismiss();
        boolean dismissOnTouch = i.isDismissOnTouch();
        int priority = Util.parseIntOrDefault(i.getPriority(), 0);
        String number = i.getNumber();
        String contentInfo = i.getContentInfo();
        String subText = i.getSubText();
        String maxProgress = i.getMaxProgress();
        String progress = i.getProgress();
        boolean indeterminateProgress = i.isIndeterminateProgress();
        String password = i.getPassword();
        int timeToLive = i.getTimeToLive();
        String popupAction = i.getActionPopup();
        String popupDismiss = i.getActionOnDismissPopup();
        String popupButton1 = i.getButton1Popup();
        String popupButton2 = i.getButton2Popup();
        Notification notification = new Notification(context);
        notification
                .setMessage(message)
                .setTitle(title)
                .setText(text)
                .setSound(sound)
                .setTouchUrl(touchUrl)
                .setId(id)
                .setAction(action)
                .setIcon(icon)
                .setLed(led)
                .setLedOn(ledOn)
                .setLedOff(ledOff)
                .setPicture(picture)
                .setHasShare(hasShare)
                .setAction1(action1)
                .setAction1Name(action1Name)
                .setAction2(action2)
                .setAction2Name(action2Name)
                .setAction3(action3)
                .setAction3Name(action3Name)
                .setVibration(vibration)
                .setPersistent(persistent)
                .setCancel(cancel)
                .setStatusBarIconString(statusBarIcon)
                .setAction1IconString(action1Icon)
                .setAction2IconString(action2Icon)
                .setAction3IconString(action3Icon)
                .setTicker(ticker)
                .setActionOnDismiss(actionOnDismiss)
                .setDismissOnTouch(dismissOnTouch)
                .setPriority(priority)
                .setNumber(number)
                .setContentInfo(contentInfo)
                .setSubText(subText)
                .setMaxProgress(maxProgress)
                .setProgress(progress)
                .setIndeterminateProgress(indeterminateProgress)
                .setPassword(password);
        // For the -12114 marker, setTimeToLive is skipped, and the Notification keeps whatever
        // value it already holds.
        String timeToLiveString = getTimeToLiveString(timeToLive);
        if (timeToLiveString != null)
            notification.setTimeToLive(timeToLive);
        notification
                .setAction1IconPath(action1IconNotification)
                .setAction2IconPath(action2IconNotification)
                .setAction3IconPath(action3IconNotification);
        notification
                .setActionPopup(popupAction)
                .setDismissPopup(popupDismiss)
                .setButton1Popup(popupButton1)
                .setButton2Popup(popupButton2);
        sendNotification(notification);
    }

    /**
     * Adds exactly five slots in a fixed order: icon, picture, then the three action icons.
     * NotificationFilesCallback reads positions 0 to 4 by index, so removing or reordering a call
     * here breaks that mapping.
     */
    public void sendNotification(Notification notification) {
        final ArrayList<String> files = new ArrayList<>();
        final ResultCallback onFilesReady = new NotificationFilesCallback(this, notification);
        String icon = notification.getIcon();
        String picture = notification.getPicture();
        addFileToUploadWithNotification(files, icon);
        addFileToUploadWithNotification(files, picture);
        addFileToUploadWithNotification(files, notification.getAction1IconPath());
        addFileToUploadWithNotification(files, notification.getAction2IconPath());
        addFileToUploadWithNotification(files, notification.getAction3IconPath());
        FileHandlingDevices deviceThatCanHandleFiles = getDeviceThatCanHandleFiles();
        // The success callback passes the uploaded list on unchanged, so that list has to keep
        // five entries in the same order.
        if (files.size() > 0 && deviceThatCanHandleFiles != null) {
            deviceThatCanHandleFiles.sendFiles(
                    context,
                    this,
                    files,
                    new ResultCallback<ArrayList<String>>() {
                        @Override
                        public void run(ArrayList<String> uploadedFiles) {
                            onFilesReady.run(uploadedFiles);
                        }
                    },
                    new ResultCallback<String>() {
                        @Override
                        public void run(String error) {
                            // Upload failed: send the notification with the original file references
                            onFilesReady.run(files);
                            AutoRemoteHelper.logOutResult(context, "Couldn't send icon or picture files:" + error, null);
                        }
                    }
            );
            // Returns here so the direct send below does not deliver the notification a second
            // time.
            return;
        }
        onFilesReady.run(files);
    }

    /**
     * Resolves the target from the recipient id, channel and device name, then sends the intent's
     * fields as a Notification.
     */
    public static void sendNotification(Context context, IntentSendNotification notification) {
        DeviceFactory.resolveDevice(context, notification.getRecipientId(), notification.getChannel(), notification.getDeviceName()).sendNotification(notification);
    }

    /**
     * Without a Bluetooth MAC, the callback runs at once with a BasicResponseGCM for the
     * notification, so the delivery chain still moves on.
     */
    public void sendNotificationThroughBluetooth(Notification notification, ResultCallback onSendFinished, boolean showErrorNotification) {
        if (hasBtMac())
            sendRequest(notification, new BluetoothChannel(context), onSendFinished, showErrorNotification);
        else
            onSendFinished.run(new BasicResponseGCM(context, notification));
    }

    /**
     * Final delivery step: no callback is given, and error notifications are on.
     */
    public void sendNotificationThroughGCM(Notification notification) {
        sendRequest(notification, new GcmChannel(context), null, true);
    }

    /**
     * Without a local IP, the callback runs at once, so the next step of the delivery chain still
     * happens.
     */
    public void sendNotificationThroughWifi(Notification notification, ResultCallback onSendFinished, boolean showErrorNotification) {
        if (hasLocalIpAddress())
            sendRequest(notification, new WifiChannel(context, false, false), onSendFinished, showErrorNotification);
        else
            onSendFinished.run(new BasicResponseGCM(context, notification));
    }

    /**
     * Passes 5 and 10 to HttpRequest.sendGet; the retry action logs each attempt as n/5.
     */
    protected HttpResult sendRequest(String url, HttpRequest request) throws Exception {
        return request.sendGet(url, 5, 10, new HttpRequest.HttpRequestRetryAction() {
            @Override
            public void doAction(int retryAttempt) {
                AutoRemoteHelper.logOutResult(context, "Retrying (" + retryAttempt + "/5)...", null);
            }
        });
    }

    /**
     * Flags the request as a fallback and runs it through this device's own channel chain, which
     * may in turn hand it to this device's own fallback.
     */
    protected <T extends Response> void sendRequestFallback(Request<T> request) {
        request.setFallback(true);
        sendRequest(request);
    }

    /**
     * Posts the request's text form; the outcome arrives later in the callback and is judged by
     * the "OK" rule.
     */
    public <T extends Response> void sendRequestToAutoRemoteServer(final RequestGCM<T> request) {
        try {
            AutoRemoteHelper.postToDevice(context,
                    "sendrequest",
                    this,
                    new ResultCallback<HttpResult>() {
                        @Override
                        public void run(HttpResult httpResult) {
                            Device.this.handleCommunicationResult(request, httpResult);
                        }
                    },
                    new BasicNameValuePair("request", request.toString())
            );
        } catch (Exception ex) {
            AutoRemoteHelper.handleSendError(context, ex);
        }
    }

    public <T extends Response> void sendRequestToIp(final RequestGCM<T> request) {
        sendRequestToServer(request, "http", getLocalIp() + ":" + getPort());
    }

    public <T extends Response> void sendRequestToServer(final RequestGCM<T> request, String scheme, String server) {
        try {
            AutoRemoteHelper.postToDeviceWithPair(context,
                    "sendrequest",
                    this,
                    scheme,
                    server,
                    new ResultCallback<HttpResult>() {
                        @Override
                        public void run(HttpResult httpResult) {
                            Device.this.handleCommunicationResult(request, httpResult);
                        }
                    },
                    new BasicNameValuePair("request", request.toString())
            );
        } catch (Exception e) {
            AutoRemoteHelper.handleSendError(context, e);
        }
    }

    /**
     * Returns whatever the send function reports, cast to Boolean, so the function has to return a
     * Boolean; its exceptions propagate to the caller.
     */
    public boolean sendToIp(IpSendFunction sendFunction) throws Exception {
        String port = getPort();
        String localIp = getLocalIp();
        String publicIp = getPublicIp();
        // A port written into the local IP overrides the stored port
        if (localIp != null && localIp.contains(":")) {
            port = localIp.substring(localIp.indexOf(":") + 1, localIp.length());
            localIp = localIp.replace(":" + port, "");
            if (localIp != null && localIp.equals("")) {
                localIp = null;
            }
            if (publicIp != null) {
                publicIp = publicIp.replace(":" + port, "");
            }
            if (publicIp != null && publicIp.equals("")) {
                publicIp = null;
            }
        }
        // When this preference is on, only the public IP is tried, even if it is null.
        if (PreferenceStore.isPreferenceOn(context, 2131755491)) {
            return (Boolean) sendFunction.send(publicIp, port);
        }
        // On wifi try the local IP first, then the public one; otherwise only the public one
        boolean onWifi = Util.isOnWifi(context);
        // Short-circuit: the public IP is tried only when the local attempt returns false.
        boolean sent = onWifi && ((Boolean) sendFunction.send(localIp, port) || (Boolean) sendFunction.send(publicIp, port));
        if (!sent) {
            // Off Wi-Fi, the public IP gets its single try. On Wi-Fi, two failures return false
            // without a third try.
            return !onWifi && (Boolean) sendFunction.send(publicIp, port);
        }
        return sent;
    }

    /**
     * Entry point that uses this device's channel list with no result callback.
     */
    public <T extends Response> void sendRequest(Request<T> request) {
        sendRequest(request, null);
    }

    protected <T extends Response> void sendRequest(Request<T> request, ResultCallback onResponse) {
        sendRequest(request, getRequestChannels(), onResponse);
    }

    /**
     * Runs a single-channel send in the background. The chain below passes doOnError as true only
     * for its last channel, so failures on earlier channels stay quiet.
     */
    protected <T extends Response> void sendRequest(final Request<T> request, CommunicationChannel communicationChannel, final ResultCallback onResponse, boolean doOnError) {
        getRequestSender().sendInBackground(communicationChannel, request, onResponse, doOnError);

    }

    // Sends through the next channel in the list; the fallback device is used after the last one
    protected <T extends Response> void sendRequest(final Request<T> request, CommunicationList communicationList, final ResultCallback onResponse) {
        // Example: with channels [A, B] and fallback F, A is sent first, its callback sends B, and
        // B's callback hands the request to F.
        final Device fallbackDevice = getFallbackDevice();
        boolean hasFallbackDevice = fallbackDevice != null;
        if (communicationList.size() > 0) {
            // Removing from the front consumes the list, so each recursive step sees one channel
            // fewer; a caller must not reuse the list afterwards.
            CommunicationChannel communicationChannel = communicationList.remove(0);
            if (communicationList.size() > 0) {
                // The callback does not look at the response; each time it runs, the next channel
                // is tried.
                sendRequest(request, communicationChannel, new ResultCallback<T>() {
                    @Override
                    public void run(T response) {
                        Device.this.sendRequest(request, communicationList, onResponse);
                    }
                }, false);
            } else {
                // On the last channel, the caller's onResponse is used only when there is no
                // fallback; with a fallback, the fallback hand-off takes its place and onResponse
                // is not called.
                if (!hasFallbackDevice) {
                    sendRequest(request, communicationChannel, onResponse, true);
                } else {
                    sendRequest(request, communicationChannel, new ResultCallback<T>() {
                        @Override
                        public void run(T response) {
                            fallbackDevice.sendRequestFallback(request);
                        }
                    }, true);
                }
            }
        } else if (hasFallbackDevice) {
            fallbackDevice.sendRequestFallback(request);
        }
    }

    /**
     * Posts only when the response exists and asks to be sent back to its sender; any other
     * response is skipped without a log entry.
     */
    public void sendResponseToAutoRemoteServer(final ResponseGCM response) {
        try {
            if (response != null && response.sendResponseBackToSender()) {
                AutoRemoteHelper.postToDevice(context,
                        "sendresponse",
                        Device.this,
                        new ResultCallback<HttpResult>() {
                            @Override
                            public void run(HttpResult httpResult) {
                                Device.this.handleCommunicationResult(response, httpResult);
                            }
                        },
                        new BasicNameValuePair("response", response.toString())
                );
            }
        } catch (Exception ex) {
            AutoRemoteHelper.handleSendError(context, ex);
        }
    }

    /**
     * Sends over one chosen channel on a new thread; onFailure runs when the result does not pass
     * the "OK" rule.
     */
    public void sendMessage(Message message, CommunicationChannel communicationChannel, Runnable onFailure) {
        new SendThroughChannelThread(this, message, communicationChannel, onFailure).start();
    }

    /**
     * Unpacks the intent's fields and forwards them to the overload that resolves the device.
     */
    public static void sendMessage(Context context, IntentSendMessage message) {
        String id = message.getRecipientId();
        String messageToSend = message.getMessage();
        String target = message.getTarget();
        String password = message.getPassword();
        sendMessage(context, id, message.getRecipientId(), messageToSend, target, password, message.getTimeToLive(), message.getChannel(), message.getCollapseKey(), message.getDeviceName(), message.getRedirectPort(), message.getFileList());
    }

    /**
     * Resolves the device from id, type and name, stamps the local sender id from
     * ensureFirstRegId, and sends; deviceType is also stored on the Message.
     */
    public static void sendMessage(Context context, String id, String deviceId, String messageToSend, String target, String password, int timeToLive, String deviceType, String collapseKey, String deviceString, String redirectToPort, ArrayList<String> files) {
        Device device = DeviceFactory.resolveDevice(context, id, deviceType, deviceString);
        String sender = AutoRemoteHelper.ensureFirstRegId(context);
        device.sendMessage(new Message(context, messageToSend, sender, target, deviceType, password, files, timeToLive, collapseKey, redirectToPort));
    }

    /**
     * Stamps the local sender id and a null device type; files arrive here as one string, not as a
     * list.
     */
    public void sendMessage(String message, String target, String password, int timeToLive, String collapseKey, String redirectToPort, String files) {
        String sender = AutoRemoteHelper.ensureFirstRegId(context);
        sendMessage(new Message(context, message, sender, target, null, password, files, timeToLive, collapseKey, redirectToPort));
    }

    /**
     * Logs the send, then runs it on a new thread so that file uploads and sendMessageSpecific run
     * off the caller's thread.
     */
    public void sendMessage(Message message) {
        AutoRemoteHelper.logOut(context, "Sending: " + message.getDescription() + " to " + getName() + "...");
        new SendMessageThread(this, message).start();
    }

    /**
     * Hook for subclasses to add transports in the order they should be tried; because the base
     * adds none, its requests go straight to any fallback.
     */
    protected void addRequestChannels(CommunicationList communicationList) {
    }

    /**
     * Hook for subclass file handlers, which are placed before the shared ones.
     */
    protected void addSpecificDeviceThatCanHandleFiles(FileHandlingDevices specificFileHandlingDevices) {
    }

    /**
     * The capability defaults below are overridden by subclasses; the base device accepts messages
     * and may be a favourite, and its other can-checks answer false.
     */
    public boolean canBeFavourite() {
        return true;
    }

    public boolean canChangeBtAndWifiState() {
        return false;
    }

    public boolean canHandleFiles() {
        return false;
    }

    public boolean canReceiveFiles() {
        return false;
    }

    public boolean canReceiveMessages() {
        return true;
    }

    public boolean canReceiveNotifications() {
        return false;
    }

    public boolean canReceiveRegistration() {
        return false;
    }

    public boolean canReportVersion() {
        return false;
    }

    public boolean canRespondWithRegistration() {
        return false;
    }

    public boolean canSetAdvancedSettings() {
        return false;
    }

    public void checkVersion() {
    }

    protected void doBeforeSendingMessage(Message message) {
    }

    public int getDrawableResId() {
        return R.drawable.autoremote_icon;
    }

    public int getReceivedMessageAchievementResId() {
        return 0;
    }

    protected int getSendMessageAchievementResId() {
        return 0;
    }

    public void handleVersion(ResponseVersion response) {
    }

    public boolean isAndroid() {
        return false;
    }

    public boolean isBrowser() {
        return false;
    }

    public boolean isByName() {
        return false;
    }

    public boolean isEventGhost() {
        return false;
    }

    public boolean isMyself() {
        return false;
    }

    public boolean isPlugin() {
        return false;
    }

    /**
     * False here, so the base type accepts no fallback candidates.
     */
    public boolean isPossibleFallbackDevice(Device device) {
        return false;
    }

    public boolean needsUpgrading(Message message) {
        return false;
    }

    public void refreshRegistration() {
    }

    public void requestAllDevices() {
    }

    public boolean sendRegistrationBackWhenReceived() {
        return false;
    }

    public boolean setIcon(ImageView imageView) {
        return false;
    }

    public void setDeviceFromDB(RegisteredDevice deviceFromDB) {
        this.deviceFromDB = deviceFromDB;
    }

    /**
     * Caches the device, stores its id in the record and saves the record to the registry; a null
     * argument throws, because getId is called on it.
     */
    public void setFallbackDevice(Device fallbackDevice) {
        this.fallbackDevice = fallbackDevice;
        getDeviceFromDB().setFallbackId(fallbackDevice.getId());
        DeviceRegistryDatabase.getInstance(context).update(getDeviceFromDB());
    }

    public boolean shouldRegisterOnDevice(Device deviceToRegisterWith) {
        return true;
    }

    /**
     * While false, getFallbackDevice returns only a device that was set through setFallbackDevice.
     */
    public boolean supportsFallback() {
        return false;
    }

    /**
     * Same text as getDescription.
     */
    public String toString() {
        return getDescription();
    }

    public void unlockSendMessageAchievement() {
        this.getSendMessageAchievementResId();
    }
}
