/*
 * Shows one dispatch message as a single line of text and sends an exposure event for it. setData
 * decides whether the view is shown: it keeps the accepted DispatchInfo in dispatchInfo, or clears
 * it and hides the whole view. reportExposure reads that field together with the manager from
 * setDataManager and the title from setTitle, then calls the static reportDispatchEvent. A
 * DispatchInfo object is reported at most once in a row because lastReportedInfo remembers the
 * last one sent. Each method first asks PatchProxy whether a patch takes over the call; if so, the
 * patch runs and the body is skipped.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.yellowbar.dispatch_info;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.ResourceIds;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.AllCarDataManager;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.DispatchInfo;
import com.meituan.android.qcsc.business.config.BusinessConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * yellow bar view
 */
public class DispatchInfoView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final static int VIEW_HEIGHT_DP = 39;
    public final static String REPORT_KEY_ACTION = "";
    public final static String REPORT_KEY_CATEGORY = "";

    public View rootView;
    public TextView contentView;
    /**
     * Passed unchanged as the event's title value. It stays null until setTitle is called.
     */
    public String title;
    /**
     * Holds the DispatchInfo currently shown, or null while the view is hidden; reportExposure
     * reports nothing while it is null.
     */
    public DispatchInfo dispatchInfo;
    public AllCarDataManager dataManager;
    /**
     * Compared by reference, so a new DispatchInfo object with the same text is still reported
     * again.
     */
    public DispatchInfo lastReportedInfo;

    public DispatchInfoView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "");
            return;
        }
        // Each constructor ends here, so contentView is ready before any setData call.
        initView(context);
    }

    public DispatchInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "");
            return;
        }
        initView(context);
    }

    public DispatchInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "");
            return;
        }
        initView(context);

    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "");
            return;
        }
        // With a non-null root and attachToRoot set to true, inflate returns the root itself, so
        // rootView is this view and hiding it hides the whole bar.
        rootView = LayoutInflater.from(context).inflate(ResourceIds.layout.qcsc_preview_dispatch_info_view, this, true);
        contentView = (TextView) rootView.findViewById(ResourceIds.id.tv_content);
    }

    public void setData(DispatchInfo data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "");
            return;
        }
        // Hides the bar when there is no data, when the main text is empty, or when a subText is
        // present while BusinessConfig says subText dispatches are disabled. For example, text "A"
        // with subText "B" is hidden while that flag is on and shown while it is off.
        if (data == null
                || TextUtils.isEmpty(data.text)
                || (!TextUtils.isEmpty(data.subText) && BusinessConfig.isDispatchSubTextDisabled())) {
            //not show
            dispatchInfo = null;
            // Clearing the text as well keeps a hidden bar from showing an old message if it is
            // made visible elsewhere.
            contentView.setText("");
            rootView.setVisibility(View.GONE);
        } else {
            //show
            rootView.setVisibility(View.VISIBLE);
            // Stored only on the show path, so reportExposure can fire only for a message that is
            // actually displayed.
            dispatchInfo = data;
            contentView.setText(data.text.replaceAll("", ""));
        }

    }

    public final void reportExposure() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "");
            return;
        }
        // Needs setData to have shown something and setDataManager to have been called; otherwise
        // the call does nothing and leaves lastReportedInfo unchanged, so a later call can still
        // report.
        if (dispatchInfo != null && dispatchInfo != lastReportedInfo && dataManager != null) {
            reportDispatchEvent(dataManager.dispatchType, title);
            // Updated only after the event is sent, so calling again with the same object does
            // nothing until setData passes a different instance.
            lastReportedInfo = dispatchInfo;
        }
    }


    public void setDataManager(AllCarDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static, so it can send the same event without a view instance; dispatchType and title go
     * into the map under the report-key constants.
     */
    public static void reportDispatchEvent(String dispatchType, String title) {
        if (PatchProxy.isSupport(new Object[]{dispatchType, title}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dispatchType, title}, null, changeQuickRedirect, true, "");
            return;
        }
        Map category = new HashMap<String, Object>();
        category.put(REPORT_KEY_CATEGORY, dispatchType);
        category.put(REPORT_KEY_ACTION, title);
        EventReporter.reportEvent(null, "", category, "");
    }
}
