/*
 * Shows a single recommended account and logs it in by the login type that RecommendHelper
 * reports, either by password, by carrier one-tap, by third-party OAuth or by an SMS code.
 * initVariables reads the arguments, stores the bean, takes the login type and builds the matching
 * presenter. initViews then finds the views and calls refreshViews, the button and term setup and
 * the show reports in order. A login click turns the fragment state into a PassportRequest for the
 * presenter, or starts OAuth directly. The presenter reports back through showError and
 * showSmsCode, and showSmsCode opens the dynamic-verify page. The bean is shared through the
 * RecommendHelper singleton, so other recommend pages see the same user.
 */
package com.meituan.passport.login.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianping.util.StringUtils2;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.dialogs.LoginPasswordRetrieve;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.LoginBabelReporter;
import com.meituan.passport.exception.skyeyemonitor.module.RecommendLoginMonitor;
import com.meituan.passport.login.AvatarImageTarget;
import com.meituan.passport.login.LoginChannel;
import com.meituan.passport.login.LoginRoute;
import com.meituan.passport.login.fragment.presenter.AccountLoginPresenter;
import com.meituan.passport.login.fragment.presenter.LoginFragmentPresenter;
import com.meituan.passport.login.fragment.presenter.RequestCodePresenter;
import com.meituan.passport.login.fragment.presenter.SmsRequestContract;
import com.meituan.passport.module.InputAction;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.RecommendOauthItem;
import com.meituan.passport.pojo.request.BaseRequest;
import com.meituan.passport.pojo.request.PassportRequest;
import com.meituan.passport.pojo.request.RecommendMobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.retrieve.RetrievePassportActivity;
import com.meituan.passport.PassportResources;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.OAuthNavigator;
import com.meituan.passport.utils.PerformanceUtils;
import com.meituan.passport.utils.PreloginHornUtils;
import com.meituan.passport.utils.ScreenUtils;
import com.meituan.passport.utils.DisplayUtils;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.AnalyticsTracker;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.utils.UtilsArguments;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportRoundImageView;
import com.meituan.passport.view.PwdInputView;
import com.meituan.passport.RecommendHelper;
import com.sankuai.common.utils.NumberUtils;

/**
 * 推荐账号登录页面
 */
public class RecommendLoginFragment extends BasePassportFragment implements SmsRequestContract.LoginCallback {
    /**
     * Argument key carrying the authConfirm flag of the recommend mobile params to the
     * dynamic-verify page opened by showSmsCode.
     */
    public static final String KEY_LOGIN_AUTH_CONFIRM = "loginAuthConfirm";
    public static final String KEY_BUNDLE_BEAN = "key.bundle.bean";
    public static final String KEY_BUNDLE_FROM_MULTI = "key.bundle.from.multi";

    // 整体布局
    public PassportRoundImageView avatarImage;
    public TextView avatarTitle;
    public TextView maskPhoneText;

    // 密码输入
    public PwdInputView passwordInput;
    public String password;

    public TextView inputErrorHint;
    public PassportButton loginButton;
    public TextView otherLoginButton;
    public TextView termText;

    public int loginType;
    public int defaultMargin = 86;

    /**
     * Set from the arguments. When true the term text is not shown, the other-login link is hidden
     * and different analytics events are sent.
     */
    public boolean fromMulti;
    /**
     * Filled only by loadOauthItem for types 600 and 700, and read by onLoginClick and
     * setupOauthButtonDrawable.
     */
    public RecommendOauthItem oauthItem;
    public RecommendBean recommendBean;

    public String pendingText;

    public SmsRequestContract.LoginPresenter presenter;

    /**
     * Receives the boolean from the password field's input action and enables or disables the
     * login button to match. It is attached only for type 100.
     */
    public InputAction passwordTextListener = value -> setLoginButtonEnabled(value);

    /**
     * Keeps the latest typed password for buildLoginParams and clears any error hint left by
     * showError as soon as the user edits.
     */
    private void onPasswordChanged(Editable editable) {
        password = editable.toString();
        if (inputErrorHint != null) {
            inputErrorHint.setText("");
            inputErrorHint.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setLoginType because it switches on loginType. Types 600 and 700 leave
     * presenter null, since their login goes through OAuthNavigator instead. Any type not listed,
     * such as 0 or 200, falls to RequestCodePresenter.
     */
    public void initPresenter() {
        switch (loginType) {
            case 100:
                presenter = new AccountLoginPresenter(this, this);
                break;
            case 300:
            case 400:
            case 500:
                presenter = new LoginFragmentPresenter(this, this);
                break;
            case 600:
            case 700:
                break;
            default:
                RequestCodePresenter requestCodePresenter = new RequestCodePresenter(this, this);
                presenter = requestCodePresenter;
                break;
        }
    }

    /**
     * 绑定协议按钮
     *
     * @param channel 渠道
     */
    public void setupTermView(int channel) {
        // The block is skipped unless the term feature is enabled, the view exists and the page is
        // not in multi mode, so the view keeps its layout visibility otherwise.
        if (PerformanceUtils.isTermEnabled() && termText != null && !fromMulti) {
            termText.setVisibility(View.VISIBLE);

            // Each branch assigns a string resource, so the check below only guards against a zero
            // id.
            int text = 0;
            switch (channel) {
                case 300:
                    text = PassportResources.string.passport_recommend_mobile_term;
                    break;
                case 400:
                    text = PassportResources.string.passport_recommend_telecom_term;
                    break;
                case 500:
                    text = PassportResources.string.passport_recommend_unicom_term;
                    break;

                default:
                    text = PassportResources.string.passport_recommend_login_term;
            }

            if (text != 0) {
                termText.setText(text);
            }
            // LinkMovementMethod makes the link spans inside the term string respond to taps. The
            // link colour is then set to the secondary text colour.
            termText.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableHelper.setLinkColor(termText, getResources().getColor(PassportResources.color.textColorSecondary));
        }
    }

    /**
     * Stores the bean both here and in the RecommendHelper singleton, so later pages opened
     * through RecommendHelper see the same user.
     */
    public void setRecommendBean(RecommendBean recommendBean) {
        this.recommendBean = recommendBean;
        RecommendHelper
                .getInstance()
                .setRecommendBean(recommendBean);
    }

    /**
     * Needs initViews to have bound the views first, because every view below is dereferenced
     * without a null check. Returns early when no bean was found, which leaves the layout as
     * inflated.
     */
    public final void refreshViews() {
        if (recommendBean == null) {
            return;
        }

        if (!TextUtils.isEmpty(recommendBean.avatarUrl)) {
            PluginManager.getInstance().getImageLoader().loadImage(recommendBean.avatarUrl, new AvatarImageTarget(avatarImage));
        }

        // The name is hidden when it is empty or when isSystemUsername is 1. adjustLayoutMargins
        // later reads this visibility, so the order matters.
        if (!TextUtils.isEmpty(recommendBean.userName) && recommendBean.isSystemUsername != 1) {
            avatarTitle.setText(recommendBean.userName);
        } else {
            avatarTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(recommendBean.phoneNum)) {
            maskPhoneText.setText(StringUtils2.maskPhoneNumber(recommendBean.phoneNum));
        }

        // Sets up the input and button text per login type. Type 100 shows and focuses the
        // password field. Types 300 to 500 hide it. Types 600 and 700 load the OAuth item and draw
        // its icon. Any other type shows the SMS login text.
        switch (loginType) {
            case 100:
                passwordInput.requestFocus();
                passwordInput.setVisibility(View.VISIBLE);
                loginButton.setText(PassportResources.string.passport_password_login);
                passwordInput.setInputAction(passwordTextListener);
                break;
            case 300:
            case 400:
            case 500:
                passwordInput.setVisibility(View.GONE);
                loginButton.setText(PassportResources.string.passport_recommend_mobile_login);
                break;
            case 600:
            case 700:
                loadOauthItem(loginType);
                passwordInput.setVisibility(View.GONE);
                setupOauthButtonDrawable();
                break;
            default:
                passwordInput.setVisibility(View.GONE);
                loginButton.setText(PassportResources.string.passport_sms_login);
        }

        // Runs after the switch because margins depend on the title visibility set above.
        // setupPasswordInput likewise attaches its watcher only if the switch left the field
        // visible.
        adjustLayoutMargins(loginType);
        setupPasswordInput();
    }


    /**
     * Clears the pending flag and resets the monitor before every attempt. OAuth types hand off to
     * OAuthNavigator, which needs oauthItem from loadOauthItem. Other types build params, pass
     * them to the presenter and start login, and nothing happens when presenter is null.
     */
    public void onLoginClick() {
        LoginBabelReporter.reportLoginBtn(RecommendUserManager.getInstance().getChannelName(loginType), "点击");
        RecommendHelper.getInstance().setLoginPending(false);
        RecommendLoginMonitor.reset();
        if (loginType == 600 || loginType == 700) {
            OAuthNavigator.startOAuth(this, oauthItem.type, oauthItem.name);
        } else if (presenter != null) {
            PassportRequest request = buildLoginParams();
            presenter.setParams(request);
            presenter.login();
            // Multi mode sends one click event. The single page instead sends a login-click and a
            // login-action report with the "-999" value.
            if (fromMulti) {
                AnalyticsTracker.reportClick(this, "b_group_p299y58u_mc", "c_group_e84oft53", null);
            } else {
                PassportSession.getInstance().reportLoginClick(getActivity(), true, "-999");
                PassportSession
                        .getInstance()
                        .reportLoginAction(
                                getActivity(),
                                "-999",
                                "login"
                        );
            }
        }
    }

    /**
     * Reported only on the single page. In multi mode nothing is sent.
     */
    public final void reportPageShow() {
        if (fromMulti)
            return;

        LoginBabelReporter.reportModuleShow(RecommendUserManager
                .getInstance()
                .getChannelName(loginType));
    }

    @Override
    public void showError(@NonNull ApiException e) {
        // Only code 101005 is handled, and other errors get no reaction here. With no extra
        // message, the message goes into the inline hint. With an extra message present, the
        // password-retrieve dialog opens instead.
        if (e.code == 101005) {
            if (TextUtils.isEmpty(e.getExtraMessage())) {
                if (inputErrorHint != null && !TextUtils.isEmpty(e.getMessage())) {
                    inputErrorHint.setText(e.getMessage());
                    inputErrorHint.setVisibility(View.VISIBLE);
                }
            } else {
                showPasswordRetrieveDialog();
            }
        }
    }

    @Override
    public void showSmsCode(Object bean) {
        // The data the page needs comes from the presenter, not from the bean argument. If
        // presenter is not a RequestCodePresenter, mobile and country code stay empty strings and
        // authConfirm stays false.
        if (bean instanceof SmsRequestCode) {
            SmsRequestCode code = (SmsRequestCode) bean;
            if (isAdded()) {
                String mobile = "";
                String countryCode = "";
                boolean isRecommendMobileAuth = false;

                if (presenter instanceof RequestCodePresenter) {
                    RequestCodePresenter storePresenter = (RequestCodePresenter) presenter;
                    // authConfirm exists only on RecommendMobileParams. The number and country
                    // code are read from any mobile params the presenter holds.
                    if (storePresenter.getMobileParams() instanceof RecommendMobileParams) {
                        isRecommendMobileAuth = ((RecommendMobileParams) storePresenter.getMobileParams()).authConfirm;
                    }
                    mobile = storePresenter.getMobileParams().value.getValue().number;
                    countryCode = storePresenter.getMobileParams().value.getValue().countryCode;
                }
                LogUtils.d(
                        "RecommendLoginFragment.handleLoginSuccess"
                        , "mobile = " + mobile
                        , "countryCode = " + countryCode
                );

                // Packs the phone, the code action and value, and a type flag that is true only
                // when code.type is 1 into the arguments for the dynamic-verify page.
                Bundle bundle = new UtilsArguments.ParamsBuilder()
                        .setMobile(mobile)
                        .setCountryCode(countryCode)
                        .setAction(code.action)
                        .setCodeValue(code.value)
                        .setTypeFlag(code.type == 1)
                        .build();
                bundle.putBoolean(KEY_LOGIN_AUTH_CONFIRM, isRecommendMobileAuth);
                RecommendHelper.getInstance().startPage(getActivity(), LoginRoute.DynamicVerify.getPageName(), bundle);
            }
        }
    }

    /**
     * Offers two ways on from a wrong password: the retrieve-password page, or the dynamic account
     * login page. Both callbacks first check isAdded, because the dialog can outlive the
     * fragment's attachment.
     */
    public final void showPasswordRetrieveDialog() {
        LoginPasswordRetrieve retrieve = new LoginPasswordRetrieve();
        retrieve.setListener(new LoginPasswordRetrieve.Listener() {
            @Override
            public void onRetrievePassword() {
                if (isAdded()) {
                    RetrievePassportActivity.startPasswordPage(getActivity(), "", "");
                }
            }

            @Override
            public void onDynamicLogin() {
                if (isAdded() && getActivity() != null) {
                    RecommendHelper
                            .getInstance()
                            .startPage(
                                    getActivity(),
                                    LoginRoute.DynamicAccount.getPageName(),
                                    new Bundle()
                            );
                }
            }
        }).show(getFragmentManager(), "errorMessageTv");
    }

    @Override
    public int getLayoutId() {
        return PassportResources.layout.passport_fragment_recommend;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    @Override
    public void initVariables(Bundle savedInstanceState) {
        // The bean is taken from the arguments when present, and otherwise from
        // RecommendUserManager's current user. The login type always comes from RecommendHelper,
        // and initPresenter must follow setLoginType.
        Bundle args = getArguments();
        RecommendBean bean = null;
        if (args != null && args.containsKey(KEY_BUNDLE_BEAN)) {
            try {
                bean = args.getParcelable(KEY_BUNDLE_BEAN);
            } catch (Exception e) {

                // If reading the parcelable throws, the same fallback setup runs and the method
                // returns early, so fromMulti is never read and stays false.
                setRecommendBean(bean == null ? RecommendUserManager.getInstance().getCurrentUser() : bean);
                setLoginType(RecommendHelper
                        .getInstance()
                        .getRecommendShowType());
                initPresenter();
                return;
            }
            try {
                fromMulti = args.getBoolean(KEY_BUNDLE_FROM_MULTI);
            } catch (Exception ignored) {

            }
        }
        setRecommendBean(bean == null ? RecommendUserManager.getInstance().getCurrentUser() : bean);
        setLoginType(RecommendHelper
                .getInstance()
                .getRecommendShowType());
        initPresenter();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        avatarImage = view.findViewById(PassportResources.id.avatar_image);
        avatarTitle = view.findViewById(PassportResources.id.avatar_title);
        maskPhoneText = view.findViewById(PassportResources.id.mask_phone_num_text);

        passwordInput = view.findViewById(PassportResources.id.password_input_area);
        // The channel name is computed from loginType, which initVariables has already set. It is
        // reused for the password field's report info and the two page-view reports.
        final String channelName = RecommendUserManager.getInstance().getChannelName(loginType);

        passwordInput.setReportInfo(channelName, "密码", "账号密码登录");
        if (fromMulti) {
            passwordInput.setFromMultiple();
        }
        loginButton = view.findViewById(PassportResources.id.login_button_area);
        inputErrorHint = view.findViewById(PassportResources.id.input_error_hint);
        otherLoginButton = view.findViewById(PassportResources.id.layout_other_login_type);
        termText = view.findViewById(PassportResources.id.privacy_agreement_message);

        // The order matters. refreshViews needs the views bound above, setupLoginButton reads
        // fromMulti for the other-login link, and setupTermView uses the loginType already set.
        refreshViews();
        setupLoginButton();
        setupTermView(loginType);
        reportPageShow();
        reportPageView(maskPhoneText, channelName, PassportSession.getInstance().getChannelCnName(channelName));
        reportPageView(loginButton, channelName, PassportSession.getInstance().getChannelCnName(channelName));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 goes to ServiceLoaderUtils as a recommend-channel OAuth result.
        // Every other code goes to the superclass.
        if (requestCode == 1) {
            ServiceLoaderUtils.handleOAuthResult(
                    this,
                    LoginChannel.Type.RECOMMEND.getValue(),
                    requestCode,
                    resultCode,
                    data
            );
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter can be null for types 600 and 700. The soft keyboard is hidden so it does not
        // stay open after the page is gone.
        if (presenter != null) {
            presenter.onDestroy();
        }
        Utils.hideSoftInput(getActivity());
    }

    @Override
    public void onResume() {
        LoginBabelReporter.reportPageEnter(PassportSession.PAGE_CID);
        super.onResume();

        // Multi mode sends its own view event. A MultipleRecommendFragment subclass returns
        // without any page-view report. Otherwise types 300 to 500 report the channel provider's
        // value as a number, with -999 as the default, and all other types report -999.
        if (fromMulti) {
            AnalyticsTracker.reportView(this, null, "c_group_e84oft53", null);
        } else if (this instanceof MultipleRecommendFragment) {
            return;
        } else {
            String fromSem = PluginManager.getInstance().getChannelProvider() != null
                    ? PluginManager.getInstance().getChannelProvider().getChannel() : "";
            switch (loginType) {
                case 300:
                case 400:
                case 500:
                    PassportSession
                            .getInstance()
                            .reportPageView(
                                    getActivity(),
                                    PassportSession.PAGE_CID,
                                    NumberUtils.parseInt(fromSem, -999)
                            );
                    break;
                default:
                    PassportSession
                            .getInstance()
                            .reportPageView(getActivity(), PassportSession.PAGE_CID, -999);
            }

        }
    }

    /**
     * 调整layout中部分控件的MarginTop
     *
     * @param channel 渠道
     */
    public final void adjustLayoutMargins(int channel) {
        // Margins are integer fractions of the screen height. For example, with a height of 2000
        // and type 100, the phone text gets 400 with the title shown and 300 without. For other
        // types it gets 666 and the button gets 280. A height of 0 or less uses fixed dp values
        // instead.
        boolean isSystemNameVisible = avatarTitle.getVisibility() == View.VISIBLE;

        final int screenHeight = ScreenUtils.getScreenHeight(getContext());
        LogUtils.d("adJustUI", "screenHeight = " + screenHeight, "");
        ViewGroup.MarginLayoutParams phoneLayout = (ViewGroup.MarginLayoutParams) maskPhoneText.getLayoutParams();
        ViewGroup.MarginLayoutParams loginButtonLayout = (ViewGroup.MarginLayoutParams) loginButton.getLayoutParams();

        if (channel == 100) {
            if (screenHeight <= 0) {
                // 使用默认值
                phoneLayout.topMargin = DisplayUtils.dpToPx(getContext(), 129);
            } else if (isSystemNameVisible) {
                phoneLayout.topMargin = screenHeight / 5;
            } else {
                phoneLayout.topMargin = screenHeight * 3 / 20;
            }
        } else {
            if (screenHeight <= 0) {
                // 使用默认值
                phoneLayout.topMargin = DisplayUtils.dpToPx(getContext(), 245);
                loginButtonLayout.topMargin = DisplayUtils.dpToPx(getContext(), 114);
            } else {
                phoneLayout.topMargin = screenHeight / 3;
                loginButtonLayout.topMargin = screenHeight * 7 / 50;
            }
        }
    }

    /**
     * Maps the login type to a channel name and builds the OAuth item from it. onLoginClick and
     * the button drawable both depend on this having run.
     */
    public void loadOauthItem(int channel) {
        String channelName = RecommendUserManager.getInstance().getChannelName(channel);
        oauthItem = RecommendOauthItem.from(channelName);
    }

    /**
     * Both request kinds carry the RecommendHelper ticket as their token. Type 100 also sends the
     * typed password. Types 300 to 700 return null params. Any other type sends a Mobile split
     * from the bean's phone number into number and country code.
     */
    public final PassportRequest buildLoginParams() {
        PassportRequest params = null;

        String token = RecommendHelper.getInstance().getTicket();

        switch (loginType) {
            case 100:
                BaseRequest accountParams = new BaseRequest();
                accountParams.password = ClickActionUtils.create(password);
                accountParams.token = ClickActionUtils.create(token);
                params = accountParams;
                break;
            case 300:
            case 400:
            case 500:
            case 600:
            case 700:
                break;
            default:
                RecommendMobileParams mobileParams = new RecommendMobileParams();
                mobileParams.value = ClickActionUtils.create(
                        new Mobile(
                                Utils.getPhoneNumber(recommendBean.phoneNum),
                                Utils.getCountryCode(recommendBean.phoneNum)
                        )
                );
                mobileParams.token = ClickActionUtils.create(token);
                params = mobileParams;
        }
        return params;
    }

    public final void setupLoginButton() {
        loginButton.setClickAction(new ClickAction() {
            @Override
            public void onClick(View v) {
                onLoginClick();
            }
        });
        setupOtherLoginButton();
    }

    public final void setupPasswordInput() {
        if (passwordInput.getVisibility() == View.VISIBLE) {
            passwordInput.setTextWatcher(editable -> onPasswordChanged(editable));
        }
    }

    /**
     * In multi mode the link is INVISIBLE, not GONE, so it keeps its space in the layout.
     * Otherwise a tap reports the switch, resets the monitor and jumps to normal login.
     */
    public void setupOtherLoginButton() {
        if (fromMulti) {
            otherLoginButton.setVisibility(View.INVISIBLE);
        } else {
            otherLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportSession.getInstance().reportSwitchAccount(getActivity(), false);
                    RecommendLoginMonitor.reset();
                    RecommendHelper
                            .getInstance()
                            .jumpToNormalLogin(getActivity());
                    LoginBabelReporter.reportSwitchLoginType(RecommendUserManager
                            .getInstance()
                            .getChannelName(loginType), "登录其他账号");
                }
            });
        }
    }

    private void setLoginButtonEnabled(boolean isPhoneEnable) {
        loginButton.setEnabled(isPhoneEnable);
    }

    /**
     * Static accessors used from the anonymous Runnable in setupOauthButtonDrawable to reach the
     * button and the OAuth item.
     */
    public static PassportButton getLoginButton(RecommendLoginFragment fragment) {
        return fragment.loginButton;
    }

    public static RecommendOauthItem getOauthItem(RecommendLoginFragment fragment) {
        return fragment.oauthItem;
    }

    public void setPresenter(SmsRequestContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Posted so it runs after the button has been laid out and getWidth returns its real size. For
     * example, a width of 900 with text size 42 and 46dp at 138px gives a padding of
     * (900-42)/2-138=291. The 28dp icon is placed from 291 onward at the left, and the button text
     * becomes the item's desc.
     */
    public final void setupOauthButtonDrawable() {
        loginButton.post(new Runnable() {
            @Override
            public void run() {
                int loginButtonWidth = getLoginButton(RecommendLoginFragment.this).getWidth();
                int textSize = (int) getLoginButton(RecommendLoginFragment.this).getTextSize();

                // icon距离按钮左边框的距离
                int padding = (loginButtonWidth - textSize) / 2 - DisplayUtils.dpToPx(getContext(), 46);

                Drawable drawable = getContext().getDrawable(getOauthItem(RecommendLoginFragment.this).imageRes);
                int drawableWidth = DisplayUtils.dpToPx(getContext(), 28);
                int drawableHeight = DisplayUtils.dpToPx(getContext(), 28);

                // 组装icon的左边框、上边框、右边框、下边框
                drawable.setBounds(padding, 0, padding + drawableWidth, drawableHeight);
                getLoginButton(RecommendLoginFragment.this).setCompoundDrawables(drawable, null, null, null);

                getLoginButton(RecommendLoginFragment.this).setText(getOauthItem(RecommendLoginFragment.this).desc);
            }
        });
    }
}
