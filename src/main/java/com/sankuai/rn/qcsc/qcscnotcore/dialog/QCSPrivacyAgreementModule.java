package com.sankuai.rn.qcsc.qcscnotcore.dialog;

import android.util.Log;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.basebizmodule.security.privacy.LawDialogUtils;
import com.meituan.android.qcsc.business.basebizmodule.security.privacy.PrivacyDialogFactory;
import com.meituan.android.qcsc.business.config.ConfigCenter2;
import com.meituan.android.qcsc.business.mainprocess.DialogManager;
import com.meituan.android.qcsc.business.model.user.UserAgreementInfo;
import com.meituan.android.qcsc.business.statistics.StatisticsTracker;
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
            // Another dialog is already up, so this one is skipped and JS gets false, as if the
            // agreement was not read.
            if (DialogManager.hasShowingDialog()) {
                promise.resolve(false);
                return;
            }
            final UserAgreementInfo userAgreementInfo = ConfigCenter2.getInstance().getUserAgreementInfo();
            if (null != getCurrentActivity()) {
                // 0 means no dialog is needed; 1 selects the first-time text, any other non-zero
                // value the update text.
                int lawResult = LawDialogUtils.checkDialogType(getCurrentActivity(), userAgreementInfo);
                if (lawResult != 0) {
                    DialogManager.showDialog(PrivacyDialogFactory.createDialog(
                            getCurrentActivity(),
                            lawResult == 1 ? userAgreementInfo.firstTimeContent : userAgreementInfo.updateContent,
                            userAgreementInfo.title,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Declining resolves false and reports statistics event 4
                                    // before the dialog is closed.
                                    promise.resolve(false);
                                    StatisticsTracker.report(getCurrentActivity(), 4);
                                    DialogManager.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    promise.resolve(true);
                                    DialogManager.dismiss();
                                    // The agreed version is saved only on accept, so a decline
                                    // lets the dialog show again next time.
                                    LawDialogUtils.saveAgreedVersion(getCurrentActivity(), userAgreementInfo.version);
                                }
                            }
                    ), getReactApplicationContext());
                } else {
                    // Nothing to agree to, so JS is told the agreement counts as read.
                    promise.resolve(true);
                }
            } else {
                // With no activity the dialog cannot be shown, so the call resolves true rather
                // than blocking the JS flow.
                promise.resolve(true);
            }
        } catch (Exception e) {
            // Any failure also resolves true, so a broken config never stops the user; the stack
            // trace is reported instead.
            promise.resolve(true);
            ErrorReporter.report("mrn", "try_catch_error", "QCSPrivacyAgreementModule：showPrivacyAgreementDialog", Log.getStackTraceString(e));
        }
    }
}
