package com.meituan.passport.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sign-in channels of the login screen, with the last channel and phone used, kept in
 * preferences so the next visit opens the same channel.
 */
public class LoginChannel {

    private static final String SP_NAME = "passport_login_channel";
    private static final String KEY_LAST_TYPE = "last_login_type";
    private static final String KEY_LAST_COUNTRY_CODE = "last_login_country_code";
    private static final String KEY_LAST_PHONE = "last_login_phone";

    private static volatile LoginChannel instance;

    private Context context;
    private LoginType loginType;
    private ChannelType channelType = ChannelType.DYNAMIC;

    /**
     * The sign-in pages the login screen can show.
     */
    public enum Type {
        ACCOUNT("account"),
        DYNAMIC("dynamic"),
        CHINA_MOBILE("china_mobile"),
        RECOMMEND("recommend");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String value() {
            return value;
        }

        public static Type from(String value) {
            for (Type type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Where a sign-in started: the password page, the SMS pages or the recommended account.
     */
    public enum ChannelType {
        ACCOUNT("account"),
        DYNAMIC("dynamic"),
        RECOMMEND("recommend");

        private final String type;

        ChannelType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * The phone operators whose one-tap sign-in is known.
     */
    public enum OperatorType {
        CHINA_MOBILE("china_mobile", "1");

        private final String type;
        private final String code;

        OperatorType(String type, String code) {
            this.type = type;
            this.code = code;
        }

        public String getType() {
            return type;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * The operator through which the last one-tap sign-in went.
     */
    public enum LoginType {
        CHINA_MOBILE(OperatorType.CHINA_MOBILE);

        private final OperatorType operatorType;

        LoginType(OperatorType operatorType) {
            this.operatorType = operatorType;
        }

        public OperatorType getOperatorType() {
            return operatorType;
        }
    }

    private LoginChannel(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LoginChannel getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginChannel.class) {
                if (instance == null) {
                    instance = new LoginChannel(context);
                }
            }
        }
        // The preferences are read through the latest application context handed in.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void saveLastLoginType(Type type) {
        preferences().edit().putString(KEY_LAST_TYPE, type == null ? null : type.getValue()).apply();
    }

    /**
     * The channel of the last successful sign-in, or null before the first one.
     */
    public Type getLastLoginType() {
        return Type.from(preferences().getString(KEY_LAST_TYPE, null));
    }

    public void saveLastLoginPhone(String countryCode, String number) {
        preferences().edit().putString(KEY_LAST_COUNTRY_CODE, countryCode).putString(KEY_LAST_PHONE, number).apply();
    }

    public String getPhoneNumber() {
        return preferences().getString(KEY_LAST_PHONE, null);
    }

    public String getCountryCode() {
        return preferences().getString(KEY_LAST_COUNTRY_CODE, null);
    }

    /**
     * The page to sign in on: the last channel; the SMS page before the first sign-in and, when
     * the one-tap page is left (skipOneTap), in place of it.
     */
    public Type getLoginType(boolean skipOneTap) {
        Type type = getLastLoginType();
        if (type == null || (skipOneTap && type == Type.CHINA_MOBILE)) {
            return Type.DYNAMIC;
        }
        return type;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    /**
     * The operator type of the last one-tap sign-in; "" when none went through an operator.
     */
    public String getOperatorType() {
        return loginType == null ? "" : loginType.getOperatorType().getType();
    }

    public String getOperatorCode() {
        return loginType == null ? "" : loginType.getOperatorType().getCode();
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType == null ? ChannelType.ACCOUNT : channelType;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
