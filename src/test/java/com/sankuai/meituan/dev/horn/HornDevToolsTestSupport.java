package com.sankuai.meituan.dev.horn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornClient;
import com.meituan.android.common.horn2.HornFacade;
import com.meituan.android.common.horn2.storage.HornConfig;

import java.util.concurrent.Callable;

/**
 * Sets the config service up against an unreachable server and waits for the tools' background
 * loads.
 */
final class HornDevToolsTestSupport {
    private HornDevToolsTestSupport() {
    }

    static void initHorn(Context context) {
        Horn.init(context, new HornClient() {
            @Override
            public String getBaseUrl() {
                return "http://127.0.0.1:9/";
            }

            @Override
            public String getBackupBaseUrl() {
                return "http://127.0.0.1:9/";
            }
        });
        HornFacade.storage.init(context);
    }

    static void saveConfig(String name, String content) {
        HornConfig saved = new HornConfig(name, 0);
        saved.customer = content;
        saved.version = 1;
        HornFacade.storage.saveConfig(saved);
    }

    /**
     * Runs the main looper until the condition holds; gives up after about three seconds.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
