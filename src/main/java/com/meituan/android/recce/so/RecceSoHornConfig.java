/*
 * Carries the remote recce_so settings: a load timeout, whether to downgrade when no library is
 * cached, and whether dynamic loading is enabled.
 */
package com.meituan.android.recce.so;

import android.support.annotation.Keep;

@Keep
public class RecceSoHornConfig {
    /**
     * RecceSoManager.getTimeout uses this only while no config has arrived; a received config that
     * never sets timeout leaves the field at 0, not 6000.
     */
    public static final long defaultTimeOut = 6000;
    public long timeout;

    public boolean downgradeWhenNoSoCache ;
    public boolean enableDynamicSo;

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(final long timeout) {
        this.timeout = timeout;
    }

    public boolean isDowngradeWhenNoSoCache() {
        return downgradeWhenNoSoCache;
    }

    public boolean isEnableDynamicSo() {
        return enableDynamicSo;
    }

    public void setDowngradeWhenNoSoCache( final boolean downgradeWhenNoSoCache ){
        this.downgradeWhenNoSoCache = downgradeWhenNoSoCache;
    }

    public void setEnableDynamicSo(final boolean enableDynamicSo) {
        this.enableDynamicSo = enableDynamicSo;
    }
}
