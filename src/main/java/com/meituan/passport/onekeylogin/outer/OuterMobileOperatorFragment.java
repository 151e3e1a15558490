/*
 * Runs the one-key login screen for the device's own phone number. The operator type comes from
 * saved state or the operator plugin, and the number arrives through the presenter's showMessage
 * callback. The agreement checkbox gates the one-key and OAuth login paths. Its state is persisted
 * in CIPStorageCenter and restored when views are built. An unchecked tap shows the agreement
 * prompt, and the ssoCallback built in initCallback resumes the chosen login once the user agrees.
 * A guide GIF plays once and is hidden by a delayed weak-referencing Handler, or on any click or
 * onStop.
 */
package com.meituan.passport.onekeylogin.outer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PrivacyCallback;
import com.meituan.passport.LinkMovementHelper;
import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.dialogs.BottomListDialogFragment;
import com.meituan.passport.dialogs.OuterOtherLoginDialogFragment;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.babel.LoginBabelReporter;
import com.meituan.passport.login.LoginChannel;
import com.meituan.passport.login.AgreementHelper;
import com.meituan.passport.login.LoginNavigateType;
import com.meituan.passport.login.fragment.presenter.LoginVerifyContract;
import com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.onekeylogin.OperatorConfig;
import com.meituan.passport.outer.OuterMobileIndexFragment;
import com.meituan.passport.plugins.ImageLoader;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.KeyValue;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.DisplayUtils;
import com.meituan.passport.utils.PhoneFormatUtils;
import com.meituan.passport.utils.ToastHelper;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginSwitchConfig;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.view.OuterMopImageView;
import com.sankuai.meituan.navigation.Navigation;
import com.squareup.picasso.PicassoGifDrawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mtscan.android.meituan.com.onekeylogin.R;

/**
 * 本机号码一键登录界面
 */
public class OuterMobileOperatorFragment extends BasePassportFragment implements LoginVerifyContract.OperatorView
        , View.OnClickListener, BottomListDialogFragment.ItemProvider {

    /**
     * Request code for OAuth app logins started by startAppLogin; onActivityResult forwards every
     * result to ServiceLoaderUtils whatever the code.
     */
    public static final int REQUEST_CODE_LOGIN = 1;
    /**
     * Last non-empty number received via showMessage; it is saved with instance state, so a
     * recreated view can show it before the presenter answers again.
     */
    public String phoneNumber;

    public AppCompatTextView loginButton;

    public TextView phoneNumberText;
    public TextView changeNumberText;
    public AppCompatTextView chinaMobileServiceText;
    //协议提示文案
    public TextView tipTermText;
    /**
     * Its checked state is stored under "passport_operator_checkbox" and decides whether login and
     * OAuth clicks proceed or show the agreement prompt.
     */
    public AppCompatCheckBox checkBox;
    //动图
    public AppCompatImageView guideGifView;
    //电信是0，移动是1，联通是2
    public String operatorType = "";
    // Nothing in the tree sets it, so the term text is not refreshed on resume.
    public boolean needRefreshTip;

    /**
     * Created in initVariables; initViews calls resend on it to load the number, and onDestroy
     * releases it.
     */
    public LoginVerifyContract.OperatorPresenter presenter;
    /**
     * Opened in initVariables on the "homepage_passport" channel; here it only holds the agreement
     * checkbox state.
     */
    public CIPStorageCenter storage;
    /**
     * Maps operatorType to the channel code used in reports, the agreement tip and the login
     * button hint.
     */
    public OperatorConfig operatorHelper;

    //登录页面展示UI图
    public OuterMopImageView guideImage;


    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_operator_outer;
    }

    /**
     * initViews reads presenter, storage and operatorHelper, so this must run before it.
     */
    @Override
    public void initVariables(Bundle savedInstanceState) {
        presenter = new MobileOperatorLoginPresenter(this, this);
        // Restored state takes priority over the plugin so the operator and number survive
        // recreation; with no state and no plugin, operatorType stays "" and none of the term-text
        // branches in initViews match.
        if (savedInstanceState != null) {
            operatorType = savedInstanceState.getString("operatorType");
            phoneNumber = savedInstanceState.getString("phoneNumber");
        } else {
            if (PluginManager.getInstance().getOperatorPlugin() != null) {
                operatorType = PluginManager.getInstance().getOperatorPlugin().getOperatorType();
            }
        }
        LogUtils.d("OuterMobileOperatorFragment.initVaribles", savedInstanceState != null ? "savedInstanceState isn't null" : "savedInstanceState is null"
                , "operatorType is" + " : " + operatorType);

        // The mode argument 2 is passed unchanged to CIPStorageCenter.instance.
        storage = CIPStorageCenter.instance(getContext(), "homepage_passport", 2);

        operatorHelper = OperatorConfig.getInstance(ContextSingleton.getContext());
    }

    /**
     * The keys written here must match the ones initVariables reads back.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("operatorType", operatorType);
        outState.putString("phoneNumber", phoneNumber);
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        guideImage = v.findViewById(R.id.image);
        loginButton = v.findViewById(R.id.login);
        checkBox = v.findViewById(R.id.passport_mobile_operator_checkbox);
        // The tap target that toggles the checkbox depends on PassportConfig.isTipViewShown; both
        // choices route to toggleCheckBox.
        View tipView;
        if (PassportConfig.isTipViewShown()) {
            tipView = v.findViewById(R.id.passport_mobile_operator_tip_view);
        } else {
            tipView = v.findViewById(R.id.passport_mobile_operator_tip_container);
        }
        tipTermText = v.findViewById(R.id.passport_mobile_operator_tip_term_agree);
        phoneNumberText = v.findViewById(R.id.phone_number);
        loginButton.setOnClickListener(this);

        changeNumberText = v.findViewById(R.id.change_number);
        changeNumberText.setOnClickListener(this);
        chinaMobileServiceText = v.findViewById(R.id.passport_chinamobile_service);
        chinaMobileServiceText.setOnClickListener(this);
        //支持中国移动条带控制
        if (!AgreementHelper.INSTANCE.isEnabled(LoginChannel.OperatorType.CHINA_MOBILE)) {
            chinaMobileServiceText.setVisibility(View.INVISIBLE);
        }
        guideGifView = v.findViewById(R.id.guide_gif);

        // The operator code selects the agreed-terms string and the module-show report; any other
        // value, such as "", leaves the layout's default text and reports nothing.
        if (TextUtils.equals(operatorType, "0")) {
            LoginBabelReporter.reportModuleShow("china_tele");
            tipTermText.setText(R.string.passport_china_telecom_term_agreed);
        } else if (TextUtils.equals(operatorType, "1")) {
            LoginBabelReporter.reportModuleShow("china_mobile");
            tipTermText.setText(R.string.passport_china_mobile_term_agreed);
        } else if (TextUtils.equals(operatorType, "2")) {
            LoginBabelReporter.reportModuleShow("china_unicom");
            tipTermText.setText(R.string.passport_china_unicom_term_agreed);
        }
        // Computed once and captured by the checkbox listener, so a later change to operatorType
        // does not change what that listener passes to setOperatorTip.
        final String operatorCode = operatorHelper.getChannel(operatorType);
        tipTermText.setOnClickListener(agreeClickListener);
        tipView.setOnClickListener(view -> toggleCheckBox(view));
        // The stored state is applied before the listener is attached, so restoring it neither
        // writes back to storage nor sends an agreement-check report.
        setAgreeChecked(checkBox, storage.getBoolean("passport_operator_checkbox", false));
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> onCheckChanged(operatorCode, compoundButton, b));
        initCallback();
        // The same helper serves as the movement method and is handed to setTipText, so link taps
        // in the tip text are handled by it.
        LinkMovementHelper linkHelper = new LinkMovementHelper();
        tipTermText.setMovementMethod(linkHelper);
        setTipText(linkHelper, operatorCode);

        SpannableHelper.apply(tipTermText);

        // Loads the number through showMessage, which may run later; phoneNumberText is already
        // bound here.
        presenter.resend();
        guideImage.loadImage();
        //动图
        loadGuideGif(v);
        //适用于pixel2
        if (Build.MODEL.equals("Pixel 2")) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) guideImage.getLayoutParams();
            lp.height = DisplayUtils.dpToPx(getContext(), 170);
            guideImage.setLayoutParams(lp);
        }
        setHintText(loginButton, operatorCode, getString(R.string.passport_operator_login));
    }


    /**
     * Lists alternative methods: the SMS-code entry is always first; WeChat and then QQ are added
     * only when OAuth is enabled, the app is installed and its switch is on. For example, with
     * only QQ installed and enabled, the list has two entries. Keys are either a navigation type
     * key or an OAuth type.
     */
    @Override
    public List<KeyValue> getData() {
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue(LoginNavigateType.OuterDynamicAccount.getKey(), ClickActionUtils.create("手机验证码登录")));
        if (ServiceLoaderUtils.isOAuthEnabled() && Utils.isWeixinInstalled() && LoginSwitchConfig.getInstance().isEnabled("wechat_login")) {
            list.add(new KeyValue(OAuthItem.WEIXIN.type, ClickActionUtils.create("微信登录")));
        }
        if (ServiceLoaderUtils.isOAuthEnabled() && Utils.isQqInstalled() && LoginSwitchConfig.getInstance().isEnabled("qq_login")) {
            list.add(new KeyValue(OAuthItem.QQ.type, ClickActionUtils.create("QQ登录")));
        }
        return list;
    }


    /**
     * PrivacyAop brackets the whole handling; the OAuth result is tagged with
     * OuterMobileIndexFragment's simple name, not this class's.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PrivacyAop.beforeActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        ServiceLoaderUtils.handleOAuthResult(this, OuterMobileIndexFragment.class.getSimpleName(), requestCode, resultCode, data);
        PrivacyAop.afterActivityResult();
    }


    /**
     * Persists the new state, reports it as checked or cancelled with the operator channel, then
     * refreshes the operator tip for the captured code.
     */
    private void onCheckChanged(String operatorCode, CompoundButton compoundButton, boolean b) {
        storage.setBoolean("passport_operator_checkbox", b);
        String checked = b ? "勾选" : "取消";
        PassportSession.getInstance().reportAgreementCheck(getActivity(), checked, operatorHelper.getChannel(operatorType));
        setOperatorTip(checkBox, operatorCode);
    }

    /**
     * Any handled click first hides the guide GIF; switching number and opening other methods
     * proceed without the agreement check.
     */
    @Override
    public void onClick(View view) {
        guideGifView.setVisibility(View.GONE);
        if (view == loginButton) {
            LoginBabelReporter.reportLoginBtn(operatorHelper.getChannel(operatorType), "点击");
            PassportSession.getInstance().reportLoginClick(getActivity(), checkBox.isChecked(), PassportSession.getInstance().getLoginTypeName(operatorType));
            // Without agreement, the agreement prompt is shown instead of logging in. A null login
            // type tells onAgree to run the one-key login afterwards.
            if (!checkBox.isChecked()) {
                showAgreementTip(tipTermText, checkBox, operatorType, operatorHelper.getChannel(operatorType), null);
            } else {
                doLogin();
            }
        } else if (view == changeNumberText) {
            Navigation.findNavController(loginButton).navigate(LoginNavigateType.OuterDynamicAccount.getNavigationId(), null);
            LoginBabelReporter.reportSwitchLoginType(operatorHelper.getChannel(operatorType), "换号");
        } else if (view == chinaMobileServiceText) {
            showOtherLoginDialog();
            LoginBabelReporter.reportSwitchLoginType(operatorHelper.getChannel(operatorType), "使用其他方式登录");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * type falls back to 0 when operatorType is not numeric; e.g. "" throws, is caught, and the
     * page view is reported with 0, the same value the telecom code parses to.
     */
    @Override
    public void onResume() {
        int type = 0;
        LoginBabelReporter.reportPageEnter(PassportSession.currentPage);
        super.onResume();
        try {
            type = Integer.parseInt(operatorType);
            LogUtils.d("OuterMobileOperatorFragment.onResume", "type is" + " : ", String.valueOf(type));
        } catch (Exception e) {
            LogUtils.d("OuterMobileOperatorFragment.onResume", "exception", "");
        }
        PassportSession.getInstance().reportPageView(getActivity(), PassportSession.currentPage, type);
        LogUtils.d("OuterMobileOperatorFragment.onResume", "operatorType is" + " : ", String.valueOf(type));
        if (needRefreshTip) {
            if (tipTermText != null && tipTermText.getText() != null) {
                tipTermText.setText(Utils.refreshTermText(getContext(), tipTermText.getText().toString(), operatorType));
            }
        }
        // Login source and scene are reported only when the host activity is a LoginActivity.
        FragmentActivity activity = getActivity();
        if (activity instanceof LoginActivity) {
            LoginActivity ac = (LoginActivity) activity;
            LoginBabelReporter.reportLoginActivity(ac.getLoginSource(), ac.getLoginScene());
        }
    }

    /**
     * toggle fires the checked-change listener, so taps on the tip area persist and report exactly
     * like taps on the box itself.
     */
    private void toggleCheckBox(View view) {
        checkBox.toggle();
    }

    /**
     * If no OAuth intent exists for the type, a toast naming the app is shown instead; the host's
     * non-empty mmpMultiTaskLogin extra is copied onto the intent. In both cases the click is
     * reported as agreed.
     */
    public final void startAppLogin(String loginType, String appName) {
        Intent intent = ServiceLoaderUtils.getOAuthIntent(loginType);
        if (intent == null) {
            ToastHelper.makeToast(getActivity(), getResources().getString(com.meituan.passport.R.string.passport_index_wechat_error, appName)).show();
        } else {
            if (getActivity() != null && getActivity().getIntent() != null && !TextUtils.isEmpty(getActivity().getIntent().getStringExtra("mmpMultiTaskLogin"))) {
                intent.putExtra("mmpMultiTaskLogin", getActivity().getIntent().getStringExtra("mmpMultiTaskLogin"));
            }
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
        }
        PassportSession.getInstance().reportLoginClick(getActivity(), true, appName + "登录");
    }

    /**
     * Shown as a child fragment with an empty tag.
     */
    public final void showOtherLoginDialog() {
        new OuterOtherLoginDialogFragment().show(getChildFragmentManager(), "");
    }

    /**
     * A null or empty number keeps the previous one, so a number restored from saved state stays
     * visible; if none was ever set, the text is cleared. The null check covers calls before
     * initViews binds the view.
     */
    @Override
    public void showMessage(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            this.phoneNumber = phoneNumber;
        }
        if (phoneNumberText != null) {
            phoneNumberText.setText(this.phoneNumber == null ? null : PhoneFormatUtils.formatPhone(this.phoneNumber));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        guideGifView.setVisibility(View.GONE);
    }

    /**
     * Holds the fragment weakly so the delayed hide message does not keep a destroyed fragment
     * alive; only what == 1 is acted on.
     */
    public static class HideGifHandler extends Handler {
        public WeakReference<OuterMobileOperatorFragment> fragmentRef;

        public HideGifHandler(OuterMobileOperatorFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                OuterMobileOperatorFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.guideGifView != null) {
                    fragment.guideGifView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showLoading() {
        ProgressDialogFragment.showProgress(getChildFragmentManager(), R.string.passport_login_loading);
    }

    @Override
    public void hideLoading() {
        ProgressDialogFragment.hideProgress(getChildFragmentManager());
    }

    /**
     * The argument is used as a string resource id and shown in a toast, not as a number of
     * seconds.
     */
    @Override
    public void showCountdown(int countdown) {
        ToastHelper.makeToast(getActivity(), getString(countdown)).show();
    }

    /**
     * Dispatches on the clicked view's tag: WeChat and QQ types go through the agreement check,
     * and any other tag is cast to String and treated as a LoginNavigateType key, navigated to
     * without the check.
     */
    @Override
    public View.OnClickListener getOAuthClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null && (view.getTag().equals(OAuthItem.WEIXIN.type) || view.getTag().equals(OAuthItem.QQ.type))) {
                    OAuthItem item = OAuthItem.from(view.getTag().toString());
                    if (item == null) {
                        return;
                    }
                    LoginBabelReporter.reportLoginBtn(item.type, "点击");
                    // Without agreement, the prompt is shown with the OAuth type, so that
                    // onAgree later starts that app login.
                    if (!checkBox.isChecked()) {
                        showAgreementTip(tipTermText, checkBox, operatorType, String.valueOf(view.getTag()), item.type);
                        PassportSession.getInstance().reportLoginClick(getActivity(), false, item.name + "登录");
                    } else {
                        startAppLogin(item.type, item.name);
                    }
                } else {
                    Navigation.findNavController(chinaMobileServiceText).navigate(LoginNavigateType.from((String) view.getTag()).getNavigationId(), null);
                    LoginBabelReporter.reportPasswordFreeType(OAuthItem.VERIFICATION_PASSWORD.type);
                }
            }
        };
    }

    /**
     * Assigns the inherited ssoCallback; initViews calls this after the checkbox is bound, since
     * both callbacks dereference it.
     */
    public void initCallback() {
        ssoCallback = new PrivacyCallback() {
            @Override
            public void onViewClick(View view) {
                // Compound buttons toggle themselves, so only other views flip the box here, using
                // the state read before the flip.
                boolean isChecked = checkBox != null && checkBox.isChecked();
                if (!(view instanceof CompoundButton) && checkBox != null) {
                    checkBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                    // The checked-change listener reports this toggle with the new state.
                    setAgreeChecked(checkBox, !isChecked);
                }
            }

            @Override
            public void onAgree(@NonNull String loginType) {
                setAgreeChecked(checkBox, true);
                if (!TextUtils.isEmpty(loginType)) {
                    OAuthItem item = OAuthItem.from(loginType);
                    if (item != null) {
                        startAppLogin(item.type, item.name);
                    }
                } else {
                    doLogin();
                    PassportSession.getInstance().reportLoginClick(getActivity(), checkBox.isChecked(), PassportSession.getInstance().getLoginTypeName(operatorType));
                }
            }
        };
    }

    /**
     * Hands the presenter to the fail dialog so a retry from it can reuse the same presenter.
     */
    @Override
    public void showVerifyCode(String verifyHint, int email) {
        OperatorLoginUtil.showLoginFailDialog(verifyHint, email, this, presenter);
    }

    /**
     * Both the direct login click and onAgree funnel through here to retry operator login on the
     * presenter.
     */
    public final void doLogin() {
        OperatorLoginUtil.retryOperatorLogin(presenter);
    }

    /**
     * On success the GIF plays once and a handler hides it 4000 ms later with message 1; on
     * failure the view is left unchanged.
     */
    public final void loadGuideGif(View v) {
        PluginManager.getInstance().getImageLoader().loadGif("http://img.example/scarlett/db4091b029f993acf834a8717e110332421410.gif", new ImageLoader.GifCallback() {

            @Override
            public void onSuccess(PicassoGifDrawable picassoGifDrawable) {
                guideGifView.setImageDrawable(picassoGifDrawable);
                picassoGifDrawable.setLoopCount(1);
                picassoGifDrawable.start();
                HideGifHandler handler = new HideGifHandler(OuterMobileOperatorFragment.this);
                handler.sendEmptyMessageDelayed(1, 4000);
            }

            @Override
            public void onFailed() {

            }
        });
    }
}
