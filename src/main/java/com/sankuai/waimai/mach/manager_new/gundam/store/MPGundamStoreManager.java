/*
 * Persists Gundam bundle metadata in a CIP storage center keyed by bundle id, using
 * BundleSerializer for the JSON form, and keeps an in-memory map of bundles plus a file directory
 * chosen per test environment. A lazily created singleton builds all of this in its constructor.
 * When the clean switch is on, it also registers a process-lifecycle observer that triggers
 * cleanBundles with a 20 MB threshold on the first background transition. Cleaning runs as a
 * TaskRunner task: it checks the directory size, fills the map by scanning the store path if it is
 * empty, scores idle bundles, and queues deletions lowest score first. The IO queue's success
 * callback then removes each bundle from the map and from storage and adds its size to
 * cleanedBytes.
 */
package com.sankuai.waimai.mach.manager_new.gundam.store;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StorageScope;
import com.meituan.android.singleton.AppContextHolder;
import com.sankuai.meituan.switchtestenv.TestEnvHelper;
import com.sankuai.waimai.mach.manager_new.BundleManagerImpl;
import com.sankuai.waimai.mach.manager_new.common.FileUtils;
import com.sankuai.waimai.mach.manager_new.gundam.BundleTask;
import com.sankuai.waimai.mach.manager_new.gundam.GundamHelper;
import com.sankuai.waimai.mach.manager_new.gundam.ioq.DeleteBundleTask;
import com.sankuai.waimai.mach.manager_new.ioq.IoqManager;
import com.sankuai.waimai.machpro.util.LogUtil2;
import com.sankuai.waimai.mach.utils.NodeUtils;
import com.sankuai.waimai.mach.utils.TaskRunner;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 高达Bundle在cip上的存储服务类
 */
public class MPGundamStoreManager {
    /**
     * Bundles原始数据在cip上持久化存储地址
     */
    public String storePath;
    /**
     * Bundles在cip上的持久化存储对象
     */
    public CIPStorageCenter storageCenter;
    /**
     * Bundle的序列化对象
     */
    public BundleSerializer serializer;
    /**
     * 从磁盘加载到内存中的Bundles映射表
     */
    public ConcurrentHashMap<String, BundleTask> bundles;
    /**
     * Bundle删除清理时走队列任务的助力器
     */
    public IoqManager ioqManager;
    /**
     * 是否需要在APP退后台hook清理一次本地存储
     */
    public boolean needsCleaning = true;
    /**
     * 每次本地清理统计清理了多少字节
     */
    public float cleanedBytes = 0;

    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public volatile static MPGundamStoreManager instance;

    public MPGundamStoreManager() {
        storageCenter = CIPStorageCenter.instance(AppContextHolder.getContext(), "gundam_bundles", 2);
        serializer = new BundleSerializer();
        bundles = new ConcurrentHashMap<>();
        ioqManager = BundleManagerImpl.getInstance().getIoqManager();
        // 高达文件存储目录
        String bundleSubDir = "bundles" + File.separator + GundamHelper.getEnvName(TestEnvHelper.getCurrentEnv(AppContextHolder.getContext()));
        // Files go under the "gundam" area in a subdirectory named after the current environment,
        // so each test environment gets its own bundle directory.
        storePath = CIPStorageCenter.requestFilePath(AppContextHolder.getContext(), "gundam", bundleSubDir, StorageScope.DEFAULT).getAbsolutePath();
        if (!NodeUtils.isGundamCleanEnabled()) {
            // 开关开启时才注册退后台清理
            return;
        }
        // 注册生命周期事件，退后台时若需要清理则尝试回收bundle
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onBackground() {
                if (needsCleaning) {
                    // The flag is cleared before cleaning, so later ON_STOP events post no further
                    // clean while it stays false; 20 * 1024 * 1024 is 20,971,520 bytes.
                    needsCleaning = false;
                    cleanBundles(20 * 1024 * 1024);
                }
            }
        });
    }

    public static MPGundamStoreManager getInstance() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (MPGundamStoreManager.class) {
                if (instance == null) {
                    instance = new MPGundamStoreManager();
                }
            }
        }
        return instance;
    }

    /**
     * 清理一些gundam bundles
     * @param threshold 存储目录达到该字节数时才清理，清理到该字节数为止
     */
    public void cleanBundles(final long threshold) {
        TaskRunner.post(new TaskRunner.Task() {
            @Override
            public void execute() {
                // Size is measured on the TaskRunner thread; with a 20 MB threshold, a 15 MB
                // directory returns here and nothing is deleted.
                if (FileUtils.getDirSize(new File(getStorePath())) < threshold) {
                    // 空间未超限不需要清理
                    return;
                }
                if (bundles == null || bundles.size() == 0) {
                    // The map itself is passed to the scan and is checked again right after, so
                    // the scan is expected to fill it in place.
                    GundamHelper.scanLocalBundles(storePath, bundles);
                }
                if (bundles == null || bundles.size() == 0) {
                    // 仍获取不到本地bundle元数据,意味着本地暂无高达模板，也就没有清理的必要了
                    LogUtil2.log("Gundam | 无本地高达模板");
                    return;
                }
                // 按score大小降序
                final LinkedList<BundleTask> bucket = new LinkedList<>();
                long now = System.currentTimeMillis();
                // 空闲的bundle放入备选列表
                for (Map.Entry<String, BundleTask> entry : bundles.entrySet()) {
                    BundleTask tk = entry.getValue();
                    if (tk == null ||tk.state == BundleTask.Meta.State.IN_USING) {
                        // bundle正在使用中,不能删除
                        continue;
                    }
                    // Every candidate is scored against the same timestamp, so scores are
                    // comparable.
                    tk.score = GundamHelper.computeBundleScore(now, tk);
                    bucket.add(entry.getValue());
                }
                // Higher scores sort first, so the lowest scores end up at the tail; for example,
                // scores 5, 9, 2 become 9, 5, 2.
                Collections.sort(bucket, new Comparator<BundleTask>() {
                    @Override
                    public int compare(BundleTask o1, BundleTask o2) {
                        if (o1.score > o2.score) {
                            return -1;
                        } else if (o1.score < o2.score) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                // The body runs at least once, then repeats while cleanedBytes is below threshold
                // and candidates remain.
                do {
                    // pollLast takes the lowest-scored bundle first, so in the example above 2
                    // goes before 5 and 9; a null result means no candidates are left, and the
                    // task ends.
                    final BundleTask b = bucket.pollLast();
                    if (b == null) {
                        return;
                    }

                    // Deletion is queued on the IO queue manager; the map, storage and byte count
                    // change only when onSuccess runs.
                    ioqManager.deleteBundle(b, new com.sankuai.waimai.mach.manager_new.ioq.IoqCallback() {
                        @Override
                        public void onSuccess(com.sankuai.waimai.mach.manager_new.ioq.IoqTask ioqTask) {
                            // The bundle is read back from the finished DeleteBundleTask; the map
                            // entry is removed under the captured b.id and the storage entry under
                            // bm.id.
                            BundleTask bm = ((DeleteBundleTask) ioqTask).getBundle();
                            if (bm != null) {
                                // 从map中清除
                                bundles.remove(b.id);
                                // 删除存储中的数据
                                removeBundle(bm.id);
                                // The float accumulates the sizes of all deleted bundles and is
                                // what the loop condition compares with threshold.
                                cleanedBytes += bm.size;
                            }
                        }

                        @Override
                        public void onFailure(com.sankuai.waimai.mach.manager_new.ioq.IoqTask ioqTask, Exception e) {
                            LogUtil2.log("Gundam | cleanGundamBundles | " + b.id + " | Error: | " + e.getMessage());
                        }
                    });
                } while (cleanedBytes < threshold && bucket.size() != 0);
            }
        }, "cleanGundamBundles");
    }

    /**
     * 从存储中获取Bundle数据
     * @param bundleId bundle标识id
     */
    public BundleTask getBundle(String bundleId) {
        // Reads the entry stored under bundleId and converts it with serializer, passing null as
        // the default; text the serializer cannot parse also gives null.
        return (BundleTask) storageCenter.getObject(bundleId, serializer, null);
    }

    /**
     * 返回从存储中加载出来的bundles的哈希
     */
    public ConcurrentHashMap<String, BundleTask> getBundleMap() {
        // Returns the live map rather than a copy, so changes by callers affect the entries
        // cleanBundles scans.
        return bundles;
    }

    public String getStorePath() {
        return storePath;
    }

    /**
     * 删除Bundle
     * @param bundleId bundle标识id
     */
    public void removeBundle(String bundleId) {
        // Removes only the storage entry; the in-memory map and files on disk are left as they
        // are.
        storageCenter.remove(bundleId);
    }

    /**
     * 保存Bundle
     * @param bundle 要保存的bundle，为null时不保存
     */
    public void saveBundle(BundleTask bundle) {
        if (bundle != null) {
            // The write is asynchronous and keyed by bundle.id, so saving a bundle whose id is
            // already stored replaces that entry.
            storageCenter.setObjectAsync(bundle.id, bundle, serializer, null);
        }
    }
}
