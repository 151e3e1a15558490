/*
 * Launches DebugActivity for a result from a live activity; if the activity is no longer alive or
 * config is null, nothing happens. The config's base, page and perform-data info and the caller's
 * simple class name go into intent extras. The config's two plugin lists are handed to the
 * PluginManager singleton instead.
 */
package com.sankuai.titans.debug.business;

import android.app.Activity;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.debug.adapter.dialog.ITitansDebug;
import com.sankuai.titans.debug.adapter.dialog.ITitansDebugConfig;
import com.sankuai.titans.protocol.utils.AppUtils;

public class TitansDebugImpl implements ITitansDebug {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void startDebugActivity(Activity activity, ITitansDebugConfig config) {
        Object[] args = {activity, config};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport accepts the call, accessDispatch handles it and no activity is
        // started.
        if (PatchProxy.isSupport(args, this, redirect, false, "0c3e7a77746f60b6e94f2e36586fb445", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0c3e7a77746f60b6e94f2e36586fb445");
        } else if (AppUtils.isActivityAlive(activity) && config != null) {
            Intent intent = new Intent(activity, DebugActivity.class);
            intent.putExtra("baseInfo", config.getBaseInfo());
            intent.putExtra("pageInfo", config.getPageInfo());
            intent.putExtra("performDataInfo", config.getPerformDataInfo());
            intent.putExtra("activityName", activity.getClass().getSimpleName());
            // The lists are set before the launch, so they are already on the singleton when the
            // new activity starts.
            PluginManager.getInstance().setPluginList(config.getTitansPlugins());
            PluginManager.getInstance().setOldPluginList(config.getOldPlugins());
            activity.startActivityForResult(intent, 12345);
        }
    }
}
