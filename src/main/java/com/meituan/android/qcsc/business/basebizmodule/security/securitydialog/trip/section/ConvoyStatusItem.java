/*
 * A single clickable row in the trip security sections that shows a leading text, a trailing text
 * and an optional arrow, all taken from one ConvoyStatusInfo. initView inflates the row and wires
 * the listener. setData stores the page name, activity and info and then calls refreshViews to
 * paint them. onClick reads those same stored fields, so a click does nothing useful until setData
 * has supplied an info whose trailing part carries a non-empty url.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.trip.section;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonReportData;
import com.meituan.android.qcsc.business.model.securityCenter.trip.ConvoyStatusInfo;
import com.meituan.android.qcsc.business.util.ColorUtils2;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConvoyStatusItem extends FrameLayout implements View.OnClickListener {

    /**
     * Static hook checked at the start of every method and constructor here; when
     * PatchProxy.isSupport reports a redirect, the arguments go to accessDispatch instead and the
     * normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String pageName;
    public FragmentActivity activity;
    public ConvoyStatusInfo statusInfo;

    public TextView leadingText;
    public TextView trailingText;
    public View arrowView;

    /**
     * Each of the four constructors passes its arguments to the matching FrameLayout constructor
     * and then runs initView, so the child views exist no matter how the row is created.
     */
    public ConvoyStatusItem(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 1711502)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 1711502);
        } else {
            initView();
        }
    }

    public ConvoyStatusItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 6181712)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 6181712);
        } else {
            initView();
        }
    }

    public ConvoyStatusItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 9046537)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 9046537);
        } else {
            initView();
        }
    }

    public ConvoyStatusItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, 14815972)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, 14815972);
        } else {
            initView();
        }
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
     * which is why the findViewById lookups that follow must come after the inflate.
     */
    public final void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8927462)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8927462);
            return;
        }
        LayoutInflater.from(getContext()).inflate(AppResources.layout.qcsc_layout_security_trip_section_type_three_item, this, true);
        leadingText = (TextView) findViewById(AppResources.id.tv_left_text);
        trailingText = (TextView) findViewById(AppResources.id.tv_right_txt);
        arrowView = findViewById(AppResources.id.tv_right_arrow);

        // The listener goes on the row itself rather than on the trailing text, so a tap anywhere
        // on the row reaches onClick with v being this view.
        setOnClickListener(this);
    }

    /**
     * The three arguments are kept in fields because onClick needs the activity, page name and
     * click data later; refreshViews then paints from statusInfo.
     */
    public void setData(String pageName, FragmentActivity activity, ConvoyStatusInfo statusInfo) {
        if (PatchProxy.isSupport(new Object[]{pageName, activity, statusInfo}, this, changeQuickRedirect,
                4016109)) {
            PatchProxy.accessDispatch(new Object[] { pageName, activity, statusInfo}, this, changeQuickRedirect,
                    4016109);
            return;
        }
        this.pageName = pageName;
        this.activity = activity;
        this.statusInfo = statusInfo;

        refreshViews();
    }

    /**
     * With a null info nothing is touched. Each part is updated only when present, so a row that
     * is filled again keeps its old leading or trailing text when the new info lacks that part.
     */
    public final void refreshViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                6211922)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    6211922);
            return;
        }

        if (statusInfo == null) {
            return;
        }

        if (statusInfo.leading != null) {
            leadingText.setText(statusInfo.leading.text);
            leadingText.setTextColor(ColorUtils2.parseColor(statusInfo.leading.color));
        }

        // The arrow's visibility is set only inside this branch, so when the trailing value is
        // missing the arrow keeps whatever state it already had.
        if (statusInfo.trailing != null && statusInfo.trailing.value != null) {
            trailingText.setText(statusInfo.trailing.value.text);
            trailingText.setTextColor(ColorUtils2.parseColor(statusInfo.trailing.value.color));

            // the arrow only shows when the trailing part links somewhere
            if (statusInfo.trailing.clickData != null && !TextUtils.isEmpty(statusInfo.trailing.clickData.url)) {
                arrowView.setVisibility(VISIBLE);
            } else {
                arrowView.setVisibility(GONE);
            }
        }
    }

    /**
     * The url check here is the same one that decides whether the arrow shows, so the arrow
     * appears exactly on rows where a click opens a page.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 12539835)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 12539835);
            return;
        }
        // Comparing ids confirms the click came from this row; every link in the chain is checked
        // because the trailing part, its click data and its url may each be absent.
        if (v.getId() == getId() && statusInfo != null && statusInfo.trailing != null
                && statusInfo.trailing.clickData != null && !TextUtils.isEmpty(statusInfo.trailing.clickData.url)) {
            IntentUtils.openWebUrl(activity, statusInfo.trailing.clickData.url);

            // Reporting is optional: the page still opens when no report data is attached, and
            // when it is, its bid and data are sent under the stored page name.
            CommonReportData reportData = statusInfo.trailing.clickData.report;
            if (reportData != null) {
                LxReporter.trackClickWithPageId(pageName, reportData.bid, reportData.data);
            }
        }
    }
}
