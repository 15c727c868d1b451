package laterurl;

import android.content.Context;

import com.fenvolia.autoremote.device.Device;
import com.fenvolia.common.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** URLs queued for devices that get them later, kept as JSON in the preference "laterurls". */
public class LaterUrlStore {
    private static final String KEY = "laterurls";
    private static LaterUrlStore instance;

    public static synchronized LaterUrlStore getInstance(Context context) {
        if (instance == null) instance = new LaterUrlStore();
        return instance;
    }

    public synchronized ArrayList<LaterUrlEntry> getEntries(Context context) {
        ArrayList<LaterUrlEntry> entries = new ArrayList<>();
        String stored = PreferenceStore.getString(context, KEY);
        if (stored == null) return entries;
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                entries.add(new LaterUrlEntry(context, item.getString("url"), item.getString("device")));
            }
        } catch (JSONException ignored) {
        }
        return entries;
    }

    public synchronized void storeUrl(Context context, String url, Device device) {
        ArrayList<LaterUrlEntry> entries = getEntries(context);
        entries.add(new LaterUrlEntry(context, url, device.getId()));
        save(context, entries);
    }

    public synchronized void remove(Context context, LaterUrlEntry entry) {
        ArrayList<LaterUrlEntry> entries = getEntries(context);
        for (int i = 0; i < entries.size(); i++) {
            LaterUrlEntry current = entries.get(i);
            if (current.getUrl().equals(entry.getUrl()) && current.getDeviceId().equals(entry.getDeviceId())) {
                entries.remove(i);
                break;
            }
        }
        save(context, entries);
    }

    private void save(Context context, ArrayList<LaterUrlEntry> entries) {
        JSONArray array = new JSONArray();
        try {
            for (LaterUrlEntry entry : entries) {
                array.put(new JSONObject().put("url", entry.getUrl()).put("device", entry.getDeviceId()));
            }
        } catch (JSONException ignored) {
        }
        PreferenceStore.setString(context, KEY, array.toString());
    }
}
