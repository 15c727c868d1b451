package logging;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvolia.log.Logs;

import logdata.LogEntry;

/** The log database: one row per log line, read back newest first. */
public class LogsHelper extends SQLiteOpenHelper {
    private static LogsHelper helper;

    private LogsHelper(Context context) {
        super(context, "logs.db", null, 1);
    }

    public static synchronized LogsHelper getHelper(Context context) {
        if (helper == null) helper = new LogsHelper(context.getApplicationContext());
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE logs (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, category TEXT, message TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addLog(LogEntry log) {
        ContentValues values = new ContentValues();
        values.put("date", log.getDate());
        values.put("category", log.getCategory());
        values.put("message", log.getMessage());
        getWritableDatabase().insert("logs", null, values);
    }

    public Logs getLogs() {
        Logs logs = new Logs();
        try (Cursor c = getReadableDatabase().query("logs", new String[]{"date", "category", "message"}, null, null, null, null, "id DESC")) {
            while (c.moveToNext()) logs.add(new LogEntry(c.getString(0), c.getString(1), c.getString(2)));
        }
        return logs;
    }

    public void clearLogs() {
        getWritableDatabase().delete("logs", null, null);
    }
}
