package com.meituan.passport.onekeylogin;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.passport.interfaces.UMCLoginListener;
import com.meituan.passport.plugins.LoginConfigCallback;
import com.meituan.passport.utils.ServiceLoaderUtils;

/**
 * The operators of the one-tap sign-in by their codes ("0" telecom, "1" mobile, "2" unicom):
 * their channel names and report codes, and the token request to the operator's SDK.
 */
public class OperatorConfig {

    private static volatile OperatorConfig instance;

    private volatile String phoneNumber;

    private OperatorConfig() {
    }

    /**
     * The phone number the operator sign-in dialog was opened with.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public static OperatorConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (OperatorConfig.class) {
                if (instance == null) {
                    instance = new OperatorConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The sign-in channel of the operator ("china_tele", "china_mobile", "china_unicom"); "" for
     * an unknown code.
     */
    public String getChannel(String operatorType) {
        if (TextUtils.equals(operatorType, "0")) {
            return "china_tele";
        } else if (TextUtils.equals(operatorType, "1")) {
            return "china_mobile";
        } else if (TextUtils.equals(operatorType, "2")) {
            return "china_unicom";
        }
        return "";
    }

    /**
     * The operator's code as the reports take it; "-999" for an unknown code.
     */
    public String getOperatorCode(String operatorType) {
        return TextUtils.isEmpty(getChannel(operatorType)) ? "-999" : operatorType;
    }

    /**
     * Asks the operator's SDK (through the host's operator plugin) for the token of the SIM's
     * phone.
     */
    public void login(UMCLoginListener listener) {
        ServiceLoaderUtils.registerOperatorCallback(listener);
    }

    /**
     * Registers a listener for the result of the operator's authentication: the SDK's token or
     * its refusal.
     */
    public void registerAuthListener(UMCLoginListener listener) {
        ServiceLoaderUtils.registerOperatorCallback(listener);
    }

    /**
     * The callback that takes the operator sign-in configuration; no configuration is loaded
     * for the operators in this build, so none.
     */
    public LoginConfigCallback getAuthProvider() {
        return null;
    }
}
