package com.meituan.mmp.lib.devtools.automator;

/**
 * An app's service as the automation tool reaches it: a message of the tool for the service's
 * automation script, or a script to run in the service.
 */
public interface AutomatorCallback {

    void handleMessage(String message);

    void evaluateJavascript(String script);
}
