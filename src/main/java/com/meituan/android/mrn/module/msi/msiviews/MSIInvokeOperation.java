/*
 * Holds an MSI API invocation to be run later: the constructor only stores the API name, both
 * callbacks and the application context, and the call itself happens when execute or
 * executeWithExceptions runs.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.meituan.android.mrn.module.msi.MSIBridgeModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Both run methods do the same work, so whichever one the caller uses, each run makes one
 * doInvokeApi call at most.
 */
public class MSIInvokeOperation extends UIViewOperationQueue.j {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String apiName;

    public Callback successCallback;

    public Callback failureCallback;

    public ReactApplicationContext reactContext;

    public MSIInvokeOperation(ReactApplicationContext reactContext, String apiName, Callback successCallback, Callback failureCallback) {
        if (PatchProxy.isSupport(new Object[]{reactContext, apiName, successCallback, failureCallback}, this, changeQuickRedirect, 5769425)) {
            PatchProxy.accessDispatch(new Object[]{reactContext, apiName, successCallback, failureCallback}, this, changeQuickRedirect, 5769425);
            return;
        }
        this.apiName = apiName;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
        this.reactContext = reactContext;

    }

    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8429541)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8429541);
            return;
        }

        // The bridge module is looked up at run time rather than at construction; if the context
        // or the module is null the run does nothing and neither callback is invoked here.
        if (reactContext != null) {
            MSIBridgeModule msiModule = reactContext.getNativeModule(MSIBridgeModule.class);
            if (msiModule != null) {
                msiModule.doInvokeApi(apiName, successCallback, failureCallback);
            }
        }

    }

    @Override
    public void executeWithExceptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16764195)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16764195);
            return;
        }
        if (reactContext != null) {
            MSIBridgeModule msiModule = reactContext.getNativeModule(MSIBridgeModule.class);
            if (msiModule != null) {
                msiModule.doInvokeApi(apiName, successCallback, failureCallback);
            }
        }
    }
}
