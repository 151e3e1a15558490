package com.meituan.android.pay.utils;

import com.meituan.android.pay.model.bean.SetPasswordProcessInfo;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;

/**
 * Turns the server's ask to set the password into the texts of the setting page.
 */
public final class PasswordProcessUtils {

    private PasswordProcessUtils() {
    }

    /** The page's texts: the ask's tip; none for no ask. */
    public static PasswordPageText convert(SetPasswordProcessInfo processInfo) {
        if (processInfo == null) {
            return null;
        }
        PasswordPageText pageText = new PasswordPageText();
        pageText.setPageTip(processInfo.getPageTip());
        return pageText;
    }
}
