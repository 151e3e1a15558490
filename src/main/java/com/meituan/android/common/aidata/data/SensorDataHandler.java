/*
 * Stores sensor records in a database table obtained from DbManager and keeps that table near a
 * cap of MAX_DATA_COUNT rows by deleting the rows with the lowest ids. The single-record and batch
 * insert paths share mDataCount, a cached row count that is read from the table only when it is
 * zero or less and is then adjusted by each successful insert and delete. deleteAll sets the cache
 * back to zero so the next insert recounts. insertRecordsTrim ignores the cache and measures the
 * row count before and after inserting, while insertRecordsBulk trims before inserting and
 * insertRecords trims after. Callers reach the shared instance through the nested holder class.
 */
package com.meituan.android.common.aidata.data;

import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.data.bean.SensorBean;
import com.meituan.android.common.aidata.data.table.SensorTable;
import com.meituan.android.common.aidata.database.DbManager;
import com.meituan.android.common.aidata.database.DbTable;

import java.util.List;

/**
 * Sensor数据库操作类
 */
public class SensorDataHandler {
    public static final String TAG = "SensorDataHandler";
    /**
     * Row cap for the sensor table; every trim deletes the excess above this value, oldest ids
     * first.
     */
    public static final int MAX_DATA_COUNT = 2400;
    /**
     * Cached row count of the sensor table, where zero means "not known yet". A table that really
     * is empty therefore gets recounted on every insert until a row succeeds.
     */
    public int mDataCount;

    /**
     * The holder's static field is created when the holder class is first initialised, so every
     * caller of this method gets the same object and the same mDataCount.
     */
    public static SensorDataHandler getInstance() {
        return SensorDataHandlerHolder.getInstance();
    }

    @Nullable
    public static <T> DbTable<T> getDao(Class<? extends DbTable<T>> subClass) {
        return DbManager.getInstance().getTable(subClass);
    }

    // 删除所有数据
    public int deleteAll() {
        // Returns -1 when the table is unavailable, so callers can tell that case from a table
        // that was already empty (0).
        DbTable mDataTable = DbManager.getInstance().getTable(SensorTable.class);
        if (mDataTable == null) {
            return -1;
        }
        // Null selection and null args delete every row; the cache is then reset so the next
        // insert reads the real count again.
        int deleted = mDataTable.delete(null, null);
        resetCount();
        return deleted;
    }

    public int getCount() {
        DbTable mDataTable = DbManager.getInstance().getTable(SensorTable.class);
        if (mDataTable == null) {
            return 0;
        }
        // Reads the live count from the table instead of mDataCount, so it also sees rows written
        // outside this class.
        return mDataTable.count(null, null);
    }

    // 控制数据量最多2400行；插入数据前计算当前数据量，超过阈值则先删除最旧的数据
    public void insertRecord(SensorBean bean) {
        if (bean == null) {
            return;
        }
        DbTable mDataTable = DbManager.getInstance().getTable(SensorTable.class);
        if (mDataTable == null) {
            return;
        }
        // Only queries the table when the cache is zero or less; after that the cached value is
        // trusted.
        mDataCount = mDataCount > 0 ? mDataCount : mDataTable.count(null, null);
        // Trims before inserting so the new row fits. With 2400 cached rows the limit is 2400 + 1
        // - 2400 = 1, so only the single oldest row is removed.
        if (mDataCount + 1 > MAX_DATA_COUNT) {
            new StringBuilder().append("data count=").append(mDataCount).append(", over ").append(MAX_DATA_COUNT);
            String sql = String.format("select * from %s order by id asc limit %d", mDataTable.getTableName(), mDataCount + 1 - MAX_DATA_COUNT);
            List<SensorBean> data = (List<SensorBean>) mDataTable.query(sql);
            if (data != null && data.size() > 0) {
                // The query sorts by ascending id, so the last row holds the highest id of the
                // batch to drop, and one "id <= ?" delete removes the whole batch.
                SensorBean latestBean = data.get(data.size() - 1);
                new StringBuilder().append("delete sensor bean tm=").append(latestBean.timestamp).append(",id=").append(latestBean.id);
                int deleteCount = mDataTable.delete("id<= ?", new String[]{String.valueOf(latestBean.id)});
                new StringBuilder().append("delete data count=").append(deleteCount);
                // The cache is lowered by the rows actually deleted, not by the limit that was
                // requested.
                if (deleteCount > 0) {
                    mDataCount = mDataCount - deleteCount;
                }
            }
        }
        new StringBuilder().append("before insert data sensor data count=").append(mDataCount);
        // An insert result of zero or more counts as success; only then does the cached count
        // grow.
        if (mDataTable.insert(bean) >= 0) {
            mDataCount++;
        }
        new StringBuilder().append("after insert data sensor data count=").append(mDataCount);

    }

    /**
     * Forces the next insert to read the count from the table again.
     */
    public void resetCount() {
        mDataCount = 0;
    }

//    -------------------------------批量插入----------插入前后通过count方法计算数据量-------------------------------

    public void insertRecordsTrim(List<SensorBean> sensorBeans) {
        // Taken before the empty check so the logged duration covers the whole call.
        final long insertStartTime = SystemClock.elapsedRealtime();
        if (sensorBeans == null || sensorBeans.size() == 0) {
            return;
        }
        DbTable sensorDao = DbManager.getInstance().getTable(SensorTable.class);
        if (sensorDao != null) {
            int curBeanCount = sensorDao.count(null, null);
            new StringBuilder().append("before insert data sensor data count=").append(curBeanCount);
            // The return value of insertAll is not used; recounting afterwards measures how many
            // rows were really added.
            sensorDao.insertAll(sensorBeans);
            curBeanCount = sensorDao.count(null, null);
            new StringBuilder().append("after insert data sensor data count=").append(curBeanCount).append(", insert duration=").append(SystemClock.elapsedRealtime() - insertStartTime);
            // Trims after inserting, so the table briefly holds more than the cap. For example,
            // 2390 rows plus 30 new gives 2420, a limit of 20, and removes the 20 lowest ids to
            // end at 2400.
            if (curBeanCount > MAX_DATA_COUNT) {
                new StringBuilder().append("current data count over max, over count =").append(curBeanCount - MAX_DATA_COUNT);
                String sql = String.format("select * from %s order by id asc limit %d", sensorDao.getTableName(), curBeanCount - MAX_DATA_COUNT);
                List<SensorBean> data = (List<SensorBean>) sensorDao.query(sql);
                if (data != null && data.size() > 0) {
                    SensorBean latestBean = data.get(data.size() - 1);
                    new StringBuilder().append("delete latest sensor bean tm=").append(latestBean.timestamp).append(",id=").append(latestBean.id);
                    int deleteCount = sensorDao.delete("id<= ?", new String[]{String.valueOf(latestBean.id)});
                    // A local count is used here only for logging; mDataCount is not touched by
                    // this method.
                    curBeanCount = deleteCount > 0 ? (curBeanCount -deleteCount) : curBeanCount;
                    new StringBuilder().append("delete sensor data count=").append(deleteCount).append(", current data count=").append(curBeanCount);
                }
            }
        }
        new StringBuilder().append(" ------------------------------------------------------------ store sensor data end, duration=").append(SystemClock.elapsedRealtime() - insertStartTime);
    }



//    -------------------------------批量插入----------使用成员变量记录数据量-------------------------------

    public void insertRecords(List<SensorBean> sensorBeans) {
        final long startTime = SystemClock.elapsedRealtime();
        if (sensorBeans == null || sensorBeans.size() == 0) {
            return;
        }
        DbTable sensorDao = DbManager.getInstance().getTable(SensorTable.class);

        if (sensorDao != null) {
            // Same lazy cache read as insertRecord, so this path and the single-record path share
            // the count.
            mDataCount = mDataCount > 0 ? mDataCount : sensorDao.count(null, null);
            new StringBuilder().append("before insert data sensor data count=").append(mDataCount);
            // Rows are inserted one at a time so that only the successful ones are added to the
            // cache.
            for (SensorBean sensorBean : sensorBeans) {
                if (sensorDao.insert(sensorBean) >= 0) {
                    mDataCount++;
                }
            }
            new StringBuilder().append("after insert data sensor data count=").append(mDataCount).append(", insert duration=").append(SystemClock.elapsedRealtime() - startTime);

            // 删除多余旧数据
            if (mDataCount > MAX_DATA_COUNT) {
                new StringBuilder().append("current data count over max, over count =").append(mDataCount - MAX_DATA_COUNT);
                String sql = String.format("select * from %s order by id asc limit %d", sensorDao.getTableName(), mDataCount - MAX_DATA_COUNT);
                List<SensorBean> data = (List<SensorBean>) sensorDao.query(sql);
                if (data != null && data.size() > 0) {
                    SensorBean latestBean = data.get(data.size() - 1);
                    new StringBuilder().append("delete latest sensor bean tm=").append(latestBean.timestamp).append(",id=").append(latestBean.id);
                    int deleteCount = sensorDao.delete("id<= ?", new String[]{String.valueOf(latestBean.id)});
                    if (deleteCount > 0) {
                        mDataCount = mDataCount - deleteCount;
                    }
                    new StringBuilder().append("delete sensor data count=").append(deleteCount).append(", current data count=").append(mDataCount);
                }
            }
        }
        new StringBuilder().append(" ------------------------------------------------------------ store sensor data end, duration=").append(SystemClock.elapsedRealtime() - startTime);
    }

    public void insertRecordsBulk(List<SensorBean> beans) {
        if (beans == null || beans.size() == 0) {
            return;
        }
        DbTable mDataTable = DbManager.getInstance().getTable(SensorTable.class);
        if (mDataTable == null) {
            return;
        }
        mDataCount = mDataCount > 0 ? mDataCount : mDataTable.count(null, null);
        // Projected size if the whole batch succeeds. For example, 2390 cached rows plus 30 beans
        // gives 2420, so the 20 oldest rows are deleted first and the table ends at 2400.
        int curCount = mDataCount + beans.size();
        if (curCount > MAX_DATA_COUNT) {
            // 移除老数据
            new StringBuilder().append("total data count=").append(curCount).append(", over ").append(MAX_DATA_COUNT);
            String sql = String.format("select * from %s order by id asc limit %d", mDataTable.getTableName(), curCount - MAX_DATA_COUNT);
            List<SensorBean> data = (List<SensorBean>) mDataTable.query(sql);
            // The select can only return rows that already exist. If the batch alone exceeds the
            // cap, all old rows may be removed and the table still ends above MAX_DATA_COUNT.
            if (data != null && data.size() > 0) {
                SensorBean latestBean = data.get(data.size() - 1);
                new StringBuilder().append("delete sensor bean tm=").append(latestBean.timestamp).append(",id=").append(latestBean.id);
                int deleteCount = mDataTable.delete("id<= ?", new String[]{String.valueOf(latestBean.id)});
                new StringBuilder().append("delete data count=").append(deleteCount);
                if (deleteCount > 0) {
                    mDataCount = mDataCount - deleteCount;
                }
            }
        }

        new StringBuilder().append("before insert data sensor data count=").append(mDataCount);
        // 插入单批次数据
        for (SensorBean bean : beans) {
            if (mDataTable.insert(bean) >= 0) {
                mDataCount++;
            }
        }
        new StringBuilder().append("after insert data sensor data count=").append(mDataCount);

    }

    /**
     * 内部类，持有SensorDataHandler单例
     */
    public static class SensorDataHandlerHolder {
        /**
         * Created once when the holder class is initialised; getInstance on both classes returns
         * this object.
         */
        public static final SensorDataHandler INSTANCE = new SensorDataHandler();

        public static SensorDataHandler getInstance() {
            return INSTANCE;
        }
    }
}
