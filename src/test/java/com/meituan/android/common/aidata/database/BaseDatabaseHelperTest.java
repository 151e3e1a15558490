package com.meituan.android.common.aidata.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseDatabaseHelperTest {

    @Test
    public void firstOpen_createsTheRegisteredTables() {
        SQLiteDatabase db = new DbManager.AIDataDatabaseHelper(RuntimeEnvironment.getApplication(), "create_test.db", 1).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{DatabaseContract.TableNames.baseTable});
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        cursor.close();
    }
}
