/*
 * Measures how long a statistics upload took and how many times it was retried, and adds those
 * figures to outgoing event JSON. Callers record a start time before each send and an end time
 * after it. The one shared instance keeps only the latest entry. Once a valid duration exists,
 * onProcessData copies that duration and the retry count into each event it processes.
 */
package com.meituan.android.common.statistics.InnerDataBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkDelayBuilder extends BaseBuilder
{
    private class ReportTimeEntry
    {
        public long mCurReportStartTime;
        public int mCurReportRetryTimes;
        public long mLastReportDuration;

        public ReportTimeEntry()
        {
            mCurReportStartTime = 0;
            mCurReportRetryTimes = 0;
            mLastReportDuration = 0;
        }

        /**
         * Setting the duration to -1 makes onProcessData skip the old figure until the matching
         * end time arrives. A retry raises the count (1, 2, 3...), while a fresh send resets it to
         * 0.
         */
        public void update(long curReportStartTime, boolean isNeedUpdateRetryTime)
        {
            mCurReportStartTime = curReportStartTime;
            mLastReportDuration = -1;

            if (isNeedUpdateRetryTime)
            {
                ++mCurReportRetryTimes;
            }
            else
            {
                mCurReportRetryTimes = 0;
            }
        }
    }

    private static final String LAST_REPORT_DURATION_STATICS_NAME = "net_time";
    private static final String REPORT_RETRY_TIMES_STATICS_NAME = "net_retry";

    private ReportTimeEntry mCurReportTimeEntry;

    public NetworkDelayBuilder()
    {
        mCurReportTimeEntry = null;
    }

    public static NetworkDelayBuilder getInstance()
    {
        return NetworkDelayBuilder.Holder.instance;
    }

    @Override
    public JSONObject onProcessData(JSONObject value, long time) {
        if (value == null) {
            return null;
        }
        try {
            // Both fields are written only once a completed duration exists, so events processed
            // before the end time is recorded carry neither net_time nor net_retry.
            if(mCurReportTimeEntry != null && isValidTime(mCurReportTimeEntry.mLastReportDuration)){
                value.put(LAST_REPORT_DURATION_STATICS_NAME, mCurReportTimeEntry.mLastReportDuration);
                value.put(REPORT_RETRY_TIMES_STATICS_NAME, mCurReportTimeEntry.mCurReportRetryTimes);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public boolean checkIfNeedReport() {
        return mNeedReport;
    }

    public void recordReportStartTime(long startTime, boolean isRetry)
    {
        if (mCurReportTimeEntry == null)
        {
            mCurReportTimeEntry = new ReportTimeEntry();
        }

        mCurReportTimeEntry.update(startTime, isRetry);
    }

    public void recordReportEndTime(long endTime)
    {
        // Only an end time later than the start counts. Start 1000 with end 1250 stores 250, while
        // end 900 leaves the duration at -1 from the last update.
        if (checkIfNeedReport() && isValidTime(endTime) && mCurReportTimeEntry != null
                && endTime > mCurReportTimeEntry.mCurReportStartTime)
        {
            mCurReportTimeEntry.mLastReportDuration = endTime - mCurReportTimeEntry.mCurReportStartTime;
        }
    }

    private boolean isValidTime(long target){
        boolean result = false;
        //只有正数且小于Long.MAX_VALUE的时间视为有效值
        if(target > 0 && target < Long.MAX_VALUE){
            result = true;
        }
        return result;
    }

    /**
     * Holder is loaded only on the first getInstance call, so the shared instance is created
     * lazily, and class initialization makes that creation happen once.
     */
    private static class Holder
    {
        public static NetworkDelayBuilder instance = new NetworkDelayBuilder();
    }
}
