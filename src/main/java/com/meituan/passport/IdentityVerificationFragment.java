/*
 * A full-screen dialog asks the user whether the account linked to a masked phone number is
 * theirs, then sends the answer to the passport services. onCreate reads the error code from the
 * arguments. Code 101285 selects the register layout, and any other code selects the verification
 * layout. onCreate also stores a scene type on PassportSession, which onDestroy clears. A "yes"
 * builds a full IdentifyRequest, and IdentitySuccessCallback handles its success. A "not me" opens
 * a sign-up dialog whose confirm button sends a ticket-only request, and that request's outcome
 * reaches callers through the subject returned by getUserObservable. Server errors that carry
 * property text are parsed into dialog messages and shown in a confirm dialog, and most steps also
 * send analytics events.
 */
package com.meituan.passport;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.passport.bindphone.BindPhoneActivity;
import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.converter.LoginCallback;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.LoginBabelReporter;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeMonitor;
import com.meituan.passport.plugins.ImageTarget;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.IdentityMessage.AbstractDialogMsg;
import com.meituan.passport.pojo.IdentityMessage.PropertyMessage;
import com.meituan.passport.pojo.IdentityMessage.PropertyReason;
import com.meituan.passport.pojo.IdentityMessage.SignUpMessage;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.IdentifyRequest;
import com.meituan.passport.pojo.request.IdentifyTicketRequest;
import com.meituan.passport.service.RequestService;
import com.meituan.passport.service.ServiceType;
import com.meituan.passport.successcallback.RecommendSuccessCallback;
import com.meituan.passport.utils.AnalyticsTracker;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.DeviceUtils;
import com.meituan.passport.utils.LoginRouter;
import com.meituan.passport.view.PassportButton;
import com.squareup.picasso.SizeReadyCallback;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 账户身份确认页
 * 询问用户是否本人操作，并根据用户的选择使用`userTicket`提交身份校验请求
 */
public class IdentityVerificationFragment extends DialogFragment {
    /**
     * Argument keys a caller uses to fill the fragment's Bundle. Some values, such as real name,
     * registration time, exception message and secondary-register message, are read straight from
     * the Bundle and are never kept in fields.
     */
    public static final String EXCEPTION_MSG_KEY = "bundle_key_exception_msg";
    public static final String USERNAME_KEY = "bundle_key_username";
    public static final String MOBILE_KEY = "mobile";
    public static final String LOGIN_TYPE_KEY = "bundle_key_login_type";
    public static final String COUNTRY_CODE_KEY = "bundle_key_country_code";
    public static final String USER_TICKET_KEY = "bundle_key_user_ticket";
    public static final String REAL_NAME_KEY = "bundle_key_real_name";
    public static final String IS_SYSTEM_USERNAME_KEY = "bundle_key_is_system_username";
    public static final String REG_TIME_KEY = "bundle_key_reg_time";
    public static final String CODE_KEY = "bundle_key_code";
    public static final String ACCESS_TOKEN_KEY = "bundle_key_accessToken";
    public static final String OPERATOR_KEY = "bundle_key_operator";
    public static final String APPID_PARAM_KEY = "bundle_key_appid_param";
    public static final String EXTRA_TOKEN_KEY = "bundle_key_extra_token";
    public static final String SECONDARY_REGISTER_MESSAGE_KEY = "secondaryRegisterMessage";
    public static final String ACTION_KEY = "bundle_key_action";
    public static final String AVATAR_KEY = "bundle_key_avatar";
    public static final String MASK_MOBILE_KEY = "bundle_key_mask_mobile";
    /**
     * These views are looked up only in initViews, so they stay null when the register layout is
     * shown.
     */
    public TextView nicknameView;
    public TextView realNameView;
    public ImageView avatarView;
    public TextView registerTimeView;
    public TextView registerTimeTagView;
    public TextView mobileInsertTagView;
    /**
     * Request inputs copied from the arguments. initViews fills all of them; initRegisterUi fills
     * only loginType, code and userTicket, so the others stay null on the register layout.
     */
    public String username;
    public String mobile;
    public String userTicket;
    public String countryCode;
    public String loginType;
    public String accessToken;
    /**
     * Read from the arguments with a default of 101159 and used only in reports and as the origin
     * code. Layout and button choices use errorCode instead.
     */
    public int code;
    public String operator;
    public String appIdParam;
    public String extraToken;
    public String action;
    public String maskMobile;
    public String avatarUrl;
    /**
     * The external login callback given through setCallback. IdentitySuccessCallback hands it the
     * user, and both success paths switch off its finish and dismiss flags when it is a
     * RecommendSuccessCallback.
     */
    public LoginCallback callback;
    /**
     * True only when errorCode is 101285. It selects the register layout, initRegisterUi, the
     * register reports and the untitled toolbar.
     */
    public boolean isRegisterUi;
    /**
     * Carries the result of the ticket-only request: the user on success, or an error on back
     * press or on a failure that shows no dialog. A PublishSubject delivers only events raised
     * after subscription, so callers must subscribe before either can happen.
     */
    public PublishSubject<User> subject = PublishSubject.create();
    /**
     * -999 means no property-message dialog was confirmed. The dialog's confirm button stores the
     * error code here, and IdentitySuccessCallback reports it when the later "yes" request
     * succeeds.
     */
    public int pendingCode = -999;
    //按钮点击监听
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by view id. For errorCode 101320, initViews labels the first button "not
            // me" and the second "is me", so the mapping is swapped. Example: with code 101320 the
            // first button calls submitNotMeAnswer, and with any other code it calls
            // submitYesAnswer.
            int id = v.getId();
            if (id == R.id.identify_first_button) {
                if (errorCode == 101320) {
                    submitNotMeAnswer();
                } else {
                    submitYesAnswer();
                }
            } else if (id == R.id.identify_second_button) {
                if (errorCode == 101320) {
                    submitYesAnswer();
                } else {
                    submitNotMeAnswer();
                }
            } else if (id == R.id.register_ui_btn) {
                // The register layout has a single button, and it sends the ticket-only request
                // directly without asking the user.
                sendIdentifyVerification(userTicket);
                PassportSession.getInstance().reportRegisterButtonClick(getActivity(), loginType);
            }
        }
    };

    /**
     * Lets PassportButton instances, which take a ClickAction, reach the same dispatch as plain
     * click listeners.
     */
    public com.meituan.passport.clickaction.ClickAction clickAction = new com.meituan.passport.clickaction.ClickAction() {
        @Override
        public void onClick(View v) {
            if (onClickListener != null)
                onClickListener.onClick(v);
        }
    };

    /**
     * Read in onCreate with a default of 0, so a missing code picks the verification layout and
     * sets no scene type.
     */
    public int errorCode;

    /**
     * 判断身份校验页当前是否可见
     *
     * @param activity
     * @return
     */
    public static boolean isIdentifyFragmentShowing(Activity activity) {
        // Finds the fragment only under the tag "identify" in a LoginActivity. In any other
        // activity it returns false even if the page is on screen.
        if (activity instanceof LoginActivity) {
            IdentityVerificationFragment fragment = (IdentityVerificationFragment) (
                    (LoginActivity) activity).getSupportFragmentManager().findFragmentByTag("identify");
            if (fragment != null && fragment.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The scene type stored here is read back in onResume for the page-view report and
            // cleared in onDestroy.
            errorCode = arguments.getInt(CODE_KEY,0);
            if (errorCode == 101285) {
                isRegisterUi = true;
            } else if (errorCode == 101320) {
                PassportSession.getInstance().setSceneType("确认二次放号但有混用风险");
            } else if (errorCode == 101159) {
                PassportSession.getInstance().setSceneType("疑似二次放号");
            }
        }
        // Uses STYLE_NORMAL with the passport theme, so the dialog fragment keeps a normal window
        // frame and the theme sets its look.
        setStyle(STYLE_NORMAL, R.style.PassportBase);
    }

    private void onToolbarBackClick(View v) {
        // Back sends a null error to subscribers before dismissing. Once a subject has errored, it
        // drops any later emission from a request still in flight.
        subject.onError(null);
        //识别用户碰到的界面弹窗类型
        LoginBabelReporter.reportUnknownLoginType("返回", LoginBabelReporter.getViewTypeName(errorCode));
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout chosen here must match the init method picked in onViewCreated, because each
        // looks up ids found only in its own layout.
        View view;
        if (isRegisterUi) {
            view = inflater.inflate(R.layout.passport_fragment_identify_verify_register_ui, container, false);
        } else {
            view = inflater.inflate(R.layout.passport_fragment_identify_verify_new, container, false);
        }
        // Both layouts must contain this toolbar id, because setupToolbar dereferences it without
        // a check.
        Toolbar toolbar = view.findViewById(R.id.yoda_fragment_toolbar);
        setupToolbar(toolbar);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PassportSession.getInstance().setSceneType(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the verification layout sends this page view. Its scene_type comes from the value
        // onCreate stored on the session.
        if (isRegisterUi) {
            PassportSession.getInstance().reportRegisterPageView(getActivity(), loginType);
        } else {
            // 上报打点
            Map<String, Object> custom = new HashMap<>();
            custom.put("page_version", 1);
            custom.put("scene_type", PassportSession.getInstance().getSceneType());

            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("custom", custom);

            AnalyticsTracker.trackPageView(this, "c_group_clin2kzw", paramMap);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isRegisterUi) {
            initRegisterUi(view);
        } else {
            initViews(view);
        }
    }

    /**
     * Assumes getArguments() is not null. It reads only the three values the single register
     * button needs, and the tip text comes straight from the arguments.
     */
    public final void initRegisterUi(View view) {
        TextView tipsView = view.findViewById(R.id.register_ui_tips);
        PassportButton submitBtn = view.findViewById(R.id.register_ui_btn);
        Bundle arguments = getArguments();
        loginType = arguments.getString(LOGIN_TYPE_KEY, "account");
        code = arguments.getInt(CODE_KEY, 101159);
        userTicket = arguments.getString(USER_TICKET_KEY, "");
        tipsView.setText(arguments.getString(SECONDARY_REGISTER_MESSAGE_KEY, ""));
        submitBtn.setClickAction(clickAction);
        // Hides any progress dialog on this fragment manager once the page content is in place.
        ProgressDialogFragment.hideProgress(getFragmentManager());
    }

    /**
     * Returns before touching any view when there are no arguments, so all view fields stay null
     * in that case.
     */
    public final void initViews(View view) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        avatarView = view.findViewById(R.id.identify_verify_image);
        nicknameView = view.findViewById(R.id.identify_verify_name);
        realNameView = view.findViewById(R.id.identify_real_name);
        Button firstButton = view.findViewById(R.id.identify_first_button);
        Button secondButton = view.findViewById(R.id.identify_second_button);
        registerTimeView = view.findViewById(R.id.identify_verify_register_time);
        registerTimeTagView = view.findViewById(R.id.identify_verify_register_time_tag);
        mobileInsertTagView = view.findViewById(R.id.mobile_insert_tag);
        // Swaps the button labels and hides the resale subtitle for code 101320. This matches the
        // swapped dispatch in onClickListener.
        if (errorCode == 101320) {
            firstButton.setText(R.string.passport_identity_verification_not_me);
            secondButton.setText(R.string.passport_identity_verification_is_me);
            TextView resaleSubtitle = view.findViewById(R.id.passport_mobile_resale_subtitle);
            resaleSubtitle.setVisibility(View.INVISIBLE);
        }
        firstButton.setOnClickListener(onClickListener);
        secondButton.setOnClickListener(onClickListener);
        // The defaults apply when a key is absent. For example, countryCode becomes "86",
        // loginType "account" and action "-999".
        mobile = arguments.getString(MOBILE_KEY, "");
        userTicket = arguments.getString(USER_TICKET_KEY, "");
        countryCode = arguments.getString(COUNTRY_CODE_KEY, "86");
        loginType = arguments.getString(LOGIN_TYPE_KEY, "account");
        accessToken = arguments.getString(ACCESS_TOKEN_KEY, "");
        extraToken = arguments.getString(EXTRA_TOKEN_KEY, "");
        operator = arguments.getString(OPERATOR_KEY, "");
        appIdParam = arguments.getString(APPID_PARAM_KEY, "");
        code = arguments.getInt(CODE_KEY, 101159);
        action = arguments.getString(ACTION_KEY, "-999");
        username = arguments.getString(USERNAME_KEY, "");
        avatarUrl = arguments.getString(AVATAR_KEY, "");
        maskMobile = arguments.getString(MASK_MOBILE_KEY, "");
        // Each button already has the plain listener; when both are PassportButton, they also get
        // clickAction, which forwards to the same listener.
        if (firstButton instanceof PassportButton && secondButton instanceof PassportButton) {
            ((PassportButton) firstButton).setClickAction(clickAction);
            ((PassportButton) secondButton).setClickAction(clickAction);
        }
        //设置昵称（系统用户名不显示昵称）
        //设置真实姓名
        //设置注册时间
        boolean isSystemUsername = arguments.getBoolean(IS_SYSTEM_USERNAME_KEY, false);
        // This local username shadows the field but holds the same argument value.
        String username = arguments.getString(USERNAME_KEY, "");
        String realName = arguments.getString(REAL_NAME_KEY, "");
        String registerTime = arguments.getString(REG_TIME_KEY, "");
        //昵称为空时不显示昵称
        if (!isSystemUsername && !TextUtils.isEmpty(username)) {
            nicknameView.setVisibility(View.VISIBLE);
            String usernameStr = getActivity().getString(R.string.passport_identity_verification_nickname) + username;
            SpannableString spannableString = new SpannableString(usernameStr);
            //从第3个字符起加粗
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, usernameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nicknameView.setText(spannableString);
        } else {
            nicknameView.setVisibility(View.GONE);
        }
        //真实姓名为空时不显示真实姓名
        if (!TextUtils.isEmpty(realName)) {
            realNameView.setVisibility(View.VISIBLE);
            String realNameStr = getActivity().getString(R.string.passport_identity_verification_realname) + realName;
            SpannableString spannableString = new SpannableString(realNameStr);
            //从第5个字符起加粗
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 5, realNameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            realNameView.setText(spannableString);
        } else {
            realNameView.setVisibility(View.GONE);
        }
        //注册时间为空时不显示注册时间
        if (!TextUtils.isEmpty(registerTime)) {
            registerTimeTagView.setVisibility(View.VISIBLE);
            registerTimeView.setVisibility(View.VISIBLE);
            registerTimeView.setText(registerTime);
        } else {
            registerTimeTagView.setVisibility(View.GONE);
            registerTimeView.setVisibility(View.GONE);
        }
        String content;
        int startIndex;
        // For code 101320, the server's exception message is preferred over the v2 template, so
        // the masked number's position must be found by search. indexOf returns -1 when the number
        // is absent and 0 when maskMobile is empty.
        if (errorCode == 101320) {
            content = arguments.getString(EXCEPTION_MSG_KEY, "");
            if (TextUtils.isEmpty(content)) {
                content = String.format(Utils.getResourceString(R.string.passport_identity_verification_question_content_v2), maskMobile);
            }
            startIndex = content.indexOf(maskMobile);
        } else {
            content = String.format(Utils.getString(getContext(),
                    R.string.passport_identity_verification_question_content), maskMobile);
            // The standard template uses a fixed start of 3 for the masked number rather than a
            // search.
            startIndex = 3;
        }
        // Reports that the phone number was shown only when a masked number exists.
        if (!TextUtils.isEmpty(maskMobile)) {
            LoginBabelReporter.reportUserKeyMsgShow(loginType, LoginBabelReporter.getViewTypeName(errorCode), "手机号");
        }

        SpannableString spannableString = new SpannableString(content);
        // 设置字体
        if (!TextUtils.isEmpty(content) && startIndex >= 0
                && startIndex + TextUtils.getTrimmedLength(maskMobile) < content.length()) {
            // 16sp is converted to pixels because AbsoluteSizeSpan takes a pixel size by default.
            int size = (int) Utils.sp2px(getContext(), 16f);
            spannableString.setSpan(new AbsoluteSizeSpan(size), startIndex, startIndex +
                    TextUtils.getTrimmedLength(maskMobile), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex +
                    TextUtils.getTrimmedLength(maskMobile), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        mobileInsertTagView.setText(spannableString);
        // Reports the page's origin code, which defaults to 101159, not the result of any request.
        PassportSession.getInstance().reportIdentifyResult(getActivity(), loginType, code, action);
        // Loads the avatar asynchronously. AvatarImageTarget fills avatarView when the load
        // finishes, and nothing is loaded when the URL is empty.
        if (!TextUtils.isEmpty(avatarUrl)) {
            AvatarImageTarget avatarImageTarget = new AvatarImageTarget();
            PluginManager.getInstance().getImageLoader().loadImageAsync(avatarUrl, avatarImageTarget);
        }

        //关闭进度对话框
        ProgressDialogFragment.hideProgress(getFragmentManager());
    }

    //用userTicket发送身份校验请求
    public final void sendIdentifyVerification(String userTicket) {
        // Sends only the user ticket, with none of the phone or token fields that submitYesAnswer
        // includes. It is used by the register button and by the confirm button of the sign-up
        // dialog.
        RequestService<IdentifyTicketRequest<String>, User> requestService = Passport.getInstance().getService(ServiceType.TYPE_IDENTIFY_VERIFICATION);
        requestService.setRequest(new IdentifyTicketRequest<>(ClickActionUtils.create(userTicket)));
        requestService.attachFragment(this);
        requestService.setSuccessCallback(new LoginCallback<User>() {
            @Override
            public void onSuccess(final User data) {
                // On success it reports identify result 2, and register result 1 on the register
                // layout. It then emits the user through the subject rather than calling the
                // external callback.
                LoginBabelReporter.reportOperatorSecondhand(loginType, "成功", code);
                PassportSession.getInstance().reportIdentifyResult(getActivity(), loginType, 2, action);
                if (isRegisterUi) {
                    PassportSession.getInstance().reportRegisterResult(getActivity(), loginType, 1);
                }
                SkyeyeMonitor.reportSuccess(null);
                // Clears the external callback's finish and dismiss flags before the user is
                // emitted.
                if (callback instanceof RecommendSuccessCallback) {
                    ((RecommendSuccessCallback) callback).setFinishActivity(false);
                    ((RecommendSuccessCallback) callback).setDismissFragment(false);
                }
                subject.onNext(data);
                // Removes the page unless the host is RecommendActivity or BindPhoneActivity; see
                // dismissSelf.
                dismissSelf();
            }
        });
        requestService.setErrorCallback(new ApiErrorCallback() {
            @Override
            public boolean handleError(ApiException error, boolean happenException) {
                // -999 stands in for the code when the error object is null, and it is also what
                // the reports receive.
                int code = -999;
                if (error != null) {
                    code = error.code;
                }
                // A dialog is shown only when the error data parses to a PropertyReason or
                // PropertyMessage with non-empty text. Empty text or a failed parse means no
                // dialog.
                AbstractDialogMsg abstractDialogMsg = parsePropertyMessage(error);
                boolean isShowDialog = false;
                if (abstractDialogMsg instanceof PropertyReason) {
                    PropertyReason propertyReason = (PropertyReason) abstractDialogMsg;
                    isShowDialog = !TextUtils.isEmpty(propertyReason.propertyReason);
                } else if (abstractDialogMsg instanceof PropertyMessage) {
                    PropertyMessage propertyMessage = (PropertyMessage) abstractDialogMsg;
                    isShowDialog = !TextUtils.isEmpty(propertyMessage.propertyMessage);
                    LogUtils.d("sendIdentifyVerificationRequest", "PropertyMessage", propertyMessage.propertyMessage);
                }
                LogUtils.d("sendIdentifyVerificationRequest", "isShowDialog", String.valueOf(isShowDialog));
                if (isShowDialog) {
                    showConfirmDialog(abstractDialogMsg, code);
                }
                PassportSession.getInstance().reportIdentifyResult(getActivity(), loginType, code, action);
                if (isRegisterUi) {
                    PassportSession.getInstance().reportRegisterResult(getActivity(), loginType, code);
                }

                SkyeyeMonitor.reportFailure(error);

                //追加运营商标识
                if (TextUtils.equals(loginType, "china_mobile")
                        || TextUtils.equals(loginType, "china_tele")
                        || TextUtils.equals(loginType, "china_unicom")) {
                    if (error != null) {
                        error.setExtraMessage("operator_login_identify");
                    }
                }
                //弹出弹窗时不向订阅者发送错误
                if (!isShowDialog) {
                    subject.onError(error);
                }
                // Without a dialog, or with a PropertyReason dialog, the page is removed. With a
                // PropertyMessage dialog the page stays, because that dialog's confirm button
                // calls submitYesAnswer on this fragment.
                if (!isShowDialog || !(abstractDialogMsg instanceof PropertyMessage)) {
                    dismissSelf();
                }
                // Returns true only when no dialog was shown.
                return !isShowDialog;
            }
        });
        requestService.start();
    }

    /**
     * 从异常数据中解析弹窗信息
     *
     * @param exception
     * @return
     */
    public final AbstractDialogMsg parsePropertyMessage(ApiException exception) {
        // Returns null for a null exception or empty data. Any parse failure is logged and also
        // yields null, whether the data is not JSON or is JSON but not an object.
        if (exception == null || TextUtils.isEmpty(exception.data)) {
            return null;
        }
        AbstractDialogMsg abstractDialogMsg = null;
        String data = exception.data;
        try {
            JsonElement jsonElement = new JsonParser().parse(data);
            // The presence of the propertyReason key decides the type. Example:
            // {"propertyReason":"x"} becomes a PropertyReason, while any other object becomes a
            // PropertyMessage, even one without propertyMessage, whose empty text then shows no
            // dialog.
            if (jsonElement.getAsJsonObject().has("propertyReason")) {
                abstractDialogMsg = new Gson().fromJson(jsonElement, PropertyReason.class);
                LogUtils.d("parseProperty", "PropertyReason.result", abstractDialogMsg != null ? abstractDialogMsg.toString() : "");
            } else {
                abstractDialogMsg = new Gson().fromJson(jsonElement, PropertyMessage.class);
                LogUtils.d("parseProperty", "PropertyMessage.result", abstractDialogMsg != null ? abstractDialogMsg.toString() : "");
            }
        } catch (Exception e) {
            LogUtils.d("parseProperty", "e = ", e.getMessage());
        }
        return abstractDialogMsg;
    }

    public final void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle("");
        DeviceUtils.ToolbarStyle style = DeviceUtils.getToolbarStyle(getActivity());
        // The background, height and icon come from the device-specific toolbar style, and the
        // back button is sized as a square of that height.
        toolbar.setBackground(getResources().getDrawable(android.R.color.white));
        toolbar.getLayoutParams().height = style.height;
        // Only the verification layout gets a styled title; the register layout's toolbar is left
        // untitled.
        if (!isRegisterUi) {
            TextView toolbarTitle = toolbar.findViewById(R.id.yoda_fragment_toolbar_title);
            toolbarTitle.setTextColor(style.titleColor);
            toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.titleSize);
            toolbarTitle.setText(R.string.passport_identity_verification_to_check_account_msg);
        }
        ImageButton imageButton = toolbar.findViewById(R.id.yoda_fragment_toolbar_icon);
        imageButton.getLayoutParams().height = style.height;
        imageButton.getLayoutParams().width = style.height;
        imageButton.setImageDrawable(style.backIcon);
        // Back press goes to onToolbarBackClick, which errors the subject before dismissing.
        imageButton.setOnClickListener(v -> onToolbarBackClick(v));
    }

    public final void dismissSelf() {
        // Does nothing without a host activity or inside RecommendActivity or BindPhoneActivity.
        // In those hosts the page stays until the activity itself finishes.
        if (getActivity() == null || getActivity() instanceof RecommendActivity || getActivity() instanceof BindPhoneActivity) {
            return;
        }
        // commitAllowingStateLoss lets the removal run from async request callbacks even after the
        // activity has saved its state.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    public final void showConfirmDialog(final AbstractDialogMsg dialogMsg, final int code) {
        // The message type chooses the button text, title, body and fragment tag. The code is
        // passed through only for the PropertyMessage reports.
        if (dialogMsg == null) {
            return;
        }
        String confirmText = "";
        String title = "";
        String content = "";
        String tag = "";
        if (dialogMsg instanceof PropertyMessage) {
            confirmText = Utils.getString(getActivity(), R.string.passport_identity_verification_property_message_confirm_btn);
            title = Utils.getString(getActivity(), R.string.passport_identity_verification_property_message_title);
            content = (((PropertyMessage) dialogMsg).propertyMessage);
            tag = "passportPropertyReasonDialog";
        } else if (dialogMsg instanceof PropertyReason) {
            confirmText = Utils.getString(getActivity(), R.string.passport_identity_verification_property_reason_known);
            title = Utils.getString(getActivity(), R.string.passport_identity_verification_property_reason_title);
            content = (((PropertyReason) dialogMsg).propertyReason);
            tag = "passportPropertyMessageDialog";
        } else if (dialogMsg instanceof SignUpMessage) {
            confirmText = Utils.getString(getActivity(), R.string.passport_identity_verification_sign_up_confirm_btn);
            title = Utils.getString(getActivity(), R.string.passport_identity_verification_sign_up_title);
            content = (((SignUpMessage) dialogMsg).signUpMessage);
            tag = "passportSignUpMessageDialog";
        }
        ConfirmDialog.Builder.create()
                .setLayoutId(R.layout.passport_fragment_privacy_agreement_dialog)
                .setUseCustomLayout(true)
                .setMessage(content)
                .setPositiveText(confirmText)
                .setTitle(title)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming a PropertyMessage stores the code in pendingCode and retries
                        // with a full "yes" request. A PropertyReason only reports. A
                        // SignUpMessage sends the ticket-only request.
                        if (dialogMsg instanceof PropertyMessage) {
                            PassportSession.getInstance().reportPropertyMessageConfirm(getActivity(), loginType, code);
                            pendingCode = code;
                            IdentityVerificationFragment.this.submitYesAnswer();
                        } else if (dialogMsg instanceof PropertyReason) {
                            PassportSession.getInstance().reportPropertyReasonConfirm(getActivity(), loginType);
                        } else if (dialogMsg instanceof SignUpMessage) {
                            sendIdentifyVerification(userTicket);
                            PassportSession.getInstance().reportSignUpConfirm(getActivity(), loginType);
                            LoginBabelReporter.reportOperatorSecondhand(loginType, "去注册新账号按钮",
                                    IdentityVerificationFragment.this.code);
                        }
                    }
                })
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel and close buttons only report; they never send a request or
                        // dismiss this page.
                        if (dialogMsg instanceof PropertyMessage) {
                            PassportSession.getInstance().reportPropertyMessageCancel(getActivity(), loginType, code);
                        } else if (dialogMsg instanceof PropertyReason) {
                            PassportSession.getInstance().reportPropertyReasonCancel(getActivity(), loginType);
                        } else if (dialogMsg instanceof SignUpMessage) {
                            PassportSession.getInstance().reportSignUpCancel(getActivity(), loginType);
                            LoginBabelReporter.reportOperatorSecondhand(loginType, "注册新账号弹窗关闭按钮",
                                    IdentityVerificationFragment.this.code);
                        }
                    }
                })
                .setCloseListener(new ConfirmDialog.ClickListener() {
                    @Override
                    public void onClick() {
                        if (dialogMsg instanceof PropertyMessage) {
                            PassportSession.getInstance().reportPropertyMessageClose(getActivity(), loginType, code);
                        } else if (dialogMsg instanceof PropertyReason) {
                            PassportSession.getInstance().reportPropertyReasonClose(getActivity(), loginType);
                        } else if (dialogMsg instanceof SignUpMessage) {
                            PassportSession.getInstance().reportSignUpClose(getActivity(), loginType);
                        }
                    }
                })
                .build().show(getActivity().getSupportFragmentManager(), tag);
    }

    /**
     * Sends every argument field with the ticket. Success goes through IdentitySuccessCallback
     * rather than the subject.
     */
    public final void submitYesAnswer() {
        LoginBabelReporter.reportOperatorSecondhand(loginType, "是我的按钮", code);
        RequestService<IdentifyRequest, User> requestService = Passport.getInstance().getService(ServiceType.TYPE_IDENTIFY_VERIFICATION_SERVICE);
        IdentifyRequest identifyRequest = new IdentifyRequest();
        identifyRequest.userTicket = ClickActionUtils.create(userTicket);
        identifyRequest.mobile = ClickActionUtils.create(mobile);
        identifyRequest.countryCode = ClickActionUtils.create(countryCode);
        identifyRequest.loginType = ClickActionUtils.create(loginType);
        identifyRequest.accessToken = ClickActionUtils.create(accessToken);
        identifyRequest.extraToken = ClickActionUtils.create(extraToken);
        identifyRequest.operator = ClickActionUtils.create(operator);
        identifyRequest.appIdParam = ClickActionUtils.create(appIdParam);
        identifyRequest.action = ClickActionUtils.create(action);
        requestService.setRequest(identifyRequest);
        requestService.attachFragment(this);
        requestService.setSuccessCallback(new IdentitySuccessCallback(IdentityVerificationFragment.this));
        requestService.setErrorCallback(new ApiErrorCallback() {
            @Override
            public boolean handleError(ApiException error, boolean happenException) {
                // Every error reports the identify result and removes the page, and the handler
                // always returns true.
                PassportSession.getInstance().reportIdentifyResult(getActivity(), loginType, error != null ? error.code : -999, action);
                // Skips the login-result report for code 101157; every other non-null error is
                // reported.
                if (error != null && error.code != 101157) {
                    PassportSession.getInstance().reportLoginResult(getActivity(), loginType, action, error.code);
                }

                dismissSelf();
                return true;
            }
        });
        requestService.start();
        // The "yes" answer report is sent after the request is started, whatever its outcome.
        PassportSession.getInstance().reportIdentifyAnswer("是", loginType);
    }

    /**
     * Sends no request. It shows a sign-up dialog with the masked number filled into the template
     * and -999 as its code, and only that dialog's confirm button calls sendIdentifyVerification.
     */
    public final void submitNotMeAnswer() {
        LoginBabelReporter.reportOperatorSecondhand(loginType, "不是我的按钮", code);
        PassportSession.getInstance().reportIdentifyAnswer("否", loginType);
        String content = String.format(
                Utils.getString(getContext(), R.string.passport_identity_verification_sign_up_content),
                maskMobile);
        showConfirmDialog(new SignUpMessage(content), -999);
    }

    /**
     * Exposes the subject read-only. Subscribers receive only events raised after they subscribe.
     */
    public Observable<User> getUserObservable() {
        return subject.asObservable();
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * Writes into avatarView, which exists only after initViews has run.
     */
    public class AvatarImageTarget extends ImageTarget {
        @Override
        public void getSize(SizeReadyCallback callback) {
            // Passes 76dp, converted to pixels, as both size arguments.
            callback.a(Utils.dp2px(getContext(), 76f), Utils.dp2px(getContext(), 76f));
        }

        @Override
        public void onLoadFailed() {
            avatarView.setImageResource(R.drawable.pic_avatar);
        }

        @Override
        public void onLoaded(Bitmap bitmap) {
            // Rounds the loaded bitmap using its own width as the size.
            Bitmap cropBitmap = Utils.toRoundBitmap(bitmap, bitmap.getWidth(), 0);
            avatarView.setImageBitmap(cropBitmap);
        }
    }

    /**
     * Handles success of the full "yes" request. It hands the user to the external callback, or to
     * LoginRouter when no callback is set.
     */
    public class IdentitySuccessCallback extends RecommendSuccessCallback<User> {

        public IdentitySuccessCallback(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void onFragmentSuccess(User user, Fragment fragment) {
            LoginBabelReporter.reportOperatorSecondhand(loginType, "成功", code);
            // Reports a property-message success only when this "yes" came from confirming a
            // PropertyMessage dialog.
            if (-999 != pendingCode) {
                PassportSession.getInstance().reportPropertyMessageSuccess(getActivity(), loginType, pendingCode);
            }
            // 继承自RecommendSuccessCallback的上报开关
            if (reportIdentifyResult) {
                PassportSession.getInstance().reportIdentifyResult(getActivity(), loginType, 1, action);
            }
            if (reportLoginResult) {
                PassportSession.getInstance().reportLoginResult(getActivity(), loginType, action, 1);
            }

            if (callback instanceof RecommendSuccessCallback) {
                ((RecommendSuccessCallback) callback).setFinishActivity(false);
            }

            // Inside RecommendActivity, dismissSelf would do nothing, so the whole login flow is
            // finished instead. Elsewhere the dismiss flag is also cleared and the page removes
            // itself. When there is no activity, nothing happens.
            if (getActivity() instanceof RecommendActivity) {
                if (callback != null) {
                    callback.onSuccess(user);
                } else {
                    // Without an external callback, LoginRouter handles the user with status 200.
                    // The final flag is true here and false in the branch below.
                    LoginRouter.onLoginSuccess(user, getActivity(), 200,
                            RecommendUserManager.getInstance().getCreateUserApiType(loginType), true);
                }
                LoginRouter.finishLogin(getActivity());
            } else if (getActivity() != null) {
                if (callback instanceof RecommendSuccessCallback) {
                    ((RecommendSuccessCallback) callback).setDismissFragment(false);
                }
                if (callback != null) {
                    callback.onSuccess(user);
                } else {
                    LoginRouter.onLoginSuccess(user, getActivity(), 200,
                            RecommendUserManager.getInstance().getCreateUserApiType(loginType), false);
                }
                dismissSelf();
            }
        }

        @Override
        public void onActivitySuccess(User user, FragmentActivity fragmentActivity) {

        }
    }
}
