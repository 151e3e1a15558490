/*
 * Shows a non-cancelable bottom panel dialog built from a message, an optional extra button and an
 * OK button, then sizes the panel to fit the text. This is a PrioritizedTask: the constructor only
 * stores the text, the region id and the AoiListener. When setController runs while the manager
 * reports one of this task's tags as showing, showBarredDialog inflates the content, wires both
 * buttons to the listener and click reporting, and shows the dialog. It then posts
 * updateHeightTask so the height is computed after the text is measured. The dialog's lifecycle
 * listener calls finish(), and onFinish dismisses the dialog and drops the view references and any
 * pending height update.
 */
package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi.AoiListeners;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchConfig;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchScheduler;
import com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.widget.dialog.QcscBottomPanelDialog;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.qcsc.widget.QcscTextView;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class AoiBarredDialogTask extends PrioritizedTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BottomPanelDialog dialog;
    public TextView bodyText;
    public LinearLayout contentLayout;
    public String message;
    public String cancelText;
    public String regionId;
    public AoiListeners.AoiListener aoiInfo;
    /**
     * Lowest panel height in dp, and also the height the builder gives the dialog before
     * updateDialogHeight resizes it.
     */
    public static final int DIALOG_HEIGHT_DP = 273;
    /**
     * Added, in dp, to the measured text height to estimate the full content height.
     */
    public static final int CONTENT_EXTRA_DP = 150;

    /**
     * Nothing is shown here; the dialog appears only once setController finds one of this task's
     * tags showing.
     */
    public AoiBarredDialogTask(String message, String cancelText, String regionId, AoiListeners.AoiListener aoi) {
        super(3000, AdTouchConfig.getHomepagePages());
        // When PatchProxy reports support, the call goes to accessDispatch and the rest of the
        // body is skipped; every method below opens the same way.
        if (PatchProxy.isSupport(new Object[]{message, cancelText, regionId, aoi}, this, changeQuickRedirect, 12669337)) {
            PatchProxy.accessDispatch(new Object[]{message, cancelText, regionId, aoi}, this, changeQuickRedirect, 12669337);
            return;
        }
        // The Runnable is created once and kept in a field, so the same instance that
        // showBarredDialog posts can later be passed to removeCallbacks in onFinish.
        updateHeightTask = () -> updateDialogHeight();
        this.message = message;
        this.cancelText = cancelText;
        this.regionId = regionId;
        this.aoiInfo = aoi;
    }

    @Override
    public void setController(AdTouchScheduler controller) {
        if (PatchProxy.isSupport(new Object[]{controller}, this, changeQuickRedirect, 14665749)) {
            PatchProxy.accessDispatch(new Object[]{controller}, this, changeQuickRedirect, 14665749);
            return;
        }
        super.setController(controller);
        // The activity comes from AdTouchManager, and showBarredDialog returns without showing
        // anything unless it is a live Activity.
        if (AdTouchManager.getInstance().isShowingIn(getTags())) {
            super.setController(controller);
            showBarredDialog(AdTouchManager.getInstance().getActivity(), this.message, this.cancelText, this.regionId);
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4915546)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4915546);
            return;
        }
        // Dismissing and then nulling dialog makes later button clicks and height updates skip it.
        super.onFinish();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Removing the posted Runnable stops a height update that has not run yet from touching
        // views this task has let go.
        if (bodyText != null) {
            bodyText.removeCallbacks(updateHeightTask);
            updateHeightTask = null;
        }
        if (contentLayout != null) {
            contentLayout = null;
        }
    }

    public Runnable updateHeightTask;

    private void updateDialogHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8058291)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8058291);
            return;
        }
        // The posted task can run after onFinish has cleared these fields, so it returns quietly
        // when any of them is null.
        if (dialog == null || bodyText == null || contentLayout == null) return;

        Context context = dialog.getContext();
        if (context == null) return;

        // 计算内容的高度 = 文本高度 + 额外间距
        int contentHeight = bodyText.getHeight() + ScreenUtils.dp2px(context, CONTENT_EXTRA_DP);
        int maxHeight = ScreenUtils.dp2px(context, DIALOG_HEIGHT_DP);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        int halfScreenHeight = screenHeight / 2;

        // 取最小值并确保不小于最小高度
        int finalHeight = Math.min(halfScreenHeight, Math.max(maxHeight, contentHeight));

        //设置dialog的重力方向，当高度小于最大高度时，内容垂直居中显示
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        }
        // The content is top-aligned only when the half-screen cap was reached, either because the
        // text overflowed or because half the screen is below the floor; otherwise it is centred
        // vertically in the taller panel.
        layoutParams.gravity = (finalHeight == halfScreenHeight) ? Gravity.START : Gravity.CENTER_VERTICAL;
        contentLayout.setLayoutParams(layoutParams);

        // A failure while resizing is reported and swallowed, so the dialog stays at the height
        // the builder gave it instead of crashing.
        try {
            //动态调整整个bottomDialog的高度
            dialog.setDialogHeight(finalHeight);
            dialog.applyHeight(finalHeight);
        } catch (Exception e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.dialogtask.AoiBarredDialogTask",
                    "com.meituan.android.qcsc.business.bizmodule.home.dialogtask.AoiBarredDialogTask.lambda$new$0()");
            e.printStackTrace();
        }
    }

    /**
     * Sends a click event carrying the region id; the apply button calls it with the region id
     * passed to showBarredDialog.
     */
    public void reportRegionClick(String regionId) {
        if (PatchProxy.isSupport(new Object[]{regionId}, this, changeQuickRedirect, 16003436)) {
            PatchProxy.accessDispatch(new Object[]{regionId}, this, changeQuickRedirect, 16003436);
            return;
        }
        Map<String, Object> labs = new HashMap<>();
        labs.put("region_id", regionId);
        LxReporter.trackClickWithPageId(
                "c_xu4f2f0", "b_4achrhyd", labs);
    }

    /**
     * Same click event shape as reportRegionClick, with the POI name added; the OK button calls it
     * with both values null.
     */
    public void reportPoiClick(String regionId, String poiName) {
        if (PatchProxy.isSupport(new Object[]{regionId, poiName}, this, changeQuickRedirect, 11900518)) {
            PatchProxy.accessDispatch(new Object[]{regionId, poiName}, this, changeQuickRedirect, 11900518);
            return;
        }
        Map<String, Object> labs = new HashMap<>(2);
        labs.put("region_id", regionId);
        labs.put("poi_name", poiName);
        LxReporter.trackClickWithPageId(
                "c_xu4f2f0", "b_ym121h9y", labs);
    }

    public final void showBarredDialog(Context context, String message, final String cancelText, final String regionId) {
        if (PatchProxy.isSupport(new Object[]{context, message, cancelText, regionId}, this, changeQuickRedirect, 5272708)) {
            PatchProxy.accessDispatch(new Object[]{context, message, cancelText, regionId}, this, changeQuickRedirect, 5272708);
            return;
        }
        // The inflater, the alive check and the FragmentActivity lookup all need an Activity, so
        // any other Context shows nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        if (!IntentUtils.isActivityAlive((Activity)context)) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // bodyText and contentLayout are stored in fields because the deferred height update reads
        // them after this method returns.
        View contentView = layoutInflater.inflate(AppResources.LayoutRes2.qcsc_dialog_aoi_barred, null, false);
        bodyText = (TextView) contentView.findViewById(AppResources.IdRes2.qcsc_dialog_body_text);
        contentLayout = (LinearLayout) contentView.findViewById(AppResources.IdRes2.qcsc_ll_dialog_content);
        TextView okButton = (TextView) contentView.findViewById(AppResources.IdRes2.qcsc_dialog_button_ok);
        bodyText.setAllCaps(false);
        bodyText.setText(message);
        // 响应按钮点击事件
        View applyButton = contentView.findViewById(AppResources.IdRes2.qcsc_dialog_button_layout);
        if (applyButton != null) {
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the dialog field when clicked, not when it is set up, so
                    // a click after onFinish only notifies the listener and reports.
                    if (aoiInfo != null) {
                        aoiInfo.onShown();
                    }
                    reportRegionClick(regionId);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }

        QcscTextView cancelButton = (QcscTextView) contentView.findViewById(AppResources.IdRes2.qcsc_dialog_button_cancel);
        // An empty or null cancelText hides the apply button layout and leaves the cancel view's
        // text unchanged.
        if (!TextUtils.isEmpty(cancelText)) {
            if (applyButton != null) {
                applyButton.setVisibility(View.VISIBLE);
            }
            cancelButton.setText(cancelText);
        } else {
            if (applyButton != null) {
                applyButton.setVisibility(View.GONE);
            }
        }

        okButton.setText(AppResources.StringRes2.qcsc_ok);

        BottomPanelDialog.PanelBuilder builder = new QcscBottomPanelDialog.Builder();
        builder.setTitleBarHidden(false);
        builder.setTitleRes(AppResources.StringRes2.qcsc_tips);
        builder.setContentView(contentView);
        builder.setDialogHeight(
                ScreenUtils.dp2px(context,
                        DIALOG_HEIGHT_DP));
        builder.setCloseHidden(true);
        // The builder starts the panel at the floor height; updateDialogHeight changes it after
        // layout.
        dialog = builder.build();

        // 不允许点击 或者 back 取消
        dialog.setCancelable(false);
        // The task ends when the dialog's view is destroyed, whichever button dismissed it.
        dialog.setLifecycleListener(new BottomPanelDialog.LifecycleListener() {
            @Override
            public void onViewCreated2() {

            }

            @Override
            public void onDestroyView() {
                finish();
            }
        });
        // OK passes null to onLocation and reports the POI click with null values before
        // dismissing.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aoiInfo != null) {
                    aoiInfo.onLocation(null);
                }
                reportPoiClick(null, null);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        FragmentManager fragmentManager = null;
        if (context instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        }
        // The dialog is shown under the tag barred_dialog only when a support FragmentManager is
        // available. The height task is then posted onto bodyText either way, which defers
        // measuring until the text has a laid-out height instead of 0.
        if (fragmentManager != null) {
            dialog.show(fragmentManager, "barred_dialog");
        }
        // 确保contentView已经布局完成再更新高度
        bodyText.post(updateHeightTask);
    }

}
