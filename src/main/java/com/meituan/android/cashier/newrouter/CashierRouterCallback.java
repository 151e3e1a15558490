/*
 * Declares what a cashier router adapter can ask of its host on top of RequestCallback's request
 * events: toggling the pay button, starting and finishing payment, refreshing the cashier, showing
 * toasts, pop windows and a pay message, and reading cashier data, order and app ids, extra data,
 * statistics, transmission params and downgrade error info. Every member is abstract, so the host
 * supplies all of it.
 */
package com.meituan.android.cashier.newrouter;

import android.support.v4.app.Fragment;

import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.CashierPopWindowBean;
import com.meituan.android.paybase.retrofit.RequestCallback;
import com.meituan.android.payrouter.remake.router.context.AdapterContext;

import java.util.HashMap;

public interface CashierRouterCallback extends RequestCallback {

    /**
     * 设置按钮的状态
     *
     * @param enable 按钮的状态
     */
    void setPayButtonEnabled(boolean enable);

    String getAppId();

    /**
     * 获取AdapterContext
     */
    AdapterContext getRouterContext();

    /**
     * 刷新收银台数据
     */
    void refreshCashier();

    /**
     * 开始支付
     */
    void startPaying();

    /**
     * 结束支付
     */
    void finishPaying();

    /**
     * 展示toast
     */
    void showToast(String toastText);

    /**
     * 展示弹窗
     *
     * @param popupWindowBean 弹窗
     * @param fragment        fragment
     */
    void showPopWindow(CashierPopWindowBean popupWindowBean, Fragment fragment);

    void setPayMessage(String text);

    /**
     * 获取收银台数据
     *
     * @return 收银台数据
     */
    Cashier getCashier();

    boolean isCashierReady();

    /**
     * 获取支付订单号
     *
     * @return 支付订单号
     */
    String getPayOrderId();

    HashMap<String, String> getExtendTransmissionParams();

    String getExtraData();

    String getExtraStatics();

    String getDowngradeErrorInfo();

    /**
     * 获取pay_app_id
     *
     * @return payAppId
     */
    String getPayAppId();

    /**
     * 获取业务方类型
     *
     * @return bizType
     */
    String getBizType();
}
