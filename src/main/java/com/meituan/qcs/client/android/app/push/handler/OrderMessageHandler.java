/*
 * Handles an order push message by reading the "orderid" query parameter from its URL, saving it
 * in multi-process storage under a fixed key, and showing a notification only when the app is in
 * the background or the screen is locked. In each method, when PatchProxy.isSupport returns true,
 * the arguments go to accessDispatch and the method's own body is skipped.
 */
package com.meituan.qcs.client.android.app.push.handler;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.app.AppLifecycleHolder;
import com.meituan.android.qcsc.business.common.DeviceUtils;
import com.meituan.qcs.client.android.app.push.dispatch.PushCallback;
import com.meituan.qcs.core.android.app.push.model.BasePushMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OrderMessageHandler implements PushCallback<BasePushMessage> {

  public static ChangeQuickRedirect changeQuickRedirect;
  public Context context;

  /**
   * Keeps the application context, not the one passed in, so a null context throws once the body
   * runs.
   */
  public OrderMessageHandler(Context context) {
    /*************** Robust ***************/
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11124485)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11124485);
      return;
    }
    /*************** Robust ***************/
    this.context = context.getApplicationContext();
  }

  @Override
  public void handleMessage(@NonNull BasePushMessage message) {
    /*************** Robust ***************/
    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 2430243)) {
      PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 2430243);
      return;
    }
    /*************** Robust ***************/
    String orderId = message.url == null ? null : Uri.parse(message.url).getQueryParameter("orderid");
    CoreStorage.getMultiProcess(context)
        .putString("OrderMessageHandler_orderId", orderId);
    // In the foreground with an unlocked screen, the id is stored but no notification appears.
    if (AppLifecycleHolder.getListener().isBackground() || DeviceUtils.isScreenLocked(context)) {
      DefaultHandler.showNotification(context, message, false);
    }
  }
}
