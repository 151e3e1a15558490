package com.meituan.android.common.aidata.data;

import static org.junit.Assert.assertEquals;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.data.bean.SensorBean;
import com.meituan.android.common.aidata.data.table.SensorTable;
import com.meituan.android.common.aidata.database.DbManager;
import com.meituan.android.common.aidata.database.SensorDataHelper;
import com.meituan.android.singleton.ApplicationSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SensorDataHandlerTest {

    @Before
    public void setUp() {
        if (ApplicationSingleton.getInstance() == null) {
            ApplicationSingleton.setApplication(RuntimeEnvironment.getApplication());
        }
        // the sensor rows live in SensorDataHelper's store, which opens on AIData's context
        AIData.init(RuntimeEnvironment.getApplication());
        SensorDataHelper.instance = null;
        SensorDataHandler.getInstance().deleteAll();
    }

    private static SensorBean bean(String collectId, long time) {
        SensorBean bean = new SensorBean();
        bean.collectId = collectId;
        bean.collectTime = time;
        bean.gravity = "0,0,9.8";
        return bean;
    }

    @Test
    public void recordsAreStoredAndReadBack() {
        SensorDataHandler handler = SensorDataHandler.getInstance();
        handler.insertRecord(bean("a", 100L));
        handler.insertRecord(bean("b", 200L));

        assertEquals(2, handler.getCount());
        SensorTable table = DbManager.getInstance().getTable(SensorTable.class);
        List<SensorBean> rows = table.query("select * from " + table.getTableName() + " order by id asc");
        assertEquals("a", rows.get(0).collectId);
        assertEquals(200L, rows.get(1).collectTime);
        assertEquals("0,0,9.8", rows.get(1).gravity);

        assertEquals(2, handler.deleteAll());
        assertEquals(0, handler.getCount());
    }

    @Test
    public void recordsInsertedAfterDeletingAFullTable_areAllKept() {
        SensorDataHandler handler = SensorDataHandler.getInstance();
        List<SensorBean> full = new ArrayList<>();
        for (int i = 0; i < SensorDataHandler.MAX_DATA_COUNT; i++) {
            full.add(bean("old" + i, i));
        }
        handler.insertRecordsBulk(full);
        handler.deleteAll();

        handler.insertRecord(bean("a", 100L));
        handler.insertRecord(bean("b", 200L));

        assertEquals(2, handler.getCount());
    }
}
