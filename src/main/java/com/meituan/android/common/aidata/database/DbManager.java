package com.meituan.android.common.aidata.database;

import android.content.Context;

import com.meituan.android.common.aidata.cache.table.BaseTable;
import com.meituan.android.common.aidata.data.table.SensorTable;
import com.meituan.android.common.aidata.devtool.ui.activity.db.StressTestTable;
import com.meituan.android.singleton.ApplicationSingleton;

/**
 * aidata 数据库入口：持有 DB 辅助类，按表类取表
 */
public class DbManager {

    public static final String DB_NAME = "aidata.db";
    public static final int DB_VERSION = 1;

    private static volatile DbManager instance;

    public final BaseDatabaseHelper helper;

    public DbManager(Context context) {
        helper = new AIDataDatabaseHelper(context, DB_NAME, DB_VERSION);
    }

    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager(ApplicationSingleton.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * 传感器表取 SensorDataHelper 的（AIData.query 与特征读的同一库），其余表在本库
     */
    public <T extends DbTable<?>> T getTable(Class<T> cls) {
        if (cls == SensorTable.class) {
            return SensorDataHelper.getInstance().getTable(cls);
        }
        return helper.getTable(cls);
    }

    /**
     * 登记 aidata 的各张表
     */
    public static class AIDataDatabaseHelper extends BaseDatabaseHelper {

        public AIDataDatabaseHelper(Context context, String name, int version) {
            super(context, name, version);
        }

        @Override
        public void registerTables(BaseDatabaseHelper helper) {
            helper.addTable(BaseTable.class, new BaseTable(helper));
            helper.addTable(StressTestTable.class, new StressTestTable(helper));
        }
    }
}
