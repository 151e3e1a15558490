/*
 * Binds the phone number that the carrier SDK reports for this device. initViews shows that number
 * masked, sets carrier-specific tip and agreement texts, and holds the bind button back until the
 * agreement box is checked. fetchRealPhone then registers a carrier callback whose token
 * bindRealPhone exchanges with the server. A successful body goes to loginWithTicket, which runs
 * the bind-mobile login service with the returned ticket. Failures report to monitors and show a
 * toast or a dialog that leads to the page for binding another number. operatorType, set in
 * initViews, is later read by the operator-name lookups and by reportResult.
 */
package com.meituan.passport.bindphone;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dianping.util.StringUtils2;
import com.meituan.passport.LinkMovementHelper;
import com.meituan.passport.Passport;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportResources;
import com.meituan.passport.PrivacyCallback;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptions;
import com.meituan.passport.exception.babel.LoginBabelReporter;
import com.meituan.passport.exception.skyeyemonitor.module.BindPhoneMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.LoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeTracker;
import com.meituan.passport.handler.resume.recommend.DefaultErrorResumeHandler;
import com.meituan.passport.interfaces.PassportBaseCallback;
import com.meituan.passport.interfaces.UMCLoginListener;
import com.meituan.passport.network.NetworkRequest2;
import com.meituan.passport.plugins.AppInfoProvider;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.pojo.request.BindMobileRequest;
import com.meituan.passport.pojo.request.BindRealPhoneRequest;
import com.meituan.passport.service.BindMobileService;
import com.meituan.passport.service.RequestService;
import com.meituan.passport.service.ServiceType;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.AnalyticsTracker;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.DeviceUtils;
import com.meituan.passport.utils.OAuthNavigator;
import com.meituan.passport.utils.UtilsArguments;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.utils.PreloginHornUtils;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.ToastHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 运营商一键绑定手机号页面
 */
public class BindPhoneOperatorFragment extends BaseBindPhoneFragment {

    /**
     * Static, so one value is shared by every instance of this fragment; when true, initViews
     * pre-checks the agreement box.
     */
    public static boolean autoCheckAgree;

    /**
     * Carrier code from the operator plugin. The values "0", "1" and "2" select the tip texts and
     * operator names below, and reportResult sends it as a tag.
     */
    public String operatorType;

    public AppCompatCheckBox agreeCheckBox;

    public TextView termAgreeText;

    public TextView serviceTipText;

    public View tipsView;

    public View privacyTipsView;


    @Override
    public int getLayoutId() {
        return PassportResources.layout.passport_fragment_bindphone_operator;
    }

    /**
     * Besides reading the base arguments, marks the host activity's source as the one-tap bind,
     * but only when the host is a BindPhoneActivity.
     */
    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        FragmentActivity activity = getActivity();
        if (activity instanceof BindPhoneActivity) {
            ((BindPhoneActivity) activity).setSourceCode("一键绑定");
        }
    }

    /**
     * Wires every view and listener once per view creation. The click path runs bind button,
     * agreement check, then fetchRealPhone; the other-number link opens the bind page for a
     * different number.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        serviceTipText = view.findViewById(PassportResources.id.passport_bind_phone_chinamobile_service);
        final TextView userPhoneText = view.findViewById(PassportResources.id.user_phone_text);
        termAgreeText = view.findViewById(PassportResources.id.passport_bind_operator_tip_term_agree);
        agreeCheckBox = view.findViewById(PassportResources.id.passport_bind_operator_checkbox);
        privacyTipsView = view.findViewById(PassportResources.id.passport_bind_privacy_tips);

        // Read once here; later methods use this field rather than asking the plugin again.
        operatorType = PluginManager.getInstance().getOperatorPlugin().getOperatorType();

        // The security phone is masked by StringUtils2 before display, so the full number is never
        // set on the view.
        userPhoneText.setText(StringUtils2.maskPhoneNumber(ServiceLoaderUtils.getSecurityPhone()));
        PassportButton passportButton = view.findViewById(PassportResources.id.bind_phone_operator_btn);
        passportButton.setClickAction(new ClickAction() {
            @Override
            public void onClick(View view) {
                LoginBabelReporter.reportOauthBindPhoneBtn(loginType, "运营商绑定", "本机号码一键绑定");

                // Tapping bind with the box unchecked shows the privacy tips and reports the click
                // with 0 instead of binding. Once the check passes, fetchRealPhone reports the
                // click with 1.
                if (agreeCheckBox != null && !agreeCheckBox.isChecked()) {
                    showPrivacyTips(termAgreeText, privacyTipsView, operatorType, getOperatorName(
                            operatorType), null);

                    PassportSession.getInstance().reportBindButtonClick(getContext(), getLoginTypeName(loginType), 0);
                    return;
                }
                fetchRealPhone();
            }
        });
        TextView otherPhone = view.findViewById(PassportResources.id.other_bind_phone_type);
        otherPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBindDynamicPage();
                LoginBabelReporter.reportOauthBindPhoneBtn(loginType, "运营商绑定", "绑定其他手机号");
            }
        });
        // 设备类型为 1 时，给“绑定其他手机号”入口加上图标
        if (DeviceUtils.getDeviceType() == 1) {
            final Context context = getContext();
            if (context != null) {
                otherPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(context,
                                PassportResources.drawable.passport_recommend_other_login_ic),
                        null);
            }
        }

        // Carrier codes 0, 1 and 2 each get their own service tip and agreement text. Any other
        // value, including null, leaves both views with whatever the layout sets.
        if (TextUtils.equals(operatorType, "0")) {
            serviceTipText.setText(PassportResources.string.passport_china_telecom_login_tip);
            termAgreeText.setText(
                    PassportResources.string.passport_bind_phone_china_telecom_term_agreed);
        } else if (TextUtils.equals(operatorType, "1")) {
            serviceTipText.setText(PassportResources.string.passport_china_mobile_login_tip);
            termAgreeText.setText(
                    PassportResources.string.passport_bind_phone_china_mobile_term_agreed);
        } else if (TextUtils.equals(operatorType, "2")) {
            serviceTipText.setText(PassportResources.string.passport_unicom_login_tip);
            termAgreeText.setText(
                    PassportResources.string.passport_bind_phone_china_unicom_term_agreed);
        }

        final View tipsContainer = view.findViewById(PassportResources.id.passport_bind_operator_tips_container);
        // The clickable tips area is either the centered tips view or the container itself, chosen
        // by the config flag; width is always taken from the container.
        tipsView = PassportConfig.useCenterTips() ? view.findViewById(PassportResources.id.passport_bind_operator_center_tips) : tipsContainer;

        // The width is read inside post so that it is taken after the container has been laid out;
        // read directly during initViews it would still be 0. The privacy tips view is then
        // stretched to that width.
        tipsContainer.post(new Runnable() {
            @Override
            public void run() {
                final int containerWidth = tipsContainer.getWidth();
                final ViewGroup.LayoutParams layoutParams = privacyTipsView.getLayoutParams();
                layoutParams.width = containerWidth;
                privacyTipsView.setLayoutParams(layoutParams);
            }
        });
        // The tips area, the agreement text and the checkbox share one listener, so a tap on any
        // of them reaches the same agreement handling in ssoCallback.
        tipsView.setOnClickListener(agreeClickListener);
        termAgreeText.setOnClickListener(agreeClickListener);
        agreeCheckBox.setOnClickListener(agreeClickListener);
        initAgreeListener();
        // The text needs a link movement method so the spans that setTipText and SpannableHelper
        // add are clickable.
        LinkMovementHelper movementHelper = new LinkMovementHelper();
        termAgreeText.setMovementMethod(movementHelper);
        setTipText(movementHelper, getOperatorName(operatorType));
        setOperatorTip(agreeCheckBox, getOperatorName(operatorType));
        SpannableHelper.apply(termAgreeText);
        // Pre-checks only when the static flag is set; otherwise the user must check the box
        // before binding.
        if (autoCheckAgree) {
            setAgreeChecked(agreeCheckBox, true);
        }
        reportPageView(userPhoneText, loginType, "运营商绑定");
    }

    @Override
    public void onResume() {
        super.onResume();
        PassportSession.getInstance().reportPageShow(getLoginTypeName(loginType), "c_group_aug4qpbz");
    }

    /**
     * Maps the session's SIM state to the netType sent with the bind request. State 0 gives 2,
     * state 2 gives 4, and any other state, such as 1, gives 1.
     */
    public final int getLoginType() {
        final int simState = PassportSession.getInstance().getSimState();
        switch (simState) {
            case 0:
                return 2;
            case 2:
                return 4;
            default:
                return 1;
        }
    }

    /**
     * Sets the privacy callback. Agreeing from the prompt checks the box and goes straight on to
     * fetchRealPhone, so the user need not tap bind again.
     */
    public void initAgreeListener() {
        ssoCallback = new PrivacyCallback() {
            @Override
            public void onAgree(@NonNull String errorMessage) {
                if (agreeCheckBox != null) {
                    setAgreeChecked(agreeCheckBox, true);
                }
                fetchRealPhone();
            }

            @Override
            public void onViewClick(View v) {
                final boolean isAgreed = agreeCheckBox != null && agreeCheckBox.isChecked();
                // A CompoundButton toggles itself on click, so only clicks on other views, such as
                // the tips area or text, flip the box here. A click accessibility event follows so
                // that services announce the change.
                if (!(v instanceof CompoundButton)) {
                    setAgreeChecked(agreeCheckBox, !isAgreed);
                    agreeCheckBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                }
            }
        };
    }

    /**
     * Starts the carrier step of the bind. The result arrives asynchronously in the registered
     * listener, which either calls bindRealPhone or reports failure.
     */
    public final void fetchRealPhone() {
        // Reported with 1 to mark a bind click that passed the agreement check.
        PassportSession.getInstance().reportBindButtonClick(getContext(), getLoginTypeName(loginType), 1);
        FragmentActivity activity = getActivity();
        if (activity instanceof BindPhoneActivity) {
            ((BindPhoneActivity) activity).setChinaMobileRetain(false);
        }

        // Start time for reportResult, which reports the milliseconds until the carrier answers;
        // the boxed Long unboxes when passed to the long parameter.
        final Long startTime = System.currentTimeMillis();

        ServiceLoaderUtils.registerOperatorCallback(new UMCLoginListener() {
            @Override
            public void onUmcResult(UMCLoginListener.UMCLoginResultBean resultBean) {
                // A null result is reported as a failure but, unlike onFail, shows no dialog and
                // does not call the operator-fail monitor.
                if (resultBean != null) {
                    // The carrier's access token, user id and session id are sent together with
                    // the ticket field to obtain the real phone.
                    bindRealPhone(ticket, resultBean.accessToken, resultBean.userId, resultBean.sessionId);
                    reportResult(true, startTime);
                } else {
                    reportResult(false, startTime);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A carrier failure offers binding another number and records the carrier's code
                // and message before reporting the elapsed time.
                showOtherPhoneDialog(getActivity(), Utils.getString(getContext(), PassportResources.string.passport_bind_phone_error_dialog_message));
                Map<String, Object> valueMap = new HashMap<>();
                valueMap.put("code", code);
                valueMap.put("message", msg);
                BindPhoneMonitor.reportOperatorFail(valueMap);
                reportResult(false, startTime);
            }
        });
    }

    /**
     * Exchanges the carrier token for a server result carrying isSignUp and a ticket, which
     * loginWithTicket consumes.
     */
    public final void bindRealPhone(String ticket, String accessToken, String userId, String sessionId) {
        final FragmentActivity activity = getActivity();
        final AppInfoProvider appInfoProvider = PluginManager.getInstance().getAppInfoProvider();
        // Without an activity, which supplies the fragment manager, or an app info provider, which
        // supplies the appId, the request is skipped and nothing is shown.
        if (activity == null || appInfoProvider == null) {
            return;
        }
        final BindRealPhoneRequest bindRealPhoneRequest = new BindRealPhoneRequest();
        bindRealPhoneRequest.netType = ClickActionUtils.create(getLoginType());
        bindRealPhoneRequest.appId = ClickActionUtils.create(appInfoProvider.getAppId());
        bindRealPhoneRequest.accessToken = ClickActionUtils.create(accessToken);
        // Optional fields are set only when non-empty, so null or blank ids are left out of the
        // request params.
        if (!TextUtils.isEmpty(userId)) {
            bindRealPhoneRequest.userId = ClickActionUtils.create(userId);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            bindRealPhoneRequest.sessionId = ClickActionUtils.create(sessionId);
        }
        Call<YodaResult> call = ApiServiceProvider.getInstance()
                .bindGetMobile(bindRealPhoneRequest.toParams(),
                        ApiServiceProvider.getDeviceId(),
                        ApiServiceProvider.getClientId(), ticket);
        NetworkRequest2.<YodaResult>create()
                .withCall(call)
                .withFragmentManager(activity.getSupportFragmentManager())
                .withCallback(new PassportBaseCallback<YodaResult>() {
                    @Override
                    public void onApiError(Call<YodaResult> call, @NonNull ApiException e) {
                        // Network and IO errors are recognised by comparing the message text with
                        // those two strings; they get a toast plus a failure report. Other errors
                        // show the other-phone dialog. Recoverable codes also go to the resume
                        // handler and are reported as resume errors, returning before
                        // handleBindError.
                        if (TextUtils.equals(e.getMessage(), Utils.getString(PassportResources.string.passport_network_error))
                                || TextUtils.equals(e.getMessage(), Utils.getString(PassportResources.string.passport_tips_io_error))) {
                            ToastHelper.show(BindPhoneOperatorFragment.this, activity, Utils.getString(getContext(), PassportResources.string.passport_bind_phone_get_real_phone_network_error));
                            handleBindError(e);
                        } else {
                            showOtherPhoneDialog(getActivity(), Utils.getString(getContext(), PassportResources.string.passport_bind_phone_error_dialog_message));
                            if (ApiExceptions.isRecoverableCode(e)) {
                                final DefaultErrorResumeHandler resumeHandler =
                                        new DefaultErrorResumeHandler(activity);
                                resumeHandler.errorResume(e, activity);
                                BindPhoneMonitor.reportResumeError(e, loginType);
                                return;
                            }
                            handleBindError(e);
                        }
                    }

                    @Override
                    public void onResponse(Call<YodaResult> call, Response<YodaResult> response) {
                        // Only a successful response with a body moves on to login and the success
                        // report; any other response ends here silently.
                        if (response != null && response.isSuccessful() && response.body() != null) {
                            loginWithTicket(activity, response.body());
                            BindPhoneMonitor.reportSuccess(null);
                        }
                    }
                }).execute();
    }

    /**
     * Configures the bind-mobile login service with the ticket from bindRealPhone and starts it.
     * Errors come back through the callback set below.
     */
    public final void loginWithTicket(final FragmentActivity activity, final YodaResult response) {
        if (activity == null || response == null) {
            return;
        }
        boolean isSignUp = (Boolean) response.getValue("isSignUp");
        String ticket = (String) response.getValue("ticket");
        final RequestService service = Passport.getInstance().getService(ServiceType.TYPE_BIND_MOBILE_LOGIN);
        service.setContainer(activity);
        BindMobileRequest request = new BindMobileRequest();
        // A sign-up result sends loginType 3 and an existing account sends 2. The success callback
        // below receives 3 or 0 from the same flag.
        request.loginType = isSignUp ? 3 : 2;
        // The mobile is sent as empty strings; the ticket param identifies the phone instead.
        request.mobile = ClickActionUtils.create(new Mobile("", ""));
        request.addParam("ticket", ClickActionUtils.create(ticket));
        service.setRequest(request);

        // Page and login type are passed only when the service is a BindMobileService; other
        // implementations run without them.
        if (service instanceof BindMobileService) {
            BindMobileService bindMobileService = (BindMobileService) service;
            bindMobileService.setCurrentPage(currentPage);
            bindMobileService.setLoginType(loginType);
        }

        service.setErrorCallback(new ApiErrorCallback() {
            @Override
            public boolean handleError(ApiException e, boolean showError) {
                LoginMonitor.getInstance().reportFailure(activity, currentPage, loginType, 3);
                // A null exception is reported as code -999 here and in the result-code report
                // below.
                PassportSession.getInstance().reportLoginResult(activity, loginType, isSignUp ? "signup" : "login", e != null ? e.code : -999);
                // Skyeye receives only non-recoverable failures whose code is outside 401 to 405.
                if (e != null && !ApiExceptions.isRecoverableCode(e) && !Arrays.asList(new Integer[]{401, 402, 403, 404, 405}).contains(e.code)) {
                    SkyeyeTracker.setLoginType(loginType);
                    SkyeyeTracker.reportFail(e);
                }

                PassportSession.getInstance().reportLoginResultCode(activity, e == null ? -999 : e.code, loginType,
                        isSignUp ? "signup" : "login");

                // The failure report additionally excludes 101157, 101055 and verification-fail
                // codes. For example, a code 500 that is not a verification-fail code is reported,
                // while 403 or 101055 is not; a null exception is never reported here.
                if (e != null && e.code != 101157 && !ApiExceptions.isVerificationFailCode(e.code) &&
                        !Arrays.asList(new Integer[]{401, 402, 403, 404, 405}).contains(e.code)
                        && e.code != 101055) {
                    PassportSession.getInstance().reportLoginFailure(activity, loginType, isSignUp ? "signup" : "login", e.code);

                }
                // Clears the navigator's processing flag before anything is shown to the user.
                OAuthNavigator.setProcessing(false);
                // Uses the same message comparison as bindRealPhone: network or IO errors get a
                // toast, all others, including a null exception, get the other-phone dialog.
                if (e != null && (TextUtils.equals(e.getMessage(), Utils.getString(PassportResources.string.passport_network_error)) ||
                        TextUtils.equals(e.getMessage(), Utils.getString(PassportResources.string.passport_tips_io_error)))) {
                    ToastHelper.show(BindPhoneOperatorFragment.this, activity, Utils.getString(getContext(), PassportResources.string.passport_bind_phone_get_real_phone_network_error));
                } else {
                    showOtherPhoneDialog(getActivity(), Utils.getString(getContext(), PassportResources.string.passport_bind_phone_error_dialog_message));
                }
                return false;
            }
        });

        service.setResultCallback(resultCallback);
        service.setSuccessCallback(new SuccessCallback(activity,
                isSignUp ? 3 : 0, loginType, currentPage));
        // Started only after the container, request, error, result and success callbacks have all
        // been set on the service.
        service.start();
    }

    /**
     * Translates the carrier code for tips and analytics. For example, "1" gives "china_mobile",
     * null gives "-999", and an unknown code such as "3" gives an empty string.
     */
    public String getOperatorName(String operatorId) {
        if (operatorId == null) {
            return "-999";
        }
        String operatorName = "";
        switch (operatorId) {
            case "0":
                operatorName = "china_tele";
                break;
            case "1":
                operatorName = "china_mobile";
                break;
            case "2":
                operatorName = "china_unicom";
                break;
        }
        return operatorName;
    }

    /**
     * Both outcomes go to the same event and page ids; only the result (1 or 0) and the status
     * string differ. Started at 1000 ms and called at 1350 ms, the time tag is 350.
     */
    public final void reportResult(boolean isSuccess, long startTime) {
        final Map<String, Object> tags = new HashMap<>();
        final long loadTime = System.currentTimeMillis() - startTime;
        tags.put("time", loadTime);
        tags.put("result", isSuccess ? 1 : 0);
        tags.put("operator_type", operatorType);
        if (isSuccess) {
            tags.put("status", Utils.getString(PassportResources.string.passport_return_success));
            AnalyticsTracker.reportView(BindPhoneOperatorFragment.this, "b_group_hgkr5eoe_mv", "c_lfb1eao8", tags);
        } else {
            tags.put("status", Utils.getString(PassportResources.string.passport_return_fail));
            AnalyticsTracker.reportView(BindPhoneOperatorFragment.this, "b_group_hgkr5eoe_mv", "c_lfb1eao8", tags);
        }
    }

    /**
     * Returns without doing anything when there is no activity or the message is empty.
     */
    public final void showOtherPhoneDialog(final FragmentActivity activity, final String message) {
        if (activity == null || TextUtils.isEmpty(message)) {
            return;
        }
        final int textLayout = PassportResources.layout.passport_fragment_privacy_agreement_dialog;
        final String cancelText = Utils.getString(PassportResources.string.passport_reopen_cancel);
        final String agreeText = Utils.getString(PassportResources.string.passport_bind_phone_error_dialog_agree_btn);
        final ConfirmDialog.Builder builder = null;
        final ConfirmDialog confirmDialog = builder.create()
                .setMessage(message)
                .setPositiveText(agreeText)
                .setNegativeText(cancelText)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportSession.getInstance().reportDialogButtonClick(getContext(), getLoginTypeName(loginType), agreeText);
                        openBindDynamicPage();
                    }
                })
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportSession.getInstance().reportDialogButtonClick(getContext(), getLoginTypeName(loginType), cancelText);
                    }
                })
                .setButtonCount(2)
                .setLayoutId(textLayout)
                .setUseCustomLayout(true)
                .build();
        confirmDialog.setCancelable(false);
        confirmDialog.show(activity.getSupportFragmentManager(), "bindOtherPhoneDialog");
        PassportSession.getInstance().reportDialogShow(getContext(), getLoginTypeName(loginType));
    }

    /**
     * Navigates to the bind page for another number, passing on the ticket, loginType and
     * currentPage in the bundle, then reports the click.
     */
    public final void openBindDynamicPage() {
        FragmentActivity activity = getActivity();
        final Bundle bundle =
                new UtilsArguments.ParamsBuilder().setTicket(ticket).build();
        bundle.putString("loginType", loginType);
        bundle.putString("currentPage", currentPage);
        Utils.navigate(activity, BindPhonePage.BindDynamic.getNodeId(), bundle);
        PassportSession.getInstance().reportOtherPhoneClick(getContext(), getLoginTypeName(loginType));
    }

    /**
     * Only reports the failure to the bind-phone monitor; nothing is shown to the user from here.
     */
    public final void handleBindError(ApiException e) {
        BindPhoneMonitor.reportFail(e);
    }
}
