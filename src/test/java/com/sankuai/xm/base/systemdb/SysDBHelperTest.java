/*
 * Opens a database file through SysDBHelper at version 1, so the callback's onCreate makes the msg
 * table, and inserts a row through SysDBDatabase. It then reopens the same file at version 2, so
 * onUpgrade runs with newVersion 2 and adds a second row. One SysDBDatabase is pointed at each
 * helper's framework handle in turn through setDatabase. The final query by id checks that both
 * the original row and the upgrade row are present.
 */
package com.sankuai.xm.base.systemdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.base.db.DBLifecycleCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat SDK's system SQLite backend: the helper hands the schema hooks a DBDatabase over the
 * framework handle.
 */
@RunWith(RobolectricTestRunner.class)
public class SysDBHelperTest {

    @Test
    public void schemaHooksGetAWorkingDatabase() {
        // A one-element array lets the anonymous callback record the version, since a captured
        // local must be effectively final.
        final int[] upgradedTo = {0};
        DBLifecycleCallback callback = new DBLifecycleCallback() {
            @Override
            public void onCreate(DBDatabase database) {
                database.execSQL("CREATE TABLE msg (id INTEGER PRIMARY KEY, body TEXT)");
            }

            @Override
            public void onDowngrade(DBDatabase database, int oldVersion, int newVersion) {
            }

            @Override
            public void onUpgrade(DBDatabase database, int oldVersion, int newVersion) {
                database.execSQLWithArgs("INSERT INTO msg (id, body) VALUES (?, ?)", new Object[]{2, "upgraded"});
                upgradedTo[0] = newVersion;
            }
        };
        SysDBHelper helper = new SysDBHelper("im", RuntimeEnvironment.getApplication(), "im_test.db", 1, callback, null);
        SysDBDatabase database = new SysDBDatabase();
        // The wrapper has no handle of its own; setDatabase must come before insert or query.
        database.setDatabase(helper.getWritableDatabase());
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("body", "hello");
        database.insert("msg", null, values);
        // Releases the version-1 handle so the next helper opens the file afresh and sees the
        // version rise.
        helper.close();

        SysDBHelper newer = new SysDBHelper("im", RuntimeEnvironment.getApplication(), "im_test.db", 2, callback, null);
        // Even a readable open at the higher version has run onUpgrade by the time the handle
        // returns, as the next assert shows.
        database.setDatabase(newer.getReadableDatabase());
        assertEquals(2, upgradedTo[0]);
        // Ordered by id, so "hello" (id 1) comes before "upgraded" (id 2).
        Cursor cursor = database.queryWithoutDistinct("msg", new String[]{"body"}, null, null, null, null, "id");
        assertTrue(cursor.moveToFirst());
        assertEquals("hello", cursor.getString(0));
        assertTrue(cursor.moveToNext());
        assertEquals("upgraded", cursor.getString(0));
        cursor.close();
        newer.close();
    }
}
