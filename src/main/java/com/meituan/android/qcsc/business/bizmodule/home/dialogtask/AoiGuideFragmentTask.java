/*
 * Wraps an AoiGuideDialogFragment in a PrioritizedTask so the scheduler decides when it appears on
 * the home pages. The scheduler hands over control through setController. If AdTouchManager then
 * reports that one of this task's tags is showing, showDialog builds the fragment for the stored
 * regionId and shows it on the manager's activity. The fragment's view teardown calls finish, and
 * onFinish dismisses the fragment and drops the reference. Each method first asks PatchProxy
 * whether changeQuickRedirect supplies a replacement; if it does, the call is dispatched there and
 * the body below is skipped.
 */
package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchConfig;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchScheduler;
import com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class AoiGuideFragmentTask extends PrioritizedTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String regionId;
    /**
     * Fragment created by showDialog. onFinish dismisses it and sets it back to null, so a second
     * onFinish finds nothing to dismiss.
     */
    public AoiGuideDialogFragment dialog;


    /**
     * Passes 3000 and the homepage page set to PrioritizedTask. regionId is stored only when
     * PatchProxy does not take the call; otherwise it stays null.
     */
    public AoiGuideFragmentTask(String regionId) {
        super(3000, AdTouchConfig.getHomepagePages());
        Object[] objArr = {regionId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6890147)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6890147);
        } else {
            this.regionId = regionId;
        }
    }

    @Override // com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask
    public void onFinish() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 6983937)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 6983937);
            return;
        }
        super.onFinish();
        // dismissAllowingStateLoss lets the fragment close even after the activity has saved its
        // instance state, where a plain dismiss would throw.
        if (this.dialog != null) {
            this.dialog.dismissAllowingStateLoss();
            this.dialog = null;
        }
    }

    @Override // com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask
    public void setController(AdTouchScheduler controller) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{controller}, this, changeQuickRedirect2, 12396992)) {
            PatchProxy.accessDispatch(new Object[]{controller}, this, changeQuickRedirect2, 12396992);
            return;
        }
        super.setController(controller);
        // The dialog is built only when the manager reports a tag of this task as showing;
        // otherwise the controller is stored and nothing appears.
        if (AdTouchManager.getInstance().isShowingIn(getTags())) {
            super.setController(controller);
            showDialog(AdTouchManager.getInstance().getActivity());
        }
    }

    /**
     * Sends a click event carrying only region_id under fixed page and event identifiers; a new
     * map is built on each call.
     */
    public void reportRegion(String regionId) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{regionId}, this, changeQuickRedirect2, 5503751)) {
            PatchProxy.accessDispatch(new Object[]{regionId}, this, changeQuickRedirect2, 5503751);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("region_id", regionId);
        LxReporter.trackClickWithPageId("c_xu4f2f0", "b_4achrhyd", map);
    }
    /**
     * Uses the same page identifier as reportRegion but a different event, carrying region_id and
     * poi_name; the map is sized for those two entries.
     */
    public void reportRegionPoi(String regionId,String value) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{regionId,value}, this, changeQuickRedirect2, 16606066)) {
            PatchProxy.accessDispatch(new Object[]{regionId,value}, this, changeQuickRedirect2, 16606066);
            return;
        }
        Map<String, Object> map = new HashMap<>(2);
        map.put("region_id", regionId);
        map.put("poi_name", value);
        LxReporter.trackClickWithPageId("c_xu4f2f0", "b_ym121h9y", map);
    }

    /**
     * Replaces any earlier dialog reference with a new fragment for regionId. activity must be
     * non-null, since its support fragment manager is read without a check.
     */
    public final void showDialog(FragmentActivity activity) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect2, 1701800)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect2, 1701800);
            return;
        }
        this.dialog = AoiGuideDialogFragment.newInstance(this.regionId);
        // Not cancelable, so back presses and outside touches do not close the guide.
        this.dialog.setCancelable(false);
        this.dialog.setDialogListener(new BottomPanelDialog.LifecycleListener() {

            @Override // com.meituan.android.qcsc.widget.dialog.BottomPanelDialog.LifecycleListener
            public void onViewCreated2() {
            }

            @Override // com.meituan.android.qcsc.widget.dialog.BottomPanelDialog.LifecycleListener
            public void onDestroyView() {
                // Ties the task's lifetime to the fragment's view: however the fragment goes away,
                // destroying its view finishes the task.
                AoiGuideFragmentTask.this.finish();
            }
        });
        // Shown under a fixed tag, so the fragment can later be found with findFragmentByTag on
        // the same manager.
        this.dialog.show(activity.getSupportFragmentManager(), "tag_aoi_dialog");
    }

    @Override // com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask
    public void onHide() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 15563085)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 15563085);
            return;
        }
        // Only defers to the base class; the dialog is left as it is when the task is hidden.
        super.onHide();
    }
}
