package com.meituan.passport;

/**
 * The string ids of passport's sign-in and bind dialogs.
 */
public class ResourceIds {

    public static class LoginStrings {
        public static final int passport_bind_already_binded_by_others = R.string.passport_bind_already_binded_by_others;
        public static final int passport_bind_already_registered = R.string.passport_bind_already_registered;
        public static final int passport_bind_never_register = R.string.passport_bind_never_register;
        public static final int passport_bind_another_phone = R.string.passport_bind_another_phone;
    }
}
