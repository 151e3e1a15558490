/*
 * Shows a row of overlapping car icons inside a horizontal, reverse-ordered RecyclerView, and caps
 * how many appear according to the view's measured width. setIconUrlList stores the source list
 * and hands it to the adapter using whatever cap the adapter already has. The global-layout
 * callback reacts only when the width changes. It then computes a new cap from the width and
 * re-sends the stored list, hiding the row when the list is empty. iconSpacing is used twice: as
 * the overlap applied by the item decoration, and as an amount taken off each icon's width in the
 * cap calculation.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.foldpackage;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.meituan.android.qcsc.business.ResourceIds;
import com.meituan.android.qcsc.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class CarIconCoverView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CarIconViewAdapter adapter;
    public Context context;
    /**
     * Set to the list most recently sent with a width-based cap, either by onGlobalLayout or by
     * updateIcons. setIconUrlList does not update it.
     */
    public List<String> currentIconUrls;
    public boolean hasLayout;
    /**
     * 8dp in pixels. It is both the negative left offset between icons and an amount subtracted
     * from each icon's slot width.
     */
    public int iconSpacing;
    /**
     * The list set by setIconUrlList. onGlobalLayout re-reads it through getIconUrlList whenever
     * the width changes.
     */
    public List<String> iconUrls;
    /**
     * Starts at 0, so the first layout pass with a nonzero width counts as a change.
     */
    public int lastWidth;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;

    /**
     * All three constructors reset the same state and then call init. If a redirect handles the
     * call, init is skipped and recyclerView and adapter stay null.
     */
    public CarIconCoverView(@NonNull Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de3626af5bdd620994b6e6c2fe68d5eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de3626af5bdd620994b6e6c2fe68d5eb");
            return;
        }
        this.hasLayout = false;
        this.currentIconUrls = new ArrayList();
        this.lastWidth = 0;
        init(context);
    }

    public CarIconCoverView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cc5e021e2871409e57e664bc4f10f1a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cc5e021e2871409e57e664bc4f10f1a4");
            return;
        }
        this.hasLayout = false;
        this.currentIconUrls = new ArrayList();
        this.lastWidth = 0;
        init(context);
    }

    public CarIconCoverView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "80e20437cf816fdd56a51381b46a11b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "80e20437cf816fdd56a51381b46a11b7");
            return;
        }
        this.hasLayout = false;
        this.currentIconUrls = new ArrayList();
        this.lastWidth = 0;
        init(context);
    }

    private void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "462c0389204899a9ac66505f51564559", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "462c0389204899a9ac66505f51564559");
            return;
        }
        this.context = context;
        this.iconSpacing = DensityUtil.dp2px(context, 8.0f);
        this.recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(ResourceIds.layout.qcsc_view_preview_fold_package_car_icon_view, this, true).findViewById(ResourceIds.id.qcsc_caricon_recycler_view);
        // Orientation 0 is horizontal, and the last argument turns on reverse layout, so adapter
        // position 0 is placed at the end edge.
        this.layoutManager = new LinearLayoutManager(context, 0, true);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new CarIconViewAdapter(context);
        this.recyclerView.setAdapter(this.adapter);
        // Every item except the last adapter position gets a negative left offset equal to
        // iconSpacing. This pulls it that far into its neighbour.
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                Object[] objArr = {rect, view, recyclerView, state};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "ab71afe6360f5368bc7659689f8c99d3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "ab71afe6360f5368bc7659689f8c99d3");
                    return;
                }
                super.getItemOffsets(rect, view, recyclerView, state);
                // icons overlap each other, except the last one
                if (recyclerView.getChildPosition(view) != CarIconCoverView.getAdapter(CarIconCoverView.this).getItemCount() - 1) {
                    rect.left = -CarIconCoverView.getIconSpacing(CarIconCoverView.this);
                }
            }
        });
        // Registered for the life of the view. It is removed only in removeLayoutListener.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * This is the only place the listener added in init is removed. onDetachedFromWindow does not
     * remove it.
     */
    public final void removeLayoutListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de30c3d2ff4ff8cc0fd104fe54d89697", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de30c3d2ff4ff8cc0fd104fe54d89697");
            return;
        }
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5206ddf77ddb0dd24aec6559a60d2961", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5206ddf77ddb0dd24aec6559a60d2961");
            return;
        }
        int measuredWidth = getMeasuredWidth();
        if (measuredWidth != this.lastWidth) {
            this.lastWidth = measuredWidth;
            // Each icon's slot is counted as 24dp minus the overlap. Example: if 24dp is 72px and
            // iconSpacing is 24px, the slot is 48px. A width of 200 gives 200/48 = 4, but 24 +
            // 48*4 = 216 is more than 200, so the cap drops to 3. A width of 230 keeps the cap at
            // 4.
            int itemWidth = DensityUtil.dp2px(this.context, 24.0f) - this.iconSpacing;
            int maxVisibleCount = measuredWidth / itemWidth;
            if (measuredWidth < this.iconSpacing + (itemWidth * maxVisibleCount)) {
                maxVisibleCount--;
            }
            // lastWidth has already been updated at this point, so a width of 0 is recorded, and
            // the next nonzero width triggers an update.
            if (this.adapter != null && measuredWidth != 0) {
                List<String> iconUrlList = getIconUrlList();
                Object[] objArr2 = {iconUrlList, Integer.valueOf(maxVisibleCount)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                // Performs the same steps as updateIcons inline, using the stored list and the new
                // cap.
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "fa7d99695c4b1b4858d535cf708ecb5e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "fa7d99695c4b1b4858d535cf708ecb5e");
                } else if (iconUrlList != null && iconUrlList.size() == 0) {
                    this.recyclerView.setVisibility(8);
                } else if (iconUrlList != null && iconUrlList.size() > 0) {
                    this.recyclerView.setVisibility(0);
                    this.currentIconUrls = iconUrlList;
                    this.adapter.setIconsWithLimit(iconUrlList, maxVisibleCount);
                    this.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * A null list is ignored, an empty list hides the row, and a non-empty list shows it and
     * applies the cap. Example: 5 URLs with maxVisibleCount 3 go to setIconsWithLimit with a limit
     * of 3.
     */
    public final void updateIcons(List<String> list, int maxVisibleCount) {
        Object[] objArr = {list, Integer.valueOf(maxVisibleCount)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa7d99695c4b1b4858d535cf708ecb5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa7d99695c4b1b4858d535cf708ecb5e");
        } else if (list != null && list.size() == 0) {
            this.recyclerView.setVisibility(8);
        } else if (list != null && list.size() > 0) {
            this.recyclerView.setVisibility(0);
            this.currentIconUrls = list;
            this.adapter.setIconsWithLimit(list, maxVisibleCount);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * This does not change visibility or call updateIcons. A row hidden earlier by an empty list
     * stays hidden until the next width change re-runs the layout logic.
     */
    public void setIconUrlList(List<String> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "43e93648bd06c6a2861b708abe95eb7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "43e93648bd06c6a2861b708abe95eb7e");
            return;
        }
        this.iconUrls = list;
        CarIconViewAdapter carIconViewAdapter = this.adapter;
        Object[] objArr2 = {list};
        ChangeQuickRedirect changeQuickRedirect3 = CarIconViewAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, carIconViewAdapter, changeQuickRedirect3, false, "789bbb14aba04aae02d547ff8e9ec4f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, carIconViewAdapter, changeQuickRedirect3, false, "789bbb14aba04aae02d547ff8e9ec4f2");
        } else {
            // This reuses the adapter's current maxVisibleCount, so the new list shows with the
            // cap from the last width-based update.
            carIconViewAdapter.setIconsWithLimit(list, carIconViewAdapter.maxVisibleCount);
        }
        this.adapter.notifyDataSetChanged();
    }

    public List<String> getIconUrlList() {
        return this.iconUrls;
    }

    /**
     * A null list counts as size 0, so null and an empty list compare as unchanged. Elements are
     * compared in order with TextUtils.equals, so two null entries match. Example: ["a","b"]
     * against ["b","a"] returns true at index 0.
     */
    public final boolean isIconListChanged(List<String> list, List<String> list2) {
        Object[] objArr = {list, list2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d18348c7aa912968630a7a70dbea1d5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d18348c7aa912968630a7a70dbea1d5")).booleanValue();
        }
        int otherSize = 0;
        int size = list == null ? 0 : list.size();
        if (list2 != null) {
            otherSize = list2.size();
        }
        if (size != otherSize) {
            return true;
        }
        for (int index = 0; index < size; index++) {
            if (!TextUtils.equals(list.get(index), list2.get(index))) {
                return true;
            }
        }
        return false;
    }

    public RecyclerView getCarIconRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public void onDetachedFromWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5152992f666edb384e0f69790feeb874", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5152992f666edb384e0f69790feeb874");
            return;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Static accessors that the anonymous item decoration uses to reach this view's adapter and
     * spacing.
     */
    public static CarIconViewAdapter getAdapter(CarIconCoverView carIconCoverView) {
        return carIconCoverView.adapter;
    }

    public static int getIconSpacing(CarIconCoverView carIconCoverView) {
        return carIconCoverView.iconSpacing;
    }
}
