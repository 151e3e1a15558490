/*
 * Listens for the cashier's prepayment success and cancel broadcasts for one order, and turns them
 * into an order reinstatement or an order cancellation request. One shared handler, reached
 * through getInstance, keeps the order id, the registered receiver and the hosting view.
 * handlePrePayOrder or registerPrePayReceiver must run before a broadcast can arrive, and release,
 * detach or unRegisterPrePayReceiver removes the receiver again. The nested receiver looks up the
 * shared handler itself, so each broadcast acts on the order id that was stored last. Every method
 * with a PatchProxy check first offers the call to the installed quickRedirect and runs its own
 * body only when that offer is not taken.
 */
package com.meituan.android.qcsc.business.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.mainprocess.LayerFragment;
import com.meituan.android.qcsc.business.mainprocess.MainProcessView;
import com.meituan.android.qcsc.business.order.api.IOrderService;
import com.meituan.android.qcsc.business.order.reinstate.OrderReinstateController;
import com.meituan.android.qcsc.network.RetrofitFactory;
import com.meituan.android.qcsc.network.error.PartnerCarType;
import com.meituan.qcs.c.android.aspect.EventTracker;
import com.meituan.qcs.c.android.app.report.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

public class PrePayOrderHandler {
  /**
   * Redirect target that PatchProxy.isSupport checks in every guarded method of this class; the
   * nested receiver checks its own.
   */
  public static ChangeQuickRedirect quickRedirect;
  /**
   * Set when registration is attempted and cleared by unRegisterPrePayReceiver; while it is set,
   * registerPrePayReceiver does not register again.
   */
  private PrePayBroadcastReceiver receiver;
  /**
   * Order that the broadcasts act on; each registerPrePayReceiver call overwrites it, even a call
   * that does not register.
   */
  private String orderId;
  private boolean homeResumed;
  /**
   * View kept by handlePrePayOrder so that release can later reach its activity.
   */
  private MainProcessView processor;

  /**
   * The instance is built on the first getInstance call, and JVM class initialization makes that
   * creation happen once even with concurrent callers.
   */
  private static final class InstanceHolder {
    public static PrePayOrderHandler instance = new PrePayOrderHandler();
  }

  public static PrePayOrderHandler getInstance() {
    if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "7381d66afafdad50d73ec6d77779fa0b", 4611686018427387904L, new Class[0], PrePayOrderHandler.class)) {
      return (PrePayOrderHandler) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "7381d66afafdad50d73ec6d77779fa0b", new Class[0], PrePayOrderHandler.class);
    }
    return InstanceHolder.instance;
  }

  public final void registerPrePayReceiver(Activity activity, String str) {
    if (PatchProxy.isSupport(new Object[]{activity, str}, this, quickRedirect, false, "60700387d6847be589337f4fa7053aee", 4611686018427387904L, new Class[]{Activity.class, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, str}, this, quickRedirect, false, "60700387d6847be589337f4fa7053aee", new Class[]{Activity.class, String.class}, Void.TYPE);
    } else {
      // Stored before the activity check, so a call with a finishing activity still changes the
      // order used by later broadcasts.
      this.orderId = str;
      // Only one receiver is registered at a time; a second call while one is held changes only
      // the order id.
      if (activity != null && !activity.isFinishing() && this.receiver == null) {
        this.receiver = new PrePayBroadcastReceiver();
        try {
          // Both actions share one receiver on one activity, so a single unregisterReceiver call
          // removes both filters.
          registerNotExported(activity, this.receiver, "QCS_C:QCSPrePaymentSuccessNotification");
          registerNotExported(activity, this.receiver, "QCS_C:QCSPrePaymentCancelNotification");
        } catch (Exception e) {
          ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.order.PrePayOrderHandler", "com.meituan.android.qcsc.business.order.PrePayOrderHandler.registerPrePayReceiver(android.app.Activity,java.lang.String)");
        }
      }
    }
  }

  /**
   * From API 33 the overload with RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from
   * reaching the receiver; earlier versions use the plain two-argument overload.
   */
  private static void registerNotExported(Activity activity, BroadcastReceiver receiver, String action) {
    IntentFilter filter = new IntentFilter(action);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      activity.registerReceiver(receiver, filter);
    }
  }

  // AspectJ join point for the woven unregisterReceiver call
  private static JoinPoint.StaticPart unregisterReceiverJp = null;

  /**
   * Builds the static description of the FragmentActivity.unregisterReceiver call that
   * unRegisterPrePayReceiver passes to EventTracker.
   */
  private static void initJoinPoints() {
    Factory factory = new Factory("PrePayOrderHandler.java", PrePayOrderHandler.class);
    unregisterReceiverJp = factory.makeSJP("method-call", factory.makeMethodSig("1", "unregisterReceiver", "android.support.v4.app.FragmentActivity", "android.content.BroadcastReceiver", "receiver", "", "void"), 64);
  }

  static {
    // Runs after the null initializer of unregisterReceiverJp above; moving this block before that
    // field would leave the field null.
    if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "a8b71f28d24b0ffa11b3c744310164e6", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "a8b71f28d24b0ffa11b3c744310164e6", new Class[0], Void.TYPE);
    } else {
      initJoinPoints();
    }
  }

  /**
   * Unregisters the pre-pay receiver from the activity that goes away.
   */
  public final void detach(final FragmentActivity activity) {
    // The lambda offers the given activity as the LayerHost's activity, so the general unregister
    // path handles it.
    unRegisterPrePayReceiver(() -> activity);
  }

  public final void unRegisterPrePayReceiver(LayerFragment.LayerHost layerHost) {
    if (PatchProxy.isSupport(new Object[]{layerHost}, this, quickRedirect, false, "ff8552ac38ee9e5a5e78329203c55bc7", 4611686018427387904L, new Class[]{LayerFragment.LayerHost.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{layerHost}, this, quickRedirect, false, "ff8552ac38ee9e5a5e78329203c55bc7", new Class[]{LayerFragment.LayerHost.class}, Void.TYPE);
    } else if (layerHost != null && layerHost.getActivity() != null) {
      FragmentActivity activity = layerHost.getActivity();
      if (activity != null && this.receiver != null) {
        try {
          PrePayBroadcastReceiver prePayBroadcastReceiver = this.receiver;
          // The join point is built before the call so that it can be tracked on both the success
          // path and the failure path.
          JoinPoint makeJP = Factory.makeJP(unregisterReceiverJp, this, activity, prePayBroadcastReceiver);
          try {
            activity.unregisterReceiver(prePayBroadcastReceiver);
          } catch (Throwable th) {
            ErrorReporter.Instance.report(th, "com.meituan.android.qcsc.business.order.PrePayOrderHandler", "com.meituan.android.qcsc.business.order.PrePayOrderHandler.unRegisterPrePayReceiver(com.meituan.android.qcsc.business.mainprocess.LayerFragment$LayerHost)");
            EventTracker.getInstance().track(makeJP);
            throw th;
          }
          EventTracker.getInstance().track(makeJP);
        } catch (Exception e) {
          ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.order.PrePayOrderHandler", "com.meituan.android.qcsc.business.order.PrePayOrderHandler.unRegisterPrePayReceiver(com.meituan.android.qcsc.business.mainprocess.LayerFragment$LayerHost)");
        } catch (Throwable th2) {
          this.receiver = null;
          throw th2;
        }
        // Reached after success or after an Exception was caught, so the field is cleared on every
        // path through this branch.
        this.receiver = null;
      }
    } else {
      this.receiver = null;
    }
  }

  /**
   * The home page went to the background, e.g. while the prepayment cashier is open.
   */
  public void onHomePause() {
    this.homeResumed = false;
  }

  /**
   * The home page is in front again.
   */
  public void onHomeResume() {
    this.homeResumed = true;
  }

  /**
   * Told when a pre-pay flow ends without an order; the list holds the partner car types, if any.
   */
  public interface PrePayCallback {
    void onFinished(List<PartnerCarType> partnerCarTypes);
  }

  /**
   * Waits for the cashier's pre-pay result of the order: success reinstates the order, cancel
   * cancels it. With no live activity the flow ends at once through the callback.
   */
  public void handlePrePayOrder(MainProcessView processor, Activity activity, String orderId, PrePayCallback callback) {
    // Kept even when the activity is unusable, so a later release still clears the receiver.
    this.processor = processor;
    // A missing or finishing activity cannot host a receiver; the callback gets null for the
    // partner car types, and the stored order id stays as it was.
    if (activity == null || activity.isFinishing()) {
      if (callback != null) {
        callback.onFinished(null);
      }
      return;
    }
    registerPrePayReceiver(activity, orderId);
  }

  /**
   * Ends the wait: unregisters the receiver from the processor's activity.
   */
  public void release() {
    final MainProcessView host = this.processor;
    if (host != null) {
      // host::getActivity binds host now but is called inside unRegisterPrePayReceiver, so the
      // activity current at that moment is used; a null activity only clears the receiver field.
      unRegisterPrePayReceiver(host::getActivity);
    }
    // Cleared after unregistering, so a second release does nothing.
    this.processor = null;
  }

  /**
   * Static so that the receiver can call it on the shared handler; 32 and the stored order id go
   * unchanged to OrderReinstateController.
   */
  public static void reinstateOrder(PrePayOrderHandler prePayOrderHandler) {
    if (PatchProxy.isSupport(new Object[0], prePayOrderHandler, quickRedirect, false, "08917444f08273056f8848c9cdd53087", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], prePayOrderHandler, quickRedirect, false, "08917444f08273056f8848c9cdd53087", new Class[0], Void.TYPE);
    } else {
      OrderReinstateController.getInstance().reinstateOrderWithMessage(32, prePayOrderHandler.orderId);
    }
  }

  public static void cancelOrder(PrePayOrderHandler prePayOrderHandler) {
    if (PatchProxy.isSupport(new Object[0], prePayOrderHandler, quickRedirect, false, "450822c9aaa214054e69d681bb5c658c", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], prePayOrderHandler, quickRedirect, false, "450822c9aaa214054e69d681bb5c658c", new Class[0], Void.TYPE);
    } else if (!TextUtils.isEmpty(prePayOrderHandler.orderId)) {
      // The request runs on the IO scheduler, and its result or error reaches handleCode or
      // handleError on the main thread.
      RetrofitFactory.getInstance().create(IOrderService.class).cancelOrder(prePayOrderHandler.orderId, 1).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(PrePayOrderHandler::handleCode, PrePayOrderHandler::handleError);
    }
  }

  public PrePayOrderHandler() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "dea88dc59d619a873cb68de106d9f23f", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "dea88dc59d619a873cb68de106d9f23f", new Class[0], Void.TYPE);
    }
  }

  public static void handleCode(Integer num) {
    if (PatchProxy.isSupport(new Object[]{num}, null, quickRedirect, true, "461b12b114a25ffdca79c03630a3bf2f", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{num}, null, quickRedirect, true, "461b12b114a25ffdca79c03630a3bf2f", new Class[]{Integer.class}, Void.TYPE);
    }
  }

  public static void handleError(Throwable th) {
    if (PatchProxy.isSupport(new Object[]{th}, null, quickRedirect, true, "9e40567843385294d6530f4d54ca15de", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{th}, null, quickRedirect, true, "9e40567843385294d6530f4d54ca15de", new Class[]{Throwable.class}, Void.TYPE);
    }
  }

  /**
   * Static, so it holds no reference to a handler and reaches the shared instance through
   * getInstance; a receiver registered on a context gets onReceive on the main thread by default.
   */
  private static class PrePayBroadcastReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect quickRedirect;

    public PrePayBroadcastReceiver() {
      if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "513fb1156b79376a20447739072be915", 4611686018427387904L, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "513fb1156b79376a20447739072be915", new Class[0], Void.TYPE);
      }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if (PatchProxy.isSupport(new Object[]{context, intent}, this, quickRedirect, false, "4c85222742ce05433e7b548c61731ba1", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{context, intent}, this, quickRedirect, false, "4c85222742ce05433e7b548c61731ba1", new Class[]{Context.class, Intent.class}, Void.TYPE);
      } else if (intent != null) {
        String action = intent.getAction();
        if ("QCS_C:QCSPrePaymentSuccessNotification".equals(action)) {
          reinstateOrder(PrePayOrderHandler.getInstance());
        } else if ("QCS_C:QCSPrePaymentCancelNotification".equals(action)) {
          cancelOrder(PrePayOrderHandler.getInstance());
        }
      }
    }
  }
}
