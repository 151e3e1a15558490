/*
 * Keeps the daily quotas and pacing for uploading log files, backed by the shared preferences from
 * ConfigCenter. The constructor loads the persisted counters and rolls them over at once if the
 * last reset was not today. Before uploading, callers consult the is… checks. After each uploaded
 * file they call onReportOneFileSuccess, which changes only the in-memory counters, and then
 * onReportBatchFilesOK writes them back. Counts from files reported after the last
 * onReportBatchFilesOK exist only in memory. Switches and limits are read from preference keys on
 * each call, so their defaults apply until those keys are written.
 */
package com.meituan.android.common.locate.log;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Calendar;

/**
 * alog的一些上传策略
 */
public class ALogStrategy {

    /**
     * Only checked for null in checkAndResetCounter; a null context there skips the daily reset.
     */
    public Context context;
    public SharedPreferences sharedPreferences;
    /**
     * Holds whatever isConfigedAlogWriteEnable last read; it is not refreshed on its own.
     */
    public boolean isLogWriteEnable = false;
    /**
     * Daily byte budget for uploads over mobile data, converted from a kilobyte preference in the
     * constructor.
     */
    public long CONFIG_MaxUploadVolumn = 0;
    /**
     * Millisecond time of the last successful file upload; it reaches storage only through
     * onReportBatchFilesOK.
     */
    public long mLastReportTimeStample = 0;
    /**
     * Bytes uploaded today, counting only files sent over a mobile network.
     */
    public long mHasConsumeMobileDataSize = 0;
    public long mHasReportFileNumber = 0;
    /**
     * Millisecond time of the last daily reset; only checkAndResetCounter persists it.
     */
    public long mLastTimeResetCounter = 0;


    public static final String TAG = "ALogStrategy ";
    public static final String PREF_KEY_LAST_REPORT_TIMESTAMPLE = "locate_alog_last_report_stample";
    public static final String PREF_KEY_HAS_REPORT_DATA = "PREF_KEY_HAS_REPORT_DATA";
    public static final String PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT = "PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT";
    public static final String PREF_KEY_LAST_RESET_COUNTER_TIME = "PREF_KEY_LAST_RESET_COUNTER_TIME";

    public static int maxItemNumInOneFile = 100;
    //alog上传时间间隔为1小时
    public static long uploadTimeGapLimit = 60*60*1000;
    //log文件单个文件限制大小 50k
    public static long singleFileMaxSize = 50*1024;
    //上报文件数大小限制
    public static int defaultMaxUploadNumber = 100;
    //本地存储保存文件数
    public static int maxLocalResultFileCount = 30;
    //上传log的长度最小值
    public static int minLengthAlogInfo = 200;
    //时间间隔内最大info次数
    public static int cInfoMinStoInterval = 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ALogStrategy(Context context){
        // Every method here opens with this guard: when PatchProxy reports support, the call is
        // routed through PatchProxy.accessDispatch and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d91a83ed774b7dfdf95999e83bbd5605", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d91a83ed774b7dfdf95999e83bbd5605");
            return;
        }
        this.context = context;
        sharedPreferences = ConfigCenter.getSharePreference();
        // The preference is in kilobytes, so the default of 256 becomes 256 * 1024 = 262144 bytes.
        CONFIG_MaxUploadVolumn = sharedPreferences.getLong("alog_mobile_data_volumn",256) * 1024;
        mLastTimeResetCounter = sharedPreferences.getLong(PREF_KEY_LAST_RESET_COUNTER_TIME,0);
        mLastReportTimeStample = sharedPreferences.getLong(PREF_KEY_LAST_REPORT_TIMESTAMPLE,0);
        mHasReportFileNumber = sharedPreferences.getLong(PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT,0);
        mHasConsumeMobileDataSize = sharedPreferences.getLong(PREF_KEY_HAS_REPORT_DATA,0);
        // Runs after the persisted counters are loaded, so a new day overwrites them with zeros
        // rather than being overwritten by them.
        checkAndResetCounter();
        LogUtils.d("ALogStrategy init result:" + this.toString());

    }

    public void checkAndResetCounter(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b14a0c0350df7da297379f5ae5ae1082", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b14a0c0350df7da297379f5ae5ae1082");
            return;
        }
        if(context == null || sharedPreferences == null){
            return;
        }
        try {
            // Compares calendar days, so a reset at 23:59 followed by a check at 00:01 the next
            // day triggers a new reset.
            if(isTheTimeToday(mLastTimeResetCounter)){
               return;
            }
        }catch (Throwable e){
            // Fallback when the calendar check throws: a rolling 24-hour window of 86,400,000 ms
            // instead of a calendar day.
            if(System.currentTimeMillis() - mLastTimeResetCounter < 24*60*60*1000){
                return;
            }
        }
        LogUtils.d("ALogStrategy is new day,reset counter");
        mHasConsumeMobileDataSize = 0;
        mHasReportFileNumber = 0;
        mLastTimeResetCounter = System.currentTimeMillis();
        // Writes the zeroed counters together with the new reset time, so a fresh instance created
        // later the same day keeps them.
        sharedPreferences.edit()
                .putLong(PREF_KEY_HAS_REPORT_DATA,mHasConsumeMobileDataSize)
                .putLong(PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT,mHasReportFileNumber)
                .putLong(PREF_KEY_LAST_RESET_COUNTER_TIME,mLastTimeResetCounter)
                .apply();
    }

    public boolean isNeedUploadAllFiles(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f38783856af97e78ad872e327896706d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f38783856af97e78ad872e327896706d");
        }
        // The Alog flag forces a full upload regardless of how recently files were reported.
        return Alog.isUploadWithConfig || isUploadTimeGapLongEnough();
    }
    
    private boolean isUploadTimeGapLongEnough(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0e39a2957a82a37bac3cfb12b66252d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0e39a2957a82a37bac3cfb12b66252d");
        }
        // Strictly greater than 3,600,000 ms: with a last report at 10:00, a check at 10:59 gives
        // 3,540,000 and false, and exactly one hour also gives false.
        boolean isLongEnough = System.currentTimeMillis() - mLastReportTimeStample > uploadTimeGapLimit;
        LogUtils.d("ALogStrategy isUploadTimeGapLongEnough " + isLongEnough);
        return isLongEnough;
    }

    /**
     * 是否可以写入日志
     */
    public boolean isConfigedAlogWriteEnable(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9b6dff83a70001b33ce1b923c5cd4ad", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9b6dff83a70001b33ce1b923c5cd4ad");
        }
        if(sharedPreferences == null){
            return false;
        }
        // The default is true, and because the key is read on every call, a changed value takes
        // effect without creating a new instance.
        isLogWriteEnable = sharedPreferences.getBoolean("enable_alog_write",true);
        return isLogWriteEnable;
    }

    /**
     * ！！！日志上传控制开关！！！
     * 是否配置上传
     */
    private boolean isConfigLogUploadPermit(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96c7e93907e1e5e21004b5c7f2960235", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96c7e93907e1e5e21004b5c7f2960235");
        }
        if(sharedPreferences == null){
            return false;
        }
        // The default is true, so uploads count as permitted until the key is stored as false.
        return sharedPreferences.getBoolean("enable_alog_upload",true);
    }

    /**
     * 每天手机流量可消耗的是否小于阈值
     */
    public boolean isMobileDataRemainsOK(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30c9b9eff10ba57917c18d8c654bfbac", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30c9b9eff10ba57917c18d8c654bfbac");
        }
        LogUtils.d("ALogStrategy configed data:" + CONFIG_MaxUploadVolumn + " has consume:" + mHasConsumeMobileDataSize);
        // Checked before an upload and not against the file's size, so one file can carry
        // consumption past the budget. With a 262144-byte budget, 262000 consumed still passes.
        return mHasConsumeMobileDataSize < CONFIG_MaxUploadVolumn;
    }

    /**
     * 文件上传数目是否允许
     */
    public boolean isUploadFileCountPermit(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab4319b4c78669f4ef4b097a631bf6c3", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab4319b4c78669f4ef4b097a631bf6c3");
        }
        // Uses <, so uploads stop once the count reaches the limit; with the default of 100, uploads
        // continue until 100 have been counted.
        int uploadLimit = sharedPreferences.getInt("alog_upload_limit",defaultMaxUploadNumber);
        LogUtils.d("ALogStrategy report file count:" + mHasReportFileNumber + " limit:" + uploadLimit);
        return mHasReportFileNumber < uploadLimit;
    }

    /**
     * 上传一个文件成功后，消耗的可用数据统计
     * @param datasize
     * @param isMobileNet
     */
    public void onReportOneFileSuccess(long datasize, boolean isMobileNet){
        if (PatchProxy.isSupport(new Object[]{new Long(datasize), new Byte(isMobileNet ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "922ae38a74843e74e7e672141ab95397", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(datasize), new Byte(isMobileNet ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "922ae38a74843e74e7e672141ab95397");
            return;
        }
        LogUtils.d("ALogStrategy onReportOneFileSuccess");
        // Set for every network type, so uploads over Wi-Fi also push back the one-hour gap
        // checked by isUploadTimeGapLongEnough.
        mLastReportTimeStample = System.currentTimeMillis();
        // Counts every successful file, while the byte total below grows only for mobile uploads.
        mHasReportFileNumber ++;
        if(isMobileNet){
            mHasConsumeMobileDataSize +=datasize;
            LogUtils.d("ALogStrategy mHasConsumeMobileDataSize " + mHasConsumeMobileDataSize);
        }
    }

    /**
     * 批量上传结束后相关数据的更新
     */
    public void onReportBatchFilesOK(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "681ce4f8b293443cc5a0db5966e472f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "681ce4f8b293443cc5a0db5966e472f6");
            return;
        }
        LogUtils.d("ALogStrategy onReportBatchFilesOK" + this.toString());
        // apply writes asynchronously; the reset time is not included because checkAndResetCounter
        // already stored it.
        sharedPreferences.edit()
                .putLong(PREF_KEY_HAS_REPORT_DATA,mHasConsumeMobileDataSize)
                .putLong(PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT,mHasReportFileNumber)
                .putLong(PREF_KEY_LAST_REPORT_TIMESTAMPLE,mLastReportTimeStample)
                .apply();
    }

    private static boolean isTheTimeToday(long last) {
        if (PatchProxy.isSupport(new Object[]{new Long(last)}, null, changeQuickRedirect, true, "fcca7b52143640b45dfee8270e01de7a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Long(last)}, null, changeQuickRedirect, true, "fcca7b52143640b45dfee8270e01de7a");
        }
        int today;
        int counterDay;
        // Zero means no reset was ever recorded, so the first construction always resets the
        // counters and stamps the current time.
        if (last == 0) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        today = now.get(Calendar.DAY_OF_YEAR);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(last);
        counterDay = cal.get(Calendar.DAY_OF_YEAR);
        // Both fields are needed because DAY_OF_YEAR repeats each year; both calendars use the
        // device's default time zone.
        return now.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && today == counterDay;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1648f26bb1d506699d1c87e31db09f8a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1648f26bb1d506699d1c87e31db09f8a");
        }
        // Feeds the debug logs in the constructor and in onReportBatchFilesOK.
        final StringBuilder sb = new StringBuilder("ALogStrategy{");
        sb.append("mLastReportTimeStample=").append(mLastReportTimeStample);
        sb.append(", mHasConsumeMobileDataSize=").append(mHasConsumeMobileDataSize);
        sb.append(", mHasReportFileNumber=").append(mHasReportFileNumber);
        sb.append(", mLastTimeResetCounter=").append(mLastTimeResetCounter);
        sb.append('}');
        return sb.toString();
    }
}
