/*
 * Receives the certificate state produced by CfcaAuthFlow's authentication chain and decides
 * whether a certificate has to be downloaded. When no certificate exists but a download URL was
 * recorded, it logs the step and starts the download, handing the result to CertListObserver,
 * which reads this object's fields. In every other case it notifies the server of levelZero and
 * returns the value to the install callback immediately.
 */
package com.meituan.android.pay.process.ntv.around;

import android.text.TextUtils;

import com.meituan.android.pay.common.analyse.AnalyseReporter;
import com.meituan.android.pay.model.CFCAModel.CFCAInfo;
import com.meituan.android.pay.model.CFCAModel.CFCAValue;
import com.meituan.android.pay.process.CertFlowCallback;
import com.meituan.android.pay.process.CertInstallCallback;
import com.meituan.android.paybase.common.analyse.builder.AnalyseParamsBuilder;
import com.meituan.android.paybase.utils.ActivityUtils2;

class CertDownloadCallback implements CertFlowCallback {
    final String scene;
    final CertInstallCallback callback;
    final CFCAValue value;
    final String payToken;
    final CfcaAuthFlow flow;

    CertDownloadCallback(CfcaAuthFlow switchCertFlow, String scene, CertInstallCallback callback, CFCAValue value, String payToken) {
        this.scene = scene;
        this.callback = callback;
        this.value = value;
        this.payToken = payToken;
        this.flow = switchCertFlow;
    }

    @Override
    public void onCertInfo(CFCAInfo state) {
        // A download happens only for the modeSelected state (authentication returned no
        // certificate) with a certUrl, which was copied earlier from the identity signature's
        // userAuthHash.
        if (TextUtils.equals(state.getCertHash(), PayConstants.modeSelected) &&
                !TextUtils.isEmpty(state.getCertUrl())) {
            AnalyseReporter.report("b_pay_uzgcgqq7_sc", new AnalyseParamsBuilder().
                    put("scene", scene).
                    put("action", "downloadCertificate").build(), ActivityUtils2.getContext(flow.getActivity(flow)));
            flow.getApiClient(flow).downloadCertificate(state.getCertUrl()).subscribe(new CertListObserver(this));
        } else {
            // Every other state, including an existing certificate or the real-name verify state,
            // is reported as levelZero. payToken here holds the resultCode given to
            // downloadCertificate and is sent as the notify call's resultMsg.
            flow.notifyDownloadResult(flow, PayConstants.levelZero, "", payToken);
            value.setValue(PayConstants.levelZero);
            callback.onResult(value);
        }
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e);
    }

}
