/*
 * Bridges a bus service call to the cashier page and back. create stores the page key, arguments
 * and bus callback, and start records timing marks and then hands those values to
 * PaymentService.callRecce. prepareAndLaunch opens the cashier with this object as its result
 * listener, and when the cashier returns, onResult turns the result into JSON for the stored
 * callback. Each method first asks PatchProxy whether a redirect is registered for it and, if so,
 * uses the dispatched result instead of running its own body.
 */
package com.meituan.android.cashier.preorder;

import android.support.annotation.NonNull;

import com.meituan.android.cashier.launcher.CashierResult;
import com.meituan.android.cashier.launcher.CashierResultListener;
import com.meituan.android.cashier.launcher.CashierResultNotifier;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.sakbus.service.BusCallback;
import com.meituan.android.sakbus.service.InvocationContext;
import com.meituan.android.sakbus.utils.BusCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CashierLauncher implements CashierResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PaymentService service;

    public InvocationContext busService;

    public String pageKey;

    public Object[] args;

    /**
     * Receives the JSON result in onResult; only create sets it, so a launcher built with the bare
     * constructor has none.
     */
    public BusCallback serviceCallback;

    /**
     * Holds the string returned by CashierResultNotifier.startCashier; stays null until
     * launchRecce runs with non-null args.
     */
    public String launcher;

    public CashierLauncher(PaymentService service) {
        if (PatchProxy.isSupport(new Object[]{service}, this, changeQuickRedirect, 4496490)) {
            PatchProxy.accessDispatch(new Object[]{service}, this, changeQuickRedirect, 4496490);

        } else {
            this.service = service;
        }
    }

    /**
     * Use this instead of the constructor when the bus context, page key, arguments and callback
     * are known; each value is stored as given, nulls included.
     */
    public static CashierLauncher create(PaymentService service, InvocationContext context, String pageKey, Object[] args, BusCallback callback) {
        if (PatchProxy.isSupport(new Object[]{service, context, pageKey, args, callback}, null, changeQuickRedirect,9298867)) {
            return (CashierLauncher) PatchProxy.accessDispatch(new Object[]{service, context, pageKey, args, callback}, null, changeQuickRedirect, 9298867);
        }
        CashierLauncher launcher = new CashierLauncher(service);
        launcher.busService = context;
        launcher.pageKey = pageKey;
        launcher.args = args;
        launcher.serviceCallback = callback;
        return launcher;
    }

    public CashierLauncher start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11051597)) {
            return (CashierLauncher) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11051597);
        }
        reportTimestamps();
        service.callRecce(pageKey, args, serviceCallback);
        return this;
    }

    public final void launchRecce() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8484232)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8484232);
            return;
        }
        // Null args skips the launch entirely; otherwise args must hold at least one element, and
        // String.valueOf turns the first one into text, so a null element becomes the string null.
        if (args != null) {
            launcher = CashierResultNotifier.startCashier(service.getCurrentActivity(), String.valueOf(args[0]), this);
        }
    }

    public final void reportTimestamps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5843328)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5843328);
            return;
        }
        BusCache.markStart("setPropsToRecceTimestamp");
        BusCache.recordDurationBetween("duration_props_wait_recce", "servicePropsReadyTimestamp",
                "loadBundleFinishTimestamp");
        BusCache.recordDurationBetween("duration_bus_to_service", "busPropsReadyTimestamp",
                "servicePropsReadyTimestamp");
    }

    @Override
    public boolean onResult(CashierResult cashierResult) {
        if (PatchProxy.isSupport(new Object[]{cashierResult}, this, changeQuickRedirect, 11320333)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{cashierResult}, this, changeQuickRedirect, 11320333);
        }
        //进入收银台返回的时候就直接回调到服务
        if (cashierResult != null) {
            // A null result returns false with no callback; otherwise the result is serialized
            // with the fixed-number Gson before onSuccess, and true is returned.
            serviceCallback.onSuccess(GsonUtils2.getFixedNumberGson().toJson(cashierResult));
            return true;
        }
        return false;
    }

    public CashierLauncher prepareAndLaunch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11479935)) {
            return (CashierLauncher) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11479935);
        }
        launchRecce();
        return this;
    }

    @Override
    @NonNull
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1900782)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1900782);
        }
        // Appends the page key to the default identity string, e.g. a key of order gives something
        // like CashierLauncher@1b2c3d:<order>.
        return super.toString() + ":<" + pageKey + ">";
    }
}
