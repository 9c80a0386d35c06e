/*
 * Checks that two setCategory calls leave exactly one quick_tool_category row in the settings
 * database, holding the later value. The singleton is cleared first so getInstance builds a store
 * for this test's application, and the table is then read directly with SQLite in read-only mode.
 */
package app.telvatra;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelvaTraSettingsStoreTest {

    @Test
    public void categoryIsOneRowInsertedThenUpdated() {
        final Context context = RuntimeEnvironment.getApplication();
        TelvaTraSettingsStore.instance = null;
        TelvaTraSettingsStore.getInstance(context).setCategory("2");
        TelvaTraSettingsStore.getInstance(context).setCategory("4");

        final SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("quick_tool_settings.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT value FROM quick_tool_settings_table WHERE name = ?", new String[]{"quick_tool_category"})) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("4", cursor.getString(0));
        } finally {
            db.close();
        }
    }
}
