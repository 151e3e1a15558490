/*
 * Lets JavaScript pick a contact. The bridge call asks for contact read permission on the current
 * activity. Once permission is granted, it passes the JavaScript callback to
 * PopLayerRegistry.requestPick.
 */
package com.sankuai.rn.qcsc.qcsccore.contract;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.PopLayerRegistry;
import com.meituan.android.qcsc.business.util.permission.PermissionHelper;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import java.util.List;

import javax.annotation.Nonnull;

public class QCSMrnContactUtilJavaModule extends QcscReactContextBaseJavaModule {
    public static final int MRN_CONTACT_REQUEST_CODE = 1007;

    public QCSMrnContactUtilJavaModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "QCSContactUtil";
    }

    @ReactMethod
    public void getContactWithCallback(final Callback callback) {
        QcscTracer.trace(getName() + ".getContactWithCallback");
        // The permission request uses whichever activity is current when JavaScript calls. The
        // callback is passed on only from onGranted, so this class never invokes it after a
        // denial.
        PermissionHelper.requestPermissions(getCurrentActivity(), new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                PopLayerRegistry.requestPick(callback);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
            }
        }, "PRIVACY_TOKEN_PLACEHOLDER", "Contacts.read");
    }

}
