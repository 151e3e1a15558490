/*
 * Shows a list of security column items as image cards in a RecyclerView and reports views and
 * clicks through LxReporter under one report key. Each background image is loaded with Picasso at
 * a width fitted to the screen. The adapter remembers which positions it has bound, so a
 * position's view report is sent only on its first bind and not again when the user scrolls back
 * to it. onCreateViewHolder gives each holder the activity and report key. onBindViewHolder passes
 * the item and the first-show flag to bind, and bind stores the item that onClick later opens as a
 * web URL.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.beforetrip;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.securityCenter.beforetrip.SecurityColumnItem;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonClickData;
import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.screen.ScreenChangeNotifier;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SecurityColumnAdapter extends RecyclerView.Adapter<SecurityColumnAdapter.SecurityColumnViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public FragmentActivity activity;
    public String reportKey;
    /**
     * May be null, in which case getItemCount returns 0 and nothing is bound.
     */
    public List<SecurityColumnItem> items;
    // Positions whose view report has already been sent
    public Set<Integer> boundPositions;

    public SecurityColumnAdapter(FragmentActivity activity, String reportKey,
            List<SecurityColumnItem> items) {
        Object[] objArr = new Object[3];
        objArr[0] = activity;
        objArr[1] = reportKey;
        objArr[2] = items;
        ChangeQuickRedirect changeQuickRedirect = SecurityColumnAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3528383)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3528383);
            return;
        }
        this.activity = activity;
        this.reportKey = reportKey;
        this.items = items;
        // The set is keyed by position rather than by item, and this class never clears it.
        boundPositions = new HashSet<>();
    }

    @Override
    public void onBindViewHolder(SecurityColumnViewHolder holder, int position) {
        Object[] objArr = {holder, new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect = SecurityColumnAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3125774)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3125774);
            return;
        }
        boolean firstShow = false;
        // Example: the first bind of position 2 adds 2 and sets firstShow to true. After the
        // holder scrolls off and back, contains(2) is true, so firstShow stays false and no second
        // view report is sent.
        if (!boundPositions.contains(Integer.valueOf(position))) {
            boundPositions.add(Integer.valueOf(position));
            firstShow = true;
        }
        holder.bind(items.get(position), firstShow);
    }

    @Override
    public SecurityColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object[] objArr = {parent, new Integer(viewType)};
        ChangeQuickRedirect changeQuickRedirect = SecurityColumnAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2728402)) {
            return (SecurityColumnViewHolder)PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2728402);
        }
        // attachToRoot is false because RecyclerView attaches the item view itself; parent is
        // passed only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(AppResources.LayoutRes2.qcsc_layout_security_column_item, parent, false);
        return new SecurityColumnViewHolder(view, activity, reportKey);
    }

    @Override
    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SecurityColumnAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7870890)) {
            return ((Integer)PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7870890)).intValue();
        }
        return items != null ? items.size() : 0;
    }

    public static class SecurityColumnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView backgroundView;
        public SecurityColumnItem item;
        public FragmentActivity activity;
        public String reportKey;

        public SecurityColumnViewHolder(View itemView, FragmentActivity activity, String reportKey) {
            super(itemView);
            Object[] objArr = {itemView, activity, reportKey};
            ChangeQuickRedirect changeQuickRedirect = SecurityColumnViewHolder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14871314)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14871314);
                return;
            }
            // The whole card is the click target, and it is handled by this holder's onClick.
            itemView.setOnClickListener(this);
            backgroundView = (ImageView) itemView.findViewById(AppResources.IdRes2.iv_column_bg);
            this.activity = activity;
            this.reportKey = reportKey;
        }

        public void bind(SecurityColumnItem item, boolean firstShow) {
            Object[] objArr = {item, new Byte(firstShow ? (byte)1 : (byte)0)};
            ChangeQuickRedirect changeQuickRedirect = SecurityColumnViewHolder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1403560)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1403560);
                return;
            }
            // A null item returns early and leaves the holder's previous item and image in place.
            if (item == null) {
                return;
            }
            // Kept so that onClick acts on the item most recently bound to this recycled holder.
            this.item = item;
            if (item.backgroundUrl != null) {
                // Request the image scaled to the screen width minus the column margins
                final int maxWidth = ScreenChangeNotifier.getInstance().getWidthPx() - ScreenUtils.dp2px(
                        backgroundView.getContext(), 54.0F);
                // Example: with a screen width of 1080 px and 54 dp equal to 162 px at density 3,
                // maxWidth is 918 and "@918w" is appended to the URL.
                final String validUrl = item.backgroundUrl + "@" + maxWidth + "w";
                Picasso.with(backgroundView.getContext()).load(validUrl).into(backgroundView);
            } else {
                // Removes this view's entry from Picasso's viewRequests and then clears the
                // drawable, so a recycled holder whose new item has no URL shows no image.
                Picasso.with(backgroundView.getContext()).viewRequests.remove(backgroundView);
                backgroundView.setImageDrawable(null);
            }
            // The view report is sent only on the first bind of this position and only when the
            // item has report data.
            if (firstShow && item.viewReport != null) {
                LxReporter.reportView(reportKey, item.viewReport.bid, item.viewReport.data);
            }
        }

        @Override
        public void onClick(View v) {
            Object[] objArr = {v};
            ChangeQuickRedirect changeQuickRedirect = SecurityColumnViewHolder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14402943)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14402943);
                return;
            }
            // Clicks do nothing before any bind or when the item has no click data.
            if (item == null || item.clickData == null) {
                return;
            }
            CommonClickData clickData = item.clickData;
            // The URL opens even when there is no click report; the report is sent afterwards only
            // if present.
            IntentUtils.openWebUrl(activity, clickData.url);
            if (clickData.report != null) {
                LxReporter.reportClick(reportKey, clickData.report.bid, clickData.report.data);
            }
        }
    }
}
