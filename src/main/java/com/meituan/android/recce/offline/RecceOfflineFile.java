/*
 * Represents one bundle resource on disk (business id, version, path and expected hash) and
 * decides whether it may be used. isAvailable and checkAvailableAsync first reject a blocklisted
 * business id and version. The remaining check needs the loaded offline info to be compatible when
 * that check is enabled, and the file hash to match when hash checking is enabled. Checks run
 * inline, or through CheckAvailableTask on Jarvis's executor, whose onPostExecute reports back on
 * the main thread. The update and download hooks of OfflineResource do nothing here.
 */
package com.meituan.android.recce.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.recce.abtest.RecceABTestHornManager;
import com.meituan.dio.easy.DioFile;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;

/**
 * 单独的bundle资源配置文件抽象，用于某个bundle资源的相关校验是否可用和资源获取处理。
 */
public class RecceOfflineFile implements OfflineResource {

    public static final String TAG = "RecceOfflineFileDiva";
    /**
     * Loaded lazily by getOfflineInfo and then reused. A null load is not cached, so it is retried
     * on every call.
     */
    public RecceOfflineInfo offlineInfo;

    public final String businessId;
    public final String version;
    public final String path;
    public final String hash;

    /**
     * Written only by the non-forced path of isAvailableInternal, from the hash result. Once true,
     * it short-circuits later non-forced checks, and isReady reports it.
     */
    public boolean available;
    /**
     * A main-looper Handler shared by all instances; callbackOnMain uses it to post results.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RecceOfflineFile(String businessId, String version, String path, String hash) {
        this.businessId = businessId;
        this.version = version;
        this.path = path;
        this.hash = hash;
    }

    @Override
    public RecceOfflineInfo getOfflineInfo(Context context) {
        if (offlineInfo != null) {
            return offlineInfo;
        }

        return offlineInfo = OfflineUtils.loadOfflineInfo(context, path);
    }

    public boolean fileExists() {
        File file = new File(path);
        return file.exists();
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
    public String getPath(Context context) {
        return path;
    }

    @Override
    public String getHash(Context context) {
        return hash;
    }

    @Override
    public boolean isReady() {
        return available;
    }

    @Override
    public boolean isAvailable(Context context) {
        // The blocklist is consulted on every call, even when available is already true, so a
        // later block still takes effect.
        if (OfflineBlocklist.getInstance().isBlocked(businessId, version)) {
            return false;
        }

        return isAvailableInternal(context, /*forceCheck*/ false);
    }

    @Override
    public void checkAsync(Context context, CheckCallback callback) {
        // Always forces the full compatibility and hash check, ignoring the cached available flag;
        // a forced result never updates that flag.
        new CheckAvailableTask(context, this, /*forceCheck*/ true, callback).executeOnExecutor(Jarvis.obtainExecutor());
    }

    @Override
    public void checkAvailableAsync(Context context, boolean forceCheck, AvailabilityCallback callback) {
        if (callback == null) {
            return;
        }

        if (OfflineBlocklist.getInstance().isBlocked(businessId, version)) {
            callback.onAvailabilityResult(/*available*/false, this);
            return;
        }

        // On the main thread, the check moves to Jarvis's executor because it may read and hash
        // the file. Off the main thread, it runs inline and answers on the current thread. The
        // task always runs the non-forced check; the forceCheck argument goes only to
        // OfflineCallbackFactory.create.
        if (isOnMainThread()) {
            new CheckAvailableTask(context, this, /*forceCheck*/false, OfflineCallbackFactory.create(this, forceCheck, callback))
                    .executeOnExecutor(Jarvis.obtainExecutor());
        } else {
            callback.onAvailabilityResult(/*available*/isAvailableInternal(context, /*forceCheck*/false), this);
        }
    }

    @Override
    public void onUpdateStarted(Context context, String serverVersion, boolean pushDeleted, OfflineCallback offlineCallback) {
        // do nothing
    }

    @Override
    public void onDownloadStarted(Context context, String serverVersion) {
        // do nothing
    }

    @Override
    public boolean isDownloadRequired(Context context) {
        return false;
    }

    @Override
    public void onInfoUpdated(Context context, RecceOfflineInfo info) {
        // do nothing
    }

    public final boolean isAvailableInternal(Context context, boolean forceCheck) {
        // Forced path: both checks are recomputed every time, and available is left untouched.
        if (forceCheck) {
            return isCompatible(context) && isHashMatching();
        }

        if (available) {
            return true;
        }

        if (!isCompatible(context)) {
            return false;
        }

        // With hash checking disabled, compatibility alone makes the file usable. available stays
        // false, so the next call repeats the compatibility check.
        if (!RecceABTestHornManager.isOfflineHashCheckEnabled(context)) {
            return true;
        }

        // Example: with hash checking enabled, a compatible file and a matching hash, available
        // becomes true and later non-forced calls return at once. A mismatch stores false, and the
        // hash is computed again on the next call.
        available = isHashMatching();
        return available;
    }


    public final boolean isCompatible(Context context) {
        // When the compatibility check is disabled, every file counts as compatible.
        if (!RecceABTestHornManager.isOfflineCompatibleCheckEnabled(context)) {
            return true;
        }

        RecceOfflineInfo info = getOfflineInfo(context);

        // If no offline info can be loaded, the file is also treated as compatible.
        if (info == null) {
            return true;
        }

        return info.compatible(context);
    }

    public final boolean isHashMatching() {
        try {
            DioFile file = new DioFile(path);
            // If file.d() is false, the check fails without hashing. Otherwise the value of
            // file.C() is hashed by OfflineUtils.computeHash and compared with TextUtils.equals,
            // under which two nulls count as equal.
            if (!file.d()) {
                return false;
            }

            String hash = OfflineUtils.computeHash(file.C());
            return TextUtils.equals(this.hash, hash);
        } catch (Exception e) {
            // Any exception while reading or hashing makes the result false.
            e.getMessage();
        }
        return false;
    }

    public final boolean isOnMainThread() {
        // Compares loopers, so a background thread with no Looper (myLooper returns null) counts
        // as off the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public String toString() {
        return "RecceOfflineFileDiva{" +
                "recceOfflineInfo=" + offlineInfo +
                ", businessId='" + businessId + '\'' +
                ", version='" + version + '\'' +
                ", path='" + path + '\'' +
                ", hash='" + hash + '\'' +
                '}';
    }

    public static class CheckAvailableTask extends AsyncTask<Void, Void, Boolean> {
        @SuppressLint("StaticFieldLeak")
        public Context appContext;
        public RecceOfflineFile file;
        public boolean forceCheck;
        public OfflineResource.CheckCallback callback;

        public CheckAvailableTask(Context context, RecceOfflineFile recceOfflineFile, boolean forceCheck, OfflineResource.CheckCallback checkCallback) {
            // Keeps only the application context, so the task holds no reference to an Activity
            // while it runs.
            this.appContext = context.getApplicationContext();
            this.file = recceOfflineFile;
            this.forceCheck = forceCheck;
            this.callback = checkCallback;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // A missing file fails fast, before any compatibility or hash work.
            if (!new File(file.getPath(appContext)).exists()) {
                return false;
            }

            return file.isAvailableInternal(appContext, forceCheck);
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            new StringBuilder().append("CheckAvailableTask： recceOfflineFile is ").append(file).append(" success is ").append(success);
            // onPostExecute runs on the main thread, as AsyncTask guarantees; with a null callback
            // the result is simply dropped.
            if (callback != null) {
                callback.onCheckResult(success);
            }
        }
    }

    // Delivers the result on the main thread when requested and not already there.
    public static void callbackOnMain(final RecceOfflineFile file, final boolean callbackOnMain,
                                      final AvailabilityCallback callback, boolean success) {
        // If posting is not requested, or the caller is already on the main thread, the callback
        // runs synchronously on the current thread.
        if (!callbackOnMain || file.isOnMainThread()) {
            callback.onAvailabilityResult(success, file);
        } else {
            mainHandler.post(ResultRunnableFactory.create(file, callback, success));
        }
    }

    /**
     * Calls the callback directly on the caller's thread, with no thread check.
     */
    public static void notifyResult(RecceOfflineFile file, AvailabilityCallback callback, boolean success) {
        callback.onAvailabilityResult(success, file);
    }
}
