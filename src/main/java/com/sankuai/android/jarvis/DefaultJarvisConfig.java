/*
 * Supplies fixed default tuning values by overriding each BaseJarvisConfig getter with a constant.
 * Only getTimeoutMillis consults PatchProxy before returning its constant.
 */
package com.sankuai.android.jarvis;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultJarvisConfig extends BaseJarvisConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getQueueLimit() {
        return 200;
    }

    @Override
    public int getKeepAliveHours() {
        return 24;
    }

    /**
     * When changeQuickRedirect is set and PatchProxy reports a patch for this method, the patched
     * result is unboxed from Long and returned instead of 10.
     */
    @Override
    public long getTimeoutMillis() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 16598558)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 16598558)).longValue();
        }
        return 10;
    }

    @Override
    public int getMinPoolSize() {
        return 1;
    }

    @Override
    public long getDelayMillis() {
        return 0;
    }

    @Override
    public int getThreadCount() {
        return 10;
    }

    @Override
    public int getCoreSize() {
        return 20;
    }
}
