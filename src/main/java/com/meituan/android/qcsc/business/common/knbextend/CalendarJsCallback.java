package com.meituan.android.qcsc.business.common.knbextend;

import com.dianping.titans.js.jshandler.BaseJsHandler;

/**
 * Sends the result of adding a calendar event back to the page of the handler, once.
 */
public class CalendarJsCallback extends JsCallbackWrapper {

    public CalendarJsCallback(BaseJsHandler baseJsHandler) {
        super(baseJsHandler);
    }
}
