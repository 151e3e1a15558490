/*
 * Extracts the WebViewClient held inside a KNBWebCompat by reflection. It finds the field whose
 * type is both a NavigateBarHost and a KNBJsHost and reads that object. It then searches that
 * object's superclass for a field typed as WebViewClient.
 */
package com.meituan.android.neohybrid.util;

import android.webkit.WebViewClient;

import com.dianping.titans.js.KNBJsHost;
import com.dianping.titans.ui.NavigateBarHost;
import com.sankuai.meituan.android.knb.KNBWebCompat;

import java.lang.reflect.Field;

public class WebViewClientFinder {


    /**
     * Returns null at any step that finds nothing, or when the value found is not a WebViewClient;
     * calls are serialized on the class lock.
     */
    public static synchronized WebViewClient findWebViewClient(KNBWebCompat knbWebCompat) {
        if (knbWebCompat == null) {
            return null;
        }
        Field navigateBarHostField = TypeTokens.findField(knbWebCompat, WebViewClientFinder::isNavigateBarField);

        if (navigateBarHostField == null) {
            return null;
        }
        Object navigateBarHost = TypeTokens.getFieldValue(knbWebCompat, navigateBarHostField);
        if (navigateBarHost == null) {
            return null;
        }
        //在父类中查找WebViewClient字段
        Field webViewClientField = TypeTokens.findFieldInClass(navigateBarHost, navigateBarHost.getClass().getSuperclass(), WebViewClientFinder::isWebViewClientField);
        if (webViewClientField == null) {
            return null;
        }
        Object webViewClient = TypeTokens.getFieldValue(navigateBarHost, webViewClientField);
        return webViewClient instanceof WebViewClient ? (WebViewClient) webViewClient : null;
    }


    /**
     * Each matcher returns the field itself on a match and null otherwise, which is the callback
     * shape the TypeTokens searches use.
     */
    public static Field isNavigateBarField(Object owner, Field field) throws IllegalAccessException {
        if (NavigateBarHost.class.isAssignableFrom(field.getType()) &&
                KNBJsHost.class.isAssignableFrom(field.getType())) {

            return field;
        }
        return null;

    }

    /**
     * Matches any field whose declared type is WebViewClient or a subtype of it.
     */
    public static Field isWebViewClientField(Object owner, Field field) throws IllegalAccessException {
        if (WebViewClient.class.isAssignableFrom(field.getType())) {
            return field;
        }
        return null;
    }
}
