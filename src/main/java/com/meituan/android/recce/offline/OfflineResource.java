/*
 * Declares one offline bundle file and fills most of it with defaults that lead back to a few base
 * members: the path forms to getFilePathFor or getPath, the hash to getMd5, the checks to
 * isAvailable through syncCanRead, and the info to getRecceOfflineInfo. An implementation that
 * overrides none of the check, hash, info or delete members reports unreadable, no md5, no info
 * and no deletion. The default asynchronous checks run synchronously on the calling thread and
 * call back before returning.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

/**
 * One offline bundle file of a business (downloaded, preset or fetched): its version, where it
 * is and whether it can be read. Implementations give their own forms of the checks; the
 * defaults derive the others from them (getPath and getFilePathFor from each other: an
 * implementation gives one of the two).
 */
public interface OfflineResource {

    /**
     * Told whether a forced check found the file usable.
     */
    interface CheckCallback {
        /**
         * In the default checks, available is the result of syncCanRead.
         */
        void onCheckResult(boolean available);
    }

    String getBusinessId();

    String getVersion();

    default String getFilePathFor(Context context) {
        return getPath(context);
    }

    default String getPath(Context context) {
        return getFilePathFor(context);
    }

    /**
     * getFilePath and getLocalPath are aliases of getFilePathFor, so overriding it changes all
     * three.
     */
    default String getFilePath(Context context) {
        return getFilePathFor(context);
    }

    default String getLocalPath(Context context) {
        return getFilePathFor(context);
    }

    default String getMd5(Context context) {
        return null;
    }

    default String getHash(Context context) {
        return getMd5(context);
    }

    /**
     * A no-op by default, so without an override getMd5 and getHash stay null after this call.
     */
    default void setMd5(Context context, String md5) {
    }

    default boolean isAvailable() {
        return false;
    }

    /**
     * isReady and isValid read the no-argument isAvailable, so an implementation that overrides
     * only this form leaves those two false.
     */
    default boolean isAvailable(Context context) {
        return isAvailable();
    }

    default boolean isReady() {
        return isAvailable();
    }

    default boolean isValid() {
        return isAvailable();
    }

    /**
     * The default isUsable, asyncCanRead, checkAvailable, asyncPrepare and isDownloadRequired all
     * get their answer through this method.
     */
    default boolean syncCanRead(Context context) {
        return isAvailable(context);
    }

    default boolean isUsable(Context context) {
        return syncCanRead(context);
    }

    /**
     * callBackOnMainThread is ignored here: the callback runs on the caller's thread with the
     * result and this resource.
     */
    default void asyncCanRead(Context context, boolean callBackOnMainThread, AvailabilityCallback callback) {
        callback.apply(syncCanRead(context), this);
    }

    /**
     * forceCheck is not used; the call always asks for main-thread delivery, which the default
     * asyncCanRead then ignores.
     */
    default void checkAvailableAsync(Context context, boolean forceCheck, AvailabilityCallback callback) {
        asyncCanRead(context, true, callback);
    }

    default void checkAvailable(Context context, CheckCallback callback) {
        callback.onCheckResult(syncCanRead(context));
    }

    default void checkAsync(Context context, CheckCallback callback) {
        checkAvailable(context, callback);
    }

    default void asyncForceCheckAvailable(Context context, CheckCallback callback) {
        checkAvailable(context, callback);
    }

    /**
     * tempPath is not used, and the arguments go to the callback as (this, result).
     */
    default void asyncPrepare(Context context, String tempPath, boolean callBackOnMainThread, OfflineCallback callback) {
        callback.apply(this, syncCanRead(context));
    }

    default RecceOfflineInfo getRecceOfflineInfo(Context context) {
        return null;
    }

    default RecceOfflineInfo getOfflineInfo(Context context) {
        return getRecceOfflineInfo(context);
    }

    default void setRecceOfflineInfo(Context context, RecceOfflineInfo info) {
    }

    default void onInfoUpdated(Context context, RecceOfflineInfo info) {
        setRecceOfflineInfo(context, info);
    }

    default void onUpdateStarted(Context context, String serverVersion, boolean pushDeleted, OfflineCallback offlineCallback) {
    }

    default void onDownloadStarted(Context context, String serverVersion) {
    }

    /**
     * True whenever syncCanRead is false, so with every check left at its default a download is
     * always required.
     */
    default boolean isDownloadRequired(Context context) {
        return !syncCanRead(context);
    }

    default boolean deleteFile(Context context) {
        return false;
    }
}
