/*
 * Gives each string id of passport's sign-in and bind dialogs a second name: a static final int
 * copied from the generated R.string field spelled the same way.
 */
package com.meituan.passport;

/**
 * The string ids of passport's sign-in and bind dialogs.
 */
public class ResourceIds {

    /**
     * Each value is read from R when this class is initialized, so renaming or dropping a string
     * resource stops this class compiling, not only its callers.
     */
    public static class LoginStrings {
        public static final int passport_bind_already_binded_by_others = R.string.passport_bind_already_binded_by_others;
        public static final int passport_bind_already_registered = R.string.passport_bind_already_registered;
        public static final int passport_bind_never_register = R.string.passport_bind_never_register;
        public static final int passport_bind_another_phone = R.string.passport_bind_another_phone;
        public static final int passport_account_voice_code = R.string.passport_account_voice_code;
        public static final int passport_account_tip = R.string.passport_account_tip;
        public static final int passport_voice_call_phone_now = R.string.passport_voice_call_phone_now;
        public static final int passport_unbind_not_used = R.string.passport_unbind_not_used;
        public static final int passport_cancel = R.string.passport_cancel;
    }
}
