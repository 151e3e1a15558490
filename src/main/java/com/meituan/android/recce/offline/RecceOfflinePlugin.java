/*
 * Sets up a Recce plugin with a fixed name and version and no dependencies, whose init work loads
 * the first ReccePlugin service registered under "RecceI18nPlugin" and initializes it. Init runs
 * its task on a shared executor when ProcessUtils2 asks for async work, and otherwise runs it on
 * the caller's thread. Each method with a PatchProxy check hands the call to changeQuickRedirect
 * when that method's id is supported, and then skips its own body.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.recce.Recce;
import com.meituan.android.recce.ReccePlugin;
import com.meituan.android.recce.ReccePluginAdapter;
import com.meituan.android.recce.utils.ExecutorUtils;
import com.meituan.android.recce.utils.ProcessUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;

public class RecceOfflinePlugin extends ReccePluginAdapter {
    public static final String TAG = "RecceOfflinePlugin";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String[] getDependencies() {
        // An empty array rather than null means no other plugin must be set up first.
        return new String[0];
    }

    @Override
    public String getPluginName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 276485)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 276485);
        }
        return TAG;
    }

    @Override
    public String getPluginVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15828910)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15828910);
        }
        return "1.0.0";  // 版本号
    }

    @Override
    public void init(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6346301)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6346301);
            return;
        }
        Runnable task = new InitRunnable(this, context);

        // In the async case init returns before the task finishes, so callers cannot assume the
        // I18n plugin is ready afterwards.
        if (ProcessUtils2.shouldRunAsync()) {
            ExecutorUtils.getExecutor().execute(task);
        } else {
            task.run();
        }
    }

    /**
     * Static bridge to initI18nPlugin on the given instance; a null plugin throws
     * NullPointerException.
     */
    public static void invokeInitI18nPlugin(RecceOfflinePlugin plugin, Context context) {
        plugin.initI18nPlugin(context);
    }

    public final void initI18nPlugin(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 2521352)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 2521352);
            return;
        }
        // Runs only while Recce reports no current page (null or empty); once a page is set,
        // nothing is loaded.
        if (!TextUtils.isEmpty(Recce.getCurrentPage())) {
            return;
        }
        List<ReccePlugin> reccePluginList = ServiceRegistry.loadServices(ReccePlugin.class, "RecceI18nPlugin");
        // A null or empty result means no service is registered under that key, so nothing is
        // initialized.
        if (reccePluginList == null || reccePluginList.size() == 0) {
            return;
        }
        // Only the first match is initialized; any further registrations are ignored.
        reccePluginList.get(0).init(context);
    }
}
