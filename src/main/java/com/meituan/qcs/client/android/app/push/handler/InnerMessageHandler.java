/*
 * Chooses how to present an inner push from its reservedValue. A value of 2 logs an event and
 * shows the message through InnerPushManager. A value of 1 posts a system notification that opens
 * the home screen, and any other value is ignored.
 */
package com.meituan.qcs.client.android.app.push.handler;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.basesdk.app.AppLifecycleHolder;
import com.meituan.android.qcsc.business.common.DeviceUtils;
import com.meituan.qcs.carrier.Carrier;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.client.android.app.push.dispatch.PushCallback;
import com.meituan.qcs.client.android.app.push.inner.InnerPushManager;
import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InnerMessageHandler implements PushCallback<InnerPushMessage> {

  public static ChangeQuickRedirect changeQuickRedirect;
  public Context context;

  public InnerMessageHandler(Context context) {
    /*************** Robust ***************/
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7706264)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7706264);
      return;
    }
    /*************** Robust ***************/
    this.context = context;
  }

  @Override
  public void handleMessage(@NonNull InnerPushMessage message) {
    /*************** Robust ***************/
    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 3215849)) {
      PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 3215849);
      return;
    }
    /*************** Robust ***************/
    if (message.reservedValue == 2) {
      Carrier.logEvent("qcscpush", "sharkpush", message.messageId);
      InnerPushManager.getInstance().show(context, message);
    } else if (message.reservedValue == 1) {
      // Returns when the app is in the foreground and the screen is unlocked, so the notification
      // appears only in the background or while the screen is locked.
      if (!(AppLifecycleHolder.getListener().isBackground()) && !(DeviceUtils.isScreenLocked(context))) {
        return;
      }
      // Overwrites the message title before posting. With isAssign true, the intent opens home and
      // passes the URL as the redirect extra.
      message.title = context.getString(R.string.qcsc_title_home);
      DefaultHandler.showNotification(context, message, true);
    }
  }
}
