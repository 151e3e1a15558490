/*
 * Exposes one sendRequest API in the mapi scope and leaves the network work to subclasses.
 * msiSendRequest passes the parsed SendRequestParam to performSendRequest with a callback. On
 * success the callback forwards the response to the call context's onSuccess; on failure it
 * forwards the code and message to onError.
 */
package com.meituan.msi.mapi.base;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiCallContext;

/**
 * 业务方实现该接口，来实现请求发送
 */
public abstract class IBaseBizAdaptor implements IMsiCustomApi {

    @MsiApiMethod(name = "sendRequest", request = SendRequestParam.class, response = SendRequestResponse.class, scope = "mapi")
    public void msiSendRequest(final SendRequestParam param, final ApiCallContext context) {
        // The context only gets a result when the subclass calls one of this callback's two
        // methods.
        performSendRequest(context, param, new ApiCallback<SendRequestResponse>() {
            @Override
            public void onSuccess(SendRequestResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String msg) {
                context.onError(code, msg);
            }
        });
    }

    /**
     * 真正进行数据请求发送
     *
     * @param context
     * @param param
     * @param callback
     */
    public abstract void performSendRequest(final ApiCallContext context, final SendRequestParam param, final ApiCallback<SendRequestResponse> callback);
}
