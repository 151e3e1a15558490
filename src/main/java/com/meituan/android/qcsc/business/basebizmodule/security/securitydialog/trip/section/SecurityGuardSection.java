/*
 * Shows a list of SecurityGuardInfo entries as SectionItemView rows stacked in an inner vertical
 * LinearLayout, inside an ExpandableLinearLayout with the shared trip-area background. initView,
 * which each constructor runs unless a patch takes over, creates that container and attaches it
 * once. setData stores its arguments, empties the container and adds one bound row per entry. The
 * rows go into the container through addView, not through the outer layout's own item methods.
 * Each method first consults PatchProxy and, when a patch applies, returns after dispatching to
 * it.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.trip.section;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.securityCenter.trip.SecurityGuardInfo;
import com.meituan.android.qcsc.business.widget.ExpandableLinearLayout;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SecurityGuardSection extends ExpandableLinearLayout {

    /**
     * Static hook that each PatchProxy check in this class consults to decide whether a patched
     * version replaces a method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These three fields hold the latest setData arguments, stored before the list is checked for
     * null or empty.
     */
    public String pageName;
    public FragmentActivity activity;
    public List<SecurityGuardInfo> guardInfos;

    /**
     * Created once in initView and reused by every setData call. setData dereferences it without a
     * null check, so initView must have run first.
     */
    public LinearLayout container;

    public SecurityGuardSection(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 1019995)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 1019995);
        } else {
            initView();
        }
    }

    public SecurityGuardSection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 15515699)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 15515699);
        } else {
            initView();
        }
    }

    public SecurityGuardSection(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 9520685)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 9520685);
        } else {
            initView();
        }
    }

    public SecurityGuardSection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, 9916293)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, 9916293);
        } else {
            initView();
        }
    }

    public final void initView() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3557608)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3557608);
            return;
        }
        // The background goes on the outer layout, and the container is then added as its child.
        setBackgroundResource(AppResources.DrawableRes.qcsc_bg_security_trip_item_area);

        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerParams);
        int containerPaddingHorizontal = ScreenUtils.dp2px(getContext(), 18.0F);
        int containerPaddingVertical = ScreenUtils.dp2px(getContext(), 12.0F);
        // Padding is 18dp at the sides and 12dp on top but 0 at the bottom. The bottom gap instead
        // comes from the last row's 12dp bottom margin.
        container.setPadding(containerPaddingHorizontal, containerPaddingVertical, containerPaddingHorizontal, 0);
        addView(container);
    }

    public void setData(String pageName, FragmentActivity activity, List<SecurityGuardInfo> guardInfos) {

        if (PatchProxy.isSupport(new Object[] { pageName, activity, guardInfos }, this, changeQuickRedirect,
                1166794)) {
            PatchProxy.accessDispatch(new Object[] { pageName, activity, guardInfos}, this, changeQuickRedirect,
                    1166794);
            return;
        }
        this.pageName = pageName;
        this.activity = activity;
        this.guardInfos = guardInfos;

        // Rows from an earlier call are removed first, so a null or empty list leaves the
        // container empty.
        container.removeAllViews();
        if (guardInfos == null || guardInfos.isEmpty()) {
            return;
        }

        // 12dp converted to pixels and set as the bottom margin of every row, including the last
        // one.
        int itemMarginBottom = ScreenUtils.dp2px(getContext(), 12.0F);

        // Each call appends rows to the container cleared above. Calling this twice with 2
        // items leaves 2 rows.
        for (int index = 0; index < guardInfos.size(); index++) {
            SecurityGuardInfo info = guardInfos.get(index);

            // The row is built with the activity as its context, not getContext(). It is bound
            // before it gets layout params and is attached.
            SectionItemView itemView = new SectionItemView(activity);
            itemView.bind(pageName, activity, info);

            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            itemParams.bottomMargin = itemMarginBottom;
            itemView.setLayoutParams(itemParams);
            container.addView(itemView);
        }

    }
}
