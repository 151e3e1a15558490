/*
 * Plain configuration holder whose public fields default to a disabled, empty setup: the feature
 * is off, the strategy is "none", pool sizing is zero, there are no colour tags or options, and
 * both check thresholds have fixed values. Because of @Keep, code shrinking leaves the class and
 * its field names as written.
 */
package com.squareup.picasso;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@Keep
public class CoreImageQueueConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enable;
    public String strategy;
    public double corePoolRatio;
    public int corePoolSize;

    public List<String> colorTags;
    public Map<String, Integer> options;
    public int defaultOption;

    public long pageStartCheckThreshold;
    public long weakNetCheckThreshold;

    public CoreImageQueueConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13744008)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13744008);
            return;
        }
        this.enable = false;
        this.strategy = "none";
        this.corePoolRatio = 0.0d;
        this.corePoolSize = 0;
        // These are immutable empty collections, so fields are never null by default. Callers must
        // assign new collections rather than add entries, because adding throws
        // UnsupportedOperationException.
        this.colorTags = Collections.emptyList();
        this.options = Collections.emptyMap();
        this.defaultOption = 0;

        this.pageStartCheckThreshold = 500;
        this.weakNetCheckThreshold = 200;
    }
}
