/*
 * Drives DbTestActivity's insert and query buttons against CacheManager's event table and checks
 * how far CacheManager.delete reaches. The first test types a count of 3, expects exactly 3 more
 * rows, with the last one of type "MC" and cache id 2, and checks that both timing labels are
 * filled. The second test shows that deleting a fresh EventData removes the rows with cache_id 0
 * but keeps those with cache_id 7.
 */
package com.meituan.android.common.aidata.devtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.meituan.android.common.aidata.cache.CacheManager;
import com.meituan.android.common.aidata.data.EventData;
import com.meituan.android.common.aidata.devtool.ui.activity.DbTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbTestScreenTest {

    /**
     * Counts every row with a non-negative cache id, capped by the bound limit; the tests pass
     * "1000".
     */
    private static final String ALL = "select * from BaseTable where cache_id >= 0 limit ?";

    @Test
    public void insertWritesTheEnteredCountOfEvents_andQueryShowsItsTime() {
        // As the second test shows, deleting a new EventData clears the cache_id 0 rows, so
        // earlier runs leave less behind.
        CacheManager.getInstance().delete(new EventData());
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), DbTestActivity.class));
        DbTestActivity screen = Robolectric.buildActivity(DbTestActivity.class, intent).setup().get();
        // Counting before the insert makes the check relative, so rows with other cache ids from
        // other tests do not matter.
        int before = CacheManager.getInstance().query(ALL, new String[]{"1000"}, null).size();

        screen.insertCountEdit.setText("3");
        screen.insertButton.performClick();
        List<EventData> rows = CacheManager.getInstance().query(ALL, new String[]{"1000"}, null);
        assertEquals(before + 3, rows.size());
        assertEquals("MC", rows.get(rows.size() - 1).eventType);
        assertEquals(2, rows.get(rows.size() - 1).cacheId);
        // The label must begin with the screen's insert-time prefix, which shows that the timing
        // was written after the insert.
        assertTrue(screen.insertTimeView.getText().toString().startsWith("插入耗时："));

        screen.queryEdit.setText("2");
        screen.queryButton.performClick();
        assertTrue(screen.queryTimeView.getText().toString().startsWith("查询耗时："));
        // A limit of 2 gives exactly 2 rows, because at least 3 were just inserted.
        assertEquals(2, CacheManager.getInstance().query("select * from BaseTable limit ?", new String[]{"2"}, null).size());
    }

    @Test
    public void deleteRemovesOnlyTheRowsOfTheEventsCacheId() {
        EventData kept = new EventData();
        kept.cacheId = 7;
        CacheManager.getInstance().insert(kept);
        CacheManager.getInstance().insert(new EventData());

        // The event passed in has the default cache id, so only rows with cache_id 0 are removed,
        // not the row stored with 7.
        CacheManager.getInstance().delete(new EventData());

        assertEquals(0, CacheManager.getInstance().query("select * from BaseTable where cache_id = ?", new String[]{"0"}, null).size());
        assertTrue(CacheManager.getInstance().query("select * from BaseTable where cache_id = ?", new String[]{"7"}, null).size() >= 1);
    }
}
