/*
 * Turns a string resource id into text. It prefers the ErrorMessageSource returned by XmConfig's
 * getLocale and falls back to the Android Context held by IMClient. Both methods return an empty
 * string rather than null when no context is available or when any Throwable is raised; the
 * Throwable is logged through IMLog.
 */
package com.sankuai.xm.im.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.XmConfig;
import com.sankuai.xm.base.util.StringHelper;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.network.i18n.ErrorMessageSource;

public class StringLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getString(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, null, changeQuickRedirect, 5823241)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, null, changeQuickRedirect, 5823241);
        }
        try {
            // A non-empty message from the locale source wins over the app resource with the same
            // id; a null or empty one falls through to the Context lookup.
            ErrorMessageSource errorMessageSource = XmConfig.getInstance().getLocale();
            if (errorMessageSource != null) {
                String errorMsg = errorMessageSource.getErrorMessage(id);
                if (!StringHelper.isNullOrEmpty(errorMsg)) {
                    return errorMsg;
                }
            }
            Context context = IMClient.getInstance().getContext();
            if (context == null) {
                return "";
            }
            return context.getString(id);
        } catch (Throwable e) {
            IMLog.logError(e, "StringLoader::getString");
        }
        return "";
    }

    public static String getFormattedString(int id, Object... formatArgs) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), formatArgs}, null, changeQuickRedirect, 3885688)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(id), formatArgs}, null, changeQuickRedirect, 3885688);
        }

        try {
            ErrorMessageSource errorMessageSource = XmConfig.getInstance().getLocale();
            if (errorMessageSource != null) {
                String errorMsg = errorMessageSource.getErrorMessage(id);
                if (!StringHelper.isNullOrEmpty(errorMsg)) {
                    // The source text is formatted with String.format, which uses the default
                    // locale, while the fallback passes the same arguments to Context.getString.
                    return String.format(errorMsg, (Object[]) formatArgs);
                }
            }
            Context context = IMClient.getInstance().getContext();
            if (context == null) {
                return "";
            }
            return context.getString(id, (Object[]) formatArgs);
        } catch (Throwable e) {
            IMLog.logError(e, "StringLoader::getString formatArgs");
        }
        return "";
    }
}
