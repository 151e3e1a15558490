/*
 * Checks SensorDataHelper's parameterized raw query: it inserts one SensorBean, then reads the
 * selected columns back as CacheResult2 rows, both by column position and by column name. A query
 * that matches nothing must return an empty list and leave the latest Monitor report tagged with
 * that query's tag and flagged as an error. The test also checks that empty SQL gives null and
 * that the database info getters return plausible values.
 */
package com.meituan.android.common.aidata.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.data.bean.SensorBean;
import com.meituan.android.common.aidata.data.table.SensorTable;
import com.meituan.android.common.aidata.monitor.Monitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SensorDataHelperTest {

    @Test
    public void query_readsRowsByParameter_andReportsAnEmptyResult() {
        AIData.init(RuntimeEnvironment.getApplication());
        // Clearing the static instance makes getInstance build a fresh helper on the application
        // that AIData.init just set.
        SensorDataHelper.instance = null;
        SensorDataHelper helper = SensorDataHelper.getInstance();
        SensorBean bean = new SensorBean();
        bean.collectId = "collect_1";
        bean.seq = 7;
        bean.pvCid = "c_home";
        // The insert result must be above 0 for the row to count as written.
        assertTrue(helper.getTable(SensorTable.class).insert(bean) > 0);

        List<CacheResult2> rows = helper.query("SELECT collect_id, seq FROM SensorTable WHERE pv_cid = ?", new String[]{"c_home"}, "t_sensor");
        assertEquals(1, rows.size());
        assertEquals("collect_1", rows.get(0).getColumn(0));
        // The integer column seq comes back as a Long, so the expected value is 7L rather than 7.
        assertEquals(7L, rows.get(0).get("seq"));

        List<CacheResult2> none = helper.query("SELECT collect_id FROM SensorTable WHERE pv_cid = ?", new String[]{"c_other"}, "t_sensor_empty");
        assertTrue(none.isEmpty());
        List<Monitor.Report> reports = Monitor.getInstance().getReports();
        // Reports pile up across calls, so only the last one is checked, and it must come from the
        // empty query just made.
        Monitor.Report last = reports.get(reports.size() - 1);
        assertEquals("t_sensor_empty", last.tag);
        assertTrue(last.isError);

        // Empty SQL with null arguments gives null, not an empty list.
        assertNull(helper.query("", null, "t"));
        assertTrue(java.util.Arrays.asList("0", "1", "2").contains(helper.getAutoVacuumMode()));
        assertTrue(helper.getDatabaseSizeMb() >= 0f);
    }
}
