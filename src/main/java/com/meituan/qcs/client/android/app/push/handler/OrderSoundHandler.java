/*
 * Reacts to order-status pushes by playing a short prompt sound for confirm and arrive statuses.
 * When the app is backgrounded or the screen is locked, it also posts a notification through
 * DefaultHandler, while the sound plays regardless of foreground state. playSoundByOrderStatus
 * loads a raw resource into a MediaPlayer that starts itself once prepared and releases itself on
 * completion. Any failure while loading is logged through ErrorLogger and reported through
 * reportError.
 */
package com.meituan.qcs.client.android.app.push.handler;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.basesdk.app.AppLifecycleHolder;
import com.meituan.android.qcsc.business.common.DeviceUtils;
import com.meituan.android.qcsc.business.log.LogHelper;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.log.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.client.android.app.push.dispatch.PushCallback;
import com.meituan.qcs.core.android.app.push.model.OrderPushMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class OrderSoundHandler implements PushCallback<OrderPushMessage> {

  public static ChangeQuickRedirect changeQuickRedirect;
  public Context context;

  public OrderSoundHandler(Context context) {
    /*************** Robust ***************/
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12486912)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12486912);
      return;
    }
    /*************** Robust ***************/
    this.context = context.getApplicationContext();
  }

  @Override
  public void handleMessage(@NonNull OrderPushMessage message) {
    /*************** Robust ***************/
    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 4909579)) {
      PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 4909579);
      return;
    }
    /*************** Robust ***************/
    playSoundByOrderStatus(message.orderStatus);
    if (AppLifecycleHolder.getListener().isBackground() || DeviceUtils.isScreenLocked(context)) {
      DefaultHandler.showNotification(context, message, false);
    }
  }

  /**
   * Statuses other than CONFIRM and ARRIVE return before a MediaPlayer is created, so no player is
   * allocated for them.
   */
  public final void playSoundByOrderStatus(int orderStatus) {
    /*************** Robust ***************/
    if (PatchProxy.isSupport(new Object[]{orderStatus}, this, changeQuickRedirect, 6150664)) {
      PatchProxy.accessDispatch(new Object[]{orderStatus}, this, changeQuickRedirect, 6150664);
      return;
    }
    /*************** Robust ***************/
    ApiOrderStatus status = ApiOrderStatus.fromValue(orderStatus);
    if (status != ApiOrderStatus.CONFIRM && status != ApiOrderStatus.ARRIVE) {
      return;
    }
    MediaPlayer player = new MediaPlayer();
    // prepareAsync returns at once, so playback starts in the prepared callback and the player
    // frees itself in the completion callback.
    player.setOnPreparedListener(mp -> mp.start());
    player.setOnCompletionListener(MediaPlayer::release);
    // Returning false from the error listener makes MediaPlayer call the completion listener,
    // which also releases the player after a playback error.
    player.setOnErrorListener((mp, what, extra) -> false);
    AssetFileDescriptor assetFile = null;
    try {
      assetFile = context.getResources().openRawResourceFd(R.raw.driver_state_change_prompt);
      // A null descriptor is turned into an exception so it takes the same catch path as other
      // load failures.
      if (assetFile == null) {
        throw new IllegalStateException("asset file is null");
      }
      player.setDataSource(assetFile.getFileDescriptor(), assetFile.getStartOffset(),
          assetFile.getLength());
      assetFile.close(); // 关闭assetFileDescriptor, 释放Asset buffer.
      player.prepareAsync();
    } catch (Exception e) {
      ErrorLogger.Instance.catchError(e,
          "com.meituan.qcs.c.android.app.push.handler.OrderMessageHandler",
          "com.meituan.qcs.c.android.app.push.handler.OrderMessageHandler.playSoundByOrderStatus(int)");
      // The player is released here because prepareAsync either did not run or failed, so no
      // callback will free it.
      player.release();
      reportError(e);
    } finally {
      // Closes the descriptor when an exception came before the close in the try block. On the
      // normal path it is closed a second time.
      if (assetFile != null) {
        try {
          assetFile.close();
        } catch (IOException e) {
          ErrorLogger.Instance.catchError(e,
              "com.meituan.qcs.c.android.app.push.handler.OrderMessageHandler",
              "com.meituan.qcs.c.android.app.push.handler.OrderMessageHandler.playSoundByOrderStatus(int)");
          reportError(e);
        }
      }
    }

  }

  /**
   * Sends the throwable, converted to JSON by LogHelper, to QcscLogger under the
   * order_sound_prompt tag.
   */
  public final void reportError(Throwable e) {
    /*************** Robust ***************/
    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 12611685)) {
      PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 12611685);
      return;
    }
    /*************** Robust ***************/
    QcscLogger.getInstance().log("order_sound_prompt", LogHelper.throwableToJson(e));
  }
}
