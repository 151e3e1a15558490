package com.meituan.passport.encryption;

/**
 * Stand-in for the sign-in server's encryption of what a sign-in sends (the phone number): its key
 * is the server's and not in the build, so the text goes as it is.
 */
public final class PasswordEncryptor {

    private PasswordEncryptor() {
    }

    public static String encrypt(String text) {
        return text;
    }
}
