/*
 * Builds a vertical, white, rounded card of recommended car types. Its content and visibility come
 * from an AllCarDataManager passed in through setCallbacks. Child views are bound in
 * onFinishInflate. After that, updateVisibility (or refresh, which passes both flags as false)
 * reads the recommend data, picks a title, caps the adapter's rows, binds the lists and reports a
 * module view. The adapter is created on the first call that has data, and the controller gets the
 * same row cap as the adapter. Every method except setCallbacks first asks PatchProxy whether a
 * replacement is registered for its key; if one is, the call is handed over and the method's own
 * body is skipped.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.recommend;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.ResourceIds;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.AllCarDataManager;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.CarTypeCallback;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.DisplayUtils;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.foldpackage.FoldPackageTitleView;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.RecommendDataBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MoreRecommendListUiView extends LinearLayout {
    /**
     * Patch hook read at the start of each guarded method and passed to PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public RecyclerView recommendList;
    public TextView titleView;
    public View noPackageTitleView;
    public FoldPackageTitleView foldTitleView;
    public TextView foldSubtitleView;
    /**
     * Stays null until the first updateVisibility call that finds non-empty recommend data.
     */
    public MoreRecommendAdapter adapter;
    /**
     * While this is null, updateVisibility hides the whole card, so setCallbacks must run before
     * any update.
     */
    public AllCarDataManager controller;
    public CarTypeCallback cellCallback;
    /**
     * Hidden when the layout is bound and shown only after the adapter has received data.
     */
    public View endRadiusView;

    /**
     * The constructors only call super and run the patch check. Child views are bound in
     * onFinishInflate, which Android calls only for views inflated from XML, so a view built in
     * code keeps its view fields null.
     */
    public MoreRecommendListUiView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dcb9b3ccd654c1c3819a8089f8fd5104", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dcb9b3ccd654c1c3819a8089f8fd5104");
        }
    }

    public MoreRecommendListUiView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff2559acc8693eead8b1caaa78b15fcd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff2559acc8693eead8b1caaa78b15fcd");
        }
    }

    public MoreRecommendListUiView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c24682d20af6edc0c80362111d65f91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c24682d20af6edc0c80362111d65f91");
        }
    }

    public MoreRecommendListUiView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00bc909adcd75b436d625f0044cedbd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00bc909adcd75b436d625f0044cedbd0");
        }
    }

    @Override
    public void onFinishInflate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "33c1a47c9906c2a1ad12f8a7c7a5e44f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "33c1a47c9906c2a1ad12f8a7c7a5e44f");
            return;
        }
        super.onFinishInflate();
        // Passing true attaches the inflated children directly to this LinearLayout, which the
        // findViewById calls below depend on.
        LayoutInflater.from(getContext()).inflate(ResourceIds.layout.qcsc_preview_more_recommend_list, this, true);
        // A second patch check under initViews' key. If it dispatches, the inflated children stay
        // unbound and every view field stays null.
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "46bdeddfc3e5443f939f9ae3926ee357", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "46bdeddfc3e5443f939f9ae3926ee357");
            return;
        }
        // Full parent width (-1) and content-wrapping height (-2), laid out vertically
        // (orientation 1).
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        setOrientation(1);
        setBackgroundResource(ResourceIds.drawable.qcsc_bg_white_round_radius_13);
        this.titleView = (TextView) findViewById(ResourceIds.id.tv_more_recommend_list_title);
        this.noPackageTitleView = findViewById(ResourceIds.id.tv_more_recommend_list_no_package_title);
        this.foldTitleView = (FoldPackageTitleView) findViewById(ResourceIds.id.fold_package_title);
        this.foldSubtitleView = (TextView) findViewById(ResourceIds.id.fold_package_subtitle);
        this.recommendList = (RecyclerView) findViewById(ResourceIds.id.rv_more_recommend_list);
        // The RecyclerView needs a layout manager before any adapter is attached in
        // updateVisibility.
        this.recommendList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.endRadiusView = findViewById(ResourceIds.id.fl_end_radius);
        this.endRadiusView.setVisibility(8);
    }

    /**
     * Does the same binding steps as the second half of onFinishInflate and uses the same patch
     * key.
     */
    private void initViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "46bdeddfc3e5443f939f9ae3926ee357", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "46bdeddfc3e5443f939f9ae3926ee357");
            return;
        }
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        setOrientation(1);
        setBackgroundResource(ResourceIds.drawable.qcsc_bg_white_round_radius_13);
        this.titleView = (TextView) findViewById(ResourceIds.id.tv_more_recommend_list_title);
        this.noPackageTitleView = findViewById(ResourceIds.id.tv_more_recommend_list_no_package_title);
        this.foldTitleView = (FoldPackageTitleView) findViewById(ResourceIds.id.fold_package_title);
        this.foldSubtitleView = (TextView) findViewById(ResourceIds.id.fold_package_subtitle);
        this.recommendList = (RecyclerView) findViewById(ResourceIds.id.rv_more_recommend_list);
        this.recommendList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.endRadiusView = findViewById(ResourceIds.id.fl_end_radius);
        this.endRadiusView.setVisibility(8);
    }

    /**
     * Only stores the references; an adapter that already exists keeps the controller and callback
     * it was built with.
     */
    public final void setCallbacks(AllCarDataManager allCarDataManager, CarTypeCallback carTypeCallback) {
        this.controller = allCarDataManager;
        this.cellCallback = carTypeCallback;
    }

    /**
     * z forces the compact row cap when a package is shown and also forces the view report; z2 is
     * one of the conditions for that compact cap.
     */
    public final void updateVisibility(boolean z, boolean z2) {
        boolean z3 = z;
        boolean z4 = z2;
        Object[] objArr = {Byte.valueOf(z3 ? (byte) 1 : 0), Byte.valueOf(z4 ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dac54d791130a1538d3db0c057f3f104", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dac54d791130a1538d3db0c057f3f104");
        } else if (this.controller == null) {
            setVisibility(8);
        } else {
            if (this.adapter != null) {
                // When a package is shown, one row is given up to it. In the compact case the cap
                // becomes exactly 2: z must be set, and either z2 is set or the package is
                // expanded with no title. The result is only applied once an adapter exists. On
                // the first call the adapter is created below and the method runs again to apply it.
                int count = DisplayUtils.calcMaxRecommendCount(getContext());
                if (this.controller.hasPackage()) {
                    count--;
                    if (z3) {
                        if ((this.controller.isPackageExpanded() && (this.controller.getPackageInfo() == null || TextUtils.isEmpty(this.controller.getPackageInfo().title))) || z4) {
                            count = 2;
                        }
                    }
                }
                this.adapter.limitItemCount(count);
                this.controller.setRecommendCount(count);
            }
            // The card is shown only when both partnerCarTypeList and carCellDataList are non-null
            // and non-empty; otherwise it is hidden and nothing is bound or reported.
            RecommendDataBean bean = this.controller.getRecommendData();
            if (bean == null || bean.partnerCarTypeList == null || bean.partnerCarTypeList.isEmpty() || bean.carCellDataList == null || bean.carCellDataList.isEmpty()) {
                setVisibility(8);
                return;
            }
            setVisibility(0);
            // With a package, the card shows a fixed resource title. Without one, it shows the
            // other title view and fills the fold title and subtitle from the bean's strategy
            // texts.
            if (this.controller.hasPackage()) {
                this.titleView.setVisibility(0);
                this.noPackageTitleView.setVisibility(8);
                this.titleView.setText(getResources().getText(ResourceIds.string.qcsc_recommend_list_title));
            } else {
                this.titleView.setVisibility(8);
                this.noPackageTitleView.setVisibility(0);
                this.foldTitleView.setText(bean.strategyTitle);
                this.foldSubtitleView.setText(bean.strategySubTitle);
            }
            // The adapter is built from the current controller and cellCallback, and the method
            // then calls itself once with the same flags. Because the adapter now exists, that
            // second pass applies the row cap, binds data and reports, and it cannot recurse
            // again.
            if (this.adapter == null) {
                this.adapter = new MoreRecommendAdapter(this.controller, this.cellCallback, getContext());
                this.recommendList.setAdapter(this.adapter);
                updateVisibility(z3, z4);
                return;
            }
            // The lists are bound first and the layout is requested afterwards, so the list is
            // measured with the new, capped item count.
            this.adapter.setData(bean.carCellDataList, bean.flexBoxCarCellDataList);
            this.recommendList.requestLayout();
            this.endRadiusView.setVisibility(0);
            // Reports when z is set or the bean marks its data as changed; refresh only reports on
            // changed data, since it passes z as false.
            if (z3 || bean.hasChanged) {
                Map<String, Object> map = new HashMap<>();
                map.put("bubble_id", this.controller.bubbleId);
                map.put("recommend_id", this.controller.recommendId);
                // Joins the first getItemCount() partner types with "_". For example,
                // ["a","b","c"] with 2 visible rows gives "a_b", so the report names only the rows
                // the adapter shows.
                map.put("partnercarType", TextUtils.join("_", bean.partnerCarTypeList.subList(0, this.adapter.getItemCount())));
                EventReporter.reportModuleView("c_1tie6dx", "b_qcs_gwr5moup_mv", map);
            }
        }
    }

    /**
     * Re-runs the full update with both flags false. When a package is shown, the row cap is then
     * the device maximum minus one and is never lowered to the compact 2.
     */
    public final void refresh() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f2a47a54988a4255b573870d26fa51c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f2a47a54988a4255b573870d26fa51c");
        } else {
            updateVisibility(false, false);
        }
    }
}
