/*
 * Supplies the LithoView for each recycler item and the layout parameters that carry a root's size
 * and measure specs. createItemView takes a LithoView from LithoViewPools for the parent's context
 * and keeps it in the shared lithoView field, so getLithoView returns whichever view the latest
 * createItemView or setLithoView call stored. The nested params class records the fixed size as
 * the RecyclerView layout width and height and keeps the reference measure specs and full-span
 * flag for Litho to read back.
 */
package com.sankuai.litho.recycler;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.facebook.litho.LithoView;
import com.facebook.litho.LithoViewPools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultLithoViewCreater<Data extends DataHolderGetter<Data>> implements LithoViewCreater<Data> {
    /**
     * Static patch slot, copied into a local at the start of each hooked method before the patch
     * check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds one view at a time: each createItemView call overwrites it, so one creater instance
     * tracks only its most recently created item view.
     */
    public LithoView lithoView;

    @Override
    public ViewGroup createItemView(ViewGroup parent, LayoutInflater layoutInflater, int viewType) {
        // viewType is boxed because the argument array handed to the patch hook holds Objects.
        Object[] args = {parent, layoutInflater, new Integer(viewType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hotfix hook: a loaded patch replaces this method body
        if (PatchProxy.isSupport(args, this, redirect, false, "9efa15a02f6dfc49198738e96655ecb5", 4611686018427387904L)) {
            return (ViewGroup) PatchProxy.accessDispatch(args, this, redirect, false, "9efa15a02f6dfc49198738e96655ecb5");
        }
        // Storing the view before returning it lets a holder built from this creater read the same
        // view through getLithoView.
        setLithoView(LithoViewPools.acquire(parent.getContext()));
        return getLithoView();
    }

    public final void setLithoView(LithoView lithoView) {
        this.lithoView = lithoView;
    }

    @Override
    @NonNull
    public LithoView getLithoView() {
        // Read this only after createItemView or setLithoView has stored a view.
        return lithoView;
    }

    @Override
    @Deprecated
    public LithoView.LayoutManagerOverrideParams getLayoutManagerOverrideParams(int rootFixedWidth, int rootFixedHeight, int rootReferenceWidth, int rootReferenceHeight, boolean isFullSpan) {
        // The boolean goes into the array as a Byte, 1 for true and 0 for false.
        Object[] args = {new Integer(rootFixedWidth), new Integer(rootFixedHeight), new Integer(rootReferenceWidth), new Integer(rootReferenceHeight), new Byte(isFullSpan ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hotfix hook: a loaded patch replaces this method body
        if (PatchProxy.isSupport(args, this, redirect, false, "7b3792623ea0965d2de73b259cbb53b9", 4611686018427387904L)) {
            return (LithoView.LayoutManagerOverrideParams) PatchProxy.accessDispatch(args, this, redirect, false, "7b3792623ea0965d2de73b259cbb53b9");
        }
        // Fixed width and height become the RecyclerView layout size, while the reference width
        // and height are kept as measure specs; for example (100, 200, 300, 400, true) yields
        // width 100, height 200, width spec 300, height spec 400 and full span.
        return new RecyclerViewLayoutManagerOverrideParams(rootFixedWidth, rootFixedHeight, rootReferenceWidth, rootReferenceHeight, isFullSpan);
    }

    @Override
    public boolean supportedType(int itemViewType) {
        // Claims every item view type, whatever its value.
        return true;
    }

    private static class RecyclerViewLayoutManagerOverrideParams extends RecyclerView.LayoutParams implements LithoView.LayoutManagerOverrideParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean mIsFullSpan;
        public int mWidthMeasureSpec;

        private RecyclerViewLayoutManagerOverrideParams(int width, int height, int widthMeasureSpec, int heightMeasureSpec, boolean isFullSpan) {
            // super runs before the hook, so the layout width and height are set even when a patch
            // takes over the rest of the constructor.
            super(width, height);
            Object[] args = {new Integer(width), new Integer(height), new Integer(widthMeasureSpec), new Integer(heightMeasureSpec), new Byte(isFullSpan ? (byte) 1 : 0)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // Robust hotfix hook: a loaded patch replaces this constructor body
            if (PatchProxy.isSupport(args, this, redirect, false, "8353a6aac96075d4468025a93179cf4e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "8353a6aac96075d4468025a93179cf4e");
                return;
            }
            // Only the unpatched path stores the measure specs and full-span flag here; on the
            // patched path they keep Java defaults unless the patch sets them.
            this.mWidthMeasureSpec = widthMeasureSpec;
            this.mHeightMeasureSpec = heightMeasureSpec;
            this.mIsFullSpan = isFullSpan;
        }

        @Override
        public int getWidthMeasureSpec() {
            return this.mWidthMeasureSpec;
        }

        /**
         * Declared after its getter; Java field order does not affect access, and the constructor
         * assigns it.
         */
        public int mHeightMeasureSpec;

        @Override
        public int getHeightMeasureSpec() {
            return this.mHeightMeasureSpec;
        }

        public boolean isFullSpan() {
            return this.mIsFullSpan;
        }
    }
}
