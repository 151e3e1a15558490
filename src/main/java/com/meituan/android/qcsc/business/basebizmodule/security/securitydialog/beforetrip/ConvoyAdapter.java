/*
 * Feeds a RecyclerView with SecurityConvoy rows, each showing an icon, a title and a description
 * in server-given colours. onCreateViewHolder inflates the row layout and passes the activity and
 * page name into the holder. onBindViewHolder hands the holder its convoy plus a flag saying
 * whether this position has been bound before. The holder sends the convoy's view report only on a
 * first showing. On a tap it opens the convoy's click URL and sends its click report under the
 * same page name.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.beforetrip;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.securityCenter.beforetrip.SecurityConvoy;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonClickData;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonReportData;
import com.meituan.android.qcsc.business.util.ColorUtils2;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConvoyAdapter extends RecyclerView.Adapter<ConvoyAdapter.SecurityConvoyViewHolder> {

    public FragmentActivity activity;
    public String pageName;
    public List<SecurityConvoy> convoys;
    // 记录那些已经曝光出来的位置，不重复曝光
    public Set<Integer> shownPositions;

    /**
     * Holds one row's views and the convoy last bound to it; it is its own click listener, so the
     * tap handler reads the convoy field rather than a position.
     */
    public static class SecurityConvoyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public FragmentActivity activity;
        public String pageName;
        public ImageView iconView;
        public TextView titleView;
        public TextView stateView;
        public SecurityConvoy convoy;

        /**
         * Looks up the icon, title and state views once per inflated row; the activity is kept for
         * the IntentUtils.openWebUrl call on click.
         */
        public SecurityConvoyViewHolder(View itemView, FragmentActivity activity, String pageName) {
            super(itemView);
            if (!PatchProxy.isSupport(new Object[]{itemView, activity, pageName}, this, changeQuickRedirect, 3914661)) {
                itemView.setOnClickListener(this);
                this.iconView = itemView.findViewById(AppResources.IdRes2.iv_convoy_ic);
                this.titleView = itemView.findViewById(AppResources.IdRes2.iv_convoy_title);
                this.stateView = itemView.findViewById(AppResources.IdRes2.iv_convoy_state);
                this.activity = activity;
                this.pageName = pageName;
            } else {
                PatchProxy.accessDispatch(new Object[]{itemView, activity, pageName}, this, changeQuickRedirect, 3914661);
            }
        }

        public void bind(SecurityConvoy convoy, boolean needReportView) {
            if (!PatchProxy.isSupport(new Object[]{convoy, new Byte(needReportView ? (byte)1 : (byte)0)}, this, changeQuickRedirect, 1399656)) {
                // A null convoy returns before any field changes, so the row keeps whatever the
                // previous bind put into it, including the convoy a tap will use.
                if (convoy == null) {
                    return;
                }
                // Each part below is set only when present; a missing icon, title or description
                // leaves that view as it was.
                this.convoy = convoy;
                // load image
                if (convoy.icon != null) {
                    Picasso.F2(iconView.getContext())
                            .g1(convoy.icon)
                            .U(iconView);
                }
                // set text
                if (convoy.title != null) {
                    titleView.setText(convoy.title.text);
                    titleView.setTextColor(ColorUtils2.parseColor(convoy.title.color));
                }
                if (convoy.description != null) {
                    stateView.setText(convoy.description.text);
                    stateView.setTextColor(ColorUtils2.parseColor(convoy.description.color));
                }
                // needReportView is true only on the first bind of this position, so recycling a
                // holder back onto an already-seen row sends no second view report.
                if (needReportView) {
                    CommonReportData viewReport = convoy.viewReport;
                    if (viewReport != null) {
                        LxReporter.trackView(pageName, viewReport.bid, viewReport.data);
                    }
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{convoy, new Byte(needReportView ? (byte)1 : (byte)0)}, this, changeQuickRedirect, 1399656);
            }
        }

        /**
         * Does nothing until a convoy with click data has been bound; the click report is sent
         * after the URL is opened, and only when present.
         */
        @Override
        public void onClick(View view) {
            if (!PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 8548607)) {
                // jump to url
                if (convoy != null && convoy.clickData != null) {
                    CommonClickData clickData = convoy.clickData;
                    IntentUtils.openWebUrl(activity, clickData.url);
                    if (clickData.report != null) {
                        CommonReportData report = clickData.report;
                        LxReporter.trackClickWithPageId(pageName, report.bid, report.data);
                    }
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 8548607);
            }
        }

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * The position set starts empty with each adapter, so a new adapter instance reports every row
     * again.
     */
    public ConvoyAdapter(FragmentActivity activity, String pageName, List<SecurityConvoy> convoys) {
        if (!PatchProxy.isSupport(new Object[]{activity, pageName, convoys}, this, changeQuickRedirect, 1395277)) {
            this.activity = activity;
            this.pageName = pageName;
            this.convoys = convoys;
            this.shownPositions = new HashSet<>();
        } else {
            PatchProxy.accessDispatch(new Object[]{activity, pageName, convoys}, this, changeQuickRedirect, 1395277);
        }
    }

    /**
     * Marks the position as shown before binding, so it counts as shown even when its convoy is
     * null or has no view report; e.g. binding position 2, scrolling away and back binds it again
     * with needReportView false.
     */
    @Override
    public void onBindViewHolder(SecurityConvoyViewHolder viewHolder, int position) {
        if (!PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, 14147122)) {
            boolean needReportView = !shownPositions.contains(position);
            shownPositions.add(position);
            viewHolder.bind(convoys.get(position), needReportView);
        } else {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, 14147122);
        }
    }

    @Override
    public SecurityConvoyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (!PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, 12270883)) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated with no parent and not attached, so layout_ attributes on the layout's root
            // are not applied here; RecyclerView attaches the row itself.
            View view = inflater.inflate(AppResources.LayoutRes2.qcsc_layout_security_convoy_item, null, false);
            return new SecurityConvoyViewHolder(view, this.activity, this.pageName);
        } else {
            return (SecurityConvoyViewHolder)PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, 12270883);
        }
    }

    @Override
    public int getItemCount() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4296813)) {
            // A null list yields zero rows, so onBindViewHolder is never asked to read from it.
            return convoys != null ? convoys.size() : 0;
        } else {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4296813)).intValue();
        }
    }


    /**
     * Static hook read by the PatchProxy checks in the adapter; the holder has its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
