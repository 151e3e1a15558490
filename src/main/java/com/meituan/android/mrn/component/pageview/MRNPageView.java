/*
 * Hosts a page Fragment, built from a URL, inside a FrameLayout that can sit in a React Native
 * view tree, and reports its load result, size changes and intercepted close requests to JS as
 * PageViewEvents aimed at this view's id. setPageUrl drives the main path: it removes the old
 * fragment, creates a new one and adds it to the inner container, or to this view's own id when
 * there is no container. If the React root or the container cannot be found yet, pendingAttach
 * defers the add until the view is attached to a window. Each layout request posts layoutRunnable,
 * which re-measures and emits onChangeHeight only when the measured size differs from the last one
 * sent. hide2 swaps the page for a bitmap in snapshotView before hiding it. show2 shows the page
 * again and removes the snapshot 200 ms later.
 */
package com.meituan.android.mrn.component.pageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.RootViewUtil;
import com.meituan.android.mrn.component.bottomSheet.BottomSheetHost;
import com.meituan.android.mrn.component.utils.NestedScrollUtils;
import com.meituan.android.mrn.horn.HornConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.listener.OnFinishHandler;

/**
 * onCommand turns page load statuses into JS events, and onDestroy tears the hosted fragment down.
 * Events are only dispatched when the context is a ThemedReactContext.
 */
public class MRNPageView extends FrameLayout implements BottomSheetHost, PageCommandListener {

    public static final String LOG_TAG = "MRNPageView";
    /**
     * Static field passed to the PatchProxy checks at the start of many methods. When
     * PatchProxy.isSupport returns true for a method's id, the call goes to accessDispatch
     * instead, and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Last URL accepted by setPageUrl, used to ignore repeat calls with the same URL; addPage does
     * not update it.
     */
    public String pageUrl;
    /**
     * Current hosted page, replaced by createFragment; the show, hide, remove, attach and
     * screenshot paths all return early while it is null.
     */
    public Fragment fragment;
    /**
     * Screenshot overlay created GONE in initViews, shown by hideFragmentWithSnapshot and hidden
     * again by hideRunnable.
     */
    public ImageView snapshotView;
    /**
     * When true, layoutRunnable returns at once, so no manual measure pass runs and no
     * onChangeHeight event is sent.
     */
    public boolean forceHeight = false;
    /**
     * When false, each ACTION_DOWN first notifies React that a native gesture started (see
     * dispatchTouchEvent).
     */
    public boolean motionEventBubbling = true;
    /**
     * Set by attachFragment when the React root or the container is not yet reachable;
     * attachStateListener consumes it on the next attach to a window.
     */
    public boolean pendingAttach = false;
    /**
     * Cached by getFragmentManager; a null lookup result is not kept, so the lookup is tried again
     * on the next call.
     */
    public FragmentManager fragmentManager = null;

    /**
     * Starting at -1 guarantees that the first measured size differs, because measured sizes are
     * never negative, so the first layoutRunnable pass always sends onChangeHeight.
     */
    public int lastHeight = -1;
    public int lastWidth = -1;

    // 是否拦截内部容器的关闭事件
    public boolean interceptInnerContainerCloseEvent = false;
        
    /**
     * Decided once in initViews, and only for an MRN context; when false, fragments are added with
     * this view's own id as the container.
     */
    public boolean containerViewEnabled = false;// 是否开启内部容器视图
    /**
     * Stays -1 when no container view was created; getContainerId then falls back to getId().
     */
    public int containerId = -1; // 内部容器视图的 id

    /**
     * React-side constructor; with a ThemedReactContext, isMrnContext is true, so the inner
     * container can be created and JS events can be sent.
     */
    public MRNPageView(@NonNull ThemedReactContext context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9285658)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9285658);
            return;
        }
        initViews(context);
    }

    /**
     * With a plain Context, isMrnContext is false: no inner container is created, attachFragment
     * commits without looking for a React root, and no events are dispatched.
     */
    public MRNPageView(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8668589)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8668589);
            return;
        }
        initViews(context);
    }

    public MRNPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 2462917)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 2462917);
            return;
        }
        initViews(context);
    }

    public MRNPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 3313770)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 3313770);
            return;
        }
        initViews(context);
    }

    /**
     * 获取 FragmentManager
     */
    private FragmentManager getFragmentManager() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 16687505)) {
            return (FragmentManager) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 16687505);
        }
        // The lookup walks the view hierarchy through NestedScrollUtils; the elapsed time is
        // measured around it.
        if (fragmentManager == null) {
            long startTime = System.currentTimeMillis();
            fragmentManager = NestedScrollUtils.getFragmentManager(this);
            String logStr = "ViewGroupUtils.getFragmentManager costTime:" + (System.currentTimeMillis() - startTime) + "ms";
        }

        return fragmentManager;
    }

    /**
     * 获取内部真实容器 ID
     */
    private int getContainerId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11074168)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11074168);
        }
        // Example: enabled with containerId 42 gives 42; disabled, or enabled while containerId is
        // still -1, gives this view's own id.
        return containerViewEnabled && containerId != -1 ? containerId : getId();
    }

    /**
     * 根据 containerId 获取 Fragment tag
     */
    private String getFragmentTag() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 6118713)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 6118713);
        }
        // Example: container id 42 gives "mrn_page_fragment_42", so pages in containers with
        // different ids get different tags.
        return "mrn_page_fragment_" + getContainerId();
    }

    @Override
    public void onCommand(PageHost status, int errorCode, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{status, errorCode, errorMsg}, this, changeQuickRedirect, 11076804)) {
            PatchProxy.accessDispatch(new Object[]{status, errorCode, errorMsg}, this, changeQuickRedirect, 11076804);
            return;
        }
        if (!isMrnContext()) { // 非 MRN Context 直接返回
            return;
        }

        // Only STATUS_LOAD_FAIL (with errorCode and errorMsg) and STATUS_LOAD_SUCCESS produce JS
        // events; any other status is only logged. The events target getId(), not the inner
        // container id.
        com.facebook.common.logging.FLog.J("[" + LOG_TAG + "@onStatusChanged]", "MRNPageViewStatus " + status);
        if (status == PageHost.STATUS_LOAD_FAIL) {
            WritableMap map = Arguments.createMap();
            map.putInt("errorCode", errorCode);
            map.putString("errorMsg", errorMsg);
            ((ThemedReactContext) getContext()).getNativeModule(UIManagerModule.class)
                    .getEventDispatcher().dispatchEvent(PageViewEvent.create(getId(), "onLoadingFail", map));
        } else if (status == PageHost.STATUS_LOAD_SUCCESS) {
            ((ThemedReactContext) getContext()).getNativeModule(UIManagerModule.class)
                    .getEventDispatcher().dispatchEvent(PageViewEvent.create(getId(), "onLoadingSuccess", null));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, 14948584)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, 14948584);
        }
        // The extra handling runs only on ACTION_DOWN, only when bubbling is disabled, and only
        // when the view has a React root view. The event is still dispatched normally afterwards.
        if (!motionEventBubbling && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (RootViewUtil.getRootView(this) != null) {
                com.facebook.react.uimanager.events.ForkNativeGestureUtil.notifyNativeGestureStarted(this, ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Measures with EXACTLY specs equal to the current width and height and lays out at the
     * current bounds. The measured size therefore equals the current size, and an event fires only
     * when the bounds themselves changed. Example: bounds going from 1080x0 to 1080x600 send one
     * event with 600 and 1080; a later pass at 1080x600 sends nothing.
     */
    public Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (forceHeight) {
                return;
            }

            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());

            int height = getMeasuredHeight();
            int width = getMeasuredWidth();
            if (height != lastHeight || width != lastWidth) {
                notifyHeightChanged(height, width);
                lastHeight = height;
                lastWidth = width;
            }
        }
    };

    @Override
    public void forceLayout() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9549479)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9549479);
            return;
        }
        super.forceLayout();

        // Without a context nothing is posted; the super call has already run.
        if (getContext() == null) {
            return;
        }

        // Removing before posting coalesces several layout requests made before the next run into
        // a single layoutRunnable execution.
        removeCallbacks(layoutRunnable);
        post(layoutRunnable);
    }

    @Override
    public void requestLayout() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12762228)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12762228);
            return;
        }
        // Same coalesced posting as forceLayout, so every requestLayout, including ones from the
        // hosted page's views, ends in a layoutRunnable pass.
        super.requestLayout();

        if (getContext() == null) {
            return;
        }

        removeCallbacks(layoutRunnable);
        post(layoutRunnable);
    }

    public final void initViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10852715)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10852715);
            return;
        }
        // 初始化内部容器 View
        if (isMrnContext()) {
            // HornConfig decides whether fragments go into a dedicated child container instead of
            // this view itself.
            containerViewEnabled = HornConfig.getInstance().isEnabled();
            if (containerViewEnabled) {
                FrameLayout containerView = new FrameLayout(context);
                // attachFragment later looks this id up under the React root, so the container
                // must be added here before any attach.
                containerId = MRNPageViewUtils.newViewId();
                containerView.setId(containerId);
                // -1 is MATCH_PARENT for both dimensions, so the container fills this view.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
                addView(containerView, lp);
            }
        }

        // Registered here and removed in onDestroy; it retries a deferred attachFragment.
        addOnAttachStateChangeListener(attachStateListener);

        // The snapshot view is added after the container, so FrameLayout draws it above the
        // container's contents.
        snapshotView = new ImageView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(snapshotView, lp);
        snapshotView.setVisibility(View.GONE);
    }

    public View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // pendingAttach is cleared before the retry. If attaching still fails and sets it
            // again, it is retried on the next attach.
            if (pendingAttach) {
                // attachFragment can set the flag again if the root or container is still missing,
                // giving another retry on the next attach.
                pendingAttach = false;
                attachFragment();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };


    /**
     * Replaces the fragment field without removing the old one; setPageUrl calls removeFragment
     * first. Callers check the result for null.
     */
    public Fragment createFragment(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 7853452)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 7853452);
        }
        fragment = MRNPageViewUtils.createFragment(getContext(), url, this);
        attachOnFinishHandler();
        return fragment;
    }

    /**
     * Registers a fresh handler on every call; createFragment and
     * setInterceptInnerContainerCloseEvent both call it, so the current fragment always gets one.
     */
    public final void attachOnFinishHandler() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2965374)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2965374);
            return;
        }
        // 关闭内部容器时按需拦截并通知 JS
        if (fragment instanceof PageFinishListener) {
            ((PageFinishListener) fragment).registerFinishHandler(new OnFinishHandler() {
                @Override
                public boolean onFinish() {
                    // The flag is read when the close happens, not when the handler was
                    // registered. When true, JS gets onInterceptInnerContainerCloseEvent and true
                    // is returned; when false, false is returned and no event is sent.
                    if (interceptInnerContainerCloseEvent) {
                        ((ThemedReactContext) getContext()).getNativeModule(UIManagerModule.class)
                                .getEventDispatcher().dispatchEvent(PageViewEvent.create(getId(), "onInterceptInnerContainerCloseEvent", null));
                    }
                    return interceptInnerContainerCloseEvent;
                }
            });
        }
    }

    public void setInterceptInnerContainerCloseEvent(boolean intercept) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(intercept ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14784907)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(intercept ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14784907);
            return;
        }
        interceptInnerContainerCloseEvent = intercept;
        // Registers again so that a fragment created before this call also gets a handler.
        attachOnFinishHandler();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4363712)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4363712);
            return;
        }
        // Removes the page, then stops pending-attach retries by unregistering the attach
        // listener.
        removeFragment();
        removeOnAttachStateChangeListener(attachStateListener);
    }

    public void setForceHeight(boolean force) {
        forceHeight = force;
    }

    public void setPageUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 1163901)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 1163901);
            return;
        }
        // Called with no context, the URL is not stored, so a later call with the same URL still
        // proceeds.
        if (getContext() == null) {
            return;
        }

        // An empty URL or the current URL is ignored. Example: setting the same URL twice builds
        // the page only once.
        if (TextUtils.isEmpty(url) || url.equals(pageUrl)) {
            return;
        }

        // Order matters: the old fragment is removed before createFragment overwrites the field,
        // and attachFragment adds the new one.
        pageUrl = url;
        removeFragment();
        createFragment(url);
        attachFragment();
    }

    public final void attachFragment() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3654276)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3654276);
            return;
        }
        if (fragment == null) {
            return;
        }

        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }

        // In an MRN context the add needs both the React root and the container inside it;
        // otherwise pendingAttach defers it to the next window attach.
        if (isMrnContext()) {
            FrameLayout rootView = NestedScrollUtils.findReactRootView(this);
            if (rootView != null) {
                // Finding the container id under the React root confirms that the target container
                // is in the attached tree before the transaction names it.
                if (rootView.findViewById(getContainerId()) != null) {
                    try {
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.add(getContainerId(), fragment, getFragmentTag());
                        // commitAllowingStateLoss commits even after the activity state was saved,
                        // instead of throwing; the change may then be lost on state restore.
                        ft.commitAllowingStateLoss();
                    } catch (Exception ex) {
                        // A failed transaction is only printed; pendingAttach stays false, so it
                        // is not retried.
                        ex.printStackTrace();
                    }
                } else {
                    pendingAttach = true;
                }
            } else {
                pendingAttach = true;
            }
        } else {
            // Outside an MRN context the add is committed at once, with no root lookup and no
            // try/catch.
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(getContainerId(), fragment, getFragmentTag());
            ft.commitAllowingStateLoss();
        }
    }

    public final void notifyHeightChanged(int height, int width) {
        if (PatchProxy.isSupport(new Object[]{height, width}, this, changeQuickRedirect, 13625090)) {
            PatchProxy.accessDispatch(new Object[]{height, width}, this, changeQuickRedirect, 13625090);
            return;
        }

        try {
            if (!isMrnContext()) { // 非 MRN Context 直接返回
                return;
            }

            // Sizes arrive in pixels from layoutRunnable. Example: 1080 px at density 3.0 becomes
            // 360.0 dp.
            WritableMap map = Arguments.createMap();
            // Sizes are sent in dp.
            map.putDouble("height", PixelUtil.toDIPFromPixel(height));
            map.putDouble("width", PixelUtil.toDIPFromPixel(width));
            ((ThemedReactContext) getContext()).getNativeModule(UIManagerModule.class)
                    .getEventDispatcher().dispatchEvent(PageViewEvent.create(getId(), "onChangeHeight", map));
        } catch (Exception e) {
            // Failures are logged at verbose level and not rethrown, so the posted layout pass
            // finishes normally.
            com.facebook.common.logging.FLog.v("[" + LOG_TAG + "@notifyHeightChanged]", null, e);
        }
    }

    /**
     * Uses the given FragmentManager rather than the cached one, does not record pageUrl, and
     * skips the root and container checks that attachFragment does.
     */
    public void addPage(FragmentManager fragmentManager, String url) {
        if (PatchProxy.isSupport(new Object[]{fragmentManager, url}, this, changeQuickRedirect, 13857600)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager, url}, this, changeQuickRedirect, 13857600);
            return;
        }
        fragment = createFragment(url);
        if (fragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(getContainerId(), fragment, getFragmentTag());
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Builds a bitmap of the fragment's view: full view width, and the height of its on-screen
     * visible rectangle, capped at the drawing cache height. Example: a view 1080 wide, 2400 tall,
     * with 1000 px visible gives a 1080x1000 bitmap. Returns null when there is no fragment, no
     * view or no cache, or when copying throws.
     */
    public final Bitmap takeScreenShot() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4804192)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4804192);
        }

        if (fragment == null) {
            return null;
        }

        View view = fragment.getView();
        if (view == null) {
            return null;
        }

        int width = view.getWidth();

        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);

        int scWidth = width;
        int scHeight = rect.height();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        try {
            Bitmap drawingCache = view.getDrawingCache();
            if (drawingCache == null) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(drawingCache, 0, 0, scWidth, Math.min(scHeight, drawingCache.getHeight()), null, false);
            return bitmap;
        } catch (Throwable e) {
            com.facebook.common.logging.FLog.v(LOG_TAG, "takeScreenShot", e);
        } finally {
            // The drawing cache is disabled in finally, on both the success and the failure path.
            view.setDrawingCacheEnabled(false);
        }

        return null;
    }

    public final void removeFragment() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4059282)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4059282);
            return;
        }
        // Nothing is done when the fragment was never added; the field itself is left set after
        // removal.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    public final void showFragment() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3147706)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3147706);
            return;
        }

        if (fragment == null) {
            return;
        }

        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }

        // Only a hidden fragment is shown. The snapshot stays over it for 200 ms, then
        // hideRunnable sets it GONE; removing first keeps only the latest timer.
        if (fragment.isHidden()) {
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, 200L);
        }
    }

    public final void hideFragmentWithSnapshot() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 313012)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 313012);
            return;
        }

        if (fragment == null) {
            return;
        }

        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }

        // Only a resumed fragment is hidden. A failed or null screenshot still lets the hide go
        // ahead, just without an overlay.
        if (fragment.isResumed()) {
            try {
                Bitmap bm = takeScreenShot();
                if (bm != null) {
                    snapshotView.setImageBitmap(bm);
                    snapshotView.setVisibility(View.VISIBLE);
                }
            } catch (Throwable e) {
            }
            fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Posted by showFragment to clear the overlay after the delay; the bitmap stays set on the
     * ImageView.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (snapshotView != null) {
                snapshotView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Delegates to showFragment.
     */
    public void show2() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 6450047)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 6450047);
            return;
        }
        showFragment();
    }

    /**
     * Delegates to hideFragmentWithSnapshot.
     */
    public void hide2() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 938588)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 938588);
            return;
        }
        hideFragmentWithSnapshot();
    }


    public void setMotionEventBubbling(boolean bubbling) {
        motionEventBubbling = bubbling;
    }

    /**
     * 当前 Context 是否还是 MRN Context
     */
    public final boolean isMrnContext() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 682219)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 682219);
        }
        // Checked on every call, because the result decides whether events are dispatched and
        // which attach path runs.
        return (getContext() instanceof ThemedReactContext);
    }

}
