/*
 * Resolves offline package files for a business id, caches the resulting objects, and deletes them
 * on disk. getOfflineFile matches a cached object by path and findOfflineFile matches one by
 * version; both fill the shared offlineFilesCache under its monitor. The bulk readers
 * (getLocalOfflineFiles, getOfflineFiles, saveOffline) go through those two lookups. The clear and
 * delete methods drop a business's whole cache list before removing files, so later lookups
 * rebuild objects from disk. deleteUnusedOfflineFiles decides which files to keep and deletes the
 * rest, on a background executor when called from the main thread.
 */
package com.meituan.android.recce.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps one cache of offline file objects per business id. Lookups and inserts through
 * getOfflineFile and findOfflineFile hold the cache lock, and the clear and delete methods hold it
 * while they remove entries and delete files.
 */
public class RecceOfflineFileManager {
    /**
     * Checked at the start of every method here: when PatchProxy.isSupport accepts it,
     * accessDispatch runs instead and its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "RecceOfflineFileManager";
    /**
     * Maps a business id to the objects built for it so far; the lists are created lazily by both
     * lookups and must only be read or changed while holding this map's monitor.
     */
    public static final HashMap<String, List<RecceOfflineFile2>> offlineFilesCache = new HashMap<>();

    public static RecceOfflineFile2 getOfflineFile(Context context, String business, String path) {
        Object[] objArr = {context, business, path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6987631)) {
            return (RecceOfflineFile2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6987631);
        } else if (!RecceOfflineFile2.isPathInOfflineDir(context, business, path)) {
            return null;
        } else {
            synchronized (offlineFilesCache) {
                List<RecceOfflineFile2> files = offlineFilesCache.get(business);
                // An empty list is stored even if nothing is found, so a miss still leaves an
                // entry for this business.
                if (files == null) {
                    files = new ArrayList<>();
                    offlineFilesCache.put(business, files);
                }
                for (int i = 0; i < files.size(); i++) {
                    RecceOfflineFile2 f = files.get(i);
                    if (f.getPath(context).equals(path)) {
                        return f;
                    }
                }
                // A null result is not cached, so a later call with the same path tries the
                // factory again; creation runs inside the lock, so two threads cannot add
                // duplicates for one path.
                RecceOfflineFile2 offlineFile = RecceOfflineFile2.newRecceOfflineFileWithFilePath(context, business, path);
                if (offlineFile != null) {
                    files.add(offlineFile);
                }
                return offlineFile;
            }
        }
    }

    public static RecceOfflineFile2 findOfflineFile(Context context, String businessId, String version) {
        Object[] objArr = {context, businessId, version};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2324489)) {
            return (RecceOfflineFile2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2324489);
        } else if (TextUtils.isEmpty(businessId) || TextUtils.isEmpty(version)) {
            return null;
        } else {
            synchronized (offlineFilesCache) {
                List<RecceOfflineFile2> files = offlineFilesCache.get(businessId);
                if (files == null) {
                    files = new ArrayList<>();
                    offlineFilesCache.put(businessId, files);
                }
                for (int i = 0; i < files.size(); i++) {
                    RecceOfflineFile2 f = files.get(i);
                    // Matches by version within the same list that path lookups fill, so an object
                    // created by getOfflineFile can be returned here and the reverse.
                    if (f.getVersion().equals(version)) {
                        return f;
                    }
                }
                RecceOfflineFile2 offlineFile = RecceOfflineFile2.newRecceOfflineFileWithVersion(context, businessId, version);
                if (offlineFile != null) {
                    files.add(offlineFile);
                }
                return offlineFile;
            }
        }
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public static void clearOfflineFiles(Context context, String businessId) {
        Object[] objArr = {context, businessId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10022129)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10022129);
            return;
        }
        synchronized (offlineFilesCache) {
            // The whole list for the business is dropped, not only the deleted entries, so cached
            // objects for files that are gone cannot be returned later.
            offlineFilesCache.remove(businessId);
            String dirPath = RecceOfflineFile2.getOfflineDir(context, businessId);
            if (!(dirPath == null || dirPath.length() == 0)) {
                File dirFile = new File(dirPath);
                if (dirFile.exists() && dirFile.isDirectory()) {
                    File[] files = dirFile.listFiles();
                    if (files != null && files.length != 0) {
                        // Deletes each direct child; File.delete returns false for a non-empty
                        // subdirectory, and that result is ignored.
                        for (File file : files) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public static void deleteOfflineFile(Context context, String businessId, String version) {
        Object[] objArr = {context, businessId, version};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9992661)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9992661);
            return;
        }
        synchronized (offlineFilesCache) {
            // Drops the entire cache list for the business even though only one version's files
            // are removed; other versions are rebuilt on their next lookup.
            offlineFilesCache.remove(businessId);
            String dirPath = RecceOfflineFile2.getOfflineDir(context, businessId);
            if (!(dirPath == null || dirPath.length() == 0)) {
                File dirFile = new File(dirPath);
                if (dirFile.exists() && dirFile.isDirectory()) {
                    File[] files = dirFile.listFiles();
                    if (files != null && files.length != 0) {
                        for (File file : files) {
                            // TextUtils.equals treats two nulls as equal, so a null version
                            // matches files whose names map to a null version.
                            if (TextUtils.equals(RecceOfflineFile2.fileNameToVersion(file), version)) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        }
    }

    public static List<RecceOfflineFile2> deleteUnusedOfflineFiles(Context context, List<RecceOfflineFile2> recceOfflineFiles2, List<String> whiteList, String currentVersion, int maxOfflineInfosSize) {
        Object[] objArr = {context, recceOfflineFiles2, whiteList, currentVersion, new Integer(maxOfflineInfosSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1500197)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1500197);
        }
        StringBuilder builder = new StringBuilder().append("deleteLocalOfflineFiles: recceOfflineFiles.size is ");
        int filesSize = recceOfflineFiles2 != null ? recceOfflineFiles2.size() : 0;
        StringBuilder builderWithFiles = builder.append(filesSize).append(" whiteList.size is ");
        int whiteListSize = whiteList != null ? whiteList.size() : 0;
        builderWithFiles.append(whiteListSize);
        // Null or empty files or whitelist return null and nothing is deleted; a caller must treat
        // null differently from the returned list.
        if (recceOfflineFiles2 == null || recceOfflineFiles2.size() == 0 || whiteList == null || whiteList.size() == 0) {
            return null;
        }
        // Copies the whitelist so adding the current version does not change the caller's list.
        List<String> realWhiteList = new ArrayList<>(whiteList);
        if (!TextUtils.isEmpty(currentVersion) && !realWhiteList.contains(currentVersion)) {
            realWhiteList.add(currentVersion);
        }
        // At or under the limit, the input list itself is returned and nothing is deleted.
        if (recceOfflineFiles2.size() <= maxOfflineInfosSize) {
            return recceOfflineFiles2;
        }
        // oldestVersionOfWhiteList is whatever element BusinessIdComparator places first, and it
        // is used below as the cut-off for keeping extra files.
        Collections.sort(realWhiteList, BusinessIdComparator.getComparator());
        String oldestVersionOfWhiteList = realWhiteList.get(0);
        List<RecceOfflineFile2> results = new ArrayList<>();
        List<RecceOfflineFile2> tempRecceOfflineFiles = new ArrayList<>();
        // Sorts the caller's list in place, so the caller sees the new order after the call.
        Collections.sort(recceOfflineFiles2, VersionComparator.getInstance());
        for (RecceOfflineFile2 recceOfflineFile2 : recceOfflineFiles2) {
            // Whitelisted versions are always kept, even if they alone exceed maxOfflineInfosSize.
            // Example: 5 files, limit 3, 2 whitelisted gives 2 results and 3 candidates for
            // deletion.
            if (realWhiteList.contains(recceOfflineFile2.getVersion())) {
                results.add(recceOfflineFile2);
            } else {
                tempRecceOfflineFiles.add(recceOfflineFile2);
            }
        }
        // Fill up to the limit with files older than the oldest whitelisted version
        if (results.size() < maxOfflineInfosSize) {
            Iterator<RecceOfflineFile2> it = tempRecceOfflineFiles.iterator();
            while (it.hasNext()) {
                RecceOfflineFile2 offlineFile = it.next();
                // Continuing the example, at most one candidate is kept here, the first in sorted
                // order that compareVersion puts below the cut-off, and the other 2 stay in
                // tempRecceOfflineFiles to be deleted.
                if (results.size() >= maxOfflineInfosSize) {
                    break;
                } else if (OfflineUtils.compareVersion(offlineFile.getVersion(), oldestVersionOfWhiteList) < 0) {
                    results.add(offlineFile);
                    // Removing through the iterator keeps kept files out of the delete list.
                    it.remove();
                }
            }
        }
        // Deleting from the main thread is moved to a background task
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // The task runs on the Jarvis executor and this method returns before the files are
            // gone, so callers cannot assume they are deleted on return.
            new DeleteOfflineFilesTask(context).executeOnExecutor(Jarvis.obtainExecutor(), (RecceOfflineFile2[]) tempRecceOfflineFiles.toArray(new RecceOfflineFile2[0]));
        } else {
            // Off the main thread, deletion is synchronous and finishes before results is
            // returned.
            for (RecceOfflineFile2 offlineFile : tempRecceOfflineFiles) {
                offlineFile.deleteFile(context);
                new StringBuilder().append("删除的离线包信息：businessId is ").append(offlineFile.getBusinessId()).append(", version is ").append(offlineFile.getVersion());
            }
        }
        return results;
    }

    public static List<RecceOfflineFile2> getLocalOfflineFiles(Context context, String businessId) throws Exception {
        Object[] objArr = {context, businessId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12981303)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12981303);
        }
        long startTime = System.currentTimeMillis();
        String dirPath = RecceOfflineFile2.getOfflineDir(context, businessId);
        if (dirPath == null || dirPath.length() == 0) {
            // A missing or empty directory path throws instead of returning an empty list, and
            // safeGetLocalOfflineFiles turns this into null.
            throw new FileNotFoundException("dirPath 为空");
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            throw new FileNotFoundException("dirPath 不是目录： " + dirPath);
        }
        File[] files = dirFile.listFiles();
        List<RecceOfflineFile2> results = new ArrayList<>();
        // An existing but empty directory gives an empty list, not an exception.
        if (files == null || files.length == 0) {
            return results;
        }
        for (File file : files) {
            // Going through getOfflineFile filters each path through the offline-directory check
            // and fills the cache, so a listing warms later version lookups too.
            RecceOfflineFile2 recceOfflineFile2 = getOfflineFile(context, businessId, file.getAbsolutePath());
            if (recceOfflineFile2 != null) {
                results.add(recceOfflineFile2);
            }
        }
        StringBuilder builder = new StringBuilder().append("getLocalOfflineFiles spend time is ");
        long spendTime = System.currentTimeMillis() - startTime;
        builder.append(spendTime);
        return results;
    }

    public static List<OfflineResource> getOfflineFiles(Context context, String businessId, List<String> versions) {
        Object[] objArr = {context, businessId, versions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10899858)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10899858);
        }
        // Null or empty versions give null, while versions that all fail to resolve give an empty
        // list.
        if (versions == null || versions.size() == 0) {
            return null;
        }
        List<OfflineResource> files = new ArrayList<>();
        for (String v : versions) {
            // Each version goes through findOfflineFile, so unknown versions may create and cache
            // new objects; versions that resolve to null are skipped.
            RecceOfflineFile2 file = findOfflineFile(context, businessId, v);
            if (file != null) {
                files.add(file);
            }
        }
        return files;
    }

    public static List<RecceOfflineFile2> safeGetLocalOfflineFiles(Context context, String businessId) {
        Object[] objArr = {context, businessId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12036915)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12036915);
        }
        new StringBuilder().append("safeGetLocalOfflineVersions: businessId is ").append(businessId);
        try {
            // Any exception, including the FileNotFoundException for a missing directory, becomes
            // a null return, so null means the listing failed while an empty list means no files.
            List<RecceOfflineFile2> recceOfflineFiles2 = getLocalOfflineFiles(context, businessId);
            if (recceOfflineFiles2.size() > 0) {
                for (RecceOfflineFile2 recceOfflineFile2 : recceOfflineFiles2) {
                    new StringBuilder().append("safeGetLocalOfflineVersions recceOfflineFile is ").append(recceOfflineFile2);
                }
            }
            return recceOfflineFiles2;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    public static void saveOffline(Context context, String path, String buzId, String version, String md5, boolean isCache, OfflineCallback callback) {
        Object[] objArr = {context, path, buzId, version, md5, Byte.valueOf(isCache ? (byte) 1 : 0), callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2307315)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2307315);
            return;
        }
        RecceOfflineFile2 offlineFile = findOfflineFile(context, buzId, version);
        new StringBuilder().append("saveOffline: recceOfflineFile is ").append(offlineFile);
        // The callback is called with null and false when no object can be made for this version,
        // so it must not be null in that case.
        if (offlineFile == null) {
            callback.apply(null, false);
            return;
        }
        // The MD5 source is chosen in this order: the value OfflineCacheCleaner holds for this
        // business and version, then the object's existing offline info set again, and only then
        // the md5 argument.
        if (!TextUtils.isEmpty(OfflineCacheCleaner.getMd5(buzId, version))) {
            offlineFile.setMd5(context, OfflineCacheCleaner.getMd5(buzId, version));
        } else if (offlineFile.getRecceOfflineInfo(context) != null) {
            offlineFile.setRecceOfflineInfo(context, offlineFile.getRecceOfflineInfo(context));
        } else {
            offlineFile.setMd5(context, md5);
        }
        // Preparation runs asynchronously and reports through the same callback, so this method
        // returns before the file is ready.
        offlineFile.asyncPrepare(context, path, isCache, callback);
    }

    public static RecceOfflineFile2 fetchOfflineFile(Context context, String businessId, String offlineVersion) {
        Object[] objArr = {context, businessId, offlineVersion};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4991527)) {
            return (RecceOfflineFile2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4991527);
        }
        // Lookup through findOfflineFile, so a miss may create and cache a new object for this
        // version.
        return findOfflineFile(context, businessId, offlineVersion);
    }

    public static int compareVersionStrings(String version1, String version2) {
        Object[] objArr = {version1, version2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9961064)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9961064)).intValue();
        }
        // The arguments are swapped, so the sign is the reverse of
        // OfflineUtils.compareVersion(version1, version2).
        return OfflineUtils.compareVersion(version2, version1);
    }

    public static int compareOfflineVersion(RecceOfflineFile2 offlineFile1, RecceOfflineFile2 offlineFile2) {
        Object[] objArr = {offlineFile1, offlineFile2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7926032)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7926032)).intValue();
        }
        // Compares the second file's version with the first, giving the reverse of the natural
        // compareVersion order for the two files.
        return OfflineUtils.compareVersion(offlineFile2.getVersion(), offlineFile1.getVersion());
    }

    /**
     * Deletes the given files off the calling thread; deleteUnusedOfflineFiles uses it when it is
     * called on the main thread.
     */
    public static class DeleteOfflineFilesTask extends AsyncTask<RecceOfflineFile2, Void, Void> {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SuppressLint({"StaticFieldLeak"})
        public Context context;

        public DeleteOfflineFilesTask(Context context) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4015272)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4015272);
            } else if (context != null) {
                // Keeps only the application context so the task does not hold a shorter-lived
                // context; with a null argument the field stays null and null is passed to
                // deleteFile.
                this.context = context.getApplicationContext();
            }
        }

        @Override
        public Void doInBackground(RecceOfflineFile2... recceOfflineFile2s) {
            Object[] objArr = {recceOfflineFile2s};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2692576)) {
                return (Void) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2692576);
            }
            // A null or empty array deletes nothing.
            if (recceOfflineFile2s == null || recceOfflineFile2s.length == 0) {
                return null;
            }
            for (RecceOfflineFile2 recceOfflineFile2 : recceOfflineFile2s) {
                recceOfflineFile2.deleteFile(this.context);
                new StringBuilder().append("删除的离线包信息：recceOfflineFile is ").append(recceOfflineFile2);
            }
            return null;
        }
    }
}
