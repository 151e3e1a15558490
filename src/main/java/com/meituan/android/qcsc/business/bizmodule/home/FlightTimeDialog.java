/*
 * Shows a bottom-panel message dialog with a single confirm button for flight time prompts. The
 * constructor only stores the texts and reduces the incoming type to a reporting mode. show builds
 * the panel once, inflating the content through initView if that has not run, and reuses it on
 * later calls. Confirm reports a click carrying the mode, runs the caller's listener, then
 * dismisses; the panel's lifecycle and close callbacks also report events. setMessage needs
 * initView to have run first, and show does that.
 */
package com.meituan.android.qcsc.business.bizmodule.home;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.widget.dialog.QcscBottomPanelDialog;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.qcsc.widget.QcscButton;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class FlightTimeDialog {

    /**
     * When PatchProxy.isSupport returns true, each method hands its arguments to accessDispatch
     * and skips its own body; every method here repeats this check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public View contentView;
    public TextView messageView;
    public QcscButton confirmButton;

    public BottomPanelDialog dialog;
    public View.OnClickListener confirmListener;

    public String title;
    public String message;
    public String buttonText;
    /**
     * Set once by the constructor and read only by the reporting callbacks, which send it as
     * "transfer_jiesongji".
     */
    public int mode;

    public FlightTimeDialog(Context context, int type, String title, String message, String buttonText) {
        if (PatchProxy.isSupport(new Object[]{context, type, title, message, buttonText}, this, changeQuickRedirect, 8575888)) {
            PatchProxy.accessDispatch(new Object[]{context, type, title, message, buttonText}, this, changeQuickRedirect, 8575888);
            return;
        }
        this.context = context;
        // TYPE_THREE (3) maps to TYPE_ONE (1), and any other type (for example 2 or 4) maps to
        // TYPE_TWO (2).
        this.mode = type == FlightTimeConstants.TYPE_THREE ? FlightTimeConstants.TYPE_ONE : FlightTimeConstants.TYPE_TWO;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
    }

    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14185224)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14185224);
            return;
        }
        // dialog stays null until show runs, so dismissing before the first show does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }

    }


    /**
     * Text comes from the fields captured at construction, so a later change to buttonText has no
     * effect; message can only be changed afterwards through setMessage.
     */
    public final void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7938520)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7938520);
            return;
        }
        contentView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.qcsc_view_flight_time_dialog, null);
        messageView = contentView.findViewById(AppResources.IdRes.tv_content);
        confirmButton = contentView.findViewById(AppResources.IdRes.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("transfer_jiesongji", mode);
                LxReporter.trackClick(this, "", params);
                // The caller's listener runs while the dialog is still open; with no listener set,
                // confirm only reports and closes.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                dismiss();
            }
        });
        messageView.setText(message);
        confirmButton.setText(buttonText);
    }
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 958389)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 958389);
            return;
        }
        // The panel is built on the first call only; later calls reuse it, so title is read just
        // once.
        if (dialog == null) {
            // The null check means a content view inflated earlier by initView is not inflated a
            // second time.
            if(contentView == null) {
                initView();
            }
            BottomPanelDialog.PanelBuilder builder = new QcscBottomPanelDialog.Builder();
            // The panel height is fixed at 219dp, converted to pixels for the device density.
            builder.setTitle(title)
                    .setTitleBarHidden(false)
                    .setCloseHidden(false)
                    .setContentView(contentView).setDialogHeight(ScreenUtils.dp2px(context, 219.0F))
                    .setCloseListener(new BottomPanelDialog.CloseListener() {
                        @Override
                        public void close() {
                            Map<String, Object> params = new HashMap<>();
                            params.put("transfer_jiesongji", mode);
                            LxReporter.trackClickDefault(this, "");
                        }
                    })
            ;
            dialog = builder.build();
            dialog.setLifecycleListener(new BottomPanelDialog.LifecycleListener() {
                @Override
                public void onViewCreated2() {
                    Map<String, Object> params = new HashMap<>();
                    params.put("transfer_jiesongji", mode);
                    LxReporter.trackViewDefault(this, "");
                }

                @Override
                public void onDestroyView() {

                }
            });
        }

        // The context is cast to both Activity and FragmentActivity, so it must be a
        // FragmentActivity. If the activity is no longer alive, the panel is built but not shown.
        if(context != null && IntentUtils.isActivityAlive((Activity) context)) {
            dialog.show(((FragmentActivity)context).getSupportFragmentManager(), "");
        }
    }


    public final void setMessage(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 9367179)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 9367179);
            return;
        }
        // Null text becomes an empty string, so the view is cleared.
        if (msg == null) {
            msg = "";
        }
        // messageView exists only after initView has run, either called directly or through show.
        messageView.setText(msg);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // The click handler reads this field when confirm is tapped, so it can be set at any time
        // before then.
        confirmListener = listener;
    }
}
