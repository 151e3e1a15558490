/*
 * Callback createFragment hands to providers, receiving a page host, an int and a string.
 */
package com.meituan.android.mrn.component.pageview;

public interface PageCommandListener {
    void onCommand(PageHost pageHost, int i, String str);
}
