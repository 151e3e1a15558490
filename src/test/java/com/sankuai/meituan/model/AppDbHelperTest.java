/*
 * Tests the app's SQLite helpers under Robolectric. A fresh database opened through DaoMaster must
 * reach the current schema version and contain every expected table. A file holding plain text
 * must be replaced by a working database. An upgrade from version 380 must add a column that the
 * old city table lacked. hasTable answers each existence check by looking the name up in
 * sqlite_master.
 */
package com.sankuai.meituan.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sankuai.meituan.model.dao.DaoMaster;
import com.sankuai.meituan.model.dao.DaoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppDbHelperTest {

    /**
     * moveToFirst is true only when sqlite_master has a row of type table with that name. The
     * finally block closes the cursor even if moveToFirst throws.
     */
    private static boolean hasTable(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void aSessionOnTheAppDatabaseSeesEveryTableAtTheCurrentVersion() {
        // As the session singleton opens it.
        MeituanDbHelper helper = new MeituanDbHelper(RuntimeEnvironment.getApplication(), "meituan.db", null);
        // getWritableDatabase runs the helper's create or upgrade step before DaoMaster wraps the
        // database in a session.
        DaoSession session = new DaoMaster(helper.getWritableDatabase()).newSession();
        SQLiteDatabase db = session.getDatabase();
        // A fresh database must end at SCHEMA_VERSION.
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        // The table name is also the assertion message, so a failure names the missing table.
        for (String table : new String[]{"myorder", "poi", "deal", "city", "lottery", "Message", "deal_request"}) {
            assertTrue(table, hasTable(db, table));
        }
    }

    @Test
    public void aBrokenDatabaseFileIsDeletedAndCreatedAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath(AppDbHelper.DB_NAME);
        file.getParentFile().mkdirs();
        // Writes plain text over the database path, so the file exists but its header is not a
        // SQLite header.
        FileOutputStream out = new FileOutputStream(file);
        out.write("not a database, just text that fills the header and more of it".getBytes("UTF-8"));
        out.close();

        // Opening must still succeed; the test name expects the broken file to be deleted and the
        // schema created again, so myorder exists.
        SQLiteDatabase db = new MeituanDbHelper(context, AppDbHelper.DB_NAME, null).getWritableDatabase();
        assertTrue(hasTable(db, "myorder"));
        db.close();
    }

    @Test
    public void upgradingFromAnOldVersionAddsTheLaterColumns() {
        Context context = RuntimeEnvironment.getApplication();
        AppDbHelper helper = new AppDbHelper(context, "upgrade.db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Replaces city with an old two-column shape that has no IS_FOREIGN column.
        db.execSQL("DROP TABLE city");
        db.execSQL("CREATE TABLE city ('ID' INTEGER PRIMARY KEY ,'NAME' TEXT)");

        // Calls onUpgrade directly from 380 to the current version on the open database.
        helper.onUpgrade(db, 380, DaoMaster.SCHEMA_VERSION);
        // This insert names IS_FOREIGN, so it throws a SQLiteException unless the upgrade added
        // that column.
        db.execSQL("INSERT INTO city (ID, NAME, IS_FOREIGN) VALUES (1, 'a', 1)");
        helper.close();
    }
}
