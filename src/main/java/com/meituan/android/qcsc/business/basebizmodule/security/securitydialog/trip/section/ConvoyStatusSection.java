/*
 * Shows a list of ConvoyStatusInfo entries as a stack of ConvoyStatusItem rows inside an
 * ExpandableLinearLayout that carries the shared trip-area background. Each constructor runs the
 * superclass constructor and then initView, which only sets that background. setData stores its
 * arguments, calls clearItems, then creates, pads and adds one row per entry before binding the
 * entry to it. Every method first asks PatchProxy whether a patch applies and, if so, dispatches
 * the call to it instead of running its own body.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.trip.section;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.securityCenter.trip.ConvoyStatusInfo;
import com.meituan.android.qcsc.business.widget.ExpandableLinearLayout;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ConvoyStatusSection extends ExpandableLinearLayout {

    /**
     * Static hook that each PatchProxy check in this class consults to decide whether a patched
     * version replaces a method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These three fields hold the latest setData arguments, stored even when the list is null; the
     * rows are built from statusList.
     */
    public String pageName;
    public FragmentActivity activity;
    public List<ConvoyStatusInfo> statusList;

    public ConvoyStatusSection(Context context) {
        super(context);
        // The superclass constructor has already run at this point, so only initView is skipped
        // when the call is dispatched to a patch.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3744233)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3744233);
        } else {
            initView();
        }
    }

    public ConvoyStatusSection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 11133299)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 11133299);
        } else {
            initView();
        }
    }

    public ConvoyStatusSection(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 4146435)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 4146435);
        } else {
            initView();
        }
    }

    public ConvoyStatusSection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, 9214054)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, 9214054);
        } else {
            initView();
        }
    }

    /**
     * Sets the background only; rows are added later, by setData.
     */
    public final void initView() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14742570)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14742570);
            return;
        }
        setBackgroundResource(AppResources.DrawableRes.qcsc_bg_security_trip_item_area);
    }

    public void setData(String pageName, FragmentActivity activity, List<ConvoyStatusInfo> statusList) {
        if (PatchProxy.isSupport(new Object[]{pageName, activity, statusList}, this, changeQuickRedirect, 10626453)) {
            PatchProxy.accessDispatch(new Object[]{pageName, activity, statusList}, this, changeQuickRedirect, 10626453);
            return;
        }
        this.pageName = pageName;
        this.activity = activity;
        this.statusList = statusList;

        // A null list returns after the fields are updated but before clearItems, so rows from an
        // earlier call stay in place. An empty list reaches clearItems and then adds nothing.
        if (statusList == null) {
            return;
        }

        clearItems();

        // These are converted from dp to pixels for the current screen: 18dp at the sides, 6dp
        // between rows and 12dp at the outer top and bottom.
        int horizontalPadding = ScreenUtils.dp2px(getContext(), 18.0F);
        int verticalPadding = ScreenUtils.dp2px(getContext(), 6.0F);
        int edgePadding = ScreenUtils.dp2px(getContext(), 12.0F);

        for (int index = 0; index < this.statusList.size(); index++) {
            ConvoyStatusInfo info = this.statusList.get(index);
            ConvoyStatusItem statusItem = new ConvoyStatusItem(getContext());
            statusItem.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // first and last items get a larger outer padding
            if (index == 0) {
                // With three entries the top and bottom padding is 12/6, 6/6 and 6/12 dp. With one
                // entry this branch gives 12/12, because index 0 also matches the last index and
                // the else-if below would never be reached.
                statusItem.setPadding(horizontalPadding, edgePadding, horizontalPadding,
                        this.statusList.size() == 1 ? edgePadding : verticalPadding);
            } else if (index == this.statusList.size() - 1) {
                statusItem.setPadding(horizontalPadding, verticalPadding, horizontalPadding, edgePadding);
            } else {
                statusItem.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            }
            // The row is attached first and only then bound to its entry.
            addItem(statusItem);
            statusItem.setData(this.pageName, this.activity, info);
        }
    }
}
