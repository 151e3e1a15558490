package com.sankuai.waimai.mach.js;

import com.sankuai.waimai.mach.jsv8.IJSBridgeCallBack;

/**
 * MachV8桥接的接口
 */
public interface JSInvokeNativeMethod {

    /*桥接协议模块*/
    String module();

    /*支持的方法*/
    String[] methods();

    /**
     * 方式回调
     * @param module
     * @param method
     * @param data
     * @param callback
     */
    void invoke(String module, String method, String data, IJSBridgeCallBack callback);

}
