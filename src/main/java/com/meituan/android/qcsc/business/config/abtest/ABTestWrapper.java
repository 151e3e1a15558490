/*
 * Decorates another ABTestLookup so that, while QcscUtils.isAnyDebug is true, a non-empty value
 * stored in DebugParamCache for a parameter key takes precedence over the delegate's value. Each
 * other method forwards its arguments to the delegate and returns its result unchanged, so
 * listeners, strategies and reported events reach the wrapped client as they are.
 */
package com.meituan.android.qcsc.business.config.abtest;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.dev.DebugParamCache;
import com.meituan.android.qcsc.business.util.QcscUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.ABTestLookup;
import com.sankuai.meituan.abtestv2.ABTestServerDataListener;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

import java.util.List;
import java.util.Map;

public class ABTestWrapper implements ABTestLookup {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The wrapped client, set by the constructor and called by each method.
     */
    public ABTestLookup delegate;

    public ABTestWrapper(@NonNull ABTestLookup delegate) {
        if (PatchProxy.isSupport(new Object[]{delegate}, this, changeQuickRedirect, 11612774)) {
            PatchProxy.accessDispatch(new Object[]{delegate}, this, changeQuickRedirect, 11612774);
        } else {
            this.delegate = delegate;
        }
    }

    @Override
    public String getParamValue(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 8351558)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 8351558);
        }
        // A null or empty debug value falls through to the delegate, so debug mode with nothing
        // cached behaves like release; for example, a cached "B" for key "k" returns "B" without
        // asking the delegate.
        if (QcscUtils.isAnyDebug()) {
            String paramVal = DebugParamCache.getInstance().get(s);
            if (!TextUtils.isEmpty(paramVal)) {
                return paramVal;
            }
        }

        return delegate.getParamValue(s);
    }

    @Override
    public void addServerDataListener(ABTestServerDataListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 7653962)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 7653962);
        } else {
            delegate.addServerDataListener(listener);
        }

    }

    @Override
    public void applyStrategies(Activity activity, List<com.sankuai.meituan.abtestv2.mode.ExperimentQuery> list) {
        if (PatchProxy.isSupport(new Object[]{activity, list}, this, changeQuickRedirect, 13152615)) {
            PatchProxy.accessDispatch(new Object[]{activity, list}, this, changeQuickRedirect, 13152615);
        } else {
            delegate.applyStrategies(activity, list);
        }
    }

    @Override
    public void removeServerDataListener(ABTestServerDataListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 3121938)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 3121938);
        } else {
            delegate.removeServerDataListener(listener);
        }
    }

    @Override
    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14404968)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14404968);
        }
        return delegate.isEnabled();
    }

    @Override
    public ABTestStrategy getStrategy(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 16680639)) {
            return (ABTestStrategy) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 16680639);
        }
        return delegate.getStrategy(s);
    }

    /**
     * The map comes straight from the delegate without debug values, so a debug override affects
     * getParamValue only.
     */
    @Override
    public Map<String, String> getExperimentParams(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 922823)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 922823);
        }
        return delegate.getExperimentParams(s);
    }

    @Override
    public void reportEvent(String s, String s1, String s2) {
        if (PatchProxy.isSupport(new Object[]{s, s1, s2}, this, changeQuickRedirect, 3171766)) {
            PatchProxy.accessDispatch(new Object[]{s, s1, s2}, this, changeQuickRedirect, 3171766);
        } else {
            delegate.reportEvent(s, s1, s2);
        }
    }

    /**
     * The lookup returned here comes straight from the delegate and is not wrapped again by this
     * class.
     */
    @Override
    public ABTestLookup withCallFactory(com.sankuai.meituan.retrofit2.raw.TransportCall.Factory factory) {
        if (PatchProxy.isSupport(new Object[]{factory}, this, changeQuickRedirect, 11176994)) {
            return (ABTestLookup) PatchProxy.accessDispatch(new Object[]{factory}, this, changeQuickRedirect, 11176994);
        }
        return delegate.withCallFactory(factory);
    }
}
