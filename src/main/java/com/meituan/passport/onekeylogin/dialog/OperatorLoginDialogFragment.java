/*
 * Bottom-sheet dialog for one-tap login with a mobile operator: it shows the masked phone number
 * and portrait, an agreement checkbox, a login button and a link to other login methods. onCreate
 * reads the arguments and caches the host activity. onViewCreated binds the views, resolves
 * operatorType, creates the presenter and starts it with resend(). The presenter reports back
 * through the OperatorView callbacks (showMessage, showLoading, hideLoading, showVerifyCode,
 * showCountdown). Login runs only when the checkbox is ticked; otherwise the agreement text shakes
 * and a tip popup appears. Every method first asks PatchProxy whether a patch handles the call,
 * and runs its own body only when it does not.
 */
package com.meituan.passport.onekeylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.singleton.ContextSingleton;
import com.dianping.util.StringUtils2;
import com.meituan.passport.LinkMovementHelper;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportResources;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.dialogs.BottomDialogFragment;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.babel.LoginBabelReporter;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeMonitor;
import com.meituan.passport.login.LoginStateHolder;
import com.meituan.passport.login.fragment.presenter.LoginVerifyContract;
import com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter;
import com.meituan.passport.onekeylogin.OperatorConfig;
import com.meituan.passport.plugins.ImageTarget;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.sso.SsoManager;
import com.meituan.passport.utils.NavigationBarUtils;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.PreloginHornUtils;
import com.meituan.passport.utils.DeviceUtils;
import com.meituan.passport.utils.DisplayUtils;
import com.meituan.passport.utils.ToastHelper;
import com.meituan.passport.utils.AnalyticsTracker;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.view.PassportButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.SizeReadyCallback;

import mtscan.android.meituan.com.onekeylogin.R;

public class OperatorLoginDialogFragment extends BottomDialogFragment implements LoginVerifyContract.OperatorView {

    /**
     * Popup sizes and the arrow offset are in dp and are converted to pixels with
     * DisplayUtils.dpToPx wherever they are used.
     */
    public static final int POPUP_ARROW_OFFSET = 21;   //popup_window里箭头的偏移量
    public static final int POPUP_WIDTH = 93;          //popup_window的宽度
    public static final int POPUP_HEIGHT = 28;         //popup_window的高度

    public View agreementTipsView;
    public LinearLayout checkboxAgreementParent;
    public LinearLayout checkboxAreaView;
    public TextView otherLoginView;
    public PassportButton loginButton;
    public TextView phoneNumberView;
    public TextView privacyAgreementView;
    public ImageView portraitView;
    public ImageView closeButton;
    public CheckBox agreementCheckBox;

    public PopupWindow popupWindow;

    public Activity activity;
    /**
     * Lookup for operator codes and channels by operatorType, taken from
     * OperatorConfig.getInstance in onViewCreated; it is null until then.
     */
    public OperatorConfig oneKeyLoginManager;
    public String operatorType;
    /**
     * Operator type from the "operatorType" argument; onViewCreated uses it only when no operator
     * plugin is registered.
     */
    public String operatorTypeBackup;
    public String cidPage;
    public String loginType;
    /**
     * Created in onViewCreated, so cancelOperatorLogin does nothing before the view exists.
     */
    public MobileOperatorLoginPresenter presenter;
    public int defaultPortraitRes;    // 默认头像
    /**
     * Pixel x offset for the agreement tip popup; -1 means not computed yet, see
     * computePopupOffset.
     */
    public int cachedPopupOffset;
    /**
     * String resource for the agreement text chosen by operatorType; it stays 0 for an unmatched
     * type, and the layout's own text is kept.
     */
    public int privacyAgreementTextRes;

    @Override
    public void showVerifyCode(String verifyCode, int errorCode) {

        if (PatchProxy.isSupport(new Object[]{verifyCode, new Integer(errorCode)}, this, changeQuickRedirect, 7933163)) {
            PatchProxy.accessDispatch(new Object[]{verifyCode, new Integer(errorCode)}, this, changeQuickRedirect, 7933163);
            return;
        }
        // Skips a message that contains the operator_login_identify marker. It also skips when the
        // fragment is detached, because getResources and getActivity below need an attached
        // fragment.
        if ((!TextUtils.isEmpty(verifyCode) && verifyCode.contains("operator_login_identify"))
                || !isAdded() || getActivity() == null) {
            return;
        }
        String simpleMessage = getResources().getString(R.string.passport_operator_login_dialog_text);
        // True when the activity's "identify" fragment is visible; then this dialog is kept on
        // screen under the failure dialog, and cancelling leaves the activity alone.
        boolean identifyDialogShowing = false;
        if (activity instanceof LoginActivity) {
            Fragment fragment = ((LoginActivity) activity).getSupportFragmentManager()
                    .findFragmentByTag("identify");
            if (fragment != null && fragment.isVisible()) {
                identifyDialogShowing = true;
            }
        }
        verifyCode = TextUtils.isEmpty(verifyCode) ? simpleMessage : verifyCode;
        // Retry branch: the positive button calls cancelOperatorLogin, which starts verification
        // again through the presenter. The negative button leaves for another login method.
        if (errorCode == 101222) {
            ConfirmDialog.Builder builder = ConfirmDialog.Builder.create();
            builder.setMessage(verifyCode);
            builder.setPositiveText(getResources().getString(R.string.passport_operator_login_dialog_retry));
            builder.setNegativeText(getResources().getString(R.string.passport_operator_login_dialog_other_login));
            builder.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelOperatorLogin();
                }
            });
            builder.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoOtherLogin();
                }
            });
            ConfirmDialog commonDialog = builder.build();
            // Both failure dialogs share this tag.
            commonDialog.show(getActivity().getSupportFragmentManager(), "OperatorLoginDialogFragment.fail");
            if (!identifyDialogShowing) {
                if (getDialog() != null) {
                    // The dialog is hidden, not dismissed, so the fragment and presenter stay
                    // alive while the failure dialog is up.
                    getDialog().hide();
                }
            }
        } else if (errorCode != 101190
                && errorCode != 101157) {
            String message = simpleMessage;
            // Only these three codes show the server's text. Every other code here shows the
            // generic message, even when verifyCode was set. For example, code 101144 with text
            // "X" shows "X", but code 500 with "X" shows the generic text.
            if (errorCode == 101144
                    || errorCode == 101116
                    || errorCode == 101223) {
                message = verifyCode;
            }
            ConfirmDialog.Builder builder = ConfirmDialog.Builder.create();
            builder.setMessage(message);
            builder.setPositiveText(getResources().getString(R.string.passport_operator_login_dialog_other_login));
            builder.setNegativeText(getResources().getString(R.string.passport_operator_login_dialog_cancel));
            builder.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoOtherLogin();
                }
            });
            // Copied into a final local so the listener sees the value from when the failure
            // arrived, not from when the button is clicked.
            final boolean identifyDialogFinalShowing = identifyDialogShowing;
            builder.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel backs out of LoginActivity, unless the identify fragment was visible
                    // when the failure arrived.
                    if (activity instanceof LoginActivity) {
                        if (identifyDialogFinalShowing){
                            return;
                        }
                        ((LoginActivity) activity).onBackPressed();
                    }
                }
            });
            ConfirmDialog commonDialog = builder.build();
            commonDialog.show(getActivity().getSupportFragmentManager(), "OperatorLoginDialogFragment.fail");
            if (!identifyDialogShowing) {
                if (getDialog() != null) {
                    getDialog().hide();
                }
            }
        }
    }

    // Robust 热补丁重定向
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When no patch takes over, the constructor marks the popup offset as not computed. The
     * if-else shape means the offset is set only on the unpatched path.
     */
    public OperatorLoginDialogFragment() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8960215));
        else {
            cachedPopupOffset = -1;   //缓存popupwindow的偏移位置
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8960215);
    }

    /**
     * Starts verification by calling presenter.verify(). It is used by the login button, once the
     * checkbox is ticked, and by the retry button.
     */
    public final void cancelOperatorLogin() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4035830));
        else {
            if (presenter != null) {
                presenter.verify();
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4035830);
    }

    /**
     * Back key handler that is attached to the dialog in onCreateView.
     */
    public class DialogKeyListener implements DialogInterface.OnKeyListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        public DialogKeyListener() {

            if (PatchProxy.isSupport(new Object[]{OperatorLoginDialogFragment.this}, this, changeQuickRedirect, 8714815));
            else {
                return;
            }
            PatchProxy.accessDispatch(new Object[]{OperatorLoginDialogFragment.this}, this, changeQuickRedirect, 8714815);
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(keyCode), event}, this,
                    changeQuickRedirect, 14466819));
            else {
                // Only the back key is handled. It records a dismiss with code 2 (the close button
                // uses 0 and cancel uses 1), then closes the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    PassportSession.getInstance().recordDismiss(activity, 2);
                    dismissDialog();
                }
                LogUtils.debug("OperatorLoginDialogFragment.OperatorLoginDialogOnKeyListener.onKey", "", "");
                // Returning false leaves the key event unconsumed, so the dialog's own handling
                // still runs.
                return false;
            }
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, 14466819)).booleanValue();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {

        if (PatchProxy.isSupport(new Object[]{inflater, container}, this, changeQuickRedirect, 3980529));
        else {
            getDialog().setOnKeyListener(new DialogKeyListener());
            return inflater.inflate(R.layout.passport_fragment_operator_login_dialog, container, false);
        }
        return (View) PatchProxy.accessDispatch(new Object[]{inflater, container}, this, changeQuickRedirect, 3980529);
    }

    @Override
    public void showMessage(String message) {

        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 13343591));
        else {
            if (!TextUtils.isEmpty(message) && message.length() >= 11) {
                phoneNumberView.setText(StringUtils2.maskPhoneNumber(message));
                // The portrait URL is looked up by number. With a URL, the image loads
                // asynchronously into PortraitTarget, which puts up the default portrait while it
                // loads. Without one, the default image is set at once.
                String avatarUrl = SsoManager.getOperatorImageUrl(getContext(), message);
                if (!TextUtils.isEmpty(avatarUrl)) {
                    PluginManager.getInstance().getImageLoader().loadImageAsync(avatarUrl, new PortraitTarget());
                } else if (portraitView != null) {
                    portraitView.setImageResource(defaultPortraitRes);
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 13343591);
    }

    @Override
    public void showCountdown(int time) {

        if (PatchProxy.isSupport(new Object[]{new Integer(time)}, this, changeQuickRedirect, 52071));
        else {
            if (getActivity() != null) {
                ToastHelper.makeToast(getActivity(), getString(time)).show();
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(time)}, this, changeQuickRedirect, 52071);
    }

    @Override
    public void cancel() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9913255));
        else {
            // super.cancel runs first. When onCreate has not yet stored the activity, only that
            // runs, and no dismiss is recorded.
            super.cancel();
            if (activity == null) {
                return;
            }
            PassportSession.getInstance().recordDismiss(activity, 1);
            dismissDialog();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9913255);
    }

    /**
     * Raises the "other login" link above the navigation bar by adding the bar height to the
     * margin from the layout. A negative height counts as 0. The margin is added to, not replaced,
     * so each extra call raises the link again; onViewCreated calls it once.
     */
    public final void adjustBottomMargin() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9824851));
        else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) otherLoginView.getLayoutParams();
            int navBarHeight = NavigationBarUtils.getNavBarHeight(activity);
            if (navBarHeight < 0) {
                navBarHeight = 0;
            }
            params.bottomMargin += navBarHeight;
            otherLoginView.setLayoutParams(params);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9824851);
    }

    /**
     * Reports that the phone number was shown, but only when the view is visible and already has
     * text. onViewCreated calls it straight after the presenter starts.
     */
    public final void reportPhoneExposure(TextView textView) {

        if (PatchProxy.isSupport(new Object[]{textView}, this, changeQuickRedirect, 4963641));
        else {
            if (textView != null && textView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(textView.getText())) {
                String operatorCode = oneKeyLoginManager.getOperatorCode(operatorType);
                LoginBabelReporter.reportUserKeyMsgShow(operatorCode, PassportSession.getInstance().getOperatorReportType(operatorCode), "手机号");
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{textView}, this, changeQuickRedirect, 4963641);
    }

    @Override
    public void onCreate(Bundle savedInstance) {

        if (PatchProxy.isSupport(new Object[]{savedInstance}, this, changeQuickRedirect, 800146));
        else {
            super.onCreate(savedInstance);
            // The activity is cached before parseArguments. cidPage and loginType must be parsed
            // before setPageInfo reads them.
            activity = getActivity();
            parseArguments(getArguments());
            PassportSession.getInstance().setPageInfo(cidPage, loginType);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{savedInstance}, this, changeQuickRedirect, 800146);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 12493707));
        else {
            super.onViewCreated(view, savedInstanceState);
            // The order below matters. Views are bound first, then operatorType is resolved, then
            // the operator code is derived from it. The presenter is created last, with this
            // fragment as its view, and the exposure reports run only after the views are set up.
            oneKeyLoginManager = OperatorConfig.getInstance(ContextSingleton.getContext());
            defaultPortraitRes = R.drawable.pic_avatar;
            closeButton = view.findViewById(R.id.operator_login_dialog_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button acts only inside LoginActivity; in any other host the tap
                    // does nothing.
                    if (activity instanceof LoginActivity) {
                        PassportSession.getInstance().recordDismiss(activity, 0);
                        LoginBabelReporter.reportUnknownLoginType("关闭",
                                oneKeyLoginManager.getChannel(operatorType));
                        dismissDialog();
                    }
                }
            });
            portraitView = view.findViewById(R.id.operator_login_dialog_portrait);
            agreementTipsView = view.findViewById(R.id.operator_login_dialog_agreement_tips);
            checkboxAgreementParent = view.findViewById(R.id.operator_login_dialog_checkbox_agreement_parent);
            privacyAgreementView = view.findViewById(R.id.operator_login_dialog_privacy_agreement);
            loginButton = view.findViewById(R.id.operator_login_dialog_operator_login);
            loginButton.setClickAction(new ClickAction() {
                @Override
                public void onClick(View view) {
                    LoginBabelReporter.reportLoginBtn(oneKeyLoginManager.getOperatorCode(operatorType), "点击");
                    // With the box ticked, login starts and the click is reported as true.
                    // Otherwise the agreement text shakes, the tip popup appears when the shake
                    // ends, and the click is reported as false.
                    if (agreementCheckBox != null && agreementCheckBox.isChecked()) {
                        cancelOperatorLogin();
                        PassportSession.getInstance().reportLoginClick(activity, true,
                                oneKeyLoginManager.getChannel(operatorType));
                        return;
                    }

                    shakeCheckbox(agreementTipsView, privacyAgreementView);

                    PassportSession.getInstance().reportLoginClick(activity, false,
                            oneKeyLoginManager.getChannel(operatorType));
                }
            });
            otherLoginView = view.findViewById(R.id.operator_login_dialog_other_login);
            otherLoginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoOtherLogin();
                    LoginBabelReporter.reportSwitchLoginType(oneKeyLoginManager
                            .getOperatorCode(operatorType), "其他方式登录");
                }
            });
            // Called after otherLoginView is bound, because it reads that view's layout params.
            adjustBottomMargin();
            phoneNumberView = view.findViewById(R.id.operator_login_dialog_phone_number_content);
            agreementCheckBox = view.findViewById(R.id.operator_login_dialog_checkbox);
            // One listener instance serves the checkbox and a larger tap target. The config
            // chooses which target: the checkbox area view or the agreement row.
            CheckBoxClickListener clickListener = new CheckBoxClickListener();
            agreementCheckBox.setOnClickListener(clickListener);
            checkboxAreaView = view.findViewById(R.id.operator_login_dialog_checkbox_area);
            if (PassportConfig.isNewCheckboxArea()) {
                checkboxAreaView.setOnClickListener(clickListener);
            } else {
                checkboxAgreementParent.setOnClickListener(clickListener);
            }
            // The registered operator plugin sets the type when there is one. Otherwise the
            // argument backup is used, if it is non-empty. If neither exists, operatorType stays
            // null and no agreement text is chosen below.
            if (PluginManager.getInstance().getOperatorPlugin() != null) {
                operatorType = PluginManager.getInstance().getOperatorPlugin().getOperatorType();
            } else if (!TextUtils.isEmpty(operatorTypeBackup)) {
                operatorType = operatorTypeBackup;
            }
            // Each type, "0", "1" or "2", reports its module and picks its own agreement string;
            // any other value leaves privacyAgreementTextRes at 0.
            if (TextUtils.equals(operatorType, "0")) {
                LoginBabelReporter.reportModuleShow("china_tele");
                privacyAgreementTextRes = R.string.passport_login_privacy_agreement_agreed_telecom;
            } else if (TextUtils.equals(operatorType, "1")) {
                LoginBabelReporter.reportModuleShow("china_mobile");
                privacyAgreementTextRes = R.string.passport_login_privacy_agreement_agreed_chinamobile;
            } else if (TextUtils.equals(operatorType, "2")) {
                LoginBabelReporter.reportModuleShow("china_unicom");
                privacyAgreementTextRes = R.string.passport_login_privacy_agreement_agreed_china_unicom;
            }
            if (privacyAgreementTextRes != 0) {
                privacyAgreementView.setText(privacyAgreementTextRes);
            }
            // The movement helper makes links in the agreement text clickable. bindLinkClick then
            // logs a click on any of those links.
            LinkMovementHelper helper = new LinkMovementHelper();
            privacyAgreementView.setMovementMethod(helper);
            SpannableHelper.apply(privacyAgreementView);
            // Computed once after operatorType is final; the check and link listeners capture this
            // value.
            String operatorCode = oneKeyLoginManager.getOperatorCode(operatorType);
            bindLinkClick(helper, operatorCode);
            bindCheckListener(agreementCheckBox, operatorCode);
            presenter = new MobileOperatorLoginPresenter(this, this);
            // Starts the presenter; its results come back through the OperatorView methods of this
            // fragment.
            presenter.resend();
            LogUtils.debug("OperatorLoginDialogFragment.onViewCreated", "", "");
            SkyeyeMonitor.reportPageInfo(cidPage, loginType);
            reportButtonExposure(loginButton, operatorCode);
            reportPhoneExposure(phoneNumberView);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 12493707);
    }

    @Override
    public void hideLoading() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7551282));
        else {
            if (isAdded() && getActivity() != null) {
                ProgressDialogFragment.hideProgress(getChildFragmentManager());
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7551282);
    }

    /**
     * Reports an exposure of the login button, but only while the view is visible.
     */
    public final void reportButtonExposure(View view, String operatorCode) {

        if (PatchProxy.isSupport(new Object[]{view, operatorCode}, this, changeQuickRedirect, 9954613));
        else {
            if (view != null && view.getVisibility() == View.VISIBLE) {
                LoginBabelReporter.reportLoginBtn(operatorCode, "曝光");
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view, operatorCode}, this, changeQuickRedirect, 9954613);
    }

    /**
     * Dismisses with state loss allowed, so it still works after the activity has saved its state.
     */
    public final void dismissDialog() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10957014));
        else {
            dismissAllowingStateLoss();
            // Reads getActivity() again rather than the cached field, so a detached fragment gets
            // null here and skips the extra back press. The back press happens only in
            // LoginActivity with device type 3.
            FragmentActivity activity = getActivity();
            if ((activity instanceof LoginActivity) && DeviceUtils.getDeviceType() == 3) {
                ((LoginActivity) activity).onBackPressed();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10957014);
    }

    /**
     * Centres on the agreement row and the checkbox inside it, then moves left by the arrow
     * offset. For example: screen width 1080, row width 800, checkbox width 60 and density 3 (21dp
     * = 63px) give (1080 - 800) / 2 + 30 - 63 = 107. A negative result is stored but fails the >=
     * 0 check, so it is computed again on each call.
     */
    public final int computePopupOffset() {

        // The offset is only computed once and then cached.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5720051));
        else if (cachedPopupOffset >= 0) {
            return cachedPopupOffset;
        } else {
            // Row and checkbox widths are read from the laid-out views, so this only gives
            // sensible values after layout; shakeCheckbox calls it only when its animation ends.
            int defaultOffset = (getResources().getDisplayMetrics().widthPixels - checkboxAgreementParent.getWidth()) / 2 + agreementCheckBox.getWidth() / 2 - DisplayUtils.dpToPx(activity, POPUP_ARROW_OFFSET);
            cachedPopupOffset = defaultOffset;
            return defaultOffset;
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5720051)).intValue();
    }

    /**
     * Switches to another login method by backing out of LoginActivity, and does nothing for other
     * hosts.
     */
    public final void gotoOtherLogin() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9470653));
        else {
            if (activity instanceof LoginActivity) {
                // The login state is set before onBackPressed, so it is already in place while the
                // back press is handled.
                LoginStateHolder.getInstance().setLoginState("operator_login_dialog_to_other");
                ((LoginActivity) activity).onBackPressed();
                PreloginHornUtils.reportDialogToOther(activity);
                AnalyticsTracker.reportClick(this, "b_group_01zfvewt_mc", "c_edycunb", null);
                LogUtils.debug("OperatorLoginDialogFragment.gotoOtherLogin", "", "");
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9470653);
    }

    @Override
    public void showLoading() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12047142));
        else {
            if (isAdded() && getActivity() != null) {
                ProgressDialogFragment.showProgress(getChildFragmentManager(), R.string.passport_login_loading);
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12047142);
    }

    /**
     * Reads cidPage, loginType and the backup operator type from the arguments; a null bundle
     * leaves all three null.
     */
    public final void parseArguments(Bundle args) {

        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 7276597));
        else {
            if (args != null) {
                cidPage = args.getString("cate_page");
                loginType = args.getString("type");
                operatorTypeBackup = args.getString("operatorType");
            }
            LogUtils.debug("OperatorLoginDialogFragment.parseArguments",
                    "cid = " + cidPage, ",type = " + loginType + ",operatorTypeBackup = " + operatorTypeBackup);
            // Without a cid page the shared operator type in PreloginHornUtils is left unchanged.
            if (TextUtils.isEmpty(cidPage)) {
                return;
            }
            // These three cid pages set the shared type to "0"; any other non-empty cid page sets
            // it to "1".
            if (TextUtils.equals("c_group_htprgnei", cidPage) || TextUtils.equals("c_group_h8tgwbjm", cidPage)
                    || TextUtils.equals("c_ozo3qpt", cidPage)) {
                PreloginHornUtils.setOperatorType("0");
            } else {
                PreloginHornUtils.setOperatorType("1");
            }
            LogUtils.debug("OperatorLoginDialogFragment.parseArguments", "cidType = " + PreloginHornUtils.getOperatorType(), "");
            return;
        }
        PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 7276597);
    }

    /**
     * Shakes view, which is the agreement text when called from the login button, and only then
     * shows the tip popup over popup, the tips view. If either view is null, nothing happens.
     */
    public void shakeCheckbox(final View popup, View view) {
        if (PatchProxy.isSupport(new Object[]{popup, view}, this, changeQuickRedirect, 680682));
        else if (!(popup == null || view == null)) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), PassportResources.anim.passport_translate_checkbox_shake);
            shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The popup waits for the end of the shake, so the two never overlap; the
                    // offset is computed at this point, when layout is done.
                    OperatorLoginDialogFragment.this.showPopupWindow(popup, OperatorLoginDialogFragment.this.computePopupOffset());
                }
            });
            view.startAnimation(shakeAnimation);
            return;
        } else {
            return;
        }
        PatchProxy.accessDispatch(new Object[]{popup, view}, this, changeQuickRedirect, 680682);
    }

    /**
     * Shows the "please agree" tip as a fixed-size popup below anchor, shifted right by offset
     * pixels. Any tip already showing is dismissed first, so at most one tip shows at a time.
     */
    public void showPopupWindow(View anchor, int offset) {
        if (PatchProxy.isSupport(new Object[]{anchor, new Integer(offset)}, this, changeQuickRedirect, 7532860));
        else {
            int tipView = R.layout.passport_operator_login_dialog_popupwindow_bg;
            Context context = getContext();
            // A detached fragment has no context, so the tip is skipped rather than inflated.
            if (context == null) {
                return;
            }
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            }
            View view = LayoutInflater.from(context).inflate(tipView, null);
            // Below API 23 the layout's own background is removed and the window gets the tip
            // drawable instead; from 23 on, the layout background is kept.
            if (Build.VERSION.SDK_INT < 23) {
                view.setBackground(null);
            }
            this.popupWindow = new PopupWindow(view, DisplayUtils.dpToPx(context, POPUP_WIDTH), DisplayUtils.dpToPx(context, POPUP_HEIGHT));
            if (Build.VERSION.SDK_INT < 23) {
                this.popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.passport_operator_login_dialog_tip_bg));
            }
            // A y offset of minus the popup height moves the popup up by its own height from the
            // anchor's bottom edge, so it sits over the anchor rather than below it.
            this.popupWindow.showAsDropDown(anchor, offset, -DisplayUtils.dpToPx(context, POPUP_HEIGHT));
            // These flags are changed after showing, so update() is needed to apply them to the
            // window already on screen. Being non-focusable keeps key events with the dialog, and
            // outside-touchable lets a tap outside close the tip.
            this.popupWindow.setFocusable(false);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.update();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{anchor, new Integer(offset)}, this, changeQuickRedirect, 7532860);
    }

    /**
     * Handles taps on the checkbox and on its larger tap area. Either way it reports the resulting
     * checked state together with the operator code.
     */
    public class CheckBoxClickListener implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        public CheckBoxClickListener() {

            if (PatchProxy.isSupport(new Object[]{OperatorLoginDialogFragment.this}, this,
                    changeQuickRedirect, 15076713));
            else {
                return;
            }
            PatchProxy.accessDispatch(new Object[]{OperatorLoginDialogFragment.this}, this, changeQuickRedirect, 15076713);
        }

        @Override
        public void onClick(View view) {

            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 8115420));
            else {
                // A null checkbox means onViewCreated has not bound the views, so the tap is
                // ignored.
                if (agreementCheckBox == null) {
                    return;
                }
                boolean originCheckState = agreementCheckBox.isChecked();
                // 点击的不是复选框本身时，手动切换勾选状态
                if (!(view instanceof CompoundButton)) {
                    agreementCheckBox.setChecked(!originCheckState);
                    // The checked-change listener logs this toggle.
                }
                // The reported state is read after any manual toggle, so it matches what the user
                // now sees. A tap on the checkbox itself also fires the change listener from
                // bindCheckListener, so each toggle reaches two reporters.
                String currentCheckState = activity.getResources().getString(R.string.passport_operator_login_dialog_checkbox_uncheck);
                if (agreementCheckBox.isChecked()) {
                    currentCheckState = activity.getResources().getString(R.string.passport_operator_login_dialog_checkbox_check);
                }
                PassportSession.getInstance().reportAgreementCheck(activity,
                        currentCheckState, oneKeyLoginManager.getOperatorCode(operatorType));
                return;
            }
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 8115420);
        }
    }

    /**
     * Image callback target that fills portraitView with the operator portrait loaded in
     * showMessage.
     */
    public class PortraitTarget extends ImageTarget {

        public static ChangeQuickRedirect changeQuickRedirect;

        public PortraitTarget() {

            if (PatchProxy.isSupport(new Object[]{OperatorLoginDialogFragment.this}, this,
                    changeQuickRedirect, 16529382));
            else {
                return;
            }
            PatchProxy.accessDispatch(new Object[]{OperatorLoginDialogFragment.this}, this, changeQuickRedirect, 16529382);
        }

        @Override
        public void onPrepareLoad() {

            // Puts up the default portrait while the image loads, so the old picture does not stay
            // on screen.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6044535));
            else {
                if (portraitView != null) {
                    portraitView.setImageResource(defaultPortraitRes);
                }
                return;
            }
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6044535);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {

            // The null check covers a callback that arrives before the views are bound.
            if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, 14172625));
            else {
                if (portraitView != null) {
                    portraitView.setImageBitmap(bitmap);
                }
                return;
            }
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, 14172625);
        }

        @Override
        public void onSizeReady(SizeReadyCallback cb) {

            if (PatchProxy.isSupport(new Object[]{cb}, this, changeQuickRedirect, 3955708));
            else {
                // Passes 70dp, converted to pixels for this fragment's context, as both arguments
                // to the callback.
                cb.a(DisplayUtils.dpToPx(OperatorLoginDialogFragment.this.getContext(), 70), DisplayUtils.dpToPx(OperatorLoginDialogFragment.this.getContext(), 70));
                return;
            }
            PatchProxy.accessDispatch(new Object[]{cb}, this, changeQuickRedirect, 3955708);
        }
    }

    /**
     * Static because the link-click lambda in bindLinkClick needs only the operator code. It logs
     * a link click from this dialog.
     */
    public static void logAgreementClick(String operatorCode) {

        if (PatchProxy.isSupport(new Object[]{operatorCode}, null, changeQuickRedirect, 1838515));
        else {
            LoginBabelReporter.reportPrivacyCheckboxLinkBtn("弹窗", operatorCode, "点击协议", false);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{operatorCode}, null, changeQuickRedirect, 1838515);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13639964));
        else {
            super.onActivityCreated(savedInstanceState);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13639964);
    }

    @Override
    public void onResume() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10546852));
        else {
            super.onResume();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10546852);
    }

    /**
     * Target of the checkbox change listener. It forwards the new state to logAgreementCheck;
     * buttonView is not used.
     */
    private void onCheckChanged(String operatorCode, CompoundButton buttonView, boolean isChecked) {

        if (PatchProxy.isSupport(new Object[]{operatorCode, buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, 14937947));
        else {
            logAgreementCheck(operatorCode, isChecked);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{operatorCode, buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, 14937947);
    }

    /**
     * Logs a tick or an untick of the agreement, with different text for each, tagged with the
     * operator code.
     */
    public void logAgreementCheck(String operatorCode, boolean isChecked) {

        if (PatchProxy.isSupport(new Object[]{operatorCode, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, 6075394));
        else {
            LoginBabelReporter.reportPrivacyCheckboxLinkBtn(operatorCode, "弹窗", isChecked ? "勾选协议" : "取消勾选协议", false);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{operatorCode, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6075394);
    }

    /**
     * Binds the change listener, which keeps the operatorCode passed in here. It fires on direct
     * taps and also on setChecked calls from CheckBoxClickListener.
     */
    public void bindCheckListener(CheckBox checkBox, String operatorCode) {

        if (PatchProxy.isSupport(new Object[]{checkBox, operatorCode}, this, changeQuickRedirect, 10464446));
        else {
            if (checkBox != null) {
                OperatorLoginDialogFragment operatorLoginDialogFragment = this;
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                        operatorLoginDialogFragment.onCheckChanged(operatorCode, buttonView, isChecked));
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{checkBox, operatorCode}, this, changeQuickRedirect, 10464446);
    }

    /**
     * Logs each agreement link click with the operator code captured here; a null helper binds
     * nothing.
     */
    public void bindLinkClick(LinkMovementHelper helper, String operatorCode) {

        if (PatchProxy.isSupport(new Object[]{helper, operatorCode}, this, changeQuickRedirect, 10370490));
        else {
            if (helper != null) {
                helper.setOnLinkClick(() -> logAgreementClick(operatorCode));
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{helper, operatorCode}, this, changeQuickRedirect, 10370490);
    }
}
