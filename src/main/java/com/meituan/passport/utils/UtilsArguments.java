package com.meituan.passport.utils;

import android.os.Bundle;

/**
 * The arguments the sign-in and bind pages hand on to each other: the phone, its country code
 * and the sign-in ticket.
 */
public class UtilsArguments {

    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_COUNTRY_CODE = "countryCode";
    public static final String KEY_TICKET = "ticket";
    public static final String KEY_OPERATOR_TYPE = "operatorType";
    public static final String KEY_OPERATOR_CODE = "operatorCode";
    public static final String KEY_CHECKBOX_CHECKED = "extra_key_checkbox_is_checked";
    public static final String KEY_ACTION = "action";
    public static final String KEY_CODE_VALUE = "codeValue";
    public static final String KEY_TYPE_FLAG = "typeFlag";

    /**
     * Reads the arguments of a page.
     */
    public static class BundleArgs {
        private final Bundle bundle;

        public BundleArgs(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public String getMobile() {
            return bundle.getString(KEY_MOBILE);
        }

        public String getCountryCode() {
            return bundle.getString(KEY_COUNTRY_CODE);
        }

        public String getTicket() {
            return bundle.getString(KEY_TICKET);
        }

        /**
         * Whether the page before had its agreement box ticked.
         */
        public boolean isCheckboxChecked() {
            return bundle.getBoolean(KEY_CHECKBOX_CHECKED);
        }
    }

    /**
     * Makes the arguments of a page.
     */
    public static class ParamsBuilder {
        private final Bundle bundle = new Bundle();

        public ParamsBuilder setMobile(String mobile) {
            bundle.putString(KEY_MOBILE, mobile);
            return this;
        }

        public ParamsBuilder setCountryCode(String countryCode) {
            bundle.putString(KEY_COUNTRY_CODE, countryCode);
            return this;
        }

        public ParamsBuilder setTicket(String ticket) {
            bundle.putString(KEY_TICKET, ticket);
            return this;
        }

        public ParamsBuilder setOperatorType(String operatorType) {
            bundle.putString(KEY_OPERATOR_TYPE, operatorType);
            return this;
        }

        public ParamsBuilder setOperatorCode(String operatorCode) {
            bundle.putString(KEY_OPERATOR_CODE, operatorCode);
            return this;
        }

        public ParamsBuilder setCheckboxChecked(boolean checked) {
            bundle.putBoolean(KEY_CHECKBOX_CHECKED, checked);
            return this;
        }

        /** The action the server gave with a sent SMS code. */
        public ParamsBuilder setAction(int action) {
            bundle.putInt(KEY_ACTION, action);
            return this;
        }

        /** The value the server gave with a sent SMS code. */
        public ParamsBuilder setCodeValue(String value) {
            bundle.putString(KEY_CODE_VALUE, value);
            return this;
        }

        /** Whether the sent code is of type 1. */
        public ParamsBuilder setTypeFlag(boolean flag) {
            bundle.putBoolean(KEY_TYPE_FLAG, flag);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
