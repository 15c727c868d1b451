package history;

import android.content.Context;

import com.fenvolia.common.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;

/** The last received message texts, newest last, kept in the preferences. */
public class MessageHistory {
    private static final String PREF = "messagehistory";
    private static final int MAX = 50;
    private static MessageHistory instance;
    private final Context context;

    private MessageHistory(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MessageHistory getInstance(Context context) {
        if (instance == null) instance = new MessageHistory(context);
        return instance;
    }

    private JSONArray getMessages() {
        String stored = PreferenceStore.getString(context, PREF);
        try {
            return stored == null ? new JSONArray() : new JSONArray(stored);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public synchronized void add(String message) {
        JSONArray messages = getMessages();
        messages.put(message);
        while (messages.length() > MAX) messages.remove(0);
        PreferenceStore.setString(context, PREF, messages.toString());
    }
}
