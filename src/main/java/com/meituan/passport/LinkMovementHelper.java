package com.meituan.passport;

import android.text.method.LinkMovementMethod;

/**
 * Makes the links of a text view's text clickable.
 */
public class LinkMovementHelper extends LinkMovementMethod {

    private static LinkMovementHelper instance;

    public static LinkMovementHelper getInstance() {
        if (instance == null) {
            instance = new LinkMovementHelper();
        }
        return instance;
    }
}
