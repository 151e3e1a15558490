package com.meituan.android.neohybrid.base.jshandler;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.neohybrid.neo.report.JsReporter;

/**
 * A KNB bridge handler of the container, called from the page by its name.
 */
public abstract class NeoWrapperJsHandler extends BaseJsHandler {

    public abstract String getName();

    /**
     * Logs the call; subclasses call this first and then handle it.
     */
    @Override
    public void exec() {
        JsReporter.log(getName(), "exec " + (jsBean() == null ? "" : jsBean().args));
    }
}
