/*
 * Frees Mach storage when the base storage cleaner asks for it, and reports how far storage is
 * over its limit. The static helpers share one pattern: measure the bundle and mini app
 * directories with FileSizeUtils, run a file task (zip, flagged delete or per-bundle delete)
 * synchronously, measure again, and return the difference clamped at zero. Cleanup by stored use
 * value takes two steps: a collect method fills a map from absolute directory path to a long read
 * under the "mach_template" tag, then deleteTemplatesByAccessTime sorts that map ascending and
 * deletes entries until the requested byte count is met. Every method first lets PatchProxy
 * redirect the call and returns the redirected result if it does.
 */
package com.sankuai.waimai.mach.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPSBusinessCleaner;
import com.meituan.android.cipstorage.aj;
import com.meituan.android.singleton.h;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.MachPreferences;
import com.sankuai.waimai.mach.manager.cache.BundleMeta;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.MachBundleManager;
import com.sankuai.waimai.mach.manager_new.common.FileReadUtils;
import com.sankuai.waimai.mach.manager_new.common.FileSizeUtils;
import com.sankuai.waimai.mach.manager_new.common.MachLogger;
import com.sankuai.waimai.mach.manager_new.download.BundlePaths;
import com.sankuai.waimai.mach.manager_new.ioq.FileDeleteFlagIOQ;
import com.sankuai.waimai.mach.manager_new.ioq.FileDeleteIOQ;
import com.sankuai.waimai.mach.manager_new.ioq.FileZipIOQ;
import com.sankuai.waimai.mach.manager_new.ioq.IOQParams;
import com.sankuai.waimai.mach.utils.MachReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclass of CIPSBusinessCleaner with no instance state; every helper apart from the override is
 * static.
 */
public class CIPSMachCleaner extends CIPSBusinessCleaner {
    /**
     * Patch hook read by each PatchProxy.isSupport call in the outer class; the anonymous
     * comparator declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Runs the inherited behaviour with the same arguments first and reports the exceed value only
     * afterwards, so an exception from super.a skips the report.
     */
    @Override
    public void a(String businessName, aj.b cleanLevel, long exceed) {
        super.a(businessName, cleanLevel, exceed);
        reportStorageExceed(exceed);
    }


    /**
     * Sends exceed as a decimal string under the key CIPSMachCleaner.onStorageExceed; for example
     * 2048 is sent as "2048", while 0 or any negative value sends nothing.
     */
    public static void reportStorageExceed(long exceed) {
        // When a patch is installed for this method, the patched body runs and this body is
        // skipped; the same guard opens every method in the class.
        if (PatchProxy.isSupport(new Object[]{exceed}, (Object) null, changeQuickRedirect, true, "6890d3752383724c1c79122552383b1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exceed}, (Object) null, changeQuickRedirect, true, "6890d3752383724c1c79122552383b1a");
            return;
        }
        if (exceed <= 0) {
            return;
        }
        MachReporter.report(CIPSMachCleaner.class, "CIPSMachCleaner.onStorageExceed", exceed + "");
    }


    /**
     * @return 返回由于压缩释放出来的空间
     */
    private static long zipBundleIfNotAndGetFreedSpace() {
        // Zips only when at least one of the two directories is not yet marked zipped in
        // MachPreferences, and measures the saving as total size before minus total size after.
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, "1c5ae64ff701c4980d28d27f3e62510f", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, "1c5ae64ff701c4980d28d27f3e62510f")).longValue();
        }
        try {
            // Both paths are resolved once, so the same directories are measured, zipped and
            // measured again.
            String bundleDirPath = BundlePaths.getBundleDirPath();
            String miniAppDirPath = BundlePaths.getMiniAppDirPath();
            boolean bundleZiped = MachPreferences.isZipped(h.a(), false);
            boolean miniAppZiped = MachPreferences.isZipped(h.a(), true);
            // Both flags must be set to skip the work; then nothing is measured and 0 is returned
            // at once, and if either flag is unset both paths go to the zip task.
            if (bundleZiped && miniAppZiped) {
                return 0L;
            } else {
                // The before and after readings must wrap the zip run, or the subtraction would
                // not reflect what the zip changed.
                long freeSpace = 0L;
                //get total size of bundles and mini Apps
                freeSpace += FileSizeUtils.getSize(new File(bundleDirPath));
                freeSpace += FileSizeUtils.getSize(new File(miniAppDirPath));

                //create param ioq use to zip
                IOQParams ioq = new IOQParams();
                ioq.put(FileZipIOQ.KEY_BUNDLE_DIR, bundleDirPath);
                ioq.put(FileZipIOQ.KEY_MINI_APP_DIR, miniAppDirPath);
                FileZipIOQ fileZipIOQMach = new FileZipIOQ(ioq);
                //try zip mach bundles
                fileZipIOQMach.setAsync(false);
                // setAsync(false) makes the task run before execute returns, so the directories
                // are settled when the after sizes are read. An exception from execute or complete
                // goes to onError and is not rethrown, so measuring still happens.
                try {
                    fileZipIOQMach.execute();
                    fileZipIOQMach.complete();
                } catch (Exception e) {
                    fileZipIOQMach.onError(e);
                }
                //deduct the size after zip
                freeSpace -= FileSizeUtils.getSize(new File(bundleDirPath));
                freeSpace -= FileSizeUtils.getSize(new File(miniAppDirPath));

                MachLogger.log("CIPSMachCleaner.zipBundleIfNot release Space:" + freeSpace);
                // Example: 10,000,000 bytes before and 4,000,000 after returns 6,000,000; if the
                // directories ended up larger, the negative difference is clamped to 0.
                return (freeSpace < 0) ? 0 : freeSpace;
            }
        } catch (Exception e) {
            //catch exception and continue CIPS clean process
            MachReporter.report(CIPSMachCleaner.class, "CIPSMachCleaner.zipBundleIfNotException", e.getMessage());
        }
        // Reached only when an exception escapes outside the inner try, for example from path
        // lookup or sizing; it has been reported and no space is claimed.
        return 0L;
    }

    /**
     * Runs FileDeleteFlagIOQ with empty parameters and measures both directories around it, so the
     * result counts every byte that left either directory during the run; caller appears only in
     * the log line.
     */
    private static long deleteFlagFileAndGetFreedSpace(String caller) {
        if (PatchProxy.isSupport(new Object[]{caller}, (Object) null, changeQuickRedirect, true, "35c864a4c5747a3d2051c96c61f7c654", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{caller}, (Object) null, changeQuickRedirect, true, "35c864a4c5747a3d2051c96c61f7c654")).longValue();
        }
        try {
            String bundleDirPath = BundlePaths.getBundleDirPath();
            String miniAppDirPath = BundlePaths.getMiniAppDirPath();
            long freeSpace = 0L;
            //get total size of bundles and mini Apps
            freeSpace += FileSizeUtils.getSize(new File(bundleDirPath));
            freeSpace += FileSizeUtils.getSize(new File(miniAppDirPath));
            //create param ioq
            IOQParams ioq = new IOQParams();
            FileDeleteFlagIOQ fileDeleteFlagIOQ = new FileDeleteFlagIOQ(ioq);
            fileDeleteFlagIOQ.execute();
            //deduct the size after delete
            freeSpace -= FileSizeUtils.getSize(new File(bundleDirPath));
            freeSpace -= FileSizeUtils.getSize(new File(miniAppDirPath));

            MachLogger.log("CIPSMachCleaner.deleteFlagFile-" + caller + "  deleteFlagFile release Space:" + freeSpace);
            // Same clamp as the zip path: growth during the run yields 0, not a negative saving,
            // and any exception is reported and also yields 0.
            return (freeSpace < 0) ? 0 : freeSpace;
        } catch (Exception e) {
            MachReporter.report(CIPSMachCleaner.class, "CIPSMachCleaner.deleteFlagFile", e.getMessage());
        }
        return 0L;
    }


    /**
     * Works on the mini app directory only and deletes nothing itself; for each matching
     * subdirectory it calls FileDeleteIOQ.flagBundle with 1 for that machId and then complete.
     */
    private static void flagMachProOldSubBundles() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, "41120b7a96383781aa75b7a110e04335", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, "41120b7a96383781aa75b7a110e04335");
            return;
        }
        try {
            String miniAppPath = BundlePaths.getMiniAppDirPath();
            File miniDirs = new File(miniAppPath);
            if (null == miniDirs || !miniDirs.exists()) {
                return;
            }
            File[] files = miniDirs.listFiles();
            if (null == files || files.length == 0) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                // Only subdirectories with more than one entry are considered. The meta.json that
                // is read sits inside the first entry returned by listFiles, whose order the
                // platform does not guarantee.
                if (files[i] != null && files[i].listFiles() != null && files[i].listFiles().length > 1) {
                    File miniApps = files[i];
                    try {
                        String metaContent = FileReadUtils.readText(miniApps.listFiles()[0].getPath() + File.separator + "meta.json");
                        Gson gson = new Gson();
                        BundleMeta metaBean = gson.fromJson(metaContent, BundleMeta.class);
                        // Only the exact string "1" matches, and the subdirectory's own name is
                        // used as the machId.
                        if ("1".equals(metaBean.machProFlag)) {
                            String machId = miniApps.getName();
                            BundleInfo bundleInfo = new BundleInfo();
                            bundleInfo.setMachId(machId);
                            IOQParams ioq = new IOQParams();
                            ioq.setBundleInfo(bundleInfo);
                            FileDeleteIOQ fileDeleteIOQ = new FileDeleteIOQ(ioq);
                            fileDeleteIOQ.flagBundle(bundleInfo, 1);
                            fileDeleteIOQ.complete();
                        }
                    } catch (Exception e) {
                        // A failure in one subdirectory, such as a missing or unparsable
                        // meta.json, is reported and the loop moves on to the next one.
                        MachReporter.report(CIPSMachCleaner.class, "CIPSMachCleaner.flagMachProOldSubBundle:", e.getMessage());
                    }
                }

            }
        } catch (Exception e) {
            MachReporter.report(CIPSMachCleaner.class, "CIPSMachCleaner.flagMachProOldSubBundle:", e.getMessage());
        }
    }


    /**
     * Adds one entry per child of the mini app directory. Each is keyed by absolute path and holds
     * the long stored under the "mach_template" tag for the child's name, or 0 if none is stored.
     * Existing keys are overwritten, and an empty path or missing directory leaves results
     * unchanged.
     */
    private static void collectBundleAccessTimes(HashMap<String, Long> results) {
        if (PatchProxy.isSupport(new Object[]{results}, (Object) null, changeQuickRedirect, true, "6f514ae3e5ef686538f1472f233a068f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{results}, (Object) null, changeQuickRedirect, true, "6f514ae3e5ef686538f1472f233a068f");
            return;
        }
        // The empty check also stops new File from being built on an empty path.
        String path = BundlePaths.getMiniAppDirPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (path != null && file.exists()) {
            File[] allFiles = file.listFiles();
            if (allFiles != null && allFiles.length > 0) {
                for (int i = 0; i < allFiles.length; i++) {
                    String machId = allFiles[i].getName();
                    if (!TextUtils.isEmpty(machId)) {
                        String tag = "mach_template";
                        Long useTimes = MachPreferences.getLong(h.a(), tag, machId, 0L);
                        results.put(allFiles[i].getAbsolutePath(), useTimes);
                    }
                }
            }
        }
    }

    /**
     * Same steps as collectBundleAccessTimes but over the bundle directory; because keys are
     * absolute paths, equal names under different parent directories stay separate in one map.
     */
    private static void collectTemplateAccessTimes(HashMap<String, Long> results) {
        if (PatchProxy.isSupport(new Object[]{results}, (Object) null, changeQuickRedirect, true, "c50d548560ddd20b4cba9f44a8c76352", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{results}, (Object) null, changeQuickRedirect, true, "c50d548560ddd20b4cba9f44a8c76352");
            return;
        }
        String path = BundlePaths.getBundleDirPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (path != null && file.exists()) {
            File[] allFiles = file.listFiles();
            if (allFiles == null || allFiles.length <= 0) {
                return;
            }
            for (int i = 0; i < allFiles.length; i++) {
                String machId = allFiles[i].getName();
                if (!TextUtils.isEmpty(machId)) {
                    String tag = "mach_template";
                    Long useTimes = MachPreferences.getLong(h.a(), tag, machId, 0L);
                    results.put(allFiles[i].getAbsolutePath(), useTimes);
                }
            }
        }
    }


    /**
     * Deletes entries in ascending order of stored value, skipping empty and reserved names, and
     * returns true once successful deletes cover needFreedSpace, or false if the entries run out
     * first. Example: needFreedSpace 500 with sizes 200 then 400 leaves 300, then -100, so it
     * returns true after freeing 600.
     */
    private static boolean deleteTemplatesByAccessTime(long needFreedSpace, HashMap<String, Long> results) {
        if (PatchProxy.isSupport(new Object[]{new Long(needFreedSpace), results}, (Object) null, changeQuickRedirect, true, "663ddcc2c1a7f309afff21d38a99736a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(needFreedSpace), results}, (Object) null, changeQuickRedirect, true, "663ddcc2c1a7f309afff21d38a99736a")).booleanValue();
        }
        long freeSpace = 0L;
        Map<String, Long> soretedMap = sortByValue(results);
        Set<String> set = soretedMap.keySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (!TextUtils.isEmpty(key)) {
                int index = key.lastIndexOf(File.separator);
                // The machId is the last path segment of the absolute-path key; a key ending in a
                // separator gives an empty name and is skipped.
                String templateName = key.substring(index + 1);
                //模版最后使用时间早的先删除
                if (TextUtils.isEmpty(templateName)) {
                    continue;
                }
                //reserved templates are never deleted
                if (MachBundleManager.getInstance().reservedMachIds.contains(templateName)) {
                    continue;
                }
                //create bundle info
                BundleInfo bundleInfo = new BundleInfo();
                bundleInfo.setMachId(templateName);
                // A name starting with "mach_pro" marks the bundle as a pro bundle; every bundle
                // gets the same fixed bundle name string.
                if (templateName.startsWith("mach_pro")) {
                    bundleInfo.setMachProBundle(true);
                }
                bundleInfo.setBundleName("bundleName");
                //read file length before delete
                long bundleFreeSpace = FileSizeUtils.getSize(new File(key));
                //delete mach and deduct freeSpace
                IOQParams ioq = new IOQParams();
                // Tags the delete with the CIPS source constant before handing the bundle info to
                // the task.
                ioq.put(FileDeleteIOQ.KEY_DELETE_SOURCE, FileDeleteIOQ.SOURCE_CIPS);
                ioq.setBundleInfo(bundleInfo);
                FileDeleteIOQ fileDeleteIOQ = new FileDeleteIOQ(ioq);
                fileDeleteIOQ.execute();
                fileDeleteIOQ.complete();
                // The size read before deletion counts only when isSuccess is true, so a failed
                // delete leaves both running totals unchanged.
                if (fileDeleteIOQ.isSuccess()) {
                    needFreedSpace -= bundleFreeSpace;
                    freeSpace += bundleFreeSpace;
                }
                // The check follows every entry that is not skipped, so a needFreedSpace of 0 or
                // less at the start still deletes the first such entry and then returns true, even
                // if that delete failed.
                if (needFreedSpace <= 0) {
                    MachLogger.log("CIPSMachCleaner.deleteTemplateByAccessTime release Space:" + freeSpace);
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Returns a new LinkedHashMap with the input's entries in ascending value order.
     * Collections.sort is stable, so equal values keep the input's iteration order, which for a
     * HashMap is unspecified.
     */
    private static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(Map<K, V> map) {
        if (PatchProxy.isSupport(new Object[]{map}, (Object) null, changeQuickRedirect, true, "d739fc47952e188f61ffb243dd419a81", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{map}, (Object) null, changeQuickRedirect, true, "d739fc47952e188f61ffb243dd419a81");
        } else {
            List<Map.Entry<K, V>> list = new ArrayList(map.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                    if (PatchProxy.isSupport(new Object[]{o1, o2}, this, changeQuickRedirect, false, "862f5141d36c7cabe686dd7819fedc14", 4611686018427387904L)) {
                        return (int) PatchProxy.accessDispatch(new Object[]{o1, o2}, this, changeQuickRedirect, false, "862f5141d36c7cabe686dd7819fedc14");
                    } else {
                        // Natural ascending order of the values, for example 5 before 12 for Long
                        // values.
                        return ((V) o1.getValue()).compareTo((V) o2.getValue());
                    }
                }
            });
            // The LinkedHashMap keeps insertion order, and that carries the sorted order to
            // callers that iterate its keySet.
            Map<K, V> result = new LinkedHashMap<>();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Map.Entry<K, V> entry = (Map.Entry) iterator.next();
                result.put(entry.getKey(), entry.getValue());
            }
            return result;
        }
    }
}
