/*
 * Creates the name/value settings table when the database is first made; an upgrade changes
 * nothing, so existing rows stay.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens quick_tool_settings.db for TelvaTraSettingsStore: one name/value table, a row per setting.
 */
public final class SQLiteHelper extends SQLiteOpenHelper {

    public SQLiteHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version, final int kind) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // name is the primary key, so each setting has at most one row, and every value is stored
        // as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS quick_tool_settings_table (name TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }
}
