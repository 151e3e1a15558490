/*
 * Intercepts each outgoing MRN request-module call, inserts common parameters, then passes the
 * request down the chain. The response callback is wrapped only when Babel reporting is enabled
 * and either reporting or comparison applies to this request. In that case the outcome is
 * reported, and on success compared, before the caller's callback runs; otherwise the caller's
 * callback goes straight to the chain. Exceptions thrown while reporting or comparing are logged
 * and do not keep the response from reaching the caller.
 */
package com.dianping.ELinkToLog;

import com.meituan.android.mrn.module.utils.RequestCallback;
import com.meituan.android.mrn.network.RequestModuleInterceptor;

import com.dianping.ELinkToLog.Compare.CompareHandler;
import com.dianping.ELinkToLog.Compare.HornConfig.ELinkCompareConfig;
import com.dianping.ELinkToLog.InsertParams.CommonParamInserter;

import org.json.JSONObject;

public class ELinkInterceptor implements RequestModuleInterceptor {
    @Override
    public void intercept(final Chain request, final RequestCallback responseCb) {
        // Both objects go to the common-param inserter; requestJson is what gets forwarded down
        // the chain, while requestBody is what gets reported and compared.
        JSONObject requestJson = ELinkUtils.removeInterceptor(request.getRequest());
        final JSONObject requestBody = request.getRequest();
        // 注入common参数
        CommonParamInserter.getInstance().insertCommonParams(requestJson, requestBody);

        // 是否上报
        boolean reported = ELinkConfig.getInstance().shouldReport(request);
        // 是否进行对比
        boolean compareEnabled = ELinkCompareConfig.getInstance().isSwitchOn();
        // 进行babel判断
        if (com.meituan.android.common.babel.BabelReporter.isEnabled()
                && (reported || compareEnabled)) {
            // The start time is taken just before proceeding, so the reported duration spans the
            // chain's handling up to the callback.
            final Long startTime = System.currentTimeMillis();
            request.proceed(requestJson, new RequestCallback() {
                @Override
                public void onSuccess(final JSONObject resp) {
                    try {
                        if (reported) {
                            JSONObject status = new JSONObject();
                            status.put("status", 200);
                            // A null resp or one without a data object reports no data field, so
                            // reporting and comparison still run.
                            status.put("data", resp != null ? resp.optJSONObject("data") : null);
                            ELinkReporter.getInstance().reportRequest(requestBody, status, startTime, System.currentTimeMillis(), request.getMethod());
                        }
                        // Comparison needs a response body, so a null resp is still reported but
                        // never compared.
                        if (compareEnabled
                                && resp != null) {
                            CompareHandler.getInstance().handleResponse(requestBody, resp, request.getMethod(), startTime);
                        }
                    } catch (Exception e) {
                        ELinkLogger.logThrowable(e);
                    }

                    // The caller is notified after the try block, so a failed report or comparison
                    // still delivers the response.
                    responseCb.onSuccess(resp);
                }

                @Override
                public void onFailure(String errType, Throwable throwable, JSONObject errResp) {
                    try {
                        if (reported) {
                            JSONObject status = new JSONObject();
                            // With a null errResp both values are null, and org.json's put with a
                            // null value removes the key, so the report then carries neither
                            // field. No comparison runs on failure.
                            status.put("status", errResp != null ? errResp.opt("httpStatusCode") : null);
                            status.put("statusText", errResp != null ? errResp.opt("httpStatusMessage") : null);
                            ELinkReporter.getInstance().reportRequest(requestBody, status, startTime, System.currentTimeMillis(), request.getMethod());
                        }
                    } catch (Exception e) {
                        ELinkLogger.logThrowable(e);
                    }

                    responseCb.onFailure(errType, throwable, errResp);
                }
            });
        } else {
            // With Babel off, or with neither reporting nor comparison on, the caller's callback
            // is passed through unwrapped, with no timing.
            request.proceed(requestJson, responseCb);
        }
    }

}
