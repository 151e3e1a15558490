/*
 * Routes a bridge call by its "type" argument: "rewrite" stores a rewrite URL and "proxy" starts
 * recording to a URL, each followed by jsCallback(). Any other call is logged and handed to
 * JsMocker, which may continue through interceptExec.
 */
package com.meituan.android.paydebugkit.library.widget.jsmock;

import com.dianping.titans.js.jshandler.BaseJsHandler;

public class MockJSHandler extends BaseJsHandler {
    public JsMocker jsMocker;

    public MockJSHandler() {
        super();
        jsMocker = new JsMocker();
    }

    @Override
    public void exec() {
        String mockType = jsBean().argsJson.optString("type");
        if ("rewrite".equals(mockType)) {
            JsBridgeMock.setRewriteUrl(jsBean().argsJson.optString("url"));
            jsCallback();
        } else if ("proxy".equals(mockType)) {
            JsBridgeMock.startRecord(jsBean().argsJson.optString("url"));
            jsCallback();
        } else {
            JsBridgeMock.appendLog("\n\n=========" + jsBean().method + " 进入mock流程=========\n\n");
            jsMocker.callback(jsBean().method, jsBean().argsJson, () -> interceptExec());
        }
    }

    public void interceptExec() {
        String methodName = jsBean().method;
        jsMocker.addPayJsBridgeMockFlag(methodName);

        // Runs between marking the method as mocked and closing its log flow, so any log written
        // by the old handler falls inside that flow.
        jsMocker.execOldJsHandlerIfNeed(this);

        jsMocker.finishJsMockLogFlowIfNeed(methodName);
    }

    /**
     * Invoked when the mocked call should go on to {@link #interceptExec()}.
     */
    public interface ExecCallback {
        void execute();
    }
}
