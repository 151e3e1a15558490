package com.meituan.android.pay.common.bridge;

import android.app.Activity;

/**
 * 业务接入方通知接口
 * 
 */
public class BusinessLoadResultNotifier {

    /**
     * 业务加载结果通知
     *
     * @param activity          收银台宿主
     * @param loadResultMessage 加载结果消息
     */
    public static void notifyLoadResult(
            final Activity activity
            , NotifyBusinessLoadResult loadResultMessage) {
    }
}
