/*
 * Models a text message exchanged between devices, with sender, target, channel, password, files,
 * redirect port and version, that can be read from and written to JSON. fillCommunication copies
 * bundle keys into the fields and fillJsonFields writes the same keys back out, so the two must
 * stay in step. Some getters change state: getFiles turns the string "null" into a real null,
 * getVersion fills in a default, and getLastSender caches a resolved device. executeRequest logs
 * the message, passes it to the local device and answers with an "OK" response.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoremote.device.Device;
import com.fenvolia.autoremote.device.DeviceFactory;
import com.fenvolia.autoremote.device.MyselfDevice;
import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.TaskerVariable;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Message extends RequestGCM<BasicResponseGCM> {
    /**
     * Filled on the first getLastSender call from the sender id; nothing in this class clears it,
     * so a later sender change keeps the old device.
     */
    private Device lastSender;
    private String version;
    private String text;
    private String redirectToPort;
    private String target;
    private String channel;
    private String password;

    public Message(Context context, String json) {
        super(context, json);
    }

    /**
     * The inherited helper pulls the JSON payload out of the intent, and the JSON constructor then
     * fills the fields from it.
     */
    public static Message fromIntent(Context context, Intent intent) {
        JSONObject jsonObject = getJSONObjectFromIntent(context, intent);
        return new Message(context, jsonObject);
    }

    public static Message getMessageFromText(Context context, String message) {
        // The sender is set to this device's first registration id, so the message appears to come
        // from the local device.
        return new Message(context, message, AutoRemoteHelper.ensureFirstRegId(context));
    }

    /**
     * All attachments are held as one string; Util converts it to and from arrays and lists.
     */
    private String files;

    @Override
    protected void fillCommunication(JSONObject bundle) throws JSONException {
        super.fillCommunication(bundle);

        //Actual properties of Message
        String text = get(bundle, "message");
        // The two-character sequence backslash plus n becomes a real line break, so "a\nb" arrives
        // as two lines; fillJsonFields does not reverse this.
        if (text != null)
            text = text.replace("\\n", "\n");
        setText(text);
        setSender(get(bundle, "sender"));
        setTarget(get(bundle, "target"));
        setChannel(get(bundle, "channel"));
        setPassword(get(bundle, "password"));
        setFiles(get(bundle, "files"));
        setRedirectToPort(get(bundle, "redirectToPort"));
        setVersion(get(bundle, "version"));
    }

    @Override
    protected void fillJsonFields(JSONObject json) throws JSONException {
        super.fillJsonFields(json);

        // With org.json, putting a null value drops the key, so unset fields are left out of the
        // output, except version, which getVersion always fills.
        json.put("message", getText());
        json.put("sender", getSender());
        json.put("target", getTarget());
        json.put("channel", getChannel());
        json.put("password", getPassword());
        json.put("files", getFiles());
        json.put("redirectToPort", getRedirectToPort());
        json.put("version", getVersion());
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public String getCommunicationType() {
        return "Message";
    }

    @Override
    public String getDescription() {
        return getDescriptionFromValuesForDescription();
    }

    public String getFiles() {
        // The literal text "null", as left by a JSON null read as a string, counts as no files,
        // and the field is overwritten so later calls see a real null.
        if (files != null && "null".equals(files)) {
            files = null;
        }
        return files;
    }

    @TaskerVariable(Label = "Files", Multiple = true, Name = "files")
    public String[] getFilesArray() {
        String filesString = getFiles();
        String[] files = Util.getStringArray(filesString);
        int length = files.length;
        return files;
    }

    public ArrayList<String> getFilesArrayList() {
        return Util.getStringArrayList(getFiles());
    }

    public Device getLastSender() {
        // Resolved once; the version check runs only when the helper option is enabled and the
        // device reports it needs upgrading for this message.
        if (lastSender == null) {
            lastSender = DeviceFactory.getDevice(context, getSender());
            if (AutoRemoteHelper.isOptionEnabled(context))
                if (lastSender.needsUpgrading(this))
                    lastSender.checkVersion();
        }
        return lastSender;
    }

    @Override
    public String getPassword() {
        return password;
    }

    public String getRedirectToPort() {
        return redirectToPort;
    }

    @Override
    public String getRequestName() {
        return "Message";
    }

    public String getTarget() {
        return target;
    }

    public String getText() {
        return text;
    }

    @Override
    protected HashMap<String, String> getValuesForDescription() {
        HashMap<String, String> valuesForDescription = super.getValuesForDescription();
        valuesForDescription.put("Text", getText());
        valuesForDescription.put("Target", getTarget());
        // The channel is shown to users under the label "Group".
        valuesForDescription.put("Group", getChannel());
        valuesForDescription.put("Redirect", getRedirectToPort());
        valuesForDescription.put("Password", getPassword());
        valuesForDescription.put("Files", getFiles());
        return valuesForDescription;
    }

    public String getVersion() {
        if (version == null)
            version = context.getString(2131755284);
        return version;
    }

    public boolean hasFiles() {
        // getFiles maps "null" to null, so hasFiles is false for null, "" and "null".
        String files = getFiles();
        if (files == null || files.equals(""))
            return false;
        else
            return true;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public void setRedirectToPort(String redirectToPort) {
        this.redirectToPort = redirectToPort;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public boolean shouldInsertLog() {
        // Only messages with non-empty text are added to the log.
        String text = getText();
        if (text == null || text.equals(""))
            return false;
        else
            return true;
    }

    public Message(Context context, JSONObject bundle) {
        super(context, bundle);
    }

    @Override
    public BasicResponseGCM executeRequest() {
        // Logging happens before handing off, so a received message is recorded even if sending on
        // the local device does not go through.
        if (getDoLogs())
            AutoRemoteHelper.logReceived(context, this);
        new MyselfDevice(context).sendWithLicenseCheck(this);
        // The reply is always "OK", whatever sendWithLicenseCheck did.
        BasicResponseGCM response = new BasicResponseGCM(context, this, "OK");
        return response;
    }

    public Message(Context context, String message, String regId) {
        super(context);
        setText(message);
        setSender(regId);
    }

    @Override
    public BasicResponseGCM getEmptyResponse() {
        return new BasicResponseGCM(context, this);
    }

    /**
     * Time to live and collapse key go to the superclass; target, channel, password and files are
     * assigned directly rather than through their setters.
     */
    public Message(Context context, String message, String regId, String target, String channel, String password, String files, int timeToLive, String collapseKey, String redirectToPort) {
        super(context, timeToLive, collapseKey);
        setSender(regId);
        setText(message);
        this.target = target;
        this.channel = channel;
        this.password = password;
        this.files = files;
        this.setRedirectToPort(redirectToPort);
    }

    public Message(Context context, String message, String regId, String target, String channel, String password, String files) {
        // -12114 marks a time to live that was not set; no collapse key and no redirect port are set.
        this(context, message, regId, target, channel, password, files, -12114, null, null);
    }

    public Message(Context context, String message, String regId, String target, String channel, String password, ArrayList<String> files) {
        // The list is joined into the single files string by Util.getStringFromList before the
        // string constructor runs.
        this(context, message, regId, target, channel, password, Util.getStringFromList(files));
    }

    public Message(Context context, String message, String regId, String target, String channel, String password, ArrayList<String> files, int timeToLive, String collapseKey, String redirectToPort) {
        this(context, message, regId, target, channel, password, Util.getStringFromList(files), timeToLive, collapseKey, redirectToPort);
    }

    @Override
    public boolean isMessage() {
        return true;
    }

    /**
     * Returns this so calls can be chained; the return type narrows the overridden method's.
     */
    @Override
    public Message setPassword(String password) {
        this.password = password;
        return this;
    }
}
