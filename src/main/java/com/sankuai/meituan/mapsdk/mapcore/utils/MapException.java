/*
 * Exception that carries a numeric errorCode and an errorMsg, both taken from one string. The
 * constructor turns null into an empty string and hands it to parseErrorString. A string that
 * splits on ':' into exactly two parts yields a parsed code and the text after the colon. Anything
 * else goes to setErrorFromMessage, which maps three known messages to codes -2 to -4 and all
 * others to -1. The implicit super() call leaves Exception's own message unset.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MapException extends Exception {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int ERROR_UNKNOWN = -1;

    public static final int ERROR_NETWORK = -2;

    public static final int ERROR_JSON_PARSE = -3;

    public static final int ERROR_BASEMAP_SWITCH = -4;

    public static final String ERROR_MESSAGE_NETWORK = "网络异常";

    public static final String ERROR_MESSAGE_JSON_PARSE = "json解析异常";

    public static final String ERROR_MESSAGE_BASEMAP_SWITCH  = "SDK底图切换异常";

    public static final String ERROR_MESSAGE_OTHER = "其他错误";

    public String errorMsg;
    public int errorCode;

    public MapException(String errorString) {
        if(PatchProxy.isSupport(new Object[]{errorString}, this, changeQuickRedirect, 2326865)){
            PatchProxy.accessDispatch(new Object[]{errorString}, this, changeQuickRedirect, 2326865);
            return;
        }

        errorString = null != errorString ? errorString : "";

        parseErrorString(errorString);
    }

    public final void setErrorFromMessage(String errorString) {
        if(PatchProxy.isSupport(new Object[]{errorString}, this, changeQuickRedirect, 12502268)){
            PatchProxy.accessDispatch(new Object[]{errorString}, this, changeQuickRedirect, 12502268);
            return;
        }

        // errorString must be non-null, because a switch on a null String throws
        // NullPointerException; the constructor guarantees this, and direct callers must as well.
        switch (errorString) {
            case ERROR_MESSAGE_NETWORK:
                errorCode = ERROR_NETWORK;
                errorMsg = ERROR_MESSAGE_NETWORK;
                break;
            case ERROR_MESSAGE_JSON_PARSE:
                errorCode = ERROR_JSON_PARSE;
                errorMsg = ERROR_MESSAGE_JSON_PARSE;
                break;
            case ERROR_MESSAGE_BASEMAP_SWITCH:
                errorCode = ERROR_BASEMAP_SWITCH;
                errorMsg = ERROR_MESSAGE_BASEMAP_SWITCH;
                break;
            default:
                // The unknown text is kept as the message, for example "" when the constructor
                // received null.
                errorCode = ERROR_UNKNOWN; // 未知错误
                errorMsg = errorString;
                break;
        }
    }

    public final void parseErrorString(String errorString) {
        if(PatchProxy.isSupport(new Object[]{errorString}, this, changeQuickRedirect, 561260)){
            PatchProxy.accessDispatch(new Object[]{errorString}, this, changeQuickRedirect, 561260);
            return;
        }

        // split drops trailing empty parts, so "12:" gives one part and "a:b:c" gives three; both
        // fall through to setErrorFromMessage and end with code -1 and the whole string as the
        // message.
        String[] vars = errorString.split(":");
        if (vars == null || vars.length != 2) {
            setErrorFromMessage(errorString);
            return;
        }

        try {
            // Example: "404:Not Found" yields code 404 and message "Not Found", while ":x" or "
            // 5:x" fail parseInt and get -1 with message "x".
            errorCode = Integer.parseInt(vars[0]);
        } catch (NumberFormatException e) {
            errorCode = ERROR_UNKNOWN;
        }

        errorMsg = vars[1];
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13602051)){
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13602051);
        }

        return "MTMapException{" +
             "errorMsg='" + errorMsg + '\'' +
             ", errorCode=" + errorCode +
             '}';
    }
}
