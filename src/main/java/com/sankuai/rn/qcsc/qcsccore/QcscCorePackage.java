/*
 * Registers seven qcsc core bridge modules with the MRN container, building each one anew against
 * the context passed to createNativeModules. It adds no view managers and no script-side module
 * interfaces.
 */
package com.sankuai.rn.qcsc.qcsccore;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.sankuai.rn.qcsc.qcsccore.contract.QCSMrnContactUtilJavaModule;
import com.sankuai.rn.qcsc.qcsccore.order.QCSOrderServiceUtilModule;
import com.sankuai.rn.qcsc.qcsccore.order.QCSSecurityDriverCertificationModule;
import com.sankuai.rn.qcsc.qcsccore.order.QCSStationGuideParamUtilModule;
import com.sankuai.rn.qcsc.qcsccore.pay.QcscPayUtils;
import com.sankuai.rn.qcsc.qcsccore.push.QCSRemotePushUtilModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The qcsc core modules (time picker, contacts, order service, pay, push) handed to the MRN container.
 */
public class QcscCorePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // QcscMrnTimePickerUtilModule has no import, so it comes from this same package.
        modules.add(new QcscMrnTimePickerUtilModule(reactContext));
        modules.add(new QCSSecurityDriverCertificationModule(reactContext));
        modules.add(new QCSStationGuideParamUtilModule(reactContext));
        modules.add(new QCSMrnContactUtilJavaModule(reactContext));
        modules.add(new QCSOrderServiceUtilModule(reactContext));
        modules.add(new QCSRemotePushUtilModule(reactContext));
        modules.add(new QcscPayUtils(reactContext));
        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // The immutable Collections.emptyList, unlike the mutable empty ArrayList that
        // createViewManagers returns.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
