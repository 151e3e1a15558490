package com.meituan.android.paydebugkit.library.init;

import com.meituan.android.paydebugkit.library.container.DebugActivity;
import com.meituan.android.paydebugkit.service.base.DebugInit;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

/**
 * Sets the debug kit's features up once the kit has the application, and opens a business's
 * debug page.
 */
public final class Initializer {

    private Initializer() {
    }

    /**
     * Runs every feature set-up ({@link DebugInit}) that the service loader lists, with the kit's
     * context.
     */
    public static void init() {
        List<DebugInit> inits = ServiceLoader.load(DebugInit.class, null);
        for (DebugInit debugInit : inits) {
            debugInit.init(DebugSDK.getContext());
        }
    }

    /**
     * Opens the debug page that shows the business's entries.
     */
    public static void start(String businessKey) {
        DebugActivity.start(DebugSDK.getContext(), businessKey);
    }
}
