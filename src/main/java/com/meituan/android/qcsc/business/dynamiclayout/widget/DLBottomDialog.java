/*
 * Shows a bottom-anchored dialog fragment that renders one dynamic-layout template from a
 * QcscTemplateDate passed in its arguments. onCreate reads the arguments. When the url or data is
 * missing, it reports the error and dismisses the dialog. onCreateDialog, onActivityCreated and
 * onCreateView then style the window, build a TemplateView through TemplateFactory and add its
 * view to the container. show sets the panelShowing flag, which survives state saving and is
 * cleared in onDestroyView, so a repeat show call is ignored until the view is destroyed. The
 * click callback must be set before the view is created to reach the template.
 */
package com.meituan.android.qcsc.business.dynamiclayout.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.android.qcsc.basesdk.BaseSdkGson;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;
import com.meituan.android.qcsc.business.operation.templates.TemplateFactory;
import com.meituan.android.qcsc.business.operation.templates.TemplateView;
import com.meituan.android.qcsc.business.operation.templates.dlnativeview.clickpresenter.ClickPresenterImpl;
import com.meituan.android.qcsc.business.operation.util.OperationDataUtils;
import com.meituan.android.qcsc.business.util.ErrorReporter;
import com.meituan.android.qcsc.business.widget.dialog.QcscDialogFragment;
import com.meituan.android.qcsc.network.dynamiclayout.QcscTemplateDate;

public class DLBottomDialog extends QcscDialogFragment {
    /**
     * Bundle keys shared by readArguments, onSaveInstanceState and onViewStateRestored; callers
     * that build arguments for showWithArguments must use these same keys.
     */
    public static final String EXTRA_DIALOG_INFO = "extra_arg_dialog_info";
    public static final String EXTRA_ORDER_ID = "extra_arg_order_id";
    public static final String EXTRA_AREA_ID = "extra_arg_aread_id";
    public static final String EXTRA_PLACE_ID = "extra_arg_place_id";
    public static final String EXTRA_PAGE_CID = "extra_page_cid";
    public static final String EXTRA_PANEL_IS_SHOW = "qcsc_panel_is_show";

    public QcscTemplateDate templateData;
    public String orderId;
    public int areaId;
    public int placeId;
    public TemplateView template;
    public ClickPresenterImpl.Callback2 clickListener;
    public DialogInterface.OnDismissListener dismissListener;
    public String pageCid;
    /**
     * True from a successful show call until onDestroyView; it keeps show from adding the fragment
     * twice.
     */
    public boolean panelShowing = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(savedInstanceState, getArguments());
    }

    /**
     * The saved state is read first and then overwritten by the arguments, so the arguments win
     * when both bundles exist. A missing int key reads as 0. With neither bundle, templateData
     * stays null and the check below reports and dismisses.
     */
    private void readArguments(Bundle savedInstanceState, final Bundle arguments) {
        if (savedInstanceState != null) {
            templateData = savedInstanceState.getParcelable(EXTRA_DIALOG_INFO);
            orderId = savedInstanceState.getString(EXTRA_ORDER_ID);
            areaId = savedInstanceState.getInt(EXTRA_AREA_ID);
            placeId = savedInstanceState.getInt(EXTRA_PLACE_ID);
            pageCid = savedInstanceState.getString(EXTRA_PAGE_CID);
        }
        if (arguments != null) {
            templateData = arguments.getParcelable(EXTRA_DIALOG_INFO);
            orderId = arguments.getString(EXTRA_ORDER_ID);
            areaId = arguments.getInt(EXTRA_AREA_ID);
            placeId = arguments.getInt(EXTRA_PLACE_ID);
            pageCid = arguments.getString(EXTRA_PAGE_CID);
        }

        // Without a url and data there is nothing to render, so the dialog reports the
        // error and dismisses itself. onCreateView repeats this check because dismissal does not
        // stop the view from being created.
        if (templateData == null || TextUtils.isEmpty(templateData.url) || TextUtils.isEmpty(templateData.data)) {
            ErrorReporter.reportError("dynamic_layout", "dialog_no_data", "DLBottomDialog 中 mTemplateData 异常", "mOrderId=" + orderId + " mTemplateData=" + BaseSdkGson.getGson().toJson(templateData));

            dismissAllowingStateLoss();
        } else {
            ErrorReporter.reportSuccess("dynamic_layout", "dialog_no_data");
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the dialog exists, so its window can be resized: full width, height fitting
        // the content, pinned to the bottom edge, with the bottom-dialog animation.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.QcscBottomDialogAnim);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The style must be set before super builds the dialog, because the dialog takes its theme
        // when it is created.
        setStyle(STYLE_NORMAL, com.meituan.android.qcsc.widget.R.style.QcscBottomDialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qcsc_bottom_dialog_dynamic_layout, container, false);
        ViewGroup containerView = view.findViewById(R.id.fl_dy_container);
        // Same url and data test as in readArguments; when it fails, the inflated layout is
        // returned with an empty container.
        if (templateData != null
                && !(TextUtils.isEmpty(templateData.url) || TextUtils.isEmpty(templateData.data))) {
            // placeId is passed in both the first and third positions; the zeros are passed as
            // given.
            OperationPlaceData operationPlaceData = OperationDataUtils.createPlaceData(placeId, 0, placeId, 0, templateData);
            template = TemplateFactory.createTemplateView(getContext(), operationPlaceData);
            if (template != null) {
                // The fragment and the click callback are handed to the template here, so a
                // listener set later through setClickListener does not reach this template.
                template.show(areaId, pageCid, orderId, operationPlaceData, this, clickListener);
                // The template's view is attached only when it exists and the template reports
                // itself available; otherwise the dialog shows the empty container.
                if (template.getView() != null && template.isAvailable()) {
                    containerView.addView(template.getView());
                }
                // Once a template exists, back presses and outside taps no longer close the
                // dialog; it has to be dismissed in code.
                setCancelable(false);
            }
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a true flag is written; onViewStateRestored reads a missing key as false.
        if (panelShowing && outState != null) {
            outState.putBoolean(EXTRA_PANEL_IS_SHOW, panelShowing);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            panelShowing = savedInstanceState.getBoolean(EXTRA_PANEL_IS_SHOW, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag lets show be called again after the view is torn down.
        panelShowing = false;
    }

    @Override
    public void dismiss() {
        // When the fragment is not resumed, its state may already be saved and a plain dismiss
        // would throw; the state-loss variant avoids that.
        if (isResumed()) {
            super.dismiss();
        } else {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }


    @Override
    public void show(final FragmentManager fragmentManager, final String tag) {
        // A null manager, or a panel that is already showing, makes the call a no-op.
        if (fragmentManager == null || panelShowing) {
            return;
        }
        panelShowing = true;
        // When resumed, the normal show path commits the transaction; otherwise the fragment is
        // added with a commit that tolerates saved state instead of throwing.
        if (isResumed()) {
            super.show(fragmentManager, tag);
        } else {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }


    /**
     * Arguments must be set before show adds the fragment, because onCreate reads them there; a
     * null bundle keeps any arguments set earlier.
     */
    public void showWithArguments(FragmentManager fragmentManager, final String tag, final Bundle arguments) {
        if (arguments != null) {
            setArguments(arguments);
        }
        show(fragmentManager, tag);
    }

    public boolean isPanelShowing() {
        return panelShowing;
    }

    public void setClickListener(final ClickPresenterImpl.Callback2 clickListener) {
        this.clickListener = clickListener;
    }

    public void setDismissListener(final DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
