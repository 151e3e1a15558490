/*
 * Shows a bottom-panel dialog as a prioritized home-page task, with a wheel picker of names, and
 * reports what the user chose. The scheduler hands the task a controller through setController,
 * which builds and shows the dialog only while the manager reports it is showing in this task's
 * tags. The OK button maps the picked position into poiList and passes that SubRegion to the
 * AoiListener, while the cancel button calls the listener's onShown. Tearing down the panel view
 * finishes the task, a dismiss hook bound just after showing forwards onDismiss to the same
 * listener, and onFinish dismisses and drops the dialog.
 */
package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi.AoiListeners;
import com.meituan.android.qcsc.business.model.location.SubRegion;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchConfig;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchScheduler;
import com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.widget.dialog.QcscBottomPanelDialog;
import com.meituan.android.qcsc.business.widget.wheelpicker.WheelPicker;
import com.meituan.android.qcsc.widget.QcscTextView;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AoiGuidePickerTask extends PrioritizedTask {
    /**
     * Checked at the start of every method here: when PatchProxy.isSupport accepts it, the call is
     * routed to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int mode;
    public String cancelText;
    /**
     * Rows shown in the wheel; the OK handler looks the picked position up in poiList, so the two
     * lists are matched by index.
     */
    public List<String> pickerItems;
    public int selectedIndex;
    public String title;
    public String subtitle;
    /**
     * Set by showAoiGuide and read in the OK handler to get the current position; stays null until
     * the dialog is built.
     */
    public WheelPicker wheelPicker;
    public int initialState;
    public String regionId;
    public AoiListeners.AoiListener dismissListener;
    /**
     * Created in showAoiGuide and nulled in onFinish, which is why every handler checks it for
     * null before dismissing.
     */
    public BottomPanelDialog dialog;
    public List<SubRegion> poiList;
    public AoiGuidePickerTask(String cancelText, List<String> pickerItems, int selectedIndex, String title,
                              String subtitle, String regionId, AoiListeners.AoiListener dismissListener,List<SubRegion>poiList) {
        super(3000, AdTouchConfig.getHomepagePages());
        Object[] objArr = {cancelText, pickerItems, new Integer(selectedIndex), title, subtitle, regionId, dismissListener, poiList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1351509)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1351509);
            return;
        }
        this.initialState = 1;
        this.mode = 2;
        this.cancelText = cancelText;
        this.pickerItems = pickerItems;
        this.selectedIndex = selectedIndex;
        this.title = title;
        this.subtitle = subtitle;
        this.regionId = regionId;
        this.dismissListener = dismissListener;
        this.poiList = poiList;
    }

    /**
     * Runs from the main-thread post in showAoiGuide. It binds nothing when the panel or its inner
     * Dialog is still null, and a dismiss would then never reach onDismiss. Setting the listener
     * replaces any listener bound earlier.
     */
    private void bindDismissListener() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 2687400)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 2687400);
        } else if (this.dialog != null) {
            if (this.dialog.getDialog() != null) {
                this.dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override // android.content.DialogInterface.OnDismissListener
                    public final void onDismiss(DialogInterface dialogInterface) {
                        AoiGuidePickerTask.this.onDialogDismissed(dialogInterface);
                    }
                });
            }
        }
    }

    @Override // com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask
    public void onFinish() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 8611942)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 8611942);
            return;
        }
        // The base class is finished first; nulling the dialog afterwards makes the null checks in
        // later button clicks and in bindDismissListener skip it.
        super.onFinish();
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    @Override // com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask
    public void setController(AdTouchScheduler controller) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{controller}, this, changeQuickRedirect2, 4549262)) {
            PatchProxy.accessDispatch(new Object[]{controller}, this, changeQuickRedirect2, 4549262);
            return;
        }
        super.setController(controller);
        // The dialog is shown only while this task's tags are showing, using the manager's
        // activity, which showAoiGuide then requires to be a live Activity.
        if (AdTouchManager.getInstance().isShowingIn(getTags())) {
            super.setController(controller);
            showAoiGuide(AdTouchManager.getInstance().getActivity(), this.cancelText, this.pickerItems, this.selectedIndex, this.title, this.subtitle, this.regionId);
        }
    }

    /**
     * Click event for the cancel path, carrying only the region id.
     */
    public void reportRegion(String regionId) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{regionId}, this, changeQuickRedirect2, 6113885)) {
            PatchProxy.accessDispatch(new Object[]{regionId}, this, changeQuickRedirect2, 6113885);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("region_id", regionId);
        LxReporter.trackClickWithPageId("c_xu4f2f0", "b_4achrhyd", map);
    }
    /**
     * Click event for the OK path, carrying the region id and the picked sub-region name; the map
     * is sized for exactly those two entries.
     */
    public void reportRegionPoi(String regionId,String value) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{regionId,value}, this, changeQuickRedirect2, 10524480)) {
            PatchProxy.accessDispatch(new Object[]{regionId,value}, this, changeQuickRedirect2, 10524480);
            return;
        }
        Map<String, Object> map = new HashMap<>(2);
        map.put("region_id", regionId);
        map.put("poi_name", value);
        LxReporter.trackClickWithPageId("c_xu4f2f0", "b_ym121h9y", map);
    }



    public final void showAoiGuide(Context context, String cancelText, List<String> pickerItems, int selectedIndex,
                              String title, String subtitle, String regionId) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, cancelText, pickerItems, new Integer(selectedIndex), title, subtitle, regionId}, this, changeQuickRedirect2, 8128335)) {
            PatchProxy.accessDispatch(new Object[]{context, cancelText, pickerItems, new Integer(selectedIndex), title, subtitle, regionId}, this, changeQuickRedirect2, 8128335);
        } else if (context instanceof Activity) {
            if (IntentUtils.isActivityAlive((Activity) context)) {
                LayoutInflater inflater = LayoutInflater.from(context);
                int qcsc_dialog_aoi_guide = AppResources.LayoutRes2.qcsc_dialog_aoi_guide;
                FragmentManager fragmentManager = null;
                View contentView = inflater.inflate(qcsc_dialog_aoi_guide, null, false);
                // The cancel button's container: a click anywhere in it runs the cancel path, and
                // it is the view hidden when there is no cancel text.
                View item = contentView.findViewById(AppResources.IdRes2.qcsc_dialog_button_layout);
                item.setOnClickListener(new View.OnClickListener() {

                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        if (AoiGuidePickerTask.this.dismissListener != null) {
                            // The cancel path calls onShown on the listener, not onDismiss;
                            // onDismiss arrives separately through the inner dialog's dismiss
                            // hook.
                            AoiGuidePickerTask.this.dismissListener.onShown();
                        }
                        AoiGuidePickerTask.this.reportRegion(regionId);
                        if (AoiGuidePickerTask.this.dialog != null) {
                            AoiGuidePickerTask.this.dialog.dismiss();
                        }
                    }
                });
                QcscTextView cancelView = contentView.findViewById(AppResources.IdRes2.qcsc_dialog_button_cancel);
                // With a null or empty cancelText the whole button layout is hidden, so only OK or
                // closing the panel remain.
                if (!TextUtils.isEmpty(cancelText)) {
                    cancelView.setText(cancelText);
                } else {
                    item.setVisibility(View.GONE);
                }
                TextView okView = contentView.findViewById(AppResources.IdRes2.qcsc_dialog_button_ok);
                okView.setText(AppResources.StringRes2.qcsc_ok);
                WheelPicker wheelPicker2 = contentView.findViewById(AppResources.IdRes2.qcsc_dialog_picker);
                this.wheelPicker = wheelPicker2;
                wheelPicker2.setData(pickerItems);
                // selectedIndex is passed to the picker as is; how an out-of-range value is
                // handled is up to WheelPicker.
                this.wheelPicker.setSelectedItemPosition(selectedIndex);
                BottomPanelDialog.PanelBuilder builder = new QcscBottomPanelDialog.Builder();
                builder.setTitleBarHidden(false);
                builder.setTitle(title);
                builder.setSubTitle(subtitle);
                builder.setContentView(contentView);
                builder.setRightCloseMode(true);
                builder.setCloseHidden(false);
                this.dialog = builder.build();
                // Not cancelable, so back presses and outside touches do not close it; it closes
                // through the buttons, the panel's own close control, or onFinish.
                this.dialog.setCancelable(false);
                this.dialog.setLifecycleListener(new BottomPanelDialog.LifecycleListener() {

                    @Override // com.meituan.android.qcsc.widget.dialog.BottomPanelDialog.LifecycleListener
                    public void onViewCreated2() {
                    }

                    @Override // com.meituan.android.qcsc.widget.dialog.BottomPanelDialog.LifecycleListener
                    public void onDestroyView() {
                        // However the panel was closed, destroying its view finishes the task.
                        AoiGuidePickerTask.this.finish();
                    }
                });
                okView.setOnClickListener(new View.OnClickListener() {

                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        if (AoiGuidePickerTask.this.wheelPicker != null){
                            int position = AoiGuidePickerTask.this.wheelPicker.getCurrentItemPosition();
                            // The picker position must exist in poiList: with three sub-regions,
                            // position 2 reports poiList.get(2) and calls onLocation, while
                            // position 3 skips both. A null poiList also skips both.
                            if (AoiGuidePickerTask.this.poiList!=null&&AoiGuidePickerTask.this.poiList.size()>position ){
                                SubRegion subRegion = AoiGuidePickerTask.this.poiList.get(position);
                                reportRegionPoi(regionId,subRegion.subRegionName);
                                if (AoiGuidePickerTask.this.dismissListener != null) {
                                        AoiGuidePickerTask.this.dismissListener.onLocation(subRegion);
                                }
                            }

                        }
                        // The dialog is dismissed even when nothing was reported, so OK always
                        // closes the panel.
                        if (AoiGuidePickerTask.this.dialog != null) {
                            AoiGuidePickerTask.this.dialog.dismiss();
                        }
                    }
                });
                // Only a FragmentActivity supplies a manager; for a plain Activity the dialog is
                // built and wired but never shown.
                if (context instanceof FragmentActivity) {
                    fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                }
                if (fragmentManager != null) {
                    this.dialog.show(fragmentManager, "aoi_guide_dialog");
                }
                // The inner dialog exists only after the fragment has been created, so bind later
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override // java.lang.Runnable
                    public final void run() {
                        AoiGuidePickerTask.this.bindDismissListener();
                    }
                });
            }
        }
    }

    /**
     * Called from the inner dialog's dismiss hook, so after either button click the listener gets
     * onShown or onLocation first and onDismiss later.
     */
    private void onDialogDismissed(DialogInterface dialogInterface) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect2, 3743244)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect2, 3743244);
        } else if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    @Override // com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask
    public void onHide() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 7387827)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 7387827);
            return;
        }
        // Hiding only defers to the base class; the dialog is neither dismissed nor released here.
        super.onHide();
    }
}
