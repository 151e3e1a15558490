/*
 * Callback through which recognition tasks deliver results and errors alike.
 */
package com.meituan.android.edfu.cardscanner.recognize;

public interface RecognizeCallback {
    void onResult(RecognizeResult result);
}
