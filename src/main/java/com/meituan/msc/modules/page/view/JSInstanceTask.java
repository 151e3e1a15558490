/*
 * Wraps a JSInstance in a Runnable so it can be queued, and passes that instance to
 * PageView.handleJSInstance when run.
 */
package com.meituan.msc.modules.page.view;

import com.meituan.msc.jse.bridge.JSInstance;

public final class JSInstanceTask implements Runnable {
    public final JSInstance instance;

    public static Runnable create(JSInstance instance) {
        return new JSInstanceTask(instance);
    }

    public JSInstanceTask(JSInstance instance) {
        this.instance = instance;
    }

    @Override
    public void run() {
        PageView.handleJSInstance(this.instance);
    }
}
