/*
 * Runnable that, when run on whatever thread executes it, asks the LocalConfigManager singleton to
 * load its configuration.
 */
package com.sankuai.xm.imui;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.imui.localconfig.LocalConfigManager;

public final class LocalConfigLoadTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Manager that created this task, held for the task's lifetime.
     */
    public final IMUIManager manager;

    public LocalConfigLoadTask(IMUIManager imuiManager) {
        this.manager = imuiManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LocalConfigManager.getInstance().load();
    }
}
