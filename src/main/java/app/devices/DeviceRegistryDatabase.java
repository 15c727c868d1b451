/*
 * Keeps registered devices in the SQLite table "devreg" on top of DeviceDb, mapping each
 * RegisteredDevice field to a column in writeValues and back in readFields. One instance is shared
 * process-wide through getInstance. Adding, updating through updateDevice and deleting each end in
 * showBackupNotification, which, when a stored preference is on, shows a notification and starts a
 * Drive backup that cancels it on finish. onUpgrade adds columns step by step up to schema version
 * 11. upsertDevice looks a device up by id and either inserts a new row or overwrites selected
 * fields of the stored one.
 */
package app.devices;

import app.drive.DriveStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.DatabaseHelper;
import com.fenvolia.autoremote.data.DeviceDb;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.Util;
import com.fenvolia.common.entities.BaseEntity;
import com.fenvolia.common8.NotificationInfo;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;

public class DeviceRegistryDatabase extends DeviceDb{

    /**
     * Lazily created shared instance, guarded by the synchronized getInstance.
     */
    private static DeviceRegistryDatabase instance;

    private Object lock = new Object();

    private DeviceRegistryDatabase(Context context) {
        // The version passed here must match the highest step in onUpgrade, which adds each column
        // introduced up to version 11.
        super(context, "devreg", 11);
    }

    /**
     * Synchronized so two threads calling first at once cannot build two instances; the context
     * given on the first call is the one the instance keeps.
     */
    public synchronized static DeviceRegistryDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceRegistryDatabase(context);
        }
        return instance;
    }


    @Override
    protected void appendColumns(StringBuilder createTable) {
        appendTextColumn(createTable, "name");
        appendTextColumn(createTable, "localip");
        appendTextColumn(createTable, "publicip");
        appendTextColumn(createTable, "type");
        appendIntegerColumn(createTable, "deviceorder");
        appendTextColumn(createTable, "deviceuser");
        appendTextColumn(createTable, "devicepass");
        appendTextColumn(createTable, "deviceurlopenprefix");
        appendTextColumn(createTable, "deviceport");
        appendTextColumn(createTable, "btmac");
        appendTextColumn(createTable, "hasbt");
        appendTextColumn(createTable, "haswifi");
        appendTextColumn(createTable, "fallbackid");
        appendTextColumn(createTable, "json");
    }

    @Override
    protected void readFields(BaseEntity item, Cursor cursor) {
        readFields((RegisteredDevice)item, cursor);
    }

    /**
     * Does nothing unless the boolean preference behind that resource id is set. The notification
     * is cancelled by the backup's success or error callback; a JSONException also cancels it,
     * while any other Throwable goes to Util.handleException and the notification is left as
     * shown.
     */
    public void showBackupNotification() {
        if (PreferenceStore.getBooleanRes(context, 2131755495)) {
            NotificationInfo info = new NotificationInfo(context).setTitle("Backing up devices").setText("Backing up now...").setId("bakcupdevices");
            try {
                info.notifyAutomaticType();
                new DriveStorage(context).backup(false, info::cancel, e->info.cancel());
            } catch (JSONException e) {
                info.cancel();
            } catch (Throwable e) {
                Util.handleException(e);
            }
        }
    }

    public void updateDevice(RegisteredDevice device) {
        super.update(device);
        showBackupNotification();
    }

    @Override
    public void deleteById(String id) {
        super.deleteById(id);
        showBackupNotification();
    }

    /**
     * Goes through deleteById, so a deletion is also followed by the backup notification.
     */
    @Override
    public void deleteItem(BaseEntity device) {
        deleteById(device.getIdObject().toString());
    }

    @Override
    public void insert(BaseEntity device) {
        addDevice((RegisteredDevice) device);
    }

    @Override
    protected void putFields(ContentValues values, BaseEntity device) {
        writeValues(values, (RegisteredDevice)device);
    }

    @Override
    protected void handleError(Context context, Throwable e) {
        AutoRemoteHelper.handleSendError(context, e);
    }

    @Override
    protected String getTableName() {
        return "devreg";
    }

    protected void writeValues(ContentValues values, RegisteredDevice newValue) {
        // Flags become the strings "1"/"0", matching the text columns and the parsing in
        // readFields. getPort fills in "22" when no port is set, so the port column is never
        // written as null.
        values.put("id", newValue.getId());
        values.put("name", newValue.getName());
        values.put("localip", newValue.getLocalIp());
        values.put("publicip", newValue.getPublicIp());
        values.put("type", newValue.getType());
        values.put("deviceuser", newValue.getDeviceUser());
        values.put("devicepass", newValue.getDevicePass());
        values.put("deviceurlopenprefix", newValue.getUrlOpenPrefix());
        values.put("deviceport", newValue.getPort());
        values.put("deviceorder", newValue.getOrder());
        values.put("btmac", newValue.getBtMac());
        values.put("hasbt", newValue.hasBt() ? "1" : "0");
        values.put("haswifi", newValue.hasWifi() ? "1" : "0");
        values.put("fallbackid", newValue.getFallbackId());
        values.put("json", newValue.getAdditionalJson());
    }

    protected void readFields(RegisteredDevice newValue, Cursor cur) {
        newValue.setId(cur.getString(cur.getColumnIndex("id")));
        newValue.setName(cur.getString(cur.getColumnIndex("name")));
        newValue.setLocalIp(cur.getString(cur.getColumnIndex("localip")));
        newValue.setPublicIp(cur.getString(cur.getColumnIndex("publicip")));
        newValue.setType(cur.getString(cur.getColumnIndex("type")));
        newValue.setDeviceUser(cur.getString(cur.getColumnIndex("deviceuser")));
        newValue.setDevicePass(cur.getString(cur.getColumnIndex("devicepass")));
        newValue.setUrlOpenPrefix(cur.getString(cur.getColumnIndex("deviceurlopenprefix")));
        newValue.setPort(cur.getString(cur.getColumnIndex("deviceport")));
        // Looking up each column by name keeps reading independent of column order.
        newValue.setOrder(cur.getInt(cur.getColumnIndex("deviceorder")));
        newValue.setBtMac(cur.getString(cur.getColumnIndex("btmac")));
        String hasbt = cur.getString(cur.getColumnIndex("hasbt"));
        String haswifi = cur.getString(cur.getColumnIndex("haswifi"));
        // A null flag counts as true, so rows holding null in these columns (such as those from
        // before the columns were added) read as having Bluetooth and WiFi; "0" reads as false,
        // "1" as true.
        newValue.setHasBt("1".equals(hasbt) || hasbt == null);
        newValue.setHasWifi("1".equals(haswifi) || haswifi == null);
        newValue.setFallbackId(cur.getString(cur.getColumnIndex("fallbackid")));
        newValue.setAdditionalJson(cur.getString(cur.getColumnIndex("json")));
    }

    @Override
    protected RegisteredDevice createItem() {
        return new RegisteredDevice();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion < 2) {
            db.execSQL("ALTER TABLE devreg ADD COLUMN localip text;");
            db.execSQL("ALTER TABLE devreg ADD COLUMN publicip text;");
            db.execSQL("ALTER TABLE devreg ADD COLUMN type text;");
        }
        if(oldVersion < 3) {
            // Marks every existing row as type "android", with no where clause.
            ContentValues values = new ContentValues();
            values.put("type", "android");
            db.update("devreg", values, null, null);
        }
        if(oldVersion < 4) {
            db.execSQL("ALTER TABLE devreg ADD COLUMN deviceorder INTEGER;");
        }
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE devreg ADD COLUMN deviceuser TEXT;");
            db.execSQL("ALTER TABLE devreg ADD COLUMN devicepass TEXT;");
        }
        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE devreg ADD COLUMN deviceurlopenprefix TEXT;");
        }
        if (oldVersion < 7) {
            db.execSQL("ALTER TABLE devreg ADD COLUMN deviceport TEXT;");
        }
        // Passes each column with the version that introduced it, and oldVersion, to the base
        // helper; hasbt and haswifi share version 9.
        addColumnIfNeeded(db, "btmac", 8, oldVersion);
        addColumnIfNeeded(db, "hasbt", 9, oldVersion);
        addColumnIfNeeded(db, "haswifi", 9, oldVersion);
        addColumnIfNeeded(db, "fallbackid", 10, oldVersion);
        addColumnIfNeeded(db, "json", 11, oldVersion);
    }

    @Override
    protected DeviceList createList() {
        return new DeviceList();
    }

    /**
     * Calls super.insert, not insert, because this class's insert calls addDevice; calling it here
     * would recurse without end.
     */
    public void addDevice(RegisteredDevice entry) {
        super.insert(entry);
        showBackupNotification();
    }

    public void addDeviceNotify(RegisteredDevice entry, boolean notify) {
        super.insert(entry);
        if (notify) {
            showBackupNotification();
        }
    }

    /**
     * With notify true, showBackupNotification runs once per entry and once more after the loop,
     * so three devices give four calls; with false it never runs.
     */
    public void addDevices(DeviceList entries, boolean notify) {
        Iterator<RegisteredDevice> iterator = entries.iterator();

        while(iterator.hasNext()) {
            RegisteredDevice entry = (RegisteredDevice)iterator.next();
            addDeviceNotify(entry, notify);
        }

        if (notify) {
            showBackupNotification();
        }

    }

    public RegisteredDevice registerDeviceType(String key, String newName, String type) {
        // On an existing device this clears local IP, public IP and port to null and resets order
        // to 0, since upsertDevice overwrites them unconditionally.
        return upsertDevice(key, newName, null, null, null, type, 0);
    }

    public RegisteredDevice registerDeviceDetails(String key, String newName, String newLocalIp, String publicIp, String port, String type) {
        // A null type defaults to "pc".
        return upsertDevice(key, newName, newLocalIp, publicIp, port, type == null ? "pc" : type, 0);
    }

    /**
     * A null key returns null and stores nothing. When the id is new, the device is inserted
     * through addDevice; otherwise name, both IPs, port, type and order are overwritten while
     * credentials, Bluetooth fields and additional JSON stay as stored.
     */
    public RegisteredDevice upsertDevice(String key, String newName, String newLocalIp, String publicIp, String port, String type, int order) {
        if (key == null) {
            return null;
        } else {
            RegisteredDevice deviceRegistryEntry = (RegisteredDevice) getById(key);
            if (deviceRegistryEntry == null) {
                deviceRegistryEntry = new RegisteredDevice(key, newName, newLocalIp, publicIp, port, type, order);
                this.addDevice(deviceRegistryEntry);
                return deviceRegistryEntry;
            } else {
                deviceRegistryEntry.setName(newName);
                deviceRegistryEntry.setLocalIp(newLocalIp);
                deviceRegistryEntry.setPublicIp(publicIp);
                deviceRegistryEntry.setPort(port);
                deviceRegistryEntry.setType(type);
                deviceRegistryEntry.setOrder(order);
                // Calls the inherited update, not updateDevice, so this branch shows no backup
                // notification.
                update(deviceRegistryEntry);
                return deviceRegistryEntry;
            }
        }
    }

    public void registerAndroidDevice(String key, String newName) {
        this.upsertDevice(key, newName, null,null, null, "android", 0);
    }

    public DeviceList getDevicesByOrder() {
        // Sorted by deviceorder ascending; the cast relies on the base returning the list made by
        // createList.
        HashMap<String, String> orderBy = new HashMap<>();
        orderBy.put("deviceorder", "ASC");
        return (DeviceList) getAllSorted(orderBy);
    }
}
