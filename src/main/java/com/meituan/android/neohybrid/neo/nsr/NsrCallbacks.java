package com.meituan.android.neohybrid.neo.nsr;

/**
 * The page events of a page rendered ahead (NSR).
 */
public class NsrCallbacks {

    public interface Listener {
        void onPageStarted(String url);

        void onReload(String url);

        void onPageFinished(String url);

        void onReceivedError(String url, int errorCode, String errorMsg);
    }
}
