package com.meituan.qcs.client.android;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.qcs.c.android.app.commonimpl.CommonInit;
import com.meituan.qcs.c.android.app.serviceloader.ServiceLoaderInit;
import com.meituan.qcs.launch.android.app.SplashRedirectInstrumentation;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;

/**
 * The program's application. Until the user has accepted the privacy terms only initialize()
 * runs: it installs the instrumentation that sends a screen opened before then to the splash.
 * SplashActivity calls initApp() once they are accepted; it sets the program's services going
 * and marks the application initialized.
 */
public class MApplication extends AuroraApplication<MApplication> {

    @Override
    public void initialize() {
        ArbiterHook.addMTInstrumentation(new SplashRedirectInstrumentation(this));
    }

    public void initApp() {
        if (isInitialized()) {
            return;
        }
        ServiceLoaderInit.init(this);
        CommonInit.init();
        markInitialized();
    }
}
