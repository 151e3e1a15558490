package com.meituan.android.pay.protocol.cashier.component;

/**
 * Description: 唤端皮肤工程对收银扩展对外暴露的组件接口
 */
public interface CashierComponent extends GetRequestInfo, PreloadAsync {
}
