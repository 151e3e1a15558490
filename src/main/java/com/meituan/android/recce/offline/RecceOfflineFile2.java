/*
 * Manages one versioned offline resource file for a business id, stored as the version with dots
 * replaced by underscores plus ".dio" in a per-business directory, and decides whether it may be
 * read. Static factories build an instance from a path or a version and load its expected MD5 from
 * key-value storage under businessId+version. copyFile installs a file from a temp path,
 * checkAvailable combines a compatibility check with an optional MD5 check, and canReadAndUpdate
 * sets readingFlag, which then makes later read checks and copies succeed at once and turns
 * deleteFile into a no-op. The async entry points run these synchronized methods on a background
 * executor when called from the main thread, and report through callbacks, optionally posted to
 * the main looper.
 */
package com.meituan.android.recce.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.recce.AppEnvProvider;
import com.meituan.android.recce.Recce;
import com.meituan.android.recce.abtest.RecceABTestHornManager;
import com.meituan.android.recce.utils.ActivityUtils;
import com.meituan.android.recce.utils.GsonUtils2;
import com.meituan.android.recce.utils.HornConfigHelper;
import com.meituan.android.recce.utils.StorageUtils;
import com.meituan.dio.easy.DioFile;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.StorageFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Instances are shared across threads: readingFlag and available are volatile, and the methods
 * that read, install or delete the file synchronize on the instance.
 */
public class RecceOfflineFile2 implements OfflineResource {
    public static final String HORN_TAG = "RecceOfflineFileHorn";
    /**
     * Storage channel name handed to the storage center when resolving the per-business directory
     * in getOfflineDir.
     */
    public static final String STORAGE_NAME = "jinrong_wasai";
    /**
     * Version and file name map both ways with these three constants: "1.2.3" becomes "1_2_3.dio",
     * and fileNameToVersion turns it back into "1.2.3".
     */
    private static final String VERSION_SPLIT = ".";
    private static final String VERSION_REPLACEMENT = "_";
    private static final String FILE_SUFFIX = ".dio";
    /**
     * Defaults copied in by the constructor; setRecceOfflineInfo replaces them only with
     * non-negative values from the info.
     */
    private static final int PROP_MAJOR_VERSION = 1;
    private static final int PROP_MINOR_VERSION = 7;
    public String businessId;
    public String version;
    /**
     * Set to true only by canReadAndUpdate and never cleared in this class; once set, the file is
     * pinned and deleteFile leaves it on disk.
     */
    public volatile boolean readingFlag;
    /**
     * Cached result of a passed check; cleared by deleteFile and when md5 goes from null to
     * non-null.
     */
    public volatile boolean available;
    /**
     * Expected hash of the file; when null or empty, hashCheck passes without hashing.
     */
    public String md5;
    public int propMajorVersion;
    public int propMinorVersion;
    public RecceOfflineInfo recceOfflineInfo;
    public String filePath;
    /**
     * Holds only the callback from the latest asyncCanRead call, so overlapping calls all report
     * to the most recent one.
     */
    public AvailabilityCallback canReadCallback;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public RecceOfflineFile2() {
        propMajorVersion = PROP_MAJOR_VERSION;
        propMinorVersion = PROP_MINOR_VERSION;
    }

    /**
     * An empty path reports a download error with free internal and external space and returns
     * null. Otherwise the version comes from the file name, e.g. "/dir/2_0_1.dio" gives "2.0.1",
     * and the md5 is read under "pay" + "2.0.1" = "pay2.0.1" for business "pay".
     */
    public static RecceOfflineFile2 newRecceOfflineFileWithFilePath(Context context, String businessId, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            long internalAvailableSize = StorageFileUtils.getInternalAvailableSize();
            long externalAvailableSize = StorageFileUtils.getExternalAvailableSize();
            new StringBuilder().append("newRecceOfflineFileWithFilePath: availableSize is ").append(internalAvailableSize);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("wasm_name", businessId);
            params.put("internal_available_size", internalAvailableSize);
            params.put("external_available_size", externalAvailableSize);
            RecceOfflineUtils.reportEvent(context, "recce_offline_file_download_error", params);
            return null;
        }
        RecceOfflineFile2 recceOfflineFile = new RecceOfflineFile2();
        File file = new File(filePath);
        recceOfflineFile.businessId = businessId;
        String version = fileNameToVersion(file);
        recceOfflineFile.version = version;
        recceOfflineFile.filePath = filePath;
        recceOfflineFile.md5 = StorageUtils.getString(context, joinBusinessVersion(businessId, version));
        return recceOfflineFile;
    }

    /**
     * Derives the path from the version; a null path means the offline directory could not be
     * resolved or created, which is reported the same way as a download error before returning
     * null.
     */
    public static RecceOfflineFile2 newRecceOfflineFileWithVersion(Context context, String businessId, String version) {
        RecceOfflineFile2 recceOfflineFile = new RecceOfflineFile2();
        recceOfflineFile.businessId = businessId;
        recceOfflineFile.version = version;
        recceOfflineFile.filePath = getDioFilePath(context, businessId, version);
        if (TextUtils.isEmpty(recceOfflineFile.filePath)) {
            long internalAvailableSize = StorageFileUtils.getInternalAvailableSize();
            long externalAvailableSize = StorageFileUtils.getExternalAvailableSize();
            new StringBuilder().append("newRecceOfflineFileWithVersion: availableSize is ").append(internalAvailableSize);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("wasm_version", version);
            params.put("wasm_name", businessId);
            params.put("internal_available_size", internalAvailableSize);
            params.put("external_available_size", externalAvailableSize);
            RecceOfflineUtils.reportEvent(context, "recce_offline_file_download_error", params);
            return null;
        }
        recceOfflineFile.md5 = StorageUtils.getString(context, joinBusinessVersion(businessId, version));
        return recceOfflineFile;
    }

    /**
     * Example: version "1.3.0" gives offlineDir + "/1_3_0.dio". Returns null when the directory is
     * unavailable; version must not be null, since replace is called on it.
     */
    public static String getDioFilePath(Context context, String businessId, String version) {
        String offlineDir = getOfflineDir(context, businessId);
        if (TextUtils.isEmpty(offlineDir)) {
            return null;
        }
        return offlineDir + File.separator + version.replace(VERSION_SPLIT, VERSION_REPLACEMENT) + FILE_SUFFIX;
    }

    /**
     * A substring test, so it is true whenever the directory path appears anywhere inside
     * filePath.
     */
    public static boolean isPathInOfflineDir(Context context, String businessId, String filePath) {
        if (filePath == null) {
            return false;
        }
        String offlineDir = getOfflineDir(context, businessId);
        if (TextUtils.isEmpty(offlineDir)) {
            return false;
        }
        return filePath.contains(offlineDir);
    }

    /**
     * Requests the "offline_" + businessId directory and creates it if missing; an exception or a
     * failed mkdirs yields null.
     */
    public static String getOfflineDir(Context context, String businessId) {
        try {
            File offlineDirFile = CIPStorageCenter.requestFilePath(context, STORAGE_NAME, "offline_" + businessId,
                    CIPStorageConfig.DEFAULT_CONFIG);
            if (offlineDirFile.exists() || offlineDirFile.mkdirs()) {
                return offlineDirFile.getAbsolutePath();
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Only the last path element is used; every ".dio" occurrence is removed before underscores
     * become dots.
     */
    public static String fileNameToVersion(File file) {
        return file.getName().replace(FILE_SUFFIX, "").replace(VERSION_REPLACEMENT, VERSION_SPLIT);
    }

    /**
     * Synchronized with copyFile and deleteFile so a read check cannot interleave with an install
     * or delete. An already pinned file returns true at once; an existing file that passes the
     * non-forced check becomes pinned; one that fails is deleted, and a missing file simply gives
     * false.
     */
    public final synchronized boolean canReadAndUpdate(Context context) {
        new StringBuilder().append("canReadAndUpdate： recceOfflineFile is ").append(this);
        if (readingFlag) {
            new StringBuilder().append("canReadAndUpdate result： recceOfflineFile is ").append(this).append(" result is true");
            return true;
        }
        File filePathFile = new File(filePath);
        if (filePathFile.exists()) {
            if (checkAvailable(context, false)) {
                readingFlag = true;
                new StringBuilder().append("canReadAndUpdate result： recceOfflineFile is ").append(this).append(" result is true");
                return true;
            } else {
                // The deletion result is not used; the method returns false either way.
                deleteFile(context);
            }
        }
        new StringBuilder().append("canReadAndUpdate result： recceOfflineFile is ").append(this).append(" result is false");
        return false;
    }

    /**
     * 对外方法。监测原文件是否存在，如果有MD5值，则MD5监测
     */
    @Override
    public void asyncCanRead(final Context context, boolean callBackOnMainThread, AvailabilityCallback callback) {
        new StringBuilder().append("asyncCanRead： recceOfflineFile is ").append(this);
        long startTime = System.currentTimeMillis();
        canReadCallback = callback;
        if (isMainThread()) {
            new CanReadTask(context, this, callBackOnMainThread, startTime).executeOnExecutor(Jarvis.obtainExecutor());
        } else {
            boolean canRead = canReadAndUpdate(context);
            if (callBackOnMainThread) {
                // canRead is captured as an effectively final local so the posted lambda reports
                // the value computed here.
                mainHandler.post(() -> canReadCallBack(canRead, startTime));
            } else {
                canReadCallBack(canRead, startTime);
            }
        }
    }

    @Override
    public void asyncForceCheckAvailable(final Context context, CheckCallback callback) {
        new StringBuilder().append("asyncForceCheckAvailable： recceOfflineFile is ").append(this);
        new ForceCheckTask(context, this, callback).executeOnExecutor(Jarvis.obtainExecutor());
    }

    /**
     * Reads the callback field when it runs, so a callback replaced in the meantime receives the
     * result.
     */
    public static void notifyCanReadCallback(RecceOfflineFile2 recceOfflineFile, boolean readable) {
        if (recceOfflineFile.canReadCallback != null) {
            recceOfflineFile.canReadCallback.onCanReadResult(readable, recceOfflineFile);
        }
    }

    /**
     * 开始校验任务
     */
    public final boolean checkAvailable(Context context, boolean forceCheck) {
        boolean mainThread = isMainThread();
        new StringBuilder().append("available: recceOfflineFile is ").append(this).append(" forceCheck is ").append(forceCheck);
        if (forceCheck) {
            return isCompatible(context) && hashCheck(context);
        }
        if (available) {
            return true;
        }
        if (!isCompatible(context)) {
            return false;
        }
        boolean offlineHashCheckEnabled = RecceABTestHornManager.isOfflineHashCheckEnabled(context);
        if (!offlineHashCheckEnabled) {
            // available stays false here, so every later non-forced call checks compatibility
            // again.
            return true;
        }
        available = hashCheck(context);
        return available;
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public String getBusinessId() {
        return businessId;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getMd5(Context context) {
        return md5;
    }

    @Override
    public RecceOfflineInfo getRecceOfflineInfo(Context context) {
        if (recceOfflineInfo != null) {
            return recceOfflineInfo;
        }

        String infoKey = getInfoKey();
        String infoJson = StorageUtils.getString(context, infoKey);
        if (TextUtils.isEmpty(infoJson)) {
            return null;
        }

        recceOfflineInfo = HornConfigHelper.fromJsonObject(context, infoJson, new TypeToken<RecceOfflineInfo>() {
        });
        return recceOfflineInfo;
    }

    @Override
    public boolean syncCanRead(Context context) {
        new StringBuilder().append("syncCanRead： recceOfflineFile is ").append(this);
        long startTime = System.currentTimeMillis();
        boolean canRead = canReadAndUpdate(context);
        new StringBuilder().append("syncCanRead： recceOfflineFile is ").append(this).append(" result is ").append(canRead).append(" duration is ").append(System.currentTimeMillis() - startTime).append(" ").append(this);
        return canRead;
    }

    @Override
    public void asyncPrepare(Context context, String tempPath, boolean callBackOnMainThread, OfflineCallback callback) {
        new StringBuilder().append("asyncPrepare： recceOfflineFile is ").append(this);
        if (isMainThread()) {
            PrepareTask prepareTask = new PrepareTask(context, this, tempPath, callback, callBackOnMainThread);
            prepareTask.executeOnExecutor(Jarvis.obtainExecutor());
        } else {
            boolean result = copyFile(context, tempPath);
            if (callback == null) {
                return;
            }
            if (callBackOnMainThread && !isMainThread()) {
                mainHandler.post(() -> callPrepareCallback(this, callback, result));
            } else {
                callback.apply(this, result);
            }
        }
    }

    public static void callPrepareCallback(RecceOfflineFile2 recceOfflineFile, OfflineCallback callback, boolean result) {
        callback.apply(recceOfflineFile, result);
    }

    @Override
    public void setRecceOfflineInfo(Context context, RecceOfflineInfo recceofflineInfo) {
        // 相同则不更新偏好设置
        if (this.recceOfflineInfo == recceofflineInfo) {
            return;
        }
        this.recceOfflineInfo = recceofflineInfo;
        saveRecceOfflineInfo(context,recceofflineInfo);
        if (recceofflineInfo == null) {
            return;
        }
        updateMd5FromInfo(context,recceofflineInfo);
        if(recceofflineInfo.getPropMajorVersion() >= 0){
            propMajorVersion = recceofflineInfo.getPropMajorVersion();
        }
        if(recceofflineInfo.getPropMinorVersion() >= 0){
            propMinorVersion = recceofflineInfo.getPropMinorVersion();
        }
    }

    /**
     * A null info removes the stored entry; if serialization throws, the previously stored value
     * stays.
     */
    public final void saveRecceOfflineInfo(Context context, RecceOfflineInfo recceofflineInfo){
        if (recceofflineInfo == null) {
            removeRecceOfflineInfoCache(context);
            return;
        }
        String json = "";
        try {
            json = GsonUtils2.getGson().toJson(recceofflineInfo);
            StorageUtils.putString(context, getInfoKey(), json);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * The md5 map goes from platform "android" to a list of maps keyed by app name, and the first
     * non-empty hash for this app wins. For example, with app name "app",
     * [{"other":"x"},{"app":"abc"}] sets md5 to "abc". A missing env provider throws in debuggable
     * builds and is ignored otherwise.
     */
    public final void updateMd5FromInfo(Context context,RecceOfflineInfo recceofflineInfo){
        if (recceofflineInfo == null) {
            return;
        }

        AppEnvProvider appEnvProvider = Recce.getEnvProvider();
        if (appEnvProvider == null) {
            if (ActivityUtils.isDebuggable(context)) {
                throw new RuntimeException("recceAppEnvProvider 为空，请检查是否已经初始化 Recce");
            } else {
                return;
            }
        }
        HashMap<String, List<HashMap<String, String>>> md5Map = recceofflineInfo.getMd5();
        if (md5Map == null) {
            return;
        }
        List<HashMap<String, String>> platformMd5List = md5Map.get("android");
        if (platformMd5List == null || platformMd5List.size() == 0) {
            return;
        }
        for (HashMap<String, String> md5Item : platformMd5List) {
            String md5 = md5Item.get(appEnvProvider.getAppName());
            if (!TextUtils.isEmpty(md5)) {
                setMd5(context,md5);
                break;
            }
        }
    }

    @Override
    public void setMd5(Context context, String md5) {
        if (this.md5 == null && md5 != null) {
            available = false;
        }
        this.md5 = md5;
        StorageUtils.putString(context, getCacheKey(), md5);
        new StringBuilder().append("setMd5：recceOfflineFile is ").append(this);
    }

    @Override
    public String getFilePathFor(Context context) {
        return getFilePath();
    }

    public final String getFilePath() {
        return filePath;
    }

    /**
     * Steps in order: a pinned file returns true; a missing path returns false; an existing file
     * that passes the check is kept without copying; a failing one is deleted, and a failed delete
     * returns false. A missing temp file returns false, and createNewFile must create the target
     * before copying.
     */
    public final synchronized boolean copyFile(Context context, String tempPath) {
        new StringBuilder().append("copy： recceOfflineFile is ").append(this);
        if (readingFlag) {
            new StringBuilder().append("copy result： recceOfflineFile is ").append(this).append(" result is true");
            return true;
        }
        if (TextUtils.isEmpty(filePath)) {
            new StringBuilder().append("copy result： recceOfflineFile is ").append(this).append(" filePath is null");
            return false;
        }
        File filePathFile = new File(filePath);
        if (filePathFile.exists()) {
            if (checkAvailable(context, false)) {
                new StringBuilder().append("copy result： recceOfflineFile is ").append(this).append(" result is true");
                return true;
            } else {
                if (!deleteFile(context)) {
                    new StringBuilder().append("copy result： recceOfflineFile is ").append(this).append(" result is false");
                    return false;
                }
            }
        }
        if (!new File(tempPath).exists()) {
            new StringBuilder().append("copy result： recceOfflineFile is ").append(this).append(" result is false");
            return false;
        }
        try {
            boolean newFile = filePathFile.createNewFile();
            if (!newFile) {
                new StringBuilder().append("copy result： recceOfflineFile is ").append(this).append(" result is false");
                return false;
            }
        } catch (Exception e) {
            e.getMessage();
            new StringBuilder().append("copy result： recceOfflineFile is ").append(this).append(" result is false");
            return false;
        }
        // syncCanRead re-enters the lock this thread already holds. On success it pins the file,
        // so a successful install leaves readingFlag true; any failure here deletes the new file.
        if (!StorageFileUtils.copyFile(tempPath, filePath) || !isCompatible(context) || !syncCanRead(context)) {
            deleteFile(context);
            new StringBuilder().append("copy result： recceOfflineFile is ").append(this).append(" result is false");
            return false;
        }
        // Set even when the hash switch skipped caching inside checkAvailable.
        available = true;
        new StringBuilder().append("copy result： recceOfflineFile is ").append(this).append(" result is true");
        return true;
    }

    /**
     * 为了保证不删除正在读取的文件
     */
    @Override
    public synchronized boolean deleteFile(Context context) {
        new StringBuilder().append("deleteFile： recceOfflineFile is ").append(this);
        if (readingFlag) {
            return true;
        }
        // Cleared before the delete is attempted, so it stays false even when the delete fails.
        available = false;
        boolean deleteResult = true;
        final File filePathFile = new File(filePath);
        if (filePathFile.exists()) {
            deleteResult = filePathFile.delete();
            if (deleteResult) {
                removeMd5Cache(context);
                removeRecceOfflineInfoCache(context);
            }
        }
        return deleteResult;
    }

    /**
     * filePath must be non-null, since the File constructor throws on a null string.
     */
    public boolean fileExists() {
        return new File(filePath).exists();
    }

    /**
     * A missing file fails. With no md5, a preset hash for this business and version is adopted
     * and stored; with none at all the check passes. Otherwise the file's MD5 must equal md5
     * exactly as a string, and any exception during hashing gives false.
     */
    public final boolean hashCheck(Context context) {
        new StringBuilder().append("hashCheck: recceOfflineFile is ").append(this);
        RecceOfflineFile2 recceOfflineFile = this;
        DioFile file = new DioFile(recceOfflineFile.filePath);
        boolean hashOk = file.exists();
        if (!hashOk) {
            new StringBuilder().append("hashCheck result: recceOfflineFile is ").append(this).append(" result is false");
            return false;
        }
        if (TextUtils.isEmpty(recceOfflineFile.md5) && !TextUtils.isEmpty(PrefetchTracker.getPresetMd5(recceOfflineFile.businessId, recceOfflineFile.version))) {
            // The field is assigned before setMd5 runs, so setMd5 sees a non-null md5 and leaves
            // available unchanged.
            recceOfflineFile.md5 = PrefetchTracker.getPresetMd5(recceOfflineFile.businessId, recceOfflineFile.version);
            recceOfflineFile.setMd5(context, recceOfflineFile.md5);
        }
        if (TextUtils.isEmpty(recceOfflineFile.md5)) {
            new StringBuilder().append("hashCheck result: recceOfflineFile is ").append(this).append(" result is true");
            return true;
        }
        try {
            String userFileHash = OfflineUtils.getFileMd5(new FileInputStream(recceOfflineFile.filePath));
            new StringBuilder()
                    .append("hashCheck：").append("businessId is ")
                    .append(recceOfflineFile.businessId).append(" version is ")
                    .append(recceOfflineFile.version).append(" fileHash is ")
                    .append(userFileHash);
            boolean b = TextUtils.equals(recceOfflineFile.md5, userFileHash);
            new StringBuilder().append("hashCheck result: recceOfflineFile is ").append(this).append(" result is ").append(b);
            return b;
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

    /**
     * Passes when the compatibility switch is off or no info is stored; otherwise the info
     * decides.
     */
    public final boolean isCompatible(Context context) {
        boolean isSwitchOn = RecceABTestHornManager.isOfflineCompatibleCheckEnabled(context);
        if (!isSwitchOn) {
            return true;
        }
        RecceOfflineInfo recceofflineInfo = getRecceOfflineInfo(context);
        if (recceofflineInfo == null) {
            return true;
        }
        boolean compatible = recceofflineInfo.compatible(context);
        new StringBuilder().append("compatible ").append(compatible).append(" ").append(this);
        return compatible;
    }

    /**
     * Skips a null context and an empty id or version, so a key built from a missing part is never
     * removed.
     */
    public final void removeMd5Cache(Context context) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(businessId) || TextUtils.isEmpty(version)) {
            return;
        }
        String cacheKey = getCacheKey();
        StorageUtils.remove(context, cacheKey);
    }

    public final void removeRecceOfflineInfoCache(Context context) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(businessId) || TextUtils.isEmpty(version)) {
            return;
        }
        String infoKey = getInfoKey();
        StorageUtils.remove(context, infoKey);
    }

    /**
     * Plain concatenation: "pay" + "1.2" + "re_of_in" gives "pay1.2re_of_in".
     */
    public final String getInfoKey() {
        return businessId + version + "re_of_in";
    }

    /**
     * Always calls back on the main thread: directly when already on it, otherwise through a post.
     * A null callback ends here after logging.
     */
    public final void canReadCallBack(boolean canRead, long startTime) {
        new StringBuilder().append("canReadCallBack： recceOfflineFile is ").append(this).append(" success is ").append(canRead).append(" duration is ").append(System.currentTimeMillis() - startTime);
        if (canReadCallback == null) {
            return;
        }
        if (isMainThread()) {
            canReadCallback.onCanReadResult(canRead, this);
        } else {
            mainHandler.post(() -> notifyCanReadCallback(this, canRead));
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public final String getCacheKey() {
        return joinBusinessVersion(businessId, version);
    }

    /**
     * Example: "pay" and "1.2" give "pay1.2"; used as the md5 key.
     */
    public static String joinBusinessVersion(String businessId, String version) {
        return businessId + version;
    }

    @Override
    public String toString() {
        return "RecceOfflineFile{" +
                "businessId='" + businessId + '\'' +
                ", version='" + version + '\'' +
                ", readingFlag=" + readingFlag +
                ", available=" + available +
                ", md5='" + md5 + '\'' +
                ", propMajorVersion=" + propMajorVersion + '\'' +
                ", propMinorVersion=" + propMinorVersion + '\'' +
                ", recceOfflineInfo=" + recceOfflineInfo + '\'' +
                ", filePath='" + filePath +
                '}';
    }

    /**
     * Keeps the application context instead of the caller's; a null context leaves appContext
     * null.
     */
    public static class ForceCheckTask extends AsyncTask<Void, Void, Boolean> {

        @SuppressLint("StaticFieldLeak")
        public Context appContext;
        public RecceOfflineFile2 recceOfflineFile;
        public CheckCallback forceCheckCallback;

        public ForceCheckTask(Context context, RecceOfflineFile2 recceOfflineFile, CheckCallback checkCallback) {
            this.recceOfflineFile = recceOfflineFile;
            forceCheckCallback = checkCallback;
            if (context != null) {
                appContext = context.getApplicationContext();
            }
        }

        @Override
        public Boolean doInBackground(Void... params) {
            String filePath = recceOfflineFile.getFilePath();
            boolean fileExists = new File(filePath).exists();
            if (fileExists) {
                return recceOfflineFile.checkAvailable(appContext, true);
            } else {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            new StringBuilder().append("asyncForceCheckAvailable： recceOfflineFile is ").append(recceOfflineFile).append(" success is ").append(result);
            if (forceCheckCallback != null) {
                forceCheckCallback.onCheckResult(result);
            }
        }
    }

    /**
     * Copies the temp file in the background and reports the copy result to the prepare callback.
     */
    public static class PrepareTask extends AsyncTask<Void, Void, Boolean> {

        @SuppressLint("StaticFieldLeak")
        public Context appContext;
        public RecceOfflineFile2 recceOfflineFile;
        public String sourcePath;
        public OfflineCallback prepareCallback;
        public boolean callBackOnMainThread;

        public PrepareTask(Context context, RecceOfflineFile2 recceOfflineFile2, String sourcePath, OfflineCallback prepareCallback, boolean callBackOnMainThread) {
            this.recceOfflineFile = recceOfflineFile2;
            this.sourcePath = sourcePath;
            this.prepareCallback = prepareCallback;
            this.callBackOnMainThread = callBackOnMainThread;
            if (context != null) {
                appContext = context.getApplicationContext();
            }
        }

        @Override
        public Boolean doInBackground(Void... params) {
            boolean result = recceOfflineFile.copyFile(appContext, sourcePath);

            if (!callBackOnMainThread && prepareCallback != null) {
                new StringBuilder().append("asyncPrepare result: recceOfflineFile is ").append(this).append(" result is ").append(result).append(" callBackOnMainThread is false");
                prepareCallback.apply(recceOfflineFile, result);
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (callBackOnMainThread && prepareCallback != null) {
                new StringBuilder().append("asyncPrepare result: recceOfflineFile is ").append(this).append(" result is ").append(result).append(" callBackOnMainThread is true");
                prepareCallback.apply(recceOfflineFile, result);
            }
        }
    }

    /**
     * Runs canReadAndUpdate in the background for asyncCanRead when it was called on the main
     * thread.
     */
    public static class CanReadTask extends AsyncTask<Object, Integer, Boolean> {
        public RecceOfflineFile2 recceOfflineFile;
        public boolean callBackOnMainThread;
        public long startTime;
        @SuppressLint("StaticFieldLeak")
        public Context appContext;

        public CanReadTask(Context context, RecceOfflineFile2 recceOfflineFile, boolean callBackOnMainThread, long startTime) {
            this.recceOfflineFile = recceOfflineFile;
            this.callBackOnMainThread = callBackOnMainThread;
            this.startTime = startTime;
            if (context != null) {
                appContext = context.getApplicationContext();
            }
        }

        @Override
        public Boolean doInBackground(Object... params) {
            boolean canRead = recceOfflineFile.canReadAndUpdate(appContext);
            if (!callBackOnMainThread) {
                recceOfflineFile.canReadCallBack(canRead, startTime);
            }
            return canRead;
        }

        @Override
        public void onPostExecute(Boolean readable) {
            super.onPostExecute(readable);
            if (callBackOnMainThread) {
                // A null result counts as false.
                recceOfflineFile.canReadCallBack(readable != null && readable, startTime);
            }
        }
    }

}
