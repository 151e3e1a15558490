/*
 * Opens a database named aidata_stress at version 1 through the base helper, using the AIData
 * context, and registers a single table type, StressTestTable, when the base helper asks for
 * tables.
 */
package com.meituan.android.common.aidata.devtool.ui.activity.db;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.database.BaseDatabaseHelper;

public class StressDbHelper extends BaseDatabaseHelper {
    public static final String DB_NAME = "aidata_stress";

    public final static int VERSION = 1;

    public StressDbHelper() {
        super(AIData.getContext(), DB_NAME, VERSION);
    }

    @Override
    public void registerTables(BaseDatabaseHelper baseDatabaseHelper) {
        addTable(StressTestTable.class, new StressTestTable(baseDatabaseHelper));
    }
}
