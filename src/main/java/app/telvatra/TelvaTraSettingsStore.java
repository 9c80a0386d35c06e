/*
 * Keeps quick tool settings as name/value rows in a SQLite table, through one lazily built store.
 * getInstance creates the store and its helper once under INSTANCE_LOCK; setCategory then inserts
 * or updates the quick_tool_category row under the store's own lock.
 */
package app.telvatra;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import database.SQLiteHelper;

public final class TelvaTraSettingsStore /* Stores quick tool settings in SQLite */ {

    // Singleton instance of the <b>TelvaTraSettingsStore</b>
    public static TelvaTraSettingsStore instance;
    // Lock ensuring synchronized access to {@link #instance}
    public static final Object INSTANCE_LOCK = new Object();
    // Lock ensuring synchronized database access
    public Object dbLock;
    public SQLiteHelper dbHelper;

    /* Behavior: Retrieve singleton instance */
    public static TelvaTraSettingsStore getInstance(final Context context) {
        // Holding the lock across the null check and assignment makes concurrent first calls share
        // one store; only the first caller's context reaches the helper.
        synchronized (INSTANCE_LOCK) {
            if (instance == null) {
                final TelvaTraSettingsStore store = new TelvaTraSettingsStore();
                store.dbLock = new Object();
                store.dbHelper = new SQLiteHelper(context, "quick_tool_settings.db", null, 1, 1);
                instance = store;
            }
            return instance;
        }
    }

    /* Behavior: Write category value | SQL */
    public final void setCategory(final String category) {
        // Serializes this store's writes so the count-then-write pair below is not interleaved by
        // another call.
        synchronized (dbLock) {
            final SQLiteHelper s_lite = dbHelper;
            final SQLiteDatabase db = s_lite.getWritableDatabase();
            if (db != null) {
                try {
                    // A count above zero updates the existing row; zero inserts a new one.
                    final boolean isInput = (DatabaseUtils.queryNumEntries(db, "quick_tool_settings_table", "name = ?", new String[]{"quick_tool_category"}) > 0L);
                    final ContentValues configSetting = new ContentValues();
                    configSetting.put("name", "quick_tool_category");
                    configSetting.put("value", category);
                    if (isInput) {
                        db.update("quick_tool_settings_table", configSetting, "name = ?", new String[]{"quick_tool_category"});
                    } else {
                        db.insert("quick_tool_settings_table", null, configSetting);
                    }
                } catch (Exception e) {
                    // The error is only logged; the caller gets no signal that the write failed.
                    Log.e("r", "setStringInternal: Error while inserting Team to DB", e);
                } finally {
                    // Runs on success and failure alike, so each call reopens the database.
                    db.close();
                }
            }
        }
    }
}
