/*
 * Decides whether an api and url can be routed, and rewrites the Intent, possibly failing with
 * MsiException.
 */
package com.meituan.msi.context;

import android.content.Intent;

import com.meituan.msi.bean.MsiException;

public interface IntentRouter {
    boolean isRoutable(String api, String url);

    Intent route(String api, Intent intent, String url) throws MsiException;
}
