/*
 * Registers one shared FingerprintDataProvider with FingerprintManager2. Both methods are
 * synchronized on the class, so the lazy creation of the provider and the registered flag are
 * updated by one thread at a time. init always re-registers, while register(context, false)
 * registers only the first time.
 */
package com.meituan.android.qcsc.business.network.qcsfinger;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.fingerprint.FingerprintManager2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FingerprintInitializer {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static FingerprintDataProvider provider;
  public static boolean registered;

  public static synchronized void init(@NonNull Context context) {

    if (PatchProxy.isSupport(new Object[] {context}, null, changeQuickRedirect, 7245219)) {
      PatchProxy.accessDispatch(new Object[] {context}, null, changeQuickRedirect, 7245219);
      return;
    }
    register(context, true);
  }

  public static synchronized void register(@NonNull Context context, boolean force) {
    if (PatchProxy.isSupport(
        new Object[] {context, force ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, 11482038)) {
      PatchProxy.accessDispatch(
          new Object[] {context, force ? (byte) 1 : (byte) 0},
          null,
          changeQuickRedirect,
          11482038);
      return;
    }
    if (provider == null) {
      // The provider is created once, from the first context passed in, and reused for every later
      // registration.
      provider = new FingerprintDataProvider(context);
    }
    if (!registered || force) {
      FingerprintManager2.getInstance().registerHook(provider);
      registered = true;
    }
  }
}
