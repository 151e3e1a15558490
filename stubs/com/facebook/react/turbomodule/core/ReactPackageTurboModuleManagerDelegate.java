// Stands in for the React Native fork's turbo-module manager delegate,
// ReactPackageTurboModuleManagerDelegate (shrunk name a; newer than the served 0.20.1, which has no
// turbo modules): made for a React context and the fork's turbo packages `TurboReactPackage`, its
// native part made by the subclass's initHybrid (the context and packages are taken, not kept:
// nothing here makes modules from them). For mrn's turbomodule/delegate/RNTurboModuleManagerDelegate,
// whose native part no library here has.
package com.facebook.react.turbomodule.core;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.TurboReactPackage;

import java.util.List;

public abstract class ReactPackageTurboModuleManagerDelegate {

  private final HybridData mHybridData;

  protected ReactPackageTurboModuleManagerDelegate(ReactApplicationContext reactApplicationContext, List<TurboReactPackage> packages) {
    mHybridData = initHybrid();
  }

  protected abstract HybridData initHybrid();
}
