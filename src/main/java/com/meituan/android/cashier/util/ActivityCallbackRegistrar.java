/*
 * Hands a payment token to payment pages opened after registration, using an Application-wide
 * activity lifecycle callback. registerCallback builds and registers the callback only when the
 * provider's application context is an Application. The callback copies the token into each new
 * PayBaseActivity until an MTCashierActivity is created, and then removes itself.
 * unregisterCallback removes the stored callback directly, so it also stops if no
 * MTCashierActivity appears.
 */
package com.meituan.android.cashier.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.config.PayConfig;

/**
 * 封装注册/注销ActivityLifecycleCallbacks的逻辑
 */
public class ActivityCallbackRegistrar {
    /**
     * Holds the callback from the latest registerCallback call. It stays null if the context was
     * not an Application, which unregisterCallback checks before removing it.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * 注册Activity生命周期回调
     *
     * @param payToken 支付令牌
     */
    public void registerCallback(final String payToken) {
        Context context = PayConfig.getProvider().getApplicationContext();
        if (context instanceof Application) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // MTCashierActivity is tested first, so this branch never gives it the token.
                    // Unregistering here means no later activity is handled, including further
                    // PayBaseActivity pages.
                    if (activity instanceof MTCashierActivity) {
                        ((Application) context).unregisterActivityLifecycleCallbacks(this);
                    } else if (activity instanceof PayBaseActivity && !TextUtils.isEmpty(payToken)) {
                        ((PayBaseActivity) activity).setPayToken(payToken);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
            ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * 注销Activity生命周期回调
     */
    public void unregisterCallback() {
        Context context = PayConfig.getProvider().getApplicationContext();
        if (context instanceof Application && lifecycleCallbacks != null) {
            ((Application) context).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }
}
