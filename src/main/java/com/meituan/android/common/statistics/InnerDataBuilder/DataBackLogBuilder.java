/*
 * Supplies one shared builder that counts cached records and adds the count as log_num to a JSON
 * payload at most once per report period. fetchDataBackLogCount, under the instance lock, checks
 * the period against the last report time in shared preferences and loads the count from the
 * database cache. checkIfNeedReport returns true only after a count was loaded and while the
 * period is still due. onProcessData then writes the count and stores the current time, clearing
 * the inherited mNeedReport flag.
 */
package com.meituan.android.common.statistics.InnerDataBuilder;

import android.content.Context;

import com.meituan.android.common.statistics.cache.CacheFactory;
import com.meituan.android.common.statistics.cache.ICacheHandler;
import com.meituan.android.common.statistics.utils.DateTimeUtils;
import com.meituan.android.common.statistics.utils.SharedPreferencesHelper;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class DataBackLogBuilder extends BaseBuilder {
    private static final String LAST_DATA_BACK_LOG_STATICS_NAME = "log_num";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays 0 until fetchDataBackLogCount gets a count from a non-null cache.
     */
    private int mDataBackLogCount;
    /**
     * Volatile so checkIfNeedReport, which takes no lock, sees the value set inside the
     * synchronized block; once true it is not reset in this class.
     */
    private volatile boolean isDataAvailable;

    /**
     * The instance is built when Holder is first initialized, which happens on the first
     * getInstance call, and class initialization makes that creation thread-safe.
     */
    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static DataBackLogBuilder instance = new DataBackLogBuilder();

        public Holder() {
        }
    }

    public static DataBackLogBuilder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b6ae373390f2ba6355254ffc534f0594", 4611686018427387904L, new Class[0], DataBackLogBuilder.class)) {
            return (DataBackLogBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b6ae373390f2ba6355254ffc534f0594", new Class[0], DataBackLogBuilder.class);
        }
        return Holder.instance;
    }

    public DataBackLogBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c9bc849b5da356dd172ee4cb7dce036", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c9bc849b5da356dd172ee4cb7dce036", new Class[0], Void.TYPE);
            return;
        }
        this.mDataBackLogCount = 0;
        this.isDataAvailable = false;
    }

    public void fetchDataBackLogCount(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "30574fd83d1db0ec88bbaba45275e9d4", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "30574fd83d1db0ec88bbaba45275e9d4", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        synchronized (this) {
            if (context != null) {
                // Once mNeedReport is false this method does nothing, so after a report or a
                // not-yet-due check no database query runs until the flag is true again.
                if (this.mNeedReport) {
                    // When the period is not due, mNeedReport is cleared so later calls return
                    // early without opening the cache.
                    if (!checkDateOverDue(context)) {
                        this.mNeedReport = false;
                        return;
                    }
                    try {
                        ICacheHandler cache = CacheFactory.getDBCacheHandler(context);
                        if (cache != null) {
                            // Passes the midnight time from DateTimeUtils as the argument to
                            // getCount.
                            this.mDataBackLogCount = cache.getCount(DateTimeUtils.getMidNightTime());
                            // Set only after a non-null cache returned a count; a null cache or an
                            // exception leaves both the count and this flag as they were.
                            this.isDataAvailable = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public boolean checkIfNeedReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b19ca401d4f28678b4044f4615b3a22b", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b19ca401d4f28678b4044f4615b3a22b", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // All four conditions must hold, and checkDateOverDue comes last, so shared preferences
        // are read only when the cheaper checks pass.
        if (getContext() != null && this.mNeedReport && this.isDataAvailable && checkDateOverDue(getContext())) {
            return true;
        }
        return false;
    }

    private boolean checkDateOverDue(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a94c1b0a7872da0e56561081d7f2adac", 4611686018427387904L, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a94c1b0a7872da0e56561081d7f2adac", new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else if (context != null) {
            long time = SharedPreferencesHelper.getInstance(context).getDataBackLogReportTime();
            // A stored time of 0 or less means no report was recorded, so the report is due; for
            // example, if getDataBackLogReportTime returns 0 the method returns true without
            // calling AppUtil.checkOverdue.
            if (time > 0) {
                return AppUtil.checkOverdue(time);
            }
            return true;
        } else {
            // With no context the period is treated as not due.
            return false;
        }
    }

    @Override
    public JSONObject onProcessData(JSONObject input, long lastReportTime) {
        if (PatchProxy.isSupport(new Object[]{input, new Long(lastReportTime)}, this, changeQuickRedirect, false, "543c4dc70024213aff0e76a95f755173", 4611686018427387904L, new Class[]{JSONObject.class, Long.TYPE}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{input, new Long(lastReportTime)}, this, changeQuickRedirect, false, "543c4dc70024213aff0e76a95f755173", new Class[]{JSONObject.class, Long.TYPE}, JSONObject.class);
        } else if (input != null) {
            try {
                // If put throws, updateReportDate is skipped, so no report time is saved and
                // mNeedReport keeps its value; a null input is returned as null with no update.
                input.put("log_num", this.mDataBackLogCount);
                updateReportDate();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
            }
        }
        return input;
    }

    private void updateReportDate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0d2417e21ee380a7d903da3b08a2790", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0d2417e21ee380a7d903da3b08a2790", new Class[0], Void.TYPE);
            return;
        }
        if (getContext() != null) {
            // The saved time is what checkDateOverDue later passes to AppUtil.checkOverdue to
            // decide whether the next report is due.
            SharedPreferencesHelper.getInstance(getContext()).saveDataBackLogReportTime(System.currentTimeMillis());
        }
        // Cleared even when there is no context, in which case no new report time is saved.
        this.mNeedReport = false;
    }
}
