/*
 * Starts a named cashier process as a fragment on top of a FragmentActivity. publishCashierParams
 * must run on the activity first, so that startProcess can read the CashierParams from the
 * activity's ObservableRegistry. startProcess then looks up the process implementation by name,
 * asks it for a fragment and hands the callback to that fragment through the fragment's own
 * registry.
 */
package com.meituan.android.cashier.process;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.common.YogaValue;
import com.meituan.android.cashier.process.data.CashierProcessParams;
import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.android.pay.base.utils.serviceloader.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CashierProcessStarter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void publishCashierParams(FragmentActivity activity, CashierParamsProvider provider) {
        if (PatchProxy.isSupport(new Object[]{activity, provider}, null, changeQuickRedirect, 4793217)) {
            PatchProxy.accessDispatch(new Object[]{activity, provider}, null, changeQuickRedirect, 4793217);
            return;
        }
        // The provider itself is stored, not its params; startProcess later maps it through
        // CashierParamsFunction.
        ObservableRegistry.ofExisting(activity).observersOf(CashierParamsProvider.class).setValue(provider);
    }

    public static void startProcess(FragmentActivity activity, CashierProcessParams params, ProcessCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, params, callback}, null, changeQuickRedirect, 5431565)) {
            PatchProxy.accessDispatch(new Object[]{activity, params, callback}, null, changeQuickRedirect, 5431565);
            return;
        }
        if (callback == null) {
            return;
        }
        CashierProcess cashierProcess = ServiceLocator.getNamedService(CashierProcess.class, params.getProcess());
        CashierParams cashierParams = (CashierParams) ObservableRegistry.ofExisting(activity).observersOf(CashierParamsProvider.class).map(CashierParamsFunction.INSTANCE);
        // A process name with no registered service, or a service that yields no fragment, is
        // reported through onFail with a null intent.
        if (cashierProcess == null) {
            callback.onFail(null);
            return;
        }
        Fragment fragment = cashierProcess.createFragment(cashierParams, params);
        if (fragment == null) {
            callback.onFail(null);
            return;
        }
        // The callback is registered on the fragment before the transaction adds it;
        // commitAllowingStateLoss lets the add proceed even after the activity has saved its
        // state.
        ObservableRegistry.of(fragment).observersOf(ProcessCallback.class).setValue(callback);
        activity.getSupportFragmentManager().beginTransaction().add(YogaValue.id.content, fragment).commitAllowingStateLoss();
    }
}
