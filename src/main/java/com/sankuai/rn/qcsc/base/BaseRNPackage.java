package com.sankuai.rn.qcsc.base;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.component.pageview.MRNPageViewManager;
import com.meituan.android.mrn.component.listview.MRNListItemViewManager;
import com.meituan.android.mrn.component.mrntextview.MRNTextViewManager;
import com.meituan.android.mrn.debug.module.CIPSModule;
import com.meituan.android.mrn.debug.module.MRNBundleManagerModule;
import com.meituan.android.mrn.debug.module.MRNStorageManagerModule;
import com.meituan.android.mrn.debug.module.MRNUpdaterModule;
import com.meituan.android.mrn.debug.module.MRNScanModule;
import com.meituan.android.mrn.debug.module.NetworkModule;
import com.meituan.android.mrn.module.MRNKeyboardInputModule;
import com.sankuai.rn.qcsc.base.common.QcscWsXChannelModule;
import com.sankuai.rn.qcsc.base.common.flexbox.MRNQcscFlexBoxLayoutManager;
import com.sankuai.rn.qcsc.base.common.mach.MRNQcsMachLayoutManager;
import com.sankuai.rn.qcsc.base.debug.QcscDebugModule;
import com.sankuai.rn.qcsc.base.fmp.QCSFMPViewManager;
import com.sankuai.rn.qcsc.base.operation.MRNQcscBottomOperationManager;
import com.sankuai.rn.qcsc.base.safe.QcsSafeAssitstantModule;
import com.sankuai.rn.qcsc.base.utils.QCSSnifferUtilModule;
import com.sankuai.rn.qcsc.base.utils.QCSBabelUtilModule;
import com.sankuai.rn.qcsc.base.utils.QcscWhiteScreenUtil;
import com.sankuai.rn.qcsc.base.privacy.QcscUserPrivacyUtilModule;
import com.sankuai.rn.qcsc.base.reddot.QcscRedDotModule;
import com.sankuai.rn.qcsc.base.share.QCSShareUtilModule;
import com.sankuai.rn.qcsc.base.shortcut.QcscShortcutUtilModule;
import com.sankuai.rn.qcsc.base.user.QcscUserCenterModule;
import com.sankuai.rn.qcsc.base.utils.QcscApplicationModule;
import com.sankuai.rn.qcsc.base.abtest.MRNABTestStrategyModule;
import com.sankuai.rn.qcsc.base.utils.QCSToasterUtilModule;
import com.sankuai.rn.qcsc.base.utils.QcscMrnUtilJavaModule;
import com.sankuai.rn.qcsc.base.utils.QcscStoreModule;
import com.sankuai.rn.qcsc.base.utils.QcscTextUtilModule;
import com.sankuai.rn.qcsc.base.utils.QCSHornUtilModule;
import com.sankuai.rn.qcsc.base.utils.QCSBoundaryMonitorUtilModule;
import com.sankuai.rn.qcsc.base.utils.QCSIMUtilModule;
import com.sankuai.rn.qcsc.base.mapbiz.QcscLBSConfigJavaModule;
import com.sankuai.rn.qcsc.base.config.QcscEnvConfigJavaModule;
import com.sankuai.rn.qcsc.base.utils.QCSLogUtilModule;
import com.sankuai.rn.qcsc.base.utils.QcscCarrierUtilJavaModule;
import com.sankuai.rn.qcsc.base.utils.QcscLocationManagerModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The qcsc base modules (storage, text, toast, debug switches, red dots, shortcuts, chat), the container's
 * bundle-storage, updater, download, key-value storage and module-scan modules, and the bottom operation, list item, Mach and FlexBox layout and first-screen timing views handed to the
 * MRN container; each context it makes modules for also gets the business code's named events.
 */
public class BaseRNPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        QcscEventEmitter.register(reactContext);
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new QcscStoreModule(reactContext));
        modules.add(new QcscTextUtilModule(reactContext));
        modules.add(new QCSToasterUtilModule(reactContext));
        modules.add(new QcscDebugModule(reactContext));
        modules.add(new MRNABTestStrategyModule(reactContext));
        modules.add(new QcscApplicationModule(reactContext));
        modules.add(new QcscUserPrivacyUtilModule(reactContext));
        modules.add(new QcscWhiteScreenUtil(reactContext));
        modules.add(new QCSBabelUtilModule(reactContext));
        modules.add(new QCSSnifferUtilModule(reactContext));
        modules.add(new QCSHornUtilModule(reactContext));
        modules.add(new QCSBoundaryMonitorUtilModule(reactContext));
        modules.add(new QcscLBSConfigJavaModule(reactContext));
        modules.add(new QcscEnvConfigJavaModule(reactContext));
        modules.add(new QCSLogUtilModule(reactContext));
        modules.add(new QcscCarrierUtilJavaModule(reactContext));
        modules.add(new QcsSafeAssitstantModule(reactContext));
        modules.add(new QcscRedDotModule(reactContext));
        modules.add(new QcscShortcutUtilModule(reactContext));
        modules.add(new QcscWsXChannelModule(reactContext));
        modules.add(new QcscUserCenterModule(reactContext));
        modules.add(new QcscMrnUtilJavaModule(reactContext));
        modules.add(new MRNStorageManagerModule(reactContext));
        modules.add(new MRNUpdaterModule(reactContext));
        modules.add(new MRNBundleManagerModule(reactContext));
        modules.add(new NetworkModule(reactContext));
        modules.add(new CIPSModule(reactContext));
        modules.add(new MRNScanModule(reactContext));
        modules.add(new MRNKeyboardInputModule(reactContext));
        modules.add(new QCSShareUtilModule(reactContext));
        modules.add(new QcscLocationManagerModule(reactContext));
        modules.add(new QCSIMUtilModule(reactContext));
        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new MRNQcscBottomOperationManager());
        managers.add(new MRNListItemViewManager());
        managers.add(new MRNQcsMachLayoutManager());
        managers.add(new MRNQcscFlexBoxLayoutManager());
        managers.add(new QCSFMPViewManager());
        managers.add(new MRNPageViewManager());
        managers.add(new MRNTextViewManager());
        return managers;
    }
}
