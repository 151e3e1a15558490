/*
 * Registers the pay module with the plugin host. It reports a name and a version taken from
 * PayConfig, supplies one view manager for the animated amount text, and returns the biz types it
 * depends on. Each overridable method with a body checks PatchProxy.isSupport first and, when that
 * returns true, returns the result of accessDispatch instead of running its own code.
 */
package com.meituan.android.recce.pay;

import android.content.Context;

import com.meituan.android.recce.ReccePluginAdapter;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.pay.view.autochangetext.AutoChangeNumberViewManager;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ReccePayPlugin extends ReccePluginAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getDependencies returns this array itself, not a copy, in this order.
     */
    public static final String[] SUPPORTED_BIZ_TYPES = {
            "neo",
            "ehc",
            "recce",
            "bizpay",
            "container"};

    @Override
    public String getPluginVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2529935)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2529935);
        }
        return PayConfig.VERSION_NAME;
    }

    @Override
    public String getPluginName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15672808)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15672808);
        }
        return "PayPlugin";
    }

    /**
     * Nothing is prepared here; the plugin holds no state and builds its view manager only when
     * createViewManagers is called.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public List<RecceViewManager> createViewManagers(RecceContext reactContext) {
        if (PatchProxy.isSupport(
                new Object[]{reactContext},
                this,
                changeQuickRedirect,
                13017262)) {
            return (List<RecceViewManager>) PatchProxy.accessDispatch(
                    new Object[]{reactContext},
                    this,
                    changeQuickRedirect,
                    13017262);
        }
        // A new list holding a new AutoChangeNumberViewManager is built on every call, so each
        // context receives its own manager instance.
        List<RecceViewManager> list = new ArrayList<>();
        list.add(new AutoChangeNumberViewManager());

        return list;
    }

    @Override
    public String[] getDependencies() {
        return SUPPORTED_BIZ_TYPES;
    }
}
