/*
 * Ties a MetricBuffer to the shared CatMetricReporter singleton, so every record built here
 * reports through one reporter, and exposes the inherited tag through Taggable. Each constructor
 * and method first asks PatchProxy whether the call is redirected for its method id. If it is,
 * accessDispatch handles the call; otherwise the normal body runs.
 */
package com.dianping.monitor.impl;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CatMetricRecord extends MetricBuffer implements Taggable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CatMetricRecord(int type, Context context) {
        // Delegates with empty tags. Because this(...) must run first, the superclass constructor
        // has already run before the PatchProxy check below.
        this(type, context, "");
        Object[] objArr = new Object[2];
        objArr[0] = Integer.valueOf(type);
        objArr[1] = context;
        ChangeQuickRedirect changeQuickRedirect = CatMetricRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 315210)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 315210);
        }
    }

    public CatMetricRecord(int type, Context context, String tags) {
        // The reporter comes from CatMetricReporter.getInstance, so the first record built in a
        // process also creates and starts that reporter.
        super(type, context, tags, CatMetricReporter.getInstance(context));
        Object[] objArr = new Object[3];
        objArr[0] = Integer.valueOf(type);
        objArr[1] = context;
        objArr[2] = tags;
        ChangeQuickRedirect changeQuickRedirect = CatMetricRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7447793)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7447793);
        }
    }

    @Override // com.dianping.monitor.impl.Taggable
    public String getTag() {
        ChangeQuickRedirect changeQuickRedirect = CatMetricRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14466070)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14466070);
        }
        // Without a redirect, the tag is read straight from MetricBuffer.
        return super.getTag();
    }

    @Override // com.dianping.monitor.impl.Taggable
    public void setTag(String tag) {
        ChangeQuickRedirect changeQuickRedirect = CatMetricRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, 15893720)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, 15893720);
            return;
        }
        super.setTag(tag);
    }
}
