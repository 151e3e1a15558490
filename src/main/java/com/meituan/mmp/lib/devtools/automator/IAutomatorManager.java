package com.meituan.mmp.lib.devtools.automator;

import android.content.Context;

/**
 * The automation tool's connection: the script's messages go to it; false when not sent. The
 * app's service and pages register here to get the tool's messages and scripts.
 */
public interface IAutomatorManager {

    /**
     * Connects to the tool's server; automatorDownloadUrl is where the tool's scripts are fetched
     * from when a message names none.
     */
    void connectSocket(Context context, String automatorServerUrl, String automatorDownloadUrl);

    boolean sendMessage(String message);

    void addPageCallback(PageCallback callback);

    void registerServiceCallback(String appId, AutomatorCallback callback);

    boolean isConnecting();
}
