/*
 * Shows the first step of binding a phone number, where the user enters a mobile number with a
 * country code. The get-code button forwards the ticket, number, country code, login type and
 * current page to the dynamic verification page. Choosing a country code opens a web page and, on
 * the first choice, registers a local broadcast receiver for the "country_info" action. The result
 * comes back through onCountryDataReceived, which applies it only when the data names this class
 * as its origin. The receiver is kept in a field so onDestroy can unregister it, and analytics
 * reports go out on page view, the first typed character, the button click and country code
 * choice.
 */
package com.meituan.passport.bindphone;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.R;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.exception.babel.LoginBabelReporter;
import com.meituan.passport.pojo.CountryData;
import com.meituan.passport.utils.DeviceUtils;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.utils.UtilsArguments;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportMobileInputViewV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * ticket, loginType, currentPage, countryCode, mobile and pendingCode are not declared here and
 * are inherited from BaseBindPhoneFragment.
 */
public class BindPhoneMobileIndexFragment extends BaseBindPhoneFragment {


    public PassportMobileInputViewV2 inputView;
    /**
     * Starts true and is cleared by the first non-empty afterTextChanged, so the mobile-input
     * report is sent at most once per fragment instance rather than once per keystroke.
     */
    public boolean needsLoginReport;
    /**
     * Created lazily on the first country code choice; null means nothing is registered, which
     * stops a second registration and keeps onDestroy from unregistering something that was never
     * registered.
     */
    public BasePassportFragment.CountryInfoBroadcastReceiver countryInfoReceiver;

    public static ChangeQuickRedirect changeQuickRedirect;

    public BindPhoneMobileIndexFragment() {
        // When the patch redirect supports this constructor, the dispatched code runs instead and
        // the default for needsLoginReport below is not set; every method here starts with the
        // same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5963486)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5963486);
            return;
        }
        needsLoginReport = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_bindphone_dynamic;
    }

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{root, savedInstanceState}, this, changeQuickRedirect, 14145300)) {
            PatchProxy.accessDispatch(new Object[]{root, savedInstanceState}, this, changeQuickRedirect, 14145300);
            return;
        }
        super.initViews(root, savedInstanceState);

        PassportButton dynamicPasswordLoginButton = (PassportButton) root.findViewById(R.id.bind_phone_get_dynamic_btn);
        dynamicPasswordLoginButton.setClickAction(new ClickAction() {
            @Override
            public void onClick(View view) {
                // Number and country code are read from the input view at click time, so they
                // reflect what is in the field when tapped, not the values the page was opened
                // with.
                Bundle bundle = new UtilsArguments.ParamsBuilder()
                        .setTicket(ticket)
                        .setMobile(inputView.getParam().number)
                        .setCountryCode(inputView.getParam().countryCode)
                        .build();
                bundle.putString("loginType", loginType);
                bundle.putString("currentPage", currentPage);
                Utils.navigate(getActivity(), BindPhonePage.BindDynamicVerify.getNodeId(), bundle);

                PassportSession.getInstance().reportGetCodeClick(getContext(), getLoginTypeName(loginType));
                LoginBabelReporter.reportButtonClick(
                        loginType,
                        "短信绑定输入手机号",
                        "获取验证码"
                );
            }
        });

        inputView = (PassportMobileInputViewV2) root.findViewById(R.id.bind_phone_input);
        // The device text size mode is also stored into pendingCode; only mode 1 enlarges the
        // hint, the left prefix and the edit text to 22.
        if ((pendingCode = DeviceUtils.getTextSizeMode()) == 1) {
            inputView.setHintTextSize(22);
            inputView.setLeftTextSize(22f);
            inputView.setEditTextSize(22);
        }

        inputView.setReportParams(loginType, "手机号", "短信绑定输入手机号");

        inputView.setMobileInputTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because the flag is cleared before reporting, deleting back to empty and typing
                // again never sends a second report.
                if (needsLoginReport && !TextUtils.isEmpty(s)) {
                    //当输入了一个字符时, 上报一次短信登录
                    needsLoginReport = false;
                    String loginTypeName = getLoginTypeName(loginType);
                    Map<String, Object> map = new HashMap<>();
                    map.put("login_type", loginTypeName);
                    PassportSession.getInstance().reportMobileInput(getActivity(), map);
                }
            }
        });
        inputView.setContryCodeClickListener(this::onCountryCodeClick);

        inputView.setCountryCodeChooseListener(new PassportMobileInputViewV2.CountryCodeChooseListener() {
            @Override
            public void onCountryCodeChoose(View view) {
                // Registration happens only once and only while a context is available; later
                // choices reuse the same receiver.
                if (countryInfoReceiver == null && getContext() != null) {
                    IntentFilter intentFilter = new IntentFilter("country_info");
                    countryInfoReceiver = new BasePassportFragment.CountryInfoBroadcastReceiver(BindPhoneMobileIndexFragment.this);
                    LocalBroadcastManager.getInstance(getContext()).registerReceiver(countryInfoReceiver, intentFilter);
                }
                Map<String, String> data = new HashMap<>();
                // This class name is the origin marker that onCountryDataReceived compares
                // against, so results meant for other pages are ignored.
                data.put("from", BindPhoneMobileIndexFragment.this.getClass().getName());
                data.put("noTitleBar", "true");
                Utils.openWebPage(BindPhoneMobileIndexFragment.this.getActivity(), getString(R.string.passport_choose_country_code_url), data);
                LoginBabelReporter.reportChooseCountryCode(loginType,0);
            }
        });
        // The field is initialized before the inherited countryCode and mobile are filled in, and
        // the button is bound to the input only after that.
        inputView.initPhoneInput();
        inputView.setCountryCodeAndPhone(countryCode, mobile);
        dynamicPasswordLoginButton.bindEditText(inputView);
    }



    @Override
    public void onCountryDataReceived(CountryData countryData) {
        if (PatchProxy.isSupport(new Object[]{countryData}, this, changeQuickRedirect, 5611549)) {
            PatchProxy.accessDispatch(new Object[]{countryData}, this, changeQuickRedirect, 5611549);
            return;
        }
        super.onCountryDataReceived(countryData);
        // Null data stops here, after the superclass has already received it.
        if(countryData == null){
            return;
        }

        // Only results whose origin equals this class name are applied; the currently typed number
        // is kept and only the code changes. The report value 1 here pairs with the 0 sent when
        // the picker opens.
        if (TextUtils.equals(countryData.getFrom(), getClass().getName())) {
            final String regionCode = countryData.getCode();
            final String regionName = countryData.getName();
            inputView.setCountryCodeAndPhone(regionCode, inputView.getPhoneNumber());
            LoginBabelReporter.reportChooseCountryCode(loginType, 1);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4545608)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4545608);
            return;
        }
        super.onDestroy();
        final Context context = getContext();
        // Both checks matter: the receiver is null if the picker was never opened, and getContext
        // returns null once the fragment is detached.
        if (countryInfoReceiver != null && context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(countryInfoReceiver);
            countryInfoReceiver = null;
        }
    }

    @Override
    public void readArguments(Bundle arguments) {
        if (PatchProxy.isSupport(new Object[]{arguments}, this, changeQuickRedirect, 11597096)) {
            PatchProxy.accessDispatch(new Object[]{arguments}, this, changeQuickRedirect, 11597096);
            return;
        }
        super.readArguments(arguments);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4868722)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4868722);
            return;
        }
        super.onResume();
        final FragmentActivity activity = getActivity();
        // The page name is set only when the host is BindPhoneActivity.
        if (activity instanceof BindPhoneActivity) {
            final BindPhoneActivity bindPhoneActivity = (BindPhoneActivity) activity;
            BindPhoneActivity.setCurrentPageName("输入手机号绑定");
        }

        // Runs on every resume, so returning to this page reports another page view.
        PassportSession.getInstance().reportPageView(getLoginTypeName(this.loginType), "c_group_dgqohdu0");
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5901771)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5901771);
            return;
        }
        super.onStop();
        // Hides the soft keyboard whenever the page stops being visible.
        Utils.hideKeyboard(this);
    }

    /**
     * Wired as the country code click listener and only reports the click; the picker is opened by
     * the separate choose listener.
     */
    private void onCountryCodeClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 12921264)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 12921264);
            return;
        }
        PassportSession.getInstance().reportCountryCodeClick(this, "c_edycunb");

    }

}
