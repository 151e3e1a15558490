/*
 * Tracks whether the cashier is in an overload state reported by an OverLoadInfo, and shows that
 * state's message in a dialog. applyOverLoad accepts the info, sets the flag, restarts a delayed
 * timeout message on the handler and then shows the dialog. When the delayed message arrives, the
 * handler finds the controller through a weak reference and clears the flag with setOverLoaded.
 * cancelTimeout removes a pending message, so the flag stays set until something else changes it.
 */
package com.meituan.android.cashier.business;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.model.bean.OverLoadInfo;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.cashier.newrouter.RouterContext;
import com.meituan.android.paybase.common.dialog.PayDialog.ActivityDialogBuilder;
import com.meituan.android.paybase.utils.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class OverLoadController extends RouterContext{

    /**
     * Set by applyOverLoad and cleared only through setOverLoaded, which the handler calls when
     * the timeout message arrives.
     */
    public boolean overLoaded;
    /**
     * Last accepted info; showOverLoadDialog reads its message, so this must be set before that
     * method runs.
     */
    public OverLoadInfo overLoadInfo;
    public OverLoadHandler handler;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The handler and cancelTimeout both match on this message code.
     */
    public static final int MSG_OVERLOAD_TIMEOUT = 2;

    public OverLoadController(FragmentActivity activity, NewCashierParams cashierParams){
        super(activity, cashierParams);
        // When PatchProxy reports a redirect, the call goes to accessDispatch and the rest of the
        // body is skipped; methods below that open with this guard do the same.
        if(PatchProxy.isSupport(new Object[]{activity, cashierParams}, this, changeQuickRedirect, 13890841)){
            PatchProxy.accessDispatch(new Object[]{activity, cashierParams}, this, changeQuickRedirect, 13890841);
            return;
        }

        // The no-argument Handler constructor binds to the Looper of the thread that builds this
        // controller.
        handler = new OverLoadHandler(this);
    }

    public boolean isOverLoaded(){
        return overLoaded;
    }

    public void cancelTimeout(){
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15461143)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15461143);
            return;
        }

        if(handler != null){
            // Drops only the pending timeout message; overLoaded keeps its current value.
            handler.removeMessages(MSG_OVERLOAD_TIMEOUT);
        }
    }

    public boolean applyOverLoad(OverLoadInfo overLoadInfo){
        if(PatchProxy.isSupport(new Object[]{overLoadInfo}, this, changeQuickRedirect, 13017414)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{overLoadInfo}, this, changeQuickRedirect, 13017414);
        }

        // A null info, or one whose status is false, returns false and leaves all state unchanged.
        if(overLoadInfo == null || !overLoadInfo.isStatus()){
            return false;
        }

        this.overLoadInfo = overLoadInfo;
        overLoaded = true;

        // the overload state is cleared once the timeout elapses
        long timeOut = overLoadInfo.getTimeout();
        // Removing any earlier timeout means only the latest one counts: if a 5000 ms timeout is
        // followed by a 2000 ms one, the flag clears 2000 ms after the second call.
        cancelTimeout();
        // A timeout of zero or less schedules nothing, so the flag stays true until setOverLoaded
        // is called.
        if(timeOut > 0){
            handler.sendEmptyMessageDelayed(MSG_OVERLOAD_TIMEOUT, timeOut);
        }

        showOverLoadDialog();
        return true;
    }

    public void showOverLoadDialog(){
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 14707128)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 14707128);
            return;
        }

        // No dialog is shown for an activity that is no longer alive or for an empty message.
        if(!ActivityUtils.isActivityAlive(getActivity()) || TextUtils.isEmpty(overLoadInfo.getMessage())){
            return;
        }

        ActivityDialogBuilder builder = new ActivityDialogBuilder(getActivity());
        builder.setMessage(overLoadInfo.getMessage())
                .setNegativeButton(getActivity().getString(R.string.cashier__I_have_known) , null)
                .build()
                .show();
    }

    public static class OverLoadHandler extends Handler{

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Held weakly so a pending delayed message does not keep the controller reachable; if the
         * controller is gone, the message is ignored.
         */
        public WeakReference<OverLoadController> controllerRef;

        public OverLoadHandler(OverLoadController controller){
            if(PatchProxy.isSupport(new Object[]{controller}, this, changeQuickRedirect, 15452000)){
                PatchProxy.accessDispatch(new Object[]{controller}, this, changeQuickRedirect, 15452000);
                return;
            }

            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 16122991)){
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 16122991);
                return;
            }

            super.handleMessage(msg);
            OverLoadController controller = controllerRef.get();
            if(controller == null){
                return;
            }

            if(msg.what == MSG_OVERLOAD_TIMEOUT){
                OverLoadController.setOverLoaded(controller, false);
            }

        }
    }

    /**
     * Static setter used by the handler; it returns the value it stored.
     */
    public static boolean setOverLoaded(OverLoadController controller, boolean overLoaded){
        controller.overLoaded = overLoaded;
        return overLoaded;
    }


}
