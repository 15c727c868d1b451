/*
 * Holds one device's settings and converts it to and from org.json objects, plus a Gson string for
 * its additional properties. DeviceRegistryDatabase fills and reads it through the setters and
 * getters, while putJson and fromJson exchange a subset of its fields under their own keys, and
 * the list helpers wrap those objects in a "devices" array. The field constructors mark a device
 * as having Bluetooth and WiFi; the no-argument constructor leaves both false until set.
 */
package app.devices;

import com.fenvolia.autoremote.data.DeviceInfo;
import com.fenvolia.autoremote.device.DeviceAdditionalProperties;
import com.fenvolia.common.GsonProvider;
import com.fenvolia.common.control.BaseControl;
import com.fenvolia.common.entities.BaseEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredDevice extends DeviceInfo {
    private String id;
    private String name;
    @Override
    public String getName() {
        return name;
    }


    private String localIp;
    private String publicIp;
    private String type;
    private boolean active;
    private String deviceUser;
    private String devicePass;
    private String urlOpenPrefix;

    public RegisteredDevice() {
    }

    /**
     * Both flags are set to true before the other fields, so any device built through the field
     * constructors starts with Bluetooth and WiFi enabled.
     */
    private void initialize(String id, String name, String localIp, String publicIp, String type, boolean active,
                            String deviceUser, String devicePass, String port, String urlOpenPrefix, int order) {
        setHasBt(true);
        setHasWifi(true);
        this.id = id;
        this.name = name;
        this.localIp = localIp;
        this.publicIp = publicIp;
        this.type = type;
        this.active = active;
        this.deviceUser = deviceUser;
        this.devicePass = devicePass;
        this.port = port;
        this.urlOpenPrefix = urlOpenPrefix;
        this.order = order;
    }

    public RegisteredDevice(String id, String name, String localIp, String publicIp, String type, boolean active, String deviceUser, String devicePass, String port, String urlOpenPrefix, int order) {
        this();
        initialize(id, name, localIp, publicIp, type, active, deviceUser, devicePass, port, urlOpenPrefix, order);
    }

    /**
     * Note the argument order differs from the longer constructor: port comes before type here.
     * The device starts inactive, with no user, password or URL prefix.
     */
    public RegisteredDevice(String id, String name, String localIp, String publicIp, String port, String type, int order) {
        this(id, name, localIp, publicIp, type, false, null, null, port, null, order);
    }

    /**
     * Keys differ from the column names ("bt" holds the Bluetooth MAC, "port" the port). User,
     * password, URL prefix, order, fallback id and active are not written. getPort turns a null
     * port into "22", so the port key is always present; other null values leave their key out,
     * since org.json's put removes a key given null.
     */
    public static void putJson(JSONObject json, RegisteredDevice newDevice) throws JSONException {
        json.put("id", newDevice.getId());
        json.put("name", newDevice.getName());
        json.put("type", newDevice.getType());
        json.put("localip", newDevice.getLocalIp());
        json.put("publicip", newDevice.getPublicIp());
        json.put("port", newDevice.getPort());
        json.put("bt", newDevice.getBtMac());
        json.put("hasbt", newDevice.hasBt());
        json.put("haswifi", newDevice.hasWifi());
        DeviceAdditionalProperties additionalProperties = newDevice.getAdditionalProperties();
        // "additional" is only written when properties exist; fromJson treats a missing object the
        // same way.
        if (additionalProperties != null) {
            JSONObject additional = new JSONObject();
            additional.put("iconUrl", additionalProperties.getIconUrl());
            additional.put("type", additionalProperties.getType());
            additional.put("canReceiveFiles", additionalProperties.canReceiveFiles());
            additional.put("canReceiveNotifications", additionalProperties.canReceiveNotifications());
            json.put("additional", additional);
        }
    }

    public static void putDevicesJson(JSONObject json, DeviceList devices) throws JSONException {
        // An empty list writes no "devices" key at all rather than an empty array;
        // addDevicesFromJson reads a missing key as no devices.
        if (devices.size() > 0) {
            JSONArray devicesJson = new JSONArray();
            for (RegisteredDevice device : devices) {
                devicesJson.put(toJson(device));
            }
            json.put("devices", devicesJson);
        }
    }

    private static String getStringValue(JSONObject json, String key) throws JSONException {
        return com.fenvolia.autoremote.communication.Communication.get(json, key);
    }

    private static boolean getBoolValue(JSONObject json, String key) throws JSONException {
        return com.fenvolia.autoremote.communication.Communication.getBool(json, key);
    }

    /**
     * Reads back only the keys putJson writes, so fields putJson omits stay at their defaults
     * (order 0, inactive, null credentials).
     */
    public static RegisteredDevice fromJson(JSONObject json) throws JSONException {
        RegisteredDevice newDevice = new RegisteredDevice();
        newDevice.setId(getStringValue(json, "id"));
        newDevice.setName(getStringValue(json, "name"));
        newDevice.setType(getStringValue(json, "type"));
        newDevice.setLocalIp(getStringValue(json, "localip"));
        newDevice.setPublicIp(getStringValue(json, "publicip"));
        newDevice.setPort(getStringValue(json, "port"));
        newDevice.setBtMac(getStringValue(json, "bt"));
        newDevice.setHasBt(getBoolValue(json, "hasbt"));
        newDevice.setHasWifi(getBoolValue(json, "haswifi"));
        // optJSONObject returns null when "additional" is missing or not an object, leaving the
        // properties null.
        JSONObject additional = json.optJSONObject("additional");
        if (additional != null) {
            DeviceAdditionalProperties additionalProperties = new DeviceAdditionalProperties();
            additionalProperties.setIconUrl(getStringValue(additional, "iconUrl"));
            additionalProperties.setType(getStringValue(additional, "type"));
            additionalProperties.setCanReceiveFiles(getBoolValue(additional, "canReceiveFiles"));
            additionalProperties.setCanReceiveNotifications(getBoolValue(additional, "canReceiveNotifications"));
            newDevice.setAdditionalProperties(additionalProperties);
        }
        return newDevice;
    }

    public static DeviceList devicesFromJson(JSONObject json) throws JSONException {
        DeviceList devices = new DeviceList();
        addDevicesFromJson(json, devices);
        return devices;
    }

    /**
     * Appends to the given list rather than replacing it; a missing "devices" key leaves it
     * unchanged, and an array element that is not an object makes getJSONObject throw
     * JSONException.
     */
    public static void addDevicesFromJson(JSONObject json, DeviceList devices) throws JSONException {
        if (json.has("devices")) {
            JSONArray devicesJson = json.getJSONArray("devices");
            for (int i = 0; i < devicesJson.length(); i++) {
                JSONObject deviceJson = devicesJson.getJSONObject(i);
                devices.add(fromJson(deviceJson));
            }
        }
    }

    public static JSONObject toJson(RegisteredDevice newDevice) throws JSONException {
        JSONObject json = new JSONObject();
        putJson(json, newDevice);
        return json;
    }

    public String getPublicIp() {
        return publicIp;
    }

    public String getUrlOpenPrefix() {
        return urlOpenPrefix;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    /**
     * Only null counts as no MAC; an empty string still returns true.
     */
    public boolean hasBtMac() {
        return getBtMac() != null;
    }

    public boolean hasLocalIp() {
        return getLocalIp() != null;
    }

    private String port;
    private DeviceAdditionalProperties additionalProperties;
    public boolean hasBt() {
        return hasBt;
    }

    private boolean hasBt;

    public void setHasBt(boolean hasBt) {
        this.hasBt = hasBt;
    }

    public void setBtMac(String btMac) {
        this.btMac = btMac;
    }

    public void onConfigChanged(BaseDeviceEntry controlO) {

    }
    private int order;
    private String btMac;

    public boolean isActive() {
        return active;
    }

    public String getType() {
        return type;
    }

    private String fallbackId;

    public String getFallbackId() {
        return fallbackId;
    }

    public String getLocalIp() {
        return localIp;
    }

    @Override
    public Object getIdObject() {
        return this.id;
    }

    public int getOrder() {
        return order;
    }

    public String getDevicePass() {
        return devicePass;
    }

    /**
     * Lazily stores "22" when no port is set, so after the first call the field itself holds "22"
     * and later reads and saves see that value.
     */
    public String getPort() {
        if (port == null) {
            port = Integer.toString(22);
        }
        return port;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public boolean hasWifi() {
        return hasWifi;
    }
    private boolean hasWifi;

    @Override
    public void setControl(BaseControl control) {
        onConfigChanged(null);
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }
    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFallbackId(String fallbackId) {
        this.fallbackId = fallbackId;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setDevicePass(String devicePass) {
        this.devicePass = devicePass;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setUrlOpenPrefix(String value) {
        this.urlOpenPrefix = value;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    public void setHasWifi(boolean hasWifi) {
        this.hasWifi = hasWifi;
    }

    public void setAdditionalJson(String json) {
        // Gson returns null for a null string, so a null json column clears the properties.
        setAdditionalProperties(GsonProvider.getGson().fromJson(json, DeviceAdditionalProperties.class));
    }

    public void setAdditionalProperties(DeviceAdditionalProperties additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    /**
     * Mirror of setAdditionalJson: null properties give a null string, which the database stores
     * as null.
     */
    public String getAdditionalJson() {
        DeviceAdditionalProperties additionalProperties = getAdditionalProperties();
        return additionalProperties != null ? GsonProvider.getGson().toJson(additionalProperties) : null;
    }

    public DeviceAdditionalProperties getAdditionalProperties() {
        return additionalProperties;
    }

    public String getBtMac() {
        return btMac;
    }

}
