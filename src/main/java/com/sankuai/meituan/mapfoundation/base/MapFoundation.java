/*
 * Holds process-wide state for the library: the app context, an optional BabelCallback, and, on
 * first init, the uuid and optionally a sample rate. init and initWithCode both go through
 * initInternal. It stores the context and resets the uuid only on a call that finds no context set
 * yet. The sample rate is applied on every call that passes a code other than -1000.
 */
package com.sankuai.meituan.mapfoundation.base;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.babel.BabelCallback;
import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapfoundation.mapuuid.MapUuid;

public final class MapFoundation {
	public static ChangeQuickRedirect changeQuickRedirect;
	
  public static Context appContext;
  public static BabelCallback callback;

  public static void initInternal(Context context, int code, String uuid) {
      if (PatchProxy.isSupport(new Object[]{context, code, uuid}, null, changeQuickRedirect, 4135501)) {
          PatchProxy.accessDispatch(new Object[]{context, code, uuid}, null, changeQuickRedirect, 4135501);
          return;
      }
    if (appContext == null) {
      // Prefers the application context. When the context or its application context is null, the
      // given context is stored as is, so a null context leaves appContext null and a later call
      // can still set it.
      if (context == null || context.getApplicationContext() == null) {
        appContext = context;
      } else {
        appContext = context.getApplicationContext();
      }
      MapUuid.resetUuid(uuid);
    }
    // -1000 means no sample rate code was given
    if (code != -1000) {
      DataCollector.setSampleRate(code);
    }
  }

  public static BabelCallback getCallback() {
    return callback;
  }

  public static void init(Context context) {

      if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 10641859)) {
          PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 10641859);
          return;
      }
	  
    initInternal(context, -1000, "-1");
  }

  public static void initWithCode(Context context, int code) {

      if (PatchProxy.isSupport(new Object[]{context, code}, null, changeQuickRedirect, 10173554)) {
          PatchProxy.accessDispatch(new Object[]{context, code}, null, changeQuickRedirect, 10173554);
          return;
      }
	  
    initInternal(context, code, "-1");
  }

  public static Context getAppContext() {
    return appContext;
  }

  public static void setCallback(BabelCallback callback) {
    MapFoundation.callback = callback;
  }
}
