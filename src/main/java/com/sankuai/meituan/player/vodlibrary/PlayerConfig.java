/*
 * Holds mutable playback settings as public fields with matching getters and setters: an enabled
 * flag, a cache size and its ceiling, a buffer threshold and a map of extra entries. Each new
 * instance copies the two static defaults when it is built, so reassigning those statics affects
 * only configs created afterwards.
 */
package com.sankuai.meituan.player.vodlibrary;

import java.util.HashMap;

public class PlayerConfig {
    /**
     * Evaluates to 5,242,880. It is not final, so it can be reassigned at runtime.
     */
    public static int defaultCacheSize = 5 * 1024 * 1024;
    /**
     * 60 * 512 * 1024 evaluates to 31,457,280, six times defaultCacheSize.
     */
    public static int largeCacheSize = 60 * 512 * 1024;

    public boolean enabled = true;
    public int cacheSize = defaultCacheSize;
    public int maxCacheSize = largeCacheSize;
    public int bufferThreshold = 100;
    /**
     * Stays null until setExtensionsInfo is called, and the getter returns that same map
     * reference.
     */
    public HashMap<String, Object> extensionsInfo;


    public HashMap<String, Object> getExtensionsInfo() {
        return extensionsInfo;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public int getMaxCacheSize() {
        return maxCacheSize;
    }

    public int getBufferThreshold() {
        return bufferThreshold;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExtensionsInfo(HashMap<String, Object> extensionsInfo) {
        this.extensionsInfo = extensionsInfo;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setMaxCacheSize(int maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    public void setBufferThreshold(int bufferThreshold) {
        this.bufferThreshold = bufferThreshold;
    }
}
