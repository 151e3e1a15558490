package com.meituan.passport.login.entry;

/**
 * Where a sign-in way was offered: the type of the page (its fragment) that offers it.
 */
public class LoginEntry {
    public final String fragmentType;

    public LoginEntry(String fragmentType) {
        this.fragmentType = fragmentType;
    }
}
