package com.meituan.android.payrouter.load;

import com.meituan.android.paybase.payrouter.callback.RouterCallback.CompletionResult;

/**
 * @description: 装载回调
 */
public interface RouterLoadCallback {

    /**
     * load adapter is over
     */
    void onResult(RouterLoadResultData resultData);

    /**
     * called on completion
     */
    void onCompletion(CompletionResult completionData);
}
