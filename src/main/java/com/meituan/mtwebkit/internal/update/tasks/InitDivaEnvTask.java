/*
 * Initialises the resource loader factory with the app context and an environment whose channel,
 * app id, user id and uuid come from the environment info task's result. It then sets the preload
 * switch of the mtwebview loader from configuration. DivaVersionInfoTask reads this task's result
 * before it uses the loader.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.met.mercury.load.core.LoadEnvironment;
import com.meituan.met.mercury.load.core.ResourceLoader;
import com.meituan.met.mercury.load.core.ResourceLoaderFactory;
import com.meituan.mtwebkit.internal.AppContext;
import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.env.EnvInfo;
import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.task.Task;

public class InitDivaEnvTask extends Task<Boolean> {
    @Depend
    public MTWebViewEnvInfoTask envInfoTask;
    @Override
    public Boolean execute() throws Throwable {
        final EnvInfo envInfo  = envInfoTask.getResult();
        // 初始化get
        ResourceLoaderFactory.init(AppContext.getContext(), new LoadEnvironment() {
            @Override
            public String getChannel() {
                return envInfo.getChannel();
            }

            @Override
            public int getMobileAppId() {
                return envInfo.getAppID();
            }

            @Override
            public String getUserId() {
                return envInfo.getUserId();
            }

            @Override
            public String getUuid() {
                return envInfo.getUUID();
            }
        });
        ResourceLoader resourceLoader = ResourceLoaderFactory.getLoader("mtwebview");
        // Both branches set the flag explicitly, so each run overwrites any earlier preload
        // setting with the current configuration.
        if (MTWebViewConfigManager.isDivaPreloadEnabled()) {
            resourceLoader.setPreloadEnabled(true);
        } else {
            resourceLoader.setPreloadEnabled(false);
        }

        return true;
    }
}
