/*
 * Registers the recce so module as a plugin whose init sets up RecceSoManager with an environment
 * provider. That provider reads user and city ids from Recce's app env provider on each call and
 * returns null when none is set. In the main process the setup runs on the ExecutorUtils executor;
 * in any other process it runs synchronously on the calling thread.
 */
package com.meituan.android.recce.so;

import android.content.Context;

import com.meituan.android.recce.AppEnvProvider;
import com.meituan.android.recce.Recce;
import com.meituan.android.recce.ReccePluginAdapter;
import com.meituan.android.recce.utils.ExecutorUtils;
import com.meituan.android.recce.utils.ProcessUtils2;

public class RecceSoPlugin extends ReccePluginAdapter {

    @Override
    public void init(final Context context) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Recce.getEnvProvider() is looked up on every call rather than once, so a
                // provider set after init is still used.
                RecceSoManager.getInstance().init(context, new RecceEnvProvider() {

                    @Override
                    public String getUserId() {
                        AppEnvProvider appEnvProvider = Recce.getEnvProvider();
                        if (appEnvProvider != null) {
                            return appEnvProvider.getUserId();
                        }
                        return null;
                    }

                    @Override
                    public String getCityId() {
                        AppEnvProvider appEnvProvider = Recce.getEnvProvider();
                        if (appEnvProvider != null) {
                            return appEnvProvider.getCityId();
                        }
                        return null;
                    }
                });
            }
        };

        if(ProcessUtils2.isMainProcess()) {
            ExecutorUtils.getExecutor().execute(runnable);
        }else{
            runnable.run();
        }
    }

    @Override
    public String[] getDependencies() {
        // An empty array declares no plugin dependencies.
        return new String[0];
    }

    @Override
    public String getPluginName() {
        return "RecceSoPlugin";
    }

    @Override
    public String getPluginVersion() {
        return "1.0.0";
    }
}
