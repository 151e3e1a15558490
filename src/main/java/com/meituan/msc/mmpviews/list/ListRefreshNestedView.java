/*
 * Hosts a RecyclerView as the content of a pull-to-refresh container and moves it, plus an
 * optional refresher view, by translation rather than by scrolling. The constructor adds the inner
 * view and keeps it sized to the container on each layout change. When page blink is enabled, the
 * constructor also polls on pre-draw until the refresher image and its drawable exist, then starts
 * the animation. The refresher is found lazily as child 0 tagged with the slot name "refresher",
 * and the first ImageViewHost nested inside it is cached. scrollTargetTo drives the translations
 * and the blink animation and records lastScrollY; getRefScrollY reads the offset back from the
 * inner view's translation.
 */
package com.meituan.msc.mmpviews.list;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.mmpviews.image.ImageViewHost;
import com.meituan.msc.mmpviews.refresh.MPBaseRefreshViewGroup;
import com.meituan.msc.mmpviews.shell.InnerViewProvider;
import com.meituan.msc.msc_render.R;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListRefreshNestedView<T extends RecyclerView> extends MPBaseRefreshViewGroup implements InnerViewProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public T innerView;
    /**
     * Cached once found and never cleared, so a refresher that is replaced later is not picked up
     * again.
     */
    public View refresherView;
    public ImageViewHost refresherImageView;
    /**
     * Holds the y offset from the previous scrollTargetTo call. It starts at 0 and is compared
     * with the new offset to detect leaving or reaching zero.
     */
    public int lastScrollY;
    public boolean useRefreshConfig;
    public boolean pageBlinkEnabled;

    public ListRefreshNestedView(MSCContext mSCContext, T t) {
        super(mSCContext);
        Object[] objArr = {mSCContext, t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7196579)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7196579);
            return;
        }
        this.lastScrollY = 0;
        this.useRefreshConfig = MSCRenderConfig.useRefreshConfig();
        // Short-circuit order means the runtime delegate is consulted only when the context is
        // non-null and the page config flag is true.
        this.pageBlinkEnabled = mSCContext != null && MSCRenderPageConfig.getBooleanConfig(mSCContext, false, PageBlinkConfig.getConfig()) && mSCContext.getRuntimeDelegate().enablePageBlink();
        // A null inner view falls through to the exception at the end of the constructor.
        if (t != null) {
            this.innerView = t;
            setSupoortRefresh(true);
            addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
                    // Lays the inner view out over the full container bounds after every layout
                    // change, so it fills the container whatever its own layout params say.
                    t.layout(0, 0, view.getWidth(), view.getHeight());
                }
            });
            addView(this.innerView);
            if (this.pageBlinkEnabled) {
                // Start the refresher image animation once its drawable is available
                getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Each pre-draw retries the lookup, because the refresher child and its
                        // image may be added after construction. Returning true lets the frame
                        // draw either way.
                        if (ListRefreshNestedView.getRefresherImage(ListRefreshNestedView.this) == null) {
                            ListRefreshNestedView.initRefresherImage(ListRefreshNestedView.this);
                        }
                        if (!(ListRefreshNestedView.getRefresherImage(ListRefreshNestedView.this) == null || ListRefreshNestedView.getRefresherImage(ListRefreshNestedView.this).getDrawable() == null)) {
                            ListRefreshNestedView.getRefresherImage(ListRefreshNestedView.this).startAnimation();
                            // The listener is removed only after the animation starts, so it runs
                            // on every frame until a drawable is present.
                            ListRefreshNestedView.this.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        return true;
                    }
                });
                return;
            }
            return;
        }
        throw new RuntimeException("innerViewGroup should not be null in ListRefreshNestedView");
    }

    /**
     * This accessor and initRefresherImage below are static bridges that the anonymous pre-draw
     * listener calls.
     */
    public static ImageViewHost getRefresherImage(ListRefreshNestedView listRefreshNestedView) {
        return listRefreshNestedView.refresherImageView;
    }

    public static void initRefresherImage(ListRefreshNestedView listRefreshNestedView) {
        listRefreshNestedView.resolveRefresherImage();
    }

    public final void resolveRefresherImage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10633752)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10633752);
        } else if (this.refresherImageView == null) {
            View refresherView2 = getRefresherView();
            this.refresherImageView = refresherView2 instanceof ViewGroup ? findRefresherImage((ViewGroup) refresherView2) : null;
        }
    }

    /**
     * Depth-first search in child order: each child is checked before its descendants, and the
     * first ImageViewHost found wins. The group itself is not tested, and a null group or one with
     * no match yields null.
     */
    public final ImageViewHost findRefresherImage(ViewGroup viewGroup) {
        Object[] objArr = {viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5902342)) {
            return (ImageViewHost) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5902342);
        }
        if (viewGroup == null) {
            return null;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ImageViewHost) {
                return (ImageViewHost) childAt;
            }
            if (childAt instanceof ViewGroup) {
                ImageViewHost imageViewHost = findRefresherImage((ViewGroup) childAt);
                if (imageViewHost != null) {
                    return imageViewHost;
                }
            }
        }
        return null;
    }

    public boolean isUseRefreshConfig() {
        return this.useRefreshConfig;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3290677)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3290677);
            return;
        }
        Rect rect = new Rect();
        // Clipping to the delegate's rect before the children draw keeps translated content from
        // drawing outside it.
        getDelegate().computeClipRect(rect, this);
        canvas.clipRect(rect);
        super.dispatchDraw(canvas);
    }

    public View getRefresherView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16682949)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16682949);
        }
        // Needs at least two children because the inner view is added in the constructor. A
        // refresher counts only when it sits at index 0, ahead of the inner view.
        if (this.refresherView == null && getChildCount() >= 2) {
            View childAt = getChildAt(0);
            if (isRefresherView(childAt)) {
                this.refresherView = childAt;
            }
        }
        return this.refresherView;
    }

    @Override
    public void setId(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9698935)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9698935);
            return;
        }
        super.setId(i);
        // Mirrors the id onto the inner view so both report the same id.
        getInnerView().setId(i);
    }

    public boolean isRefresherView(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Accepts a view only when its slot_name tag is a String equal to "refresher". Any other
        // tag, or no tag, returns false.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5795094) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5795094)).booleanValue() : (view.getTag(R.id.slot_name) instanceof String) && "refresher".equals((String) view.getTag(R.id.slot_name));
    }

    @Override
    public void scrollTargetTo(int i, int i2) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11831479)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11831479);
            return;
        }
        if (this.pageBlinkEnabled) {
            if (this.refresherImageView == null) {
                resolveRefresherImage();
            }
            // The animation stops when a drawable exists and scrolling has moved up from
            // exactly zero. It restarts once a drawable exists and the offset is back at zero.
            if (this.refresherImageView != null && this.refresherImageView.getDrawable() != null && this.lastScrollY - i2 > 0 && this.lastScrollY == 0) {
                this.refresherImageView.stopAnimation();
            } else if (this.refresherImageView != null && this.refresherImageView.getDrawable() != null && i2 == 0) {
                this.refresherImageView.startAnimation();
            }
        }
        // Offsets are applied as negative translations, so scrollTargetTo(0, -120) shifts the list
        // and the refresher 120 pixels down.
        this.innerView.setTranslationX((float) (-i));
        this.innerView.setTranslationY((float) (-i2));
        View refresherView2 = getRefresherView();
        if (refresherView2 != null) {
            refresherView2.setTranslationX((float) (-i));
            refresherView2.setTranslationY((float) (-i2));
        }
        // Redraws the container so that dispatchDraw clips the moved children again.
        invalidate();
        // Stored last, so the blink checks above compare against the previous call's offset.
        this.lastScrollY = i2;
    }

    @Override
    public int getRefScrollY() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Reads the offset back from the translation: a translationY of 120 returns -120. The
        // float is truncated toward zero before negation, so it matches the last i2 passed to
        // scrollTargetTo.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8966214) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8966214)).intValue() : -((int) this.innerView.getTranslationY());
    }

    @Override
    public T getInnerView() {
        return this.innerView;
    }

    @Override
    public View getDragView() {
        // The drag view and the target view are both the inner view, so the base refresh group
        // gets the list itself for both roles.
        return this.innerView;
    }

    @Override
    public View getTargetView() {
        return this.innerView;
    }
}
