// Stand-in for the Weibo SDK's share result callback (not served by Maven Central); written from its callers.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
