package com.meituan.passport.onekeylogin.dialog;

/**
 * The phone number handed to the operator sign-in dialog.
 */
public enum PhoneNumberStore {
    INSTANCE;

    private volatile String phoneNumber;

    public void savePhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
