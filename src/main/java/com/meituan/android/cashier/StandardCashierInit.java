/*
 * Defers payment-channel setup. init posts initPaymentSdk to the main looper five seconds later.
 * initPaymentSdk then sets up the channels only when PaymentChannelInitUtils.shouldInit allows it,
 * using the application context from PayBaseConfig's provider rather than the argument passed to
 * init.
 */
package com.meituan.android.cashier;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paycommon.lib.IInitSDK;
import com.meituan.android.paymentchannel.utils.PaymentChannelInitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 标准收银台初始化
 */
public class StandardCashierInit implements IInitSDK {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(@NonNull Context application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 11873300)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 11873300);
            return;
        }
        // The handler is bound to the main looper, so the delayed task runs on the main thread
        // whichever thread calls init.
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        // 主线程延迟 5 秒初始化
        mainThreadHandler.postDelayed(StandardCashierInit::initPaymentSdk, 5000);
    }

    public static void initPaymentSdk() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6875724)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6875724);
            return;
        }
        // Any Throwable from channel setup is caught and only printed, so a failure here does not
        // crash the main thread.
        try {
            if (PaymentChannelInitUtils.shouldInit()) {
                PaymentChannelInitUtils.initChannels(PayBaseConfig.getProvider().getApplicationContext());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
