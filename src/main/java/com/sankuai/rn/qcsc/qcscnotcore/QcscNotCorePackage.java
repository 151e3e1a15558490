/*
 * Registers twelve non-core qcsc bridge modules and a single view manager, for the slider price
 * view, with the MRN container. Each factory call builds new instances, and the modules are bound
 * to the context passed in, so two contexts never share one. No script-side module interfaces are
 * declared.
 */
package com.sankuai.rn.qcsc.qcscnotcore;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.sankuai.rn.qcsc.qcscnotcore.alita.QCSAlitaUtil;
import com.sankuai.rn.qcsc.qcscnotcore.dialog.QCSFeeRemindModule;
import com.sankuai.rn.qcsc.qcscnotcore.dialog.QCSPrivacyAgreementModule;
import com.sankuai.rn.qcsc.qcscnotcore.dialog.QcscFeeConfirmDialog;
import com.sankuai.rn.qcsc.qcscnotcore.driver.QcscDriverUtilModule;
import com.sankuai.rn.qcsc.qcscnotcore.flight.PlanePreviewNativeModule;
import com.sankuai.rn.qcsc.qcscnotcore.flight.QcscFlightNativeModule;
import com.sankuai.rn.qcsc.qcscnotcore.mrnmainpage.QCSCHomeHalfCardRouteModule;
import com.sankuai.rn.qcsc.qcscnotcore.mrnmainpage.QCSSpecialAreaRemindModule;
import com.sankuai.rn.qcsc.qcscnotcore.mrnmainpage.QcscCityInfoModule;
import com.sankuai.rn.qcsc.qcscnotcore.mrnpreview.QcscMRNPreviewNativeModule;
import com.sankuai.rn.qcsc.qcscnotcore.mrnpreview.QCSYodaModule;
import com.sankuai.rn.qcsc.qcscnotcore.mrnpreview.sliderprice.MrnQcscSliderPriceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The qcsc modules outside the core (alita, dialogs, driver, flight, main page, preview) handed to the MRN container.
 */
public class QcscNotCorePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The list order is the order the container receives the modules. The dialog modules (fee
        // remind, privacy agreement, fee confirm) are spread through the list, not grouped.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new QCSAlitaUtil(reactContext));
        modules.add(new QcscDriverUtilModule(reactContext));
        modules.add(new QcscCityInfoModule(reactContext));
        modules.add(new QcscMRNPreviewNativeModule(reactContext));
        modules.add(new QCSYodaModule(reactContext));
        modules.add(new QCSFeeRemindModule(reactContext));
        modules.add(new QcscFlightNativeModule(reactContext));
        modules.add(new PlanePreviewNativeModule(reactContext));
        modules.add(new QCSCHomeHalfCardRouteModule(reactContext));
        modules.add(new QCSPrivacyAgreementModule(reactContext));
        modules.add(new QcscFeeConfirmDialog(reactContext));
        modules.add(new QCSSpecialAreaRemindModule(reactContext));
        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // Immutable, so a caller can't append a script module to it.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A fresh mutable list on each call. The slider price manager is built without the
        // context, unlike the native modules.
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new MrnQcscSliderPriceManager());
        return managers;
    }
}
