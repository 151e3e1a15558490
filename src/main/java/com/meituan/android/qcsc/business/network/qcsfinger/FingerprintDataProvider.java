/*
 * Supplies the fingerprint library, through the FingerprintHook interface, with the data it asks
 * for. That data is the application context, the last location known to LocationEngine, string
 * encryption through EncryptUtils and the app's shared Gson instance. Each method answers on
 * demand from these sources rather than caching values, so each getLocation call builds a fresh
 * Location2 from the current last location.
 */
package com.meituan.android.qcsc.business.network.qcsfinger;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.util.EncryptUtils;
import com.meituan.qcs.fingerprint.FingerprintHook;
import com.meituan.qcs.fingerprint.FingerprintInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FingerprintDataProvider implements FingerprintHook {
  public static ChangeQuickRedirect changeQuickRedirect;

  public Context appContext;

  public FingerprintDataProvider(@NonNull Context context) {

    if (PatchProxy.isSupport(new Object[] {context}, this, changeQuickRedirect, 3770153)) {
      PatchProxy.accessDispatch(new Object[] {context}, this, changeQuickRedirect, 3770153);
      return;
    }

    // Only the application context is kept, so holding this provider in a static field, as
    // FingerprintInitializer does, does not hold on to an Activity passed in by the caller.
    this.appContext = context.getApplicationContext();
  }

  @Override
  @NonNull
  public FingerprintInfo.Location2 getLocation() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16649299)) {
      return (FingerprintInfo.Location2)
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16649299);
    }
    // Copies latitude, longitude and fix time from the engine's last location into a new
    // Location2; the result carries only those three values.
    MtLocation location = LocationEngine.getInstance().getLastLocation();
    FingerprintInfo.Location2 locationInfo = new FingerprintInfo.Location2();
    locationInfo.latitude = location.getLatitude();
    locationInfo.longitude = location.getLongitude();
    locationInfo.timestamp = location.getTime();
    return locationInfo;
  }

  @Override
  @NonNull
  public Context getContext() {
    return appContext;
  }

  @Override
  public String encrypt(String raw) {

    if (PatchProxy.isSupport(new Object[] {raw}, this, changeQuickRedirect, 16370015)) {
      return (String) PatchProxy.accessDispatch(new Object[] {raw}, this, changeQuickRedirect, 16370015);
    }
    // Encryption is delegated entirely to EncryptUtils; this method adds no formatting of its own.
    return EncryptUtils.encrypt(raw);
  }

  @Nullable
  @Override
  public Gson getGson() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5057364)) {
      return (Gson) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5057364);
    }
    return GsonHelper.getGson();
  }
}
