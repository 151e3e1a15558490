/*
 * Turns a React application context plus the module name, page URL and bundle name given at
 * construction into a HostContext. The strings come back as stored, and the current activity is
 * asked of CurrentActivityAccess on each call rather than kept.
 */
package com.meituan.android.sakbus.mrn;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.CurrentActivityAccess;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.sakbus.service.HostContext;

public class MrnBusContext implements HostContext {

    public String moduleName;

    public String pageUrl;

    public String bundleName;

    public ReactApplicationContext reactContext;

    public MrnBusContext(String moduleMame, String pageUrl, String bundleName, ReactApplicationContext reactContext) {
        this.moduleName = moduleMame;
        this.pageUrl = pageUrl;
        this.bundleName = bundleName;
        this.reactContext = reactContext;
    }

    @Override
    public String getModuleName() {
        return this.moduleName;
    }

    @Override
    public Context getContext() {
        // Returns the Context wrapped by the React application context, not the React context
        // itself.
        return this.reactContext.getBaseContext();
    }

    @Override
    public String getBundleName() {
        return this.bundleName;
    }

    @Override
    public String getPageUrl() {
        return this.pageUrl;
    }

    @Override
    public Activity getCurrentActivity() {
        return CurrentActivityAccess.of(this.reactContext);
    }
}
