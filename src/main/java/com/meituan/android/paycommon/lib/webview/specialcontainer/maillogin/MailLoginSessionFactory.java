package com.meituan.android.paycommon.lib.webview.specialcontainer.maillogin;

/**
 * Makes the session of each mail login.
 */
public final class MailLoginSessionFactory {

    private MailLoginSessionFactory() {
    }

    public static MailLoginSession create() {
        return new MailLoginSession();
    }
}
