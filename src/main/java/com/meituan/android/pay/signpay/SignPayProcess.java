/*
 * Starts sign pay for an activity by wrapping its launch_url parameter and the given HybridInfo
 * into a router_type_sign_pay request aimed at the PayResources content container. start and
 * onRestore both take this path, so a restored activity reopens the router instead of rebuilding
 * earlier state. onActivityResult forwards results to the fragment in that same container, but
 * only when it is one of the hybrid or half-page fragment types. The router callback's methods are
 * empty, so outcomes travel through the adapter rather than through this class.
 */
package com.meituan.android.pay.signpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.pay.PayResources;
import com.meituan.android.pay.common.payment.bean.HybridInfo;
import com.meituan.android.pay.common.payment.utils.PaymentUtils;
import com.meituan.android.pay.fragment.MeituanPayTitansFragment;
import com.meituan.android.pay.fragment.SignPayNeoFragment;
import com.meituan.android.pay.process.PayProcess;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.payrouter.callback.RouterCallback;
import com.meituan.android.paybase.utils.RouteFlowMonitor;
import com.meituan.android.paycommon.lib.fragment.HalfPageFragment;
import com.meituan.android.payrouter.router.RouterManager;
import com.meituan.android.payrouter.router.RouterRequestData;

import java.io.Serializable;
import java.util.HashMap;

public class SignPayProcess implements PayProcess {
    public static final String SIGN_PAY_TAG = "signPay";
    /**
     * Set once in the constructor; it must be a PayBaseActivity because startSignPayByRouter casts
     * it.
     */
    public FragmentActivity activity;
    public HybridInfo hybridInfo;

    public SignPayProcess(FragmentActivity activity, HybridInfo hybridInfo) {
        RouteFlowMonitor.reportOldRoute("SignPayProcess", "constructor");
        this.activity = activity;
        this.hybridInfo = hybridInfo;
    }


    @Override
    public void onRestore(FragmentActivity activity, Bundle savedInstanceState) {
        RouteFlowMonitor.reportOldRoute("SignPayProcess", "onRestore");
        // savedInstanceState is ignored; the flow restarts from the activity's launch_url
        // parameter.
        startSignPayByRouter();
    }

    public final void startSignPayByRouter() {
        RouteFlowMonitor.reportOldRoute("SignPayProcess", "startSignPayByRouter");
        //混合框架入口，包装为新的router
        String launchUrl = PaymentUtils.getParam(activity, "launch_url");
        // Without a launch_url nothing is opened and no error is reported.
        if (TextUtils.isEmpty(launchUrl)) {
            return;
        }
        RouterRequestData data = new RouterRequestData();
        HashMap<String, Serializable> map = new HashMap<>();
        // These keys and value types are exactly what NeoSignPayRouterAdapter.invoke casts, and
        // content_id is the container that later receives the hybrid fragment.
        map.put("content_id", PayResources.id.content);
        map.put("launch_url", launchUrl);
        map.put("hybrid_info", hybridInfo);
        data.setBusinessData(map);
        RouterManager.open("router_type_sign_pay", data, (PayBaseActivity) activity, new RouterCallback() {
            @Override
            public void onRouterError(String routerType, int resultCode, String message) {
                if (TextUtils.equals(routerType, "router_type_sign_pay")) {

                }

            }

            @Override
            public void onRouterCashierReady(String routerType, Object extra) {

            }

            @Override
            public void onRouterComplete(RouterCallback.CompletionResult result) {

            }
        });

    }

    @Override
    public Context getContext() {
        RouteFlowMonitor.reportOldRoute("SignPayProcess", "getContext");
        return activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RouteFlowMonitor.reportOldRoute("SignPayProcess", "onActivityResult");
        // The same container id as content_id, so this finds the fragment the sign-pay route
        // placed there.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(PayResources.id.content);
        if (fragment instanceof MeituanPayTitansFragment
                || fragment instanceof SignPayNeoFragment
                || fragment instanceof HalfPageFragment) {
            // Any other fragment type in the container does not receive the result from here.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void start() {
        RouteFlowMonitor.reportOldRoute("SignPayProcess", "start");
        startSignPayByRouter();
    }

    @Override
    public void flow(FragmentActivity activity, Object object) {
        RouteFlowMonitor.reportOldRoute("SignPayProcess", "flow");
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getTag() {
        RouteFlowMonitor.reportOldRoute("SignPayProcess", "getTag");
        // The same "signPay" string is the first argument of RouterDowngradeData in the Neo
        // adapter's downgrade results.
        return SIGN_PAY_TAG;
    }

}
