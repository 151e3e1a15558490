/*
 * Passes report parameters through MrnServices to the service registered under one fixed name, in
 * three ways. A synchronous call returns the result. An asynchronous call hands the result to a
 * callback, and a send-and-forget call uses the same asynchronous path with no callback. Each
 * method first checks PatchProxy and returns early when a patch takes over the call.
 */
package com.meituan.android.mrn.base.service.babel;

import com.meituan.android.mrn.base.service.MrnServices;
import com.meituan.android.mrn.base.service.ResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 埋点上报服务
 */
public class MrnBabelReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String SERVICE_NAME = "mrn.babel.report";

    /**
     * 立刻返回上报结果
     *
     * @param param 参数
     * @param <D>   返回泛型
     * @param <E>   扩展泛型
     * @return 返回结果
     */
    public static <D, E extends MrnBabelReportParamExtra> BabelResult<D> send(MrnBabelReportParam<E> param) {
        if (PatchProxy.isSupport(new Object[]{param}, null, changeQuickRedirect, 11495992)) {
            return (BabelResult<D>) PatchProxy.accessDispatch(new Object[]{param}, null, changeQuickRedirect, 11495992);
        }
        // D comes from the type the call site expects; for example, BabelResult<String> r =
        // send(p) makes D String.
        BabelResult<D> result = MrnServices.call(SERVICE_NAME, param);
        return result;
    }

    /**
     * 立刻发送上报，不关心数据
     *
     * @param param 参数
     * @param <E>   扩展泛型
     */
    public static <E extends MrnBabelReportParamExtra> void sendAndForget(MrnBabelReportParam<E> param) {
        if (PatchProxy.isSupport(new Object[]{param}, null, changeQuickRedirect, 14237090)) {
            PatchProxy.accessDispatch(new Object[]{param}, null, changeQuickRedirect, 14237090);
            return;
        }
        // Passes a null callback, so no result is handed back to this caller.
        sendWithCallback(param, null);
    }

    /**
     * 立刻发送上报，通过回调获取数据
     *
     * @param param            参数
     * @param resultCallback   回调
     * @param <D>              回调泛型
     * @param <E>              扩展泛型
     */
    public static <D, E extends MrnBabelReportParamExtra> void sendWithCallback(MrnBabelReportParam<E> param, ResultCallback<BabelResult<D>> resultCallback) {
        if (PatchProxy.isSupport(new Object[]{param, resultCallback}, null, changeQuickRedirect, 12003091)) {
            PatchProxy.accessDispatch(new Object[]{param, resultCallback}, null, changeQuickRedirect, 12003091);
            return;
        }
        // The result reaches resultCallback, if one is given, through MrnServices rather than as a
        // return value.
        MrnServices.callAsync(SERVICE_NAME, param, resultCallback);
    }
}
