/*
 * Measures the Mach and MachPro bundle folders on disk and deletes bundles to keep their total
 * under maxSize, reporting deletions through CIPSStrategy. The constructor sets maxSize, registers
 * a process lifecycle observer and hands CIPSStrategy a callable that runs oneClickClean; init can
 * then override maxSize when the config's debug flag is set. On the first move to background,
 * lruCleanBundles runs on a TaskExecutor worker. It scans with initBundleStatus, then deletes
 * flagged bundles, old MachPro sub-package versions, never-loaded bundles and finally the least
 * recently loaded ones until the total is under the limit. Every deletion pass skips machIds
 * listed in usingBundles, and returning to the foreground sets cleanupCancelled so the worker
 * stops at its next check.
 */
package com.sankuai.waimai.mach.disk_manager;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPSStrategy;
import com.sankuai.waimai.mach.MachStorage;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.BundleStateManager;
import com.sankuai.waimai.mach.manager_new.MachBundleManager;
import com.sankuai.waimai.mach.manager_new.common.FileUtils;
import com.sankuai.waimai.mach.manager_new.common.TaskExecutor;
import com.sankuai.waimai.mach.manager_new.download.TraceAnalyzer;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;
import com.sankuai.waimai.machpro.MachProEnvironment;
import com.sankuai.waimai.machpro.MachProHornConfig;
import com.sankuai.waimai.machpro.util.CollectionUtils;
import com.sankuai.waimai.machpro.util.LogUtil2;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class MTMachDiskManager implements IMTMachDiskManager {
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes; the constructor uses it as a floor for the limit read
     * from CIPS.
     */
    public static final long DEFAULT_MAX_SIZE = 100 * 1024 * 1024;
    // 单位byte
    public static long maxSize = DEFAULT_MAX_SIZE;

    //正在使用的BundleID
    public Set<String> usingBundles;

    //是否切换到后台
    public boolean inBackground;

    //是否取消清理任务
    public volatile boolean cleanupCancelled;

    public static final String LOG_PREFIX = "MTMachDiskManager | ";

    public static void log(String msg) {
        // Falls back to standard output when MachProEnvironment has no config, so logging works
        // without LogUtil2 being configured.
        if (MachProEnvironment.getInstance().getConfig() == null) {
            System.out.println("machpro_log_sdk: " + msg);
        } else {
            LogUtil2.info(msg);
        }
    }

    @Override
    public void deleteFile(String s) {
        // Records a non-empty id in usingBundles, marking that machId as in use so every cleanup
        // pass skips it; null or empty input is ignored.
        if (!TextUtils.isEmpty(s)) {
            usingBundles.add(s);
        }
    }

    @Override
    public void putWithExpiry(String identifier, String key, long fileSize) {
        // Wraps identifier, key and fileSize in a single-entry list and passes it to
        // CIPSStrategy.T with the same argument 6 that every CIPSStrategy call in this class uses.
        CIPSStrategy.m entry = new CIPSStrategy.m();
        entry.a = identifier;
        entry.b = key;
        entry.c = fileSize;
        CIPSStrategy.f report = new CIPSStrategy.f();
        report.a = new LinkedList<>();
        report.a.add(entry);
        CIPSStrategy.T(6, report);
    }

    @Override
    public void init(Application application) {
        // Acts only when a config exists and its debug flag is set. A positive disk_max_size from
        // MachStorage is multiplied as a long by 1024 * 1024, so 50 becomes 52,428,800 bytes, and
        // it replaces maxSize even below DEFAULT_MAX_SIZE. Zero or less, including the -1 default,
        // leaves maxSize unchanged.
        boolean shouldUseMock = MachProEnvironment.getInstance().getConfig() != null && MachProEnvironment.getInstance().getConfig().debug;
        if (!shouldUseMock) {
            return;
        }
        int mockSize = MachStorage.getInt(application, "mach_pro", "disk_max_size", -1);
        if (mockSize > 0) {
            maxSize = mockSize * 1024L * 1024L;
            log(LOG_PREFIX + "MaxSize使用Mock数据：" + maxSize);
        }
    }

    //将bundle磁盘信息封装为CIPS的删除bundle结构体
    public final CIPSStrategy.l toDeleteInfo(BundleDiskStatus bundleDiskStatus) {
        // Takes the version from the directory name via extractVersion and sets removedFile.d to
        // 0, the same value collectOneClickBundles gives deleted entries; in-use entries there get
        // 1.
        CIPSStrategy.l removedFile = new CIPSStrategy.l();
        removedFile.a = bundleDiskStatus.machId;
        removedFile.b = extractVersion(bundleDiskStatus.nameAndVersion);
        removedFile.c = bundleDiskStatus.bundleSize;
        removedFile.d = 0;
        return removedFile;
    }

    //收集一键清理时，各业务下的所有删除bundle
    public final void collectOneClickBundles(File dir, CIPSStrategy.h cleanResult, HashMap<String, BundleDiskStatus> bundles) {

        // Walks root/machId/versionDir. Each version whose name contains '@' yields an entry with
        // the machId and the text after the first '@', sized from the scan map, or 0 when absent.
        // Under an in-use machId, entries go to e and nothing is deleted; otherwise the version is
        // deleted, added to d, and its size is added to c.
        File[] typeList = dir.listFiles();
        if (typeList != null && typeList.length > 0) {
            for (File type : typeList) {
                if (!type.exists() || !type.isDirectory()) {
                    continue;
                }

                File[] idList = type.listFiles();
                if (idList != null && idList.length > 0) {
                    for (File idFile : idList) {
                        if (!idFile.exists() || !idFile.isDirectory()) {
                            continue;
                        }

                        // A name such as "a@1@x" splits into three parts and still yields "1"
                        // here, whereas extractVersion needs exactly two parts.
                        String[] splitSubPaths = idFile.getName().split("@");
                        if (splitSubPaths.length < 2) {
                            continue;
                        }

                        CIPSStrategy.l removedFile = new CIPSStrategy.l();
                        removedFile.a = type.getName();
                        removedFile.b = splitSubPaths[1];

                        long idFileSize = bundles.get(idFile.getName()) != null ? bundles.get(idFile.getName()).bundleSize : 0;

                        removedFile.c = idFileSize;

                        if (usingBundles.contains(type.getName())) {
                            removedFile.d = 1;
                            cleanResult.e.add(removedFile);

                            log(LOG_PREFIX + "oneClick ｜ 正在使用，跳过删除 ｜ " + idFile.getName());
                        } else {
                            // A version missing from the scan map is recorded as deleted with size
                            // 0 without a deleteBundle call; the directory removal below still
                            // takes it off disk.
                            if (bundles.get(idFile.getName()) != null) {
                                deleteBundle(idFile, bundles.get(idFile.getName()));
                            }

                            removedFile.d = 0;
                            cleanResult.d.add(removedFile);
                            cleanResult.c += idFileSize;

                            log(LOG_PREFIX + "一键删除 Bundle | " + idFile.getName());

                        }
                    }
                }

                // Removes the whole machId directory unless that machId is in use, including
                // versions skipped above for lacking '@'.
                if (!usingBundles.contains(type.getName())) {
                    FileUtils.deleteDirectory(type);
                }
            }
        }
    }

    //删除bundle
    public final boolean deleteBundle(File dir, BundleDiskStatus versionDiskStatus) {
        // With no status there is no version name to update, so the MachPro deletion routine is
        // used directly.
        if (versionDiskStatus == null) {
            return FileUtils.deleteMachProBundle(dir);
        }
        // State 1 is written for nameAndVersion before the files are removed, whether or not
        // removal then succeeds.
        BundleStateManager.getInstance().updateBundleState(versionDiskStatus.nameAndVersion, 1);

        if (versionDiskStatus.isMachPro) {
            return FileUtils.deleteMachProBundle(dir);
        } else {
            return FileUtils.deleteMachBundle(dir);
        }
    }

    //当前cips的最大尺寸
    public long getCacheMaxSize() {
        // Scaled by 1024 * 1024 into the byte unit that maxSize uses; the constructor raises
        // results below DEFAULT_MAX_SIZE to that floor.
        return CIPSStrategy.v(6).a_4 * 1024 * 1024;
    }

    //初始化bundle列表
    public final boolean initBundleStatus(File file, HashMap<String, BundleDiskStatus> list, boolean isAsyncTask, long[] totalSize) {
        // totalSize is a one-element out parameter shared across calls, so the Mach and MachPro
        // scans add into the same slot; any other shape returns false without scanning.
        if (totalSize == null || totalSize.length != 1) {
            return false;
        }

        // Expects root/machId/versionDir: each first-level directory is a machId and each
        // second-level directory is one version; plain files at either level are ignored.
        File[] busList = file.listFiles();
        if (busList != null && busList.length > 0) {
            for (File bus : busList) {
                if (bus == null || !bus.exists() || !bus.isDirectory()) {
                    continue;
                }

                long versionsSize = 0;
                File[] versionList = bus.listFiles();
                if (versionList != null && versionList.length > 0) {
                    for (File version : versionList) {
                        // Cancellation is checked once per version, and only for async runs;
                        // returning false leaves partial entries in list and totalSize.
                        if (isAsyncTask && cleanupCancelled) {
                            return false;
                        }
                        if (version == null || !version.exists() || !version.isDirectory()) {
                            continue;
                        }

                        BundleDiskStatus status = new BundleDiskStatus();
                        // The "mach_pro" prefix on machId alone decides which routine deleteBundle
                        // uses later and which root getBundleDir rebuilds.
                        if (!TextUtils.isEmpty(bus.getName()) && bus.getName().startsWith("mach_pro")) {
                            status.isMachPro = true;
                        }
                        status.machId = bus.getName();
                        status.nameAndVersion = version.getName();

                        //判断是否是废弃的bundle
                        File deleteFlagFile = new File(version.getAbsolutePath() + File.separator + "__deleted__");
                        if (deleteFlagFile.exists()) {
                            status.hasDeleteFlag = true;
                        }

                        //计算bundle占用空间
                        long versionFileSize = FileUtils.getFileSize(version);
                        status.bundleSize = versionFileSize;
                        versionsSize += versionFileSize;

                        //计算bundle最后一次访问时间
                        long lastRequestTime = MachDiskManager.getLastLoadTime(bus.getName());
                        status.lastLoadTime = lastRequestTime;

                        // Keyed by version directory name, so a same-named version under both
                        // roots keeps only the entry from the later scan.
                        list.put(status.nameAndVersion, status);
                        log(LOG_PREFIX + "initBundleStatus ｜ " + version.getName() + " | " + status.bundleSize);
                    }
                }

                totalSize[0] += versionsSize;
            }
        }

        return true;
    }

    //按LRU算法清理bundle
    public CIPSStrategy.h lruCleanBundles(boolean isAsyncTask) throws Exception {
        CIPSStrategy.h cleanResult = new CIPSStrategy.h();
        // c is left at 0 by this method and deleted entries are appended to d; every early return
        // hands back what has been collected so far.
        cleanResult.a = CIPSStrategy.v(6).a_4;
        cleanResult.c = 0;
        cleanResult.d = new LinkedList<>();
        cleanResult.e = new LinkedList<>();

        log(LOG_PREFIX + "LRU清理磁盘Bundle开始！！！");

        HashMap<String, BundleDiskStatus> bundles = new HashMap<>();
        File macHPath = new File(TraceAnalyzer.getMachBundlePath());
        File macHProPath = new File(TraceAnalyzer.getMachProBundlePath());

        // Both roots must exist; otherwise nothing is scanned or deleted and the result with empty
        // lists is returned.
        if (macHPath.exists() && macHPath.isDirectory() && macHProPath.exists() && macHProPath.isDirectory()) {
            long[] totalSize = new long[] {0};
            if (!initBundleStatus(macHPath, bundles, isAsyncTask, totalSize)) {
                log(LOG_PREFIX + "initBundleStatus | Mach 阶段取消任务！");
                return cleanResult;
            }
            if (!initBundleStatus(macHProPath, bundles, isAsyncTask, totalSize)) {
                log(LOG_PREFIX + "initBundleStatus | MachPro 阶段取消任务！");
                return cleanResult;
            }

            log(LOG_PREFIX + "initBundleStatus结束 | 总大小 | " + totalSize[0]);

            // freeSize starts as the scanned total and drops by each deleted bundle's scanned
            // size, so it estimates remaining usage, and each phase stops once it is at or below
            // maxSize. Example: with a 130 MiB total and a 100 MiB maxSize, deleting 20 MiB of
            // flagged bundles leaves 110, so the sub-package phase runs next.
            long freeSize = totalSize[0];

            //判断是否需要清理
            if (freeSize <= maxSize) {
                log(LOG_PREFIX + "LRUDeleteTask 未超出最大磁盘限制 | " + freeSize);
                return cleanResult;
            }

            //删除被标为废弃Bundle
            for (BundleDiskStatus bundle : bundles.values()) {
                if (!bundle.hasDeleteFlag) {
                    continue;
                }

                if (isAsyncTask && cleanupCancelled) {
                    log(LOG_PREFIX + "删除已被标为废弃的Bundle阶段cancle");
                    return cleanResult;
                }

                if (!usingBundles.contains(bundle.machId)) {
                    File diskFile = new File(bundle.getBundleDir());
                    if (diskFile.exists() && diskFile.isDirectory()) {
                        deleteBundle(diskFile, bundle);
                        freeSize -= bundle.bundleSize;
                        cleanResult.d.add(toDeleteInfo(bundle));
                        log(LOG_PREFIX + "删除delete flag bundle | " + bundle.machId + " | 释放空间 | " + bundle.bundleSize);
                    }
                } else {
                    log(LOG_PREFIX +
                            "删除未使用Bundle ｜ 正在使用中，不删除 ｜ " + bundle.machId);
                }

            }

            if (freeSize <= maxSize) {
                log(LOG_PREFIX + "LRUDeleteTask | 删除废弃Bundle后，未超出最大磁盘限制 | " + freeSize);
                return cleanResult;
            }

            if (isAsyncTask && cleanupCancelled) {
                return cleanResult;
            }

            //删除业务历史版本子包
            for (BundleInfo bundle : MachBundleManager.getInstance().getBundleInfoList()) {
                // Only BundleInfo entries with type "1" and a name starting with "mach_pro" are
                // pruned, and their versions are listed under the MachPro root by bundle name.
                if (!"1".equals(bundle.getBundleType()) || !bundle.getName().startsWith("mach_pro")) {
                    continue;
                }
                if (isAsyncTask && cleanupCancelled) {
                    log(LOG_PREFIX + "删除 Mach Pro 的老版本子包阶段cancle");
                    return cleanResult;
                }
                if (!usingBundles.contains(bundle.getMachId())) {
                    File bu = new File(macHProPath.getAbsolutePath() + File.separator + bundle.getName());
                    File[] versionList = bu.listFiles();
                    if (versionList == null || versionList.length <= 1) {
                        continue;
                    }

                    File lastVersionFile = versionList[0];
                    String maxVersion = extractVersion(lastVersionFile.getName());
                    for (int i = 1; i < versionList.length; i++) {
                        String version = extractVersion(versionList[i].getName());

                        //删除非最新版本bundle
                        if (CollectionUtils.compareVersion(maxVersion, version) < 0) {
                            BundleDiskStatus bundleStatus = bundles.get(lastVersionFile.getName());
                            deleteBundle(lastVersionFile, bundleStatus);
                            // A version missing from the scan map is still deleted but is not
                            // subtracted from freeSize or reported.
                            if (bundleStatus != null) {
                                freeSize -= bundleStatus.bundleSize;
                                cleanResult.d.add(toDeleteInfo(bundleStatus));
                            }
                            log(LOG_PREFIX + "删除子包--->" + lastVersionFile.getName());

                            maxVersion = version;
                            lastVersionFile = versionList[i];
                        } else {
                            BundleDiskStatus bundleStatus = bundles.get(versionList[i].getName());
                            deleteBundle(versionList[i], bundleStatus);
                            if (bundleStatus != null) {
                                freeSize -= bundleStatus.bundleSize;
                                cleanResult.d.add(toDeleteInfo(bundleStatus));
                            }
                            log(LOG_PREFIX + "删除子包--->" + versionList[i].getName());
                        }
                    }
                } else {
                    log(LOG_PREFIX + "删除 Mach Pro 的老版本子包 ｜ 正在使用中，不删除 ｜ " + bundle.getMachId());
                }
            }
            log(LOG_PREFIX + "删除子包结束！！！");

            if (freeSize <= maxSize) {
                log(LOG_PREFIX + "LRUDeleteTask | 删除Mach Pro子包后，未超出最大磁盘限制 | " + freeSize);
                return cleanResult;
            }

            if (isAsyncTask && cleanupCancelled) {
                return cleanResult;
            }

            // Entries with lastLoadTime of 0 or less form the never-loaded group; null values land
            // in neither list.
            List<BundleDiskStatus> hasAccessBundle = new LinkedList<>();
            List<BundleDiskStatus> notAccessBundle = new LinkedList<>();
            for (BundleDiskStatus status : bundles.values()) {
                if (status != null && status.lastLoadTime <= 0) {
                    notAccessBundle.add(status);
                } else if (status != null && status.lastLoadTime > 0) {
                    hasAccessBundle.add(status);
                }
            }


            //删除时间未知Bundle，即未被访问过的Bundle
            Collections.sort(notAccessBundle, new Comparator<BundleDiskStatus>() {
                @Override
                public int compare(BundleDiskStatus o1, BundleDiskStatus o2) {
                    // Orders by size from largest to smallest, so the largest never-loaded bundles
                    // are deleted first and fewer deletions are needed to reach the limit.
                    if (o1.bundleSize > o2.bundleSize) {
                        return -1;
                    } else if (o1.bundleSize == o2.bundleSize) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });

            for (BundleDiskStatus status : notAccessBundle) {
                if (isAsyncTask && cleanupCancelled) {
                    log(LOG_PREFIX + "删除未访问Bundle阶段cancle");
                    return cleanResult;
                }

                File diskFile = new File(status.getBundleDir());
                // Directories removed by an earlier phase no longer exist and are skipped without
                // affecting freeSize.
                if (!diskFile.exists() || !diskFile.isDirectory()) {
                    continue;
                }

                if (!usingBundles.contains(status.machId)) {
                    deleteBundle(diskFile, status);
                    log(LOG_PREFIX + "删除未访问Bundle | " + diskFile.getName() + " | 释放空间 ｜ " + status.bundleSize);
                    freeSize -= status.bundleSize;
                    cleanResult.d.add(toDeleteInfo(status));

                    if (freeSize <= maxSize) {
                        log(LOG_PREFIX + "LRUDeleteTask | 删除未访问Bundle后，未超出最大磁盘限制 | " + freeSize);
                        return cleanResult;
                    }
                } else {
                    log(LOG_PREFIX +
                            "删除未访问Bundle ｜ 正在使用中，不删除 ｜ " + status.machId);
                }

            }

            log(LOG_PREFIX + "删除未访问Bundle结束！！！");


            if (isAsyncTask && cleanupCancelled) {
                return cleanResult;
            }

            //删除不在使用的最久未访问bundle
            Collections.sort(hasAccessBundle, new Comparator<BundleDiskStatus>() {
                @Override
                public int compare(BundleDiskStatus o1, BundleDiskStatus o2) {
                    // Orders by lastLoadTime from oldest to newest, so the least recently loaded
                    // bundles are deleted first.
                    if (o1.lastLoadTime > o2.lastLoadTime) {
                        return 1;
                    } else if (o1.lastLoadTime < o2.lastLoadTime) {
                        return -1;
                    }
                    return 0;
                }
            });
            for (BundleDiskStatus status : hasAccessBundle) {
                if (isAsyncTask && cleanupCancelled) {
                    log(LOG_PREFIX + "LRU删除最近最少访问Bundle阶段cancle");
                    return cleanResult;
                }

                if (!usingBundles.contains(status.machId)) {
                    File diskFile = new File(status.getBundleDir());
                    if (!diskFile.exists() || !diskFile.isDirectory()) {
                        continue;
                    }
                    deleteBundle(diskFile, status);
                    log(LOG_PREFIX + "LRU删除最近最少访问Bundle | " + diskFile.getName() + " ｜ " + status.lastLoadTime);
                    cleanResult.d.add(toDeleteInfo(status));

                    freeSize -= status.bundleSize;
                    if (freeSize <= maxSize) {
                        log(LOG_PREFIX + "LRUDeleteTask | LRU删除最近最少访问Bundle后，未超出最大磁盘限制 | " + freeSize);
                        return cleanResult;
                    }
                } else {
                    log(LOG_PREFIX +
                            "LRU删除最近最少访问Bundle ｜ 正在使用中，不删除 ｜ " + status.machId);
                }
            }

            // Reaching here means freeSize may still exceed maxSize, because in-use bundles were
            // kept.
            log(LOG_PREFIX + "LRU删除最近最少访问Bundle结束 ｜ 当前总大小：" + freeSize);
            log(LOG_PREFIX + "LRU清理磁盘Bundle完成！！！");
        }


        return cleanResult;
    }

    //用于APP一键清理Bundle
    public final CIPSStrategy.h oneClickClean() {
        CIPSStrategy.h cleanResult = new CIPSStrategy.h();

        // With the horn switch off, the result is returned with no fields set and nothing is
        // scanned.
        if (!MachProHornConfig.getInstance().oneClickCleanEnabled) {
            log(LOG_PREFIX + "oneClick horn 关闭！");
            return cleanResult;
        }

        log(LOG_PREFIX + "oneClick清理Bundle开始！！！");


        HashMap<String, BundleDiskStatus> bundles = new HashMap<>();
        long[] totalSize = new long[] {0};

        cleanResult.a = CIPSStrategy.v(6).a_4;
        cleanResult.c = 0;
        cleanResult.d = new LinkedList<>();
        cleanResult.e = new LinkedList<>();

        File file1 = new File(TraceAnalyzer.getMachBundlePath());
        if (file1.exists() && file1.isDirectory()) {
            // Scanned with isAsyncTask false, so cleanupCancelled has no effect; each root is
            // scanned and then cleared before the next root.
            initBundleStatus(file1, bundles, false, totalSize);
            collectOneClickBundles(file1, cleanResult, bundles);
        }

        File file = new File(TraceAnalyzer.getMachProBundlePath());
        if (file.exists() && file.isDirectory()) {
            initBundleStatus(file, bundles, false, totalSize);
            collectOneClickBundles(file, cleanResult, bundles);
        }

        log(LOG_PREFIX + "oneClick清理Bundle结束！！！");

        return cleanResult;
    }

    public final String extractVersion(String s) {
        String[] splitSubPaths = s.split("@");
        if (splitSubPaths != null && splitSubPaths.length == 2) {
            return splitSubPaths[1];
        }
        return "";
    }

    @Override
    @WorkerThread
    public void clearAll() {
        // Runs oneClickClean on the calling thread, which the annotation marks as a worker thread;
        // the returned summary is discarded.
        this.oneClickClean();
    }

    @Override
    public String getDiskPath() {
        return CIPSStrategy.a(6);
    }

    @Override
    public int getFileCount() {
        // Maps the boolean from CIPSStrategy.C() to 1 or 0.
        return CIPSStrategy.C() ? 1 : 0;
    }

    /**
     * Per-version snapshot built by initBundleStatus: machId is the first-level directory name and
     * nameAndVersion is the version directory name.
     */
    public static class BundleDiskStatus {
        public String machId;
        public String nameAndVersion;
        //是否废弃版本
        public boolean hasDeleteFlag;
        //大小，单位byte
        public long bundleSize;

        //最后一次加载时间
        public long lastLoadTime;
        public boolean isMachPro;

        public String getBundleDir() {

            // Uses the same prefix rule as isMachPro: machId "mach_pro_x" with version directory
            // "v" resolves to the MachPro root, then mach_pro_x, then v.
            String bundleRootPath = machId.startsWith("mach_pro") ? TraceAnalyzer.getMachProBundlePath() : TraceAnalyzer.getMachBundlePath();
            return bundleRootPath + File.separator + machId + File.separator + nameAndVersion;
        }

        @Override
        public String toString() {
            return "BundleDiskStatus{" +
                    "machId='" + machId + '\'' +
                    ", nameAndVersion='" + nameAndVersion + '\'' +
                    ", hasDeleteFlag=" + hasDeleteFlag +
                    ", bundleSize=" + bundleSize +
                    ", lastLoadTime=" + lastLoadTime +
                    '}';
        }
    }

    public class MyLifecycleObserver implements LifecycleObserver {
        // 在进前后台的时候调用并切换标志位，然后抛任务到异步线程做清理
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onForeground() {
            // Acts only after a background move; inBackground never returns to false, so
            // cleanupCancelled stays set from then on.
            if (inBackground) {
                cleanupCancelled = true;
                log("MTMachDiskManager | 进入-----前台--------");
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onBackground() {
            log("MTMachDiskManager | 进入后台！");
            // Needs MachDiskManager.isEnabled() and a first background move. The Gundam clean runs
            // before the horn check, so it happens even when LRU cleanup is switched off.
            if (MachDiskManager.isEnabled() && !inBackground) {
                inBackground = true;

                // Gundam的大小没有加入到CIPS统计中，此处先按20M清理一次Gundam
                MPGundamStoreManager.getInstance().cleanBundles(20 * 1024 * 1024L);

                if (!MachProHornConfig.getInstance().lruCleanEnabled) {
                    log("MTMachDiskManager | LRUHorn开关关闭！");
                    return;
                }

                TaskExecutor.execute(new TaskExecutor.Task() {
                    @Override
                    public void run() {
                        try {
                            // isAsyncTask true makes every phase honour cleanupCancelled; a
                            // non-null result goes to CIPSStrategy.W, and exceptions are only
                            // logged.
                            CIPSStrategy.h result = lruCleanBundles(true);
                            if (result != null) {
                                CIPSStrategy.W(6, result);
                            }
                        } catch (Exception e) {
                            log("MTMachDiskManager | 发生异常 | " + e.getMessage() + e.getClass().getName());
                        }
                    }
                }, "MachDiskManager");
            } else {
                log("MTMachDiskManager | 非首次进入后台，直接退出！");
            }
        }

    }

    public MTMachDiskManager() {
        inBackground = false;
        cleanupCancelled = false;
        // Created before the observer and the callable are registered, because both of them reach
        // cleanup code that reads this set.
        usingBundles = new HashSet<>();

        // 从CIPS获取最大尺寸，不低于默认值
        long maxSizeFromCIPS = getCacheMaxSize();
        // Results below the default are raised, so a CIPS limit of 50 MiB becomes 104,857,600
        // bytes; only init can go lower.
        if (maxSizeFromCIPS < DEFAULT_MAX_SIZE) {
            maxSizeFromCIPS = DEFAULT_MAX_SIZE;
        }
        maxSize = maxSizeFromCIPS;

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new MyLifecycleObserver());

        // CIPSStrategy.M receives a callable that runs oneClickClean synchronously each time it is
        // called and returns the summary that oneClickClean builds.
        CIPSStrategy.M(6, new Callable<CIPSStrategy.h>() {
            @Override
            public CIPSStrategy.h call() throws Exception {
                log("MTMachDiskManager | oneClickCleanInner触发！");
                return oneClickClean();
            }
        });
        log(LOG_PREFIX + "创建MTMachDiskManager！ | maxSize | " + maxSize);
    }
}
