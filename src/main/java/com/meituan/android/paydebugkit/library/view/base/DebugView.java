/*
 * Lays out a vertical debug panel from debugkit__base_item_container and exposes four regions
 * found in it: a horizontal row of named controls, an extras area, a cell container and a loading
 * view. Subclasses supply data through refresh and may intercept back presses through onBack. They
 * add buttons with addControl and their own views with addBaseViewInExtras or
 * addBaseViewInContainer. The constructor must finish inflating before any of these helpers run,
 * since each one uses a field it sets.
 */
package com.meituan.android.paydebugkit.library.view.base;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.android.paydebugkit.DebugKitResources;
import com.meituan.android.paydebugkit.library.view.pager.ItemControlAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public abstract class DebugView<Bean> extends LinearLayout {

    /**
     * Consulted by PatchProxy in each guarded method; when it reports support, the shown body does
     * not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Horizontal row of buttons backed by mItemControlAdapter.
     */
    public RecyclerView mItemControls;
    public LinearLayout mItemExtras;
    public LinearLayout mItemCells;
    public View mItemLoading;

    public ItemControlAdapter mItemControlAdapter;

    public DebugView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "523c022064084fb05cdbeed0fd171c75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "523c022064084fb05cdbeed0fd171c75");
            return;
        }
        // Vertical so the inflated regions stack top to bottom.
        setOrientation(VERTICAL);

        // Inflating with this view as root attaches the layout's children directly to the panel,
        // so the findViewById lookups below can find them.
        LayoutInflater
                .from(getContext())
                .inflate(DebugKitResources.layout.debugkit__base_item_container, this);
        // Must run after inflation, because item_controls exists only once the layout is attached.
        initItemControls(context);

        mItemExtras = (LinearLayout) findViewById(DebugKitResources.id.item_extras);
        mItemCells = (LinearLayout) findViewById(DebugKitResources.id.item_cells);
        mItemLoading = findViewById(DebugKitResources.id.item_loading);
    }

    private void initItemControls(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b5b911af8681d27726eb6c3638a51b84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b5b911af8681d27726eb6c3638a51b84");
            return;
        }
        mItemControlAdapter = new ItemControlAdapter();
        mItemControls = (RecyclerView) findViewById(DebugKitResources.id.item_controls);
        // A horizontal, non-reversed layout keeps the controls in a single left-to-right row.
        mItemControls.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mItemControls.setAdapter(mItemControlAdapter);
    }

    /**
     * 刷新Cell
     *
     * @param bean 数据
     */
    public abstract void refresh(Bean bean);

    /**
     * 返回事件回调
     *
     * @return 是否阻断返回
     */
    public boolean onBack() {
        // The default lets every back press through; ConfigView overrides this to step back within
        // its data.
        return false;
    }

    /**
     * 添加操作
     *
     * @param name     ——展示名称
     * @param listener —— 点击监听器
     */
    public void addControl(String name, OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{name, listener}, this, changeQuickRedirect, false, "c9da3e77bb9db1666fa0c1a98ba2e211", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, listener}, this, changeQuickRedirect, false, "c9da3e77bb9db1666fa0c1a98ba2e211");
            return;
        }
        mItemControlAdapter.addControl(name, listener);
        // The row is revealed when a control is added; removeControl never hides it again, even
        // after the last control goes.
        if (mItemControls.getVisibility() == GONE) {
            mItemControls.setVisibility(VISIBLE);
        }
    }

    /**
     * 删除操作
     *
     * @param name ——展示名称
     */
    public void removeControl(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "257b574a993839e65590fa31436e3119", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "257b574a993839e65590fa31436e3119");
            return;
        }
        mItemControlAdapter.removeControl(name);
    }

    /**
     * 添加单个自定义View
     *
     * @param item 自定义View
     */
    public void addBaseViewInExtras(View item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "490c040418be585bb4ec94d0ad396ef6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "490c040418be585bb4ec94d0ad396ef6");
            return;
        }
        // Null items are ignored rather than passed to addView.
        if (item == null) {
            return;
        }
        mItemExtras.addView(item);
    }

    public void addBaseViewInContainer(View item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "cfe81abc7bb9d6977557d050acef6072", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "cfe81abc7bb9d6977557d050acef6072");
            return;
        }
        if (item == null) {
            return;
        }
        // The cell container holds subclass content such as ConfigView's editor; clear does not
        // touch it.
        mItemCells.addView(item);
    }

    /**
     * 移除所有附加View
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bba1e6d19f8a60d2397ace1df9b84883", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bba1e6d19f8a60d2397ace1df9b84883");
            return;
        }
        // Only the extras are removed; controls and cells stay in place.
        mItemExtras.removeAllViews();
    }
}
