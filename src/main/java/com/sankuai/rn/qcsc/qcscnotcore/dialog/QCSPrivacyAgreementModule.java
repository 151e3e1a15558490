/*
 * Shows the user privacy agreement dialog on request from React Native and tells the caller
 * through the promise whether the agreement counts as accepted. It answers false at once if a
 * privacy dialog is already tracked as showing. Otherwise it reads the user privacy config and
 * asks LawDialogUtils whether a dialog is needed. If one is, the built dialog is handed to
 * LoginDialogManager so it is tracked while open. The paths that show nothing resolve true; when a
 * dialog is shown, its two button listeners settle the promise later.
 */
package com.sankuai.rn.qcsc.qcscnotcore.dialog;

import android.util.Log;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.basebizmodule.security.privacy.LawDialogUtils;
import com.meituan.android.qcsc.business.basebizmodule.security.privacy.PrivacyDialogFactory;
import com.meituan.android.qcsc.business.config.ConfigCenter2;
import com.meituan.android.qcsc.business.mainprocess.LoginDialogManager;
import com.meituan.android.qcsc.business.model.user.PrivacyInfo;
import com.meituan.android.qcsc.business.statistics.EventReporter;
import com.meituan.android.qcsc.business.util.ErrorReporter;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

/**
 * Description: 用户隐私协议弹窗
 */
public class QCSPrivacyAgreementModule extends QcscReactContextBaseJavaModule {

    public QCSPrivacyAgreementModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QCSPrivacyAgreementModule";
    }

    /**
     * 展示用户隐私协议弹窗
     * success 回调参数：是否阅读协议
     *
     * @param promise 回调
     */
    @ReactMethod
    public void showPrivacyAgreementDialog(Promise promise) {
        QcscTracer.trace(getName() + ".showPrivacyAgreementDialog");
        try {
            // Keeps a second privacy dialog from stacking on the first; false tells the caller
            // nothing was accepted on this call.
            if (LoginDialogManager.isPrivacyDialogShowing()) {
                promise.resolve(false);
                return;
            }
            final PrivacyInfo userAgreementInfo = ConfigCenter2.getInstance().getUserConfig();
            // Without a current activity no dialog can be built, so the call falls through to
            // resolving true.
            if (null != getCurrentActivity()) {
                // 0 means no dialog is needed; 1 (a new user) selects the first-time text, any
                // other non-zero value the update text.
                int lawResult = LawDialogUtils.getLawDialogState(getCurrentActivity(), userAgreementInfo);
                if (lawResult != 0) {
                    // The first listener resolves false, reports typed event 4 and clears the
                    // tracked dialog. The second resolves true, clears the tracked dialog and
                    // saves privacyVersion.
                    LoginDialogManager.showPrivacyDialog(PrivacyDialogFactory.showProtocolDialog(
                            getCurrentActivity(),
                            lawResult == 1 ? userAgreementInfo.privacyTextOld : userAgreementInfo.privacyTextNew,
                            userAgreementInfo.protocols,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    promise.resolve(false);
                                    EventReporter.reportTyped(getCurrentActivity(), 4);
                                    LoginDialogManager.clearPrivacyDialog();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    promise.resolve(true);
                                    LoginDialogManager.clearPrivacyDialog();
                                    // Only this listener stores the agreement version; the first
                                    // listener leaves the stored law dialog state unchanged.
                                    LawDialogUtils.saveLawDialogState(getCurrentActivity(), userAgreementInfo.privacyVersion);
                                }
                            }
                    ), getReactApplicationContext());
                } else {
                    promise.resolve(true);
                }
            } else {
                promise.resolve(true);
            }
        } catch (Exception e) {
            // Any exception still answers the caller with true, and the stack trace is reported
            // under the mrn category.
            promise.resolve(true);
            ErrorReporter.report("mrn", "try_catch_error", "QCSPrivacyAgreementModule：showPrivacyAgreementDialog", Log.getStackTraceString(e));
        }
    }
}
