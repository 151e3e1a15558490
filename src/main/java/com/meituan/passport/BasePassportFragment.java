package com.meituan.passport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.babel.LoginBabelReporter;
import com.meituan.passport.pojo.CountryData;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.utils.StatisticsUtils;

import java.lang.ref.WeakReference;

import java.util.HashMap;
import java.util.Map;
import android.view.ViewGroup;

/**
 * Base of passport's fragments: the layout comes from getLayoutId, the views are set up in
 * initViews and the data is loaded in onInitData, in that order.
 */
public abstract class BasePassportFragment extends Fragment {

    /**
     * A new fragment of the given class, with empty arguments.
     */
    public static <T extends Fragment> T newInstance(Class<T> clazz) {
        try {
            T fragment = clazz.newInstance();
            fragment.setArguments(new Bundle());
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + clazz.getName(), e);
        }
    }

    public abstract int getLayoutId();

    /**
     * Reads the screen's arguments when it is created, before its views.
     */
    public void readArguments(Bundle arguments) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
        initVariables(savedInstanceState);
    }

    /**
     * Sets up the screen's fields (from the saved state when it is recreated), before its views.
     */
    public void initVariables(Bundle savedInstanceState) {
    }

    /**
     * Binds the views; screens override this or {@link #onInitView(View, Bundle)}.
     */
    public void initViews(View view, Bundle savedInstanceState) {
    }

    public void onInitView(View view, Bundle savedInstanceState) {
    }

    /**
     * Loads the data the screen's views show, before the views; {@link #onInitData(Bundle)} runs
     * after them.
     */
    public void initData(Bundle savedInstanceState) {
    }

    public void onInitData(Bundle savedInstanceState) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        initViews(view, savedInstanceState);
        onInitView(view, savedInstanceState);
        onInitData(savedInstanceState);
    }

    // ------- The privacy agreement of the pages that sign in or bind with a phone operator.

    /** Shows the carrier key in the privacy dialog. */
    public boolean debugMode;
    /** Hears the agree controls and the agreement given in the privacy prompt. */
    public PrivacyCallback ssoCallback;
    public LinkMovementHelper tipMovementHelper;
    public String tipOperatorName;
    public String loginType;

    /** The agree controls (box, term text, tips) hand their clicks to {@link #ssoCallback}. */
    public View.OnClickListener agreeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ssoCallback != null) {
                ssoCallback.onViewClick(v);
            }
        }
    };

    public static String getLoginTypeName(String loginType) {
        // Null, empty and unknown types all yield "", so the subtitle format never receives null.
        if (TextUtils.isEmpty(loginType)) {
            return "";
        }
        switch (loginType) {
            case "weixin":
                return "微信";
            case "tencent":
                return "QQ";
            default:
                return "";
        }
    }

    /**
     * Asks for the agreement to the carrier's terms; 同意并登录 runs whenAgree.
     */
    public void showPrivacyDialog(String carrierKey, String source, final View.OnClickListener whenAgree) {

        // Unknown or null carrier keys fall back to the China Mobile text; "0" is telecom, "1"
        // mobile, "2" unicom.
        int message = R.string.passport_bind_phone_china_mobile_term_agreed;
        if (TextUtils.equals(carrierKey, "0")) {
            message = R.string.passport_bind_phone_china_telecom_term_agreed;
        } else if (TextUtils.equals(carrierKey, "1")) {
            message = R.string.passport_bind_phone_china_mobile_term_agreed;
        } else if (TextUtils.equals(carrierKey, "2")) {
            message = R.string.passport_bind_phone_china_unicom_term_agreed;
        }

        int layoutId = R.layout.passport_fragment_privacy_agreement_dialog;
        String btnText = getString(R.string.passport_agree_login);
        ConfirmDialog.Builder builder = ConfirmDialog.Builder.create()
                .setMessage(message)
                .setNegativeText(getString(R.string.passport_reject_login))
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PassportSession.getInstance().reportPrivacyDialogClick(getContext(), getLoginTypeName(loginType), "不同意");
                    }
                })
                .setPositiveText(btnText).setUseCustomLayout(true)
                .setLayoutId(layoutId)
                .setAgreementInfo(LoginBabelReporter.createAgreementInfo(carrierKey, this));

        // The carrier key is shown in the dialog only in debug mode.
        if (debugMode) {
            builder.setDebugText(carrierKey).setShowDebugText(true);
        }

        ConfirmDialog dialog = builder.setTitle(getString(R.string.passport_privacy_dialog_title))
                .setMessageAlignment(4).setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportSession.getInstance().reportPrivacyDialogClick(getContext(), getLoginTypeName(loginType), "同意并登录");
                        if (whenAgree != null) {
                            whenAgree.onClick(v);
                        }
                        LoginBabelReporter.reportPrivacyDialog(loginType, 1, true);
                    }
                }).build();
        // Not cancelable, so the user must pick agree or reject.
        dialog.setCancelable(false);
        dialog.show(getChildFragmentManager(), "privacyDialog");
        PassportSession.getInstance().reportPrivacyDialogShow(getContext(), getLoginTypeName(loginType));
        LoginBabelReporter.reportPrivacyDialog(loginType, 0, true);
    }

    /**
     * The agreement was not given: shows the tips and the privacy prompt, whose agreement goes to
     * whenAgree and then to {@link #ssoCallback}.
     */
    public void showPrivacyTips(TextView termText, View tipsView, String carrierKey, String source,
                                View.OnClickListener whenAgree) {
        showTipsAndDialog(tipsView, carrierKey, source, whenAgree, "");
    }

    /**
     * Shows the tips and the privacy prompt; the agreement there hides the tips, runs whenAgree
     * (if any) and hands agreedUrl to {@link #ssoCallback}.
     */
    private void showTipsAndDialog(View tipsView, String carrierKey, String source,
                                   View.OnClickListener whenAgree, String agreedUrl) {
        if (tipsView != null) {
            tipsView.setVisibility(View.VISIBLE);
        }
        showPrivacyDialog(carrierKey, source, v -> {
            if (tipsView != null) {
                tipsView.setVisibility(View.GONE);
            }
            if (whenAgree != null) {
                whenAgree.onClick(v);
            }
            if (ssoCallback != null) {
                ssoCallback.onAgree(agreedUrl);
            }
        });
    }

    /**
     * The links of the term text open the terms of the operator.
     */
    public void setTipText(LinkMovementHelper helper, String operatorName) {
        tipMovementHelper = helper;
        tipOperatorName = operatorName;
    }

    /**
     * The box tells what it agrees to.
     */
    public void setOperatorTip(AppCompatCheckBox checkBox, String operatorName) {
        if (checkBox != null) {
            checkBox.setContentDescription(getString(R.string.passport_privacy_dialog_title) + " " + operatorName);
        }
    }

    public void setAgreeChecked(AppCompatCheckBox checkBox, boolean checked) {
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    /**
     * The view is read out with the page's name before its text.
     */
    public void setHintText(TextView view, String loginType, String pageName) {
        if (view != null) {
            view.setContentDescription(pageName + " " + view.getText());
        }
    }

    /**
     * Reports the page as shown (its way and name), once its view is there.
     */
    public void reportPageView(TextView view, String loginType, String pageName) {
        Map<String, Object> values = new HashMap<>();
        values.put("login_type", loginType);
        values.put("page_name", pageName);
        StatisticsUtils.reportView(this, "b_passport_page_view", null, values);
    }

    /**
     * The country chosen on the country page; pages with a phone field override this.
     */
    public void onCountryDataReceived(CountryData countryData) {
    }

    /**
     * Hears the country page's choice (the "country_info" broadcast: the asking page in "from",
     * the calling code in "code", the name in "name") and hands it to the page.
     */
    public static class CountryInfoBroadcastReceiver extends BroadcastReceiver {
        private final WeakReference<BasePassportFragment> fragmentRef;

        public CountryInfoBroadcastReceiver(BasePassportFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BasePassportFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded() || intent == null) {
                return;
            }
            fragment.onCountryDataReceived(new CountryData(intent.getStringExtra("from"),
                    intent.getStringExtra("code"), intent.getStringExtra("name")));
        }
    }

    /**
     * The agreement was not given: shows the tips and the privacy prompt; the agreement there
     * hands the link that waited for it (or "" for none) to {@link #ssoCallback}.
     */
    public void showAgreementTip(TextView termText, View tipsView, String carrierKey, String source, String url) {
        showTipsAndDialog(tipsView, carrierKey, source, null, url == null ? "" : url);
    }
}
