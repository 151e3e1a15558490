/*
 * Keeps a process-wide list of locked Horn keys and answers whether a key is in it. initHornLock
 * fills the list, and only when the refactor config enables locking. It asks the first registered
 * cache-protocol service for pages, and its callback replaces the list contents. The list and the
 * init flag are static, so every caller of INSTANCE shares them. Only the first call that passes
 * the config check registers a callback.
 */
package com.meituan.android.common.horn2;

import android.text.TextUtils;

import com.meituan.android.common.horn.HornLog;
import com.meituan.android.common.horn2.bean.HornRefactorConfig;
import com.meituan.metrics.CIPCacheProtocol;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 管理 Horn 锁定列表
 */
public class HornLockManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copy-on-write lets isInLockList read while the page callback rewrites the contents on
     * another thread. The cast to CopyOnWriteArrayList in the callback depends on this concrete
     * type.
     */
    public static final List<String> lockList = new CopyOnWriteArrayList<>();
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final HornLockManager INSTANCE = new HornLockManager();

    public static HornLockManager getInstance() {
        return INSTANCE;
    }

    public static List getLockList() {
        return lockList;
    }

    /**
     * A null or empty key is never locked. Otherwise the result reflects whatever the most recent
     * page callback left in the list, and it is false before any callback has run.
     */
    public boolean isInLockList(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 8258081)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 8258081);
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return lockList != null && !lockList.isEmpty() && lockList.contains(key);
    }

    public void initHornLock() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 16334058)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 16334058);
            return;
        }
        // 检查是否启用 horn 锁定
        HornRefactorConfig config = HornRefactorConfig.getConfig();
        // The config is checked before the flag is claimed. A call made while locking is disabled
        // therefore leaves initialized false, and a later call can still register the callback.
        if (config == null || !config.enableHornLock) {
            return;
        }
        // compareAndSet lets exactly one caller through, even under concurrent calls. Every later
        // call returns without requesting pages again.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        List<CIPCacheProtocol> cipCacheProtocols = ServiceRegistry.loadServices(CIPCacheProtocol.class, "metrics_horn_cache_protocol");
        if (cipCacheProtocols != null && !cipCacheProtocols.isEmpty()) {
            // Only the first loaded service is asked for pages, and any others are ignored.
            final CIPCacheProtocol cipCacheProtocol = cipCacheProtocols.get(0);
            if (cipCacheProtocol != null) {
                cipCacheProtocol.requestPages(new CIPCacheProtocol.PagesCallback() {
                    @Override
                    public void onPagesLoaded(List<String> strings) {
                        // Dropping keys that are gone and adding missing ones makes each callback
                        // replace the previous list rather than append to it, without a moment
                        // where a key kept locked is absent; a null or empty result leaves the
                        // list empty.
                        if (strings != null && !strings.isEmpty()) {
                            HornLockManager.lockList.retainAll(strings);
                            ((CopyOnWriteArrayList<String>) HornLockManager.lockList).addAllAbsent(strings);
                            HornLog.log("hornLock list:" + Arrays.toString(strings.toArray()));
                        } else {
                            HornLockManager.getLockList().clear();
                            HornLog.log("horLock list: []");
                        }
                    }
                });
            }
        }
    }
}
