/*
 * Watches a certificate-list download and passes its outcome on through state held by the
 * CertDownloadCallback parent. onNext notifies the flow and stores levelOne or levelZero in
 * parent.value. onCompleted then hands that stored value to parent.callback and reports success,
 * so the result must be set before completion. onError notifies levelZero, forwards the throwable
 * to the callback and reports a failure event.
 */
package com.meituan.android.pay.process.ntv.around;

import cn.com.cfca.sdk.hke.HKEException;
import cn.com.cfca.sdk.hke.data.CFCACertificate;

import com.meituan.android.pay.common.analyse.AnalyseReporter;
import com.meituan.android.paybase.common.analyse.builder.AnalyseParamsBuilder;
import com.meituan.android.paybase.utils.ActivityUtils2;

import java.util.List;

import rx.Observer;

class CertListObserver implements Observer<List<CFCACertificate>> {

    private final CertDownloadCallback parent;

    CertListObserver(CertDownloadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted() {
        // Passes on the value that onNext stored; if no onNext call came first, the callback gets
        // whatever parent.value already held.
        parent.callback.onResult(parent.value);
        AnalyseReporter.report("b_pay_uzgcgqq7_sc", new AnalyseParamsBuilder().
                put("scene", parent.scene).
                put("action", "success").build(), ActivityUtils2.getContext(parent.flow.getActivity(parent.flow)));
    }

    @Override
    public void onError(Throwable e) {
        // On failure the flow gets the same levelZero notice with empty content that onNext sends
        // for an empty list.
        parent.flow.notifyDownloadResult(parent.flow, PayConstants.levelZero, "", parent.payToken);
        parent.callback.onError(e);
        // For an HKEException, fail_message carries its error code; any other throwable gets a
        // fixed text instead.
        String failMsg = (e instanceof HKEException) ? String.valueOf(((HKEException) e).getErrorCode()) : "下载证书异常";
        AnalyseReporter.report("b_pay_uzgcgqq7_sc", new AnalyseParamsBuilder().
                put("scene", parent.scene).
                put("action", "fail").
                put("fail_message", failMsg).build(), ActivityUtils2.getContext(parent.flow.getActivity(parent.flow)));
    }

    @Override
    public void onNext(List<CFCACertificate> cfcaCertificates) {
        // A first certificate means success: its serial number is sent as the notify content. A
        // null or empty list or a null first entry reports levelZero with empty content.
        if (cfcaCertificates != null && !cfcaCertificates.isEmpty() && cfcaCertificates.get(0) != null) {
            parent.flow.notifyDownloadResult(parent.flow, PayConstants.levelOne, cfcaCertificates.get(0).getSerialNumber(), parent.payToken);
            parent.value.setValue(PayConstants.levelOne);
        } else {
            parent.flow.notifyDownloadResult(parent.flow, PayConstants.levelZero, "", parent.payToken);
            parent.value.setValue(PayConstants.levelZero);
        }
    }

}
