/*
 * Shows payment-password verification as a half-page sheet, reusing the verification flow
 * inherited from PasswordVerifyFragment. newInstance packs the DeskData into the arguments.
 * onViewCreated then wires back handling, switches the password input and keyboard to half-page
 * mode, adds a head view and an optional tip, prepares fingerprint support and sets paddings. A
 * successful verification is forwarded to the PayProcess, while loading dismissal and back presses
 * close the half page. When verifyPageInfo holds a ChangeVerifyTypeDialog, its deal type picks one
 * of four dialogs, whose buttons call the static handlers to open addition verification, start
 * password retrieval or cancel the payment.
 */
package com.meituan.android.pay.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.common.payment.data.PaymentDesk;
import com.meituan.android.pay.desk.component.analyse.DeskAnalyse;
import com.meituan.android.pay.desk.component.bean.standardcomponent.ChangeVerifyTypeDialog;
import com.meituan.android.pay.desk.component.data.DeskData;
import com.meituan.android.pay.desk.component.data.DeskDataHelper;
import com.meituan.android.pay.desk.pack.PayHeadViewPacker;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.process.ntv.pay.PayProcess;
import com.meituan.android.paybase.common.analyse.AnalyseInfo;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.password.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paybase.utils.CashierSessionIdUtil;
import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.android.paycommon.lib.fingerprint.FingerprintHelper;
import com.meituan.android.paycommon.lib.utils.HalfPageUtils;
import com.meituan.android.paycommon.lib.widgets.PageBackHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class HalfPageVerifyPasswordFragment extends PasswordVerifyFragment {

    /**
     * PatchProxy.isSupport checks this hook at the start of many methods below; when it reports
     * support, accessDispatch handles the call and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static HalfPageVerifyPasswordFragment newInstance(DeskData data) {
        // Static form of the hook check: a null target and the static flag true, while the
        // instance methods below pass this and false.
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (HalfPageVerifyPasswordFragment)PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "");
        } else {
            HalfPageVerifyPasswordFragment fragment = new HalfPageVerifyPasswordFragment();
            // The DeskData travels in the arguments Bundle as a Serializable, so a fragment
            // recreated by the framework gets the same arguments back.
            Bundle bundle = new Bundle();
            bundle.putSerializable("", data);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /* 半页密码框和密码键盘特有的UI配置 */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs the inherited setup before the half-page adjustments; safePasswordView,
        // safeKeyBoardView, deskData and the other unqualified fields used below are inherited.
        super.onViewCreated(view, savedInstanceState);

        // Back handling is attached to the window layout with flag 4 added to getPageFlags(); a
        // back press is routed to onBackPressed, which closes the half page.
        new PageBackHelper.Builder(getContext())
                .addFlags(getPageFlags())
                .addFlags(4)
                .setRootView((ViewGroup) view.findViewById(R.id.verify_password_window_layout))
                .setOnBackListener(new PageBackHelper.OnBackListener() { /* 返回事件回调 */

                    @Override
                    public final void onBack(View view) {
                        HalfPageVerifyPasswordFragment.this.onBackPressed();
                    }

                }).build();

        // Each view is null-checked before being switched to its half-page presentation.
        if (safePasswordView != null) {
            safePasswordView.setHalfPageModel();
        }
        if (safeKeyBoardView != null) {
            safeKeyBoardView.setHalfPageModel();
        }

        // 给 {@link HalfPageVerifyPasswordFragment} 添加 head view
        LinearLayout headLayout = (LinearLayout) view.findViewById(R.id.paycommon__guide_view);
        // The head view is built from deskData and appended to the guide container; headLayout is
        // not null-checked, so the layout must contain paycommon__guide_view.
        PayHeadViewPacker packer = new PayHeadViewPacker();
        View headView = packer.createHeadView(this, deskData);
        headLayout.addView(headView);

        // set tip:
        String tip = DeskDataHelper.getTip(getContext(), deskData);
        // The tip view keeps the visibility set by the layout unless DeskDataHelper returns a
        // non-empty tip.
        if (!TextUtils.isEmpty(tip)) {
            TextView tipView = (TextView) view.findViewById(R.id.tip);
            tipView.setText(tip);
            tipView.setVisibility(View.VISIBLE);
        }

        FingerprintHelper.prepare(getActivity());

        adjustCreditView(view);

        // 调整窗口总的padding
        adjustWindowPadding(view);
    }

    /**
     * 验证结果
     */
    @Override
    public final void onVerifyResult(String errorCode, boolean successful) {
        // The inherited handling runs for every result. Only a success with a process host
        // notifies the PayProcess, and a null PayProcess is skipped without error.
        super.onVerifyResult(errorCode, successful);
        if (successful && getProcessHost() != null) {
            PayProcess payProcess = getPayProcess();
            if (payProcess != null) {
                payProcess.onVerifySuccess();
            }
        }
    }

    @Override
    public final void dismissLoading() {
        // A detached fragment may have no activity, so nothing is closed.
        if (!isAdded()) {
            return;
        }
        // Loading is ended by closing the whole half page through HalfPageUtils, not by hiding an
        // indicator.
        HalfPageUtils.close(getActivity());
    }

    @Override
    public final void onVerifyStart() {

    }

    @Override
    public final int getLayoutId() {
        return R.layout.paycommon__half_page_password_verify_fragment;
    }

    @Override
    public final boolean onBackPressed() {
        // A detached fragment falls back to the inherited behaviour; an attached one closes the
        // half page and returns true to mark the back press as consumed.
        if (!isAdded()) {
            return super.onBackPressed();
        }
        HalfPageUtils.close(getActivity());
        return true;
    }

    // 弹框调整一下padding
    private void adjustWindowPadding(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "");
            return;
        }

        if (rootView == null) {
            return;
        }

        LinearLayout windowLayout = (LinearLayout) rootView.findViewById(R.id.verify_psw_window);
        PaymentDesk desk = deskData.getDesk();
        // Top padding depends on the desk: 28dp when it carries ID-card or WZ-card info, 40dp
        // otherwise. For example, a desk with only WZ-card info gets 28dp, converted to pixels for
        // the device density.
        boolean isIdCard = DeskDataHelper.getIdCardInfo(desk) != null;
        boolean isWZCard = DeskDataHelper.getWzCardInfo(desk) != null;
        if (isIdCard || isWZCard) {
            windowLayout.setPadding(0, DensityUtils.dpToPx(getContext(), 28.0f), 0, 0);
        } else {
            windowLayout.setPadding(0, DensityUtils.dpToPx(getContext(), 40.0f), 0, 0);
        }
    }

    /**
     * Sets the horizontal spacing of the adjust-credit row: 18dp padding on the row, 6dp on both
     * sides of its tip text, and no right margin on the checkbox. Each view is looked up and
     * null-checked, so a layout without one of them just skips that step.
     */
    private void adjustCreditView(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "");
            return;
        }

        if (rootView == null) {
            return;
        }
        RelativeLayout root = (RelativeLayout) rootView.findViewById(R.id.no_password_adjust_credit);
        int padding = DensityUtils.dpToPx(getContext(), 18.0f);
        if (root != null) {
            root.setPadding(padding, 0, padding, 0);
        }

        int rightMargin = DensityUtils.dpToPx(getContext(), 6.0f);
        TextView textView = (TextView) rootView.findViewById(R.id.adjust_credit_tip);
        if (textView != null) {
            textView.setPadding(rightMargin, 0, rightMargin, 0);
        }

        CheckBox box = (CheckBox)rootView.findViewById(R.id.adjust_credit_checkbox);
        if (box != null) {
            // The cast requires the checkbox to sit directly in a RelativeLayout; setting the
            // params back makes the margin change take effect in the next layout pass.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)box.getLayoutParams();
            params.rightMargin = 0;
            box.setLayoutParams(params);
        }
    }

    /**
     * The dialog bean's deal type picks the dialog. Type 1 offers the other verify type, 2 offers
     * it or cancellation with tracking, 3 offers password retrieval, and 4 offers it or
     * cancellation with tracking. Any other value shows nothing.
     */
    @Override
    public final void showChangeVerifyTypeDialog(final BankInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "");
            return;
        }

        // Without page info nothing happens, not even the switch-text recolouring. When page info
        // is present but the dialog bean is missing, the method returns only after recolouring.
        if (verifyPageInfo == null) {
            return;
        }
        verifyTypeSwitchText.setTextColor(ContextCompat.getColor(getContext(), R.color.paycommon__fingerprint_to_password_text));
        ChangeVerifyTypeDialog bean = verifyPageInfo.getChangeVerifyTypeDialog();
        if (bean == null) {
            return;
        }

        // Read once here, so every button handler of the chosen dialog receives the same params;
        // the value is null when there is no PayProcess.
        final HashMap params = getVerifyParams();

        switch (bean.getDealType()) {
            // Types 1 and 2 add getDialogContent() as a detail message under the bean's title.
            // Here the left button only dismisses, and the right button opens addition
            // verification.
            case 1:
                // 添加另外一种校验方式
                PayDialog.Builder addVerifyBuilder = new PayDialog.Builder(getActivity());
                addVerifyBuilder.detailTitle = "";
                addVerifyBuilder.detailMessage = getDialogContent();
                addVerifyBuilder.title = "";
                addVerifyBuilder.message = bean.getTitle();
                final Dialog addVerifyDetailDialog = addVerifyBuilder.
                        setLeftButton(bean.getLeftButtonText(), Dialog::dismiss).
                        setRightButton(bean.getRightButtonText(), dialog -> goAdditionVerify(this, info, params, dialog)).
                        build();
                addVerifyDetailDialog.show();
                break;
            case 2:
                // 取消支付或添加另外一种校验方式，并上报埋点
                AnalyseUtils.logCustom("", null);
                PayDialog.Builder changeVerifyBuilder = new PayDialog.Builder(getActivity());
                changeVerifyBuilder.detailTitle = "";
                changeVerifyBuilder.detailMessage = getDialogContent();
                changeVerifyBuilder.title = "";
                changeVerifyBuilder.message = bean.getTitle();
                final Dialog changeVerifyTypeDialog = changeVerifyBuilder.
                        setLeftButton(bean.getLeftButtonText(), dialog -> cancelPayWithMessage(this, dialog)).
                        setRightButton(bean.getRightButtonText(), dialog -> goAdditionVerifyWithTrack(this, info, params, dialog)).
                        build();
                changeVerifyTypeDialog.show();
                break;
            // Types 3 and 4 show only the bean's title, with no detail message.
            case 3:
                // 找回支付密码
                PayDialog.Builder retrieveBuilder = new PayDialog.Builder(getActivity());
                retrieveBuilder.title = "";
                retrieveBuilder.message = bean.getTitle();
                final Dialog cancelPayDialog = retrieveBuilder.
                        setLeftButton(bean.getLeftButtonText(), Dialog::dismiss).
                        setRightButton(bean.getRightButtonText(), dialog -> goRetrievePassword(this, dialog)).
                        build();
                cancelPayDialog.show();
                break;
            case 4:
                // 取消支付或找回支付密码，并上报埋点
                AnalyseUtils.logCustom("", null);
                PayDialog.Builder cancelOrRetrieveBuilder = new PayDialog.Builder(getActivity());
                cancelOrRetrieveBuilder.title = "";
                cancelOrRetrieveBuilder.message = bean.getTitle();
                final Dialog cancelPayMsgDialog = cancelOrRetrieveBuilder.
                        setLeftButton(bean.getLeftButtonText(), dialog -> cancelPayDialog(this, dialog)).
                        setRightButton(bean.getRightButtonText(), dialog -> goRetrievePasswordWithTrack(this, dialog)).
                        build();
                cancelPayMsgDialog.show();
                break;
        }
    }

    // 去补充认证
    public static void goAdditionVerify(HalfPageVerifyPasswordFragment fragment, final BankInfo info, final HashMap params, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{fragment, info, params, dialog}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, info, params, dialog}, null, changeQuickRedirect, true, "");
            return;
        }

        // A click that arrives after the fragment is detached is ignored, since the activity would
        // not be available.
        if (!fragment.isAdded()) {
            return;
        }
        // Opens addition verification for the bank's other verify type, passing the desk's
        // addition-verify info, the params read when the dialog was built, and the inherited
        // additionVerifyExtra.
        AdditionVerifyFragment.show(fragment.getActivity(), info.getOtherVerifyType(), DeskDataHelper.getAdditionVerifyInfo(fragment.deskData), params, null, fragment.additionVerifyExtra);
        // Click event: a missing session id, pay-type info or desk info is replaced by an empty
        // value so none is logged as null, and the password error count is sent unchanged.
        AnalyseUtils.logEvent("", "", "", new AnalyseUtils.MapBuilder()
                .add("", !TextUtils.isEmpty(CashierSessionIdUtil.getLatestSessionId()) ? CashierSessionIdUtil.getLatestSessionId() : "")
                .add("", info.getPasswordErrorCount())
                .add("", !TextUtils.isEmpty(fragment.getPayTypeInfo()) ? fragment.getPayTypeInfo() : "")
                .add("", !TextUtils.isEmpty(DeskAnalyse.getDeskInfo()) ? DeskAnalyse.getDeskInfo() : "").map, AnalyseUtils.EventType.CLICK, -1);
    }

    // 取消支付+弹框提示
    public static void cancelPayWithMessage(HalfPageVerifyPasswordFragment fragment, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{fragment, dialog}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, dialog}, null, changeQuickRedirect, true, "");
            return;
        }

        // Cancels with the cancel_msg8 text and code -11023. getString reads resources through the
        // fragment's context, so the fragment must still be attached.
        String msg = fragment.getString(R.string.mpay__cancel_msg8);
        PayActivity.cancelPay(fragment.getContext(), msg, -11023);
    }

    /* 弹框按钮点击事件 */

    public static void goAdditionVerifyWithTrack(HalfPageVerifyPasswordFragment fragment, final BankInfo info, final HashMap params, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{fragment, info, params, dialog}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, info, params, dialog}, null, changeQuickRedirect, true, "");
            return;
        }

        // Same flow as goAdditionVerify, with one extra custom log before the addition-verify page
        // opens.
        if (!fragment.isAdded()) {
            return;
        }
        AnalyseUtils.logCustom("", null);
        AdditionVerifyFragment.show(fragment.getActivity(), info.getOtherVerifyType(), DeskDataHelper.getAdditionVerifyInfo(fragment.deskData), params, null, fragment.additionVerifyExtra);
        AnalyseUtils.logEvent("", "", "", new AnalyseUtils.MapBuilder()
                .add("", !TextUtils.isEmpty(CashierSessionIdUtil.getLatestSessionId()) ? CashierSessionIdUtil.getLatestSessionId() : "")
                .add("", info.getPasswordErrorCount())
                .add("", !TextUtils.isEmpty(fragment.getPayTypeInfo()) ? fragment.getPayTypeInfo() : "")
                .add("", !TextUtils.isEmpty(DeskAnalyse.getDeskInfo()) ? DeskAnalyse.getDeskInfo() : "").map,
                AnalyseUtils.EventType.CLICK, -1);
    }

    public static void cancelPayDialog(HalfPageVerifyPasswordFragment fragment, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{fragment, dialog}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, dialog}, null, changeQuickRedirect, true, "");
            return;
        }

        // Same cancellation text and code as cancelPayWithMessage.
        String msg = fragment.getString(R.string.mpay__cancel_msg8);
        PayActivity.cancelPay(fragment.getContext(), msg, -11023);
    }

    public static void goRetrievePasswordWithTrack(HalfPageVerifyPasswordFragment fragment, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{fragment, dialog}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, dialog}, null, changeQuickRedirect, true, "");
            return;
        }

        // Ignored once detached; otherwise it logs, then starts password retrieval with request
        // value 303.
        if (!fragment.isAdded()) {
            return;
        }
        AnalyseUtils.logCustom("", null);
        RetrievePasswordActivity.start(fragment.getActivity(), 303);
    }

    public static void goRetrievePassword(HalfPageVerifyPasswordFragment fragment, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{fragment, dialog}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, dialog}, null, changeQuickRedirect, true, "");
            return;
        }

        // Same as goRetrievePasswordWithTrack without the custom log.
        if (!fragment.isAdded()) {
            return;
        }
        RetrievePasswordActivity.start(fragment.getActivity(), 303);
    }

    /**
     * Asks the current PayProcess for its params with a null argument, or returns null when there
     * is none; showChangeVerifyTypeDialog passes the result on to the button handlers without
     * checking it.
     */
    private HashMap<String, String> getVerifyParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (HashMap<String, String>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }

        HashMap<String, String> params = null;
        PayProcess processP = getPayProcess();
        if (processP != null) {
            params = processP.getParams(null);
        }
        return params;
    }
}
