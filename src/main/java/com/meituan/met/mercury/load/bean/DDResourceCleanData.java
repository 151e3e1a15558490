/*
 * A plain record naming one resource to clean up: its name and version, a deletion timestamp and
 * an integer clean strategy, with getters, setters and a readable toString.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class DDResourceCleanData {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 即时清理需要的资源名字
     */
    public String resourceName;
    /**
     * 资源的版本
     */
    public String resourceVersion;
    /**
     * 删除时间戳
     */
    public long delTimestamp;

    /**
     * 删除策略
     */
    public int cleanStrategy;

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceVersion() {
        return resourceVersion;
    }

    public void setResourceVersion(String resourceVersion) {
        this.resourceVersion = resourceVersion;
    }

    public long getDelTimestamp() {
        return delTimestamp;
    }

    /**
     * Only this setter is guarded by PatchProxy. When a redirect takes the call, the assignment
     * below is skipped.
     */
    public void setDelTimestamp(long delTimestamp) {
        if (PatchProxy.isSupport(new Object[]{new Long(delTimestamp)}, this, changeQuickRedirect, 1347745)) {
            PatchProxy.accessDispatch(new Object[]{new Long(delTimestamp)}, this, changeQuickRedirect, 1347745);
            return;
        }
        this.delTimestamp = delTimestamp;
    }

    public int getCleanStrategy() {
        return cleanStrategy;
    }

    public void setCleanStrategy(int cleanStrategy) {
        this.cleanStrategy = cleanStrategy;
    }

    @Override
    public String toString() {
        // Like the setter above, a supported redirect supplies the returned string instead of the
        // text built below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5696419)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5696419);
        }
        // Name and version are wrapped in single quotes, so a null field prints as 'null'.
        return "DDResourceCleanData{" +
                "resourceName='" + resourceName + '\'' +
                ", resourceVersion='" + resourceVersion + '\'' +
                ", delTimestamp=" + delTimestamp +
                ", cleanStrategy=" + cleanStrategy +
                '}';
    }
}
