/*
 * Prepares a NeoContainerView to render off-screen and lets several callers follow its lifecycle.
 * The view can be measured at full screen width with free height, parked invisibly in an
 * Activity's content, and later taken out of its parent. Lifecycle listeners are added by
 * replacing the context's LifecycleBinding with a LifecycleContainerAdapter, which passes each
 * event on to its listeners. runAfterBundleLoaded builds on this: it reads the bundle-loaded flag
 * from PageStateUtils, which the adapter sets on onLoaded, and otherwise waits for that event.
 */
package com.meituan.android.cashier.component.compat;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.android.neohybrid.framework.container.NeoContainerView;
import com.meituan.android.neohybrid.protocol.container.LifecycleHolder;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.context.PageContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycleAdapter;
import com.meituan.android.recce.utils.ScreenUtils;
import com.meituan.android.sakbus.utils.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContainerHelper {
    /**
     * Read by the PatchProxy guard at the top of each method. When PatchProxy.isSupport reports
     * true, the call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 以屏幕宽度为准对容器 View 进行测量，高度不做限制
     */
    public static void measureToScreenWidth(Context context, NeoContainerView view) {
        if (PatchProxy.isSupport(new Object[]{context, view}, null, changeQuickRedirect, 12413832)) {
            PatchProxy.accessDispatch(new Object[]{context, view}, null, changeQuickRedirect, 12413832);
            return;
        }
        if (null != context && null != view) {
            // 宽是屏幕的宽度
            int width = ScreenUtils.getScreenWidth(context);
            // EXACTLY pins the measured width, so on a screen 1080 pixels wide the view is
            // measured at exactly 1080.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            // 高度不做限制
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Only a measure pass runs here, with no layout. Afterwards the caller can read the
            // measured size, and with UNSPECIFIED the height is whatever the content asks for.
            view.measure(widthSpec, heightSpec);
        }
    }

    /**
     * 把 NeoContainerView 暂时隐藏在 attach Activity 的 ContentView 中
     */
    public static void attachHiddenView(Activity activity, NeoContainerView view) {
        if (PatchProxy.isSupport(new Object[]{activity, view}, null, changeQuickRedirect, 14856931)) {
            PatchProxy.accessDispatch(new Object[]{activity, view}, null, changeQuickRedirect, 14856931);
            return;
        }
        if (null != activity && null != view) {
            // The container goes inside a new FrameLayout rather than straight into the content.
            // The 12dp right padding, converted by ActivityUtils.dpToPx, narrows the width the
            // container gets.
            FrameLayout frameLayout = new FrameLayout(activity);
            final int padding = ActivityUtils.dpToPx(activity, 12.0F);
            frameLayout.setPadding(0, 0, padding, 0);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // addView throws IllegalStateException if the view already has a parent, so a view
            // attached earlier must go through detachFromParent first.
            frameLayout.addView(view, params);
            // INVISIBLE rather than GONE keeps the wrapper in layout passes, so the container is
            // still measured and laid out while it is not drawn.
            frameLayout.setVisibility(View.INVISIBLE);
            // The wrapper is laid over the existing content at full width but only 1 pixel tall.
            // Its MATCH_PARENT child takes its height from that 1-pixel parent.
            activity.getWindow().addContentView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Removes the view only from its direct parent; the wrapper FrameLayout made by
     * attachHiddenView stays in the Activity content. A null view, or a view with no parent, is
     * left alone.
     */
    public static void detachFromParent(NeoContainerView view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 9280258)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 9280258);
            return;
        }
        if (null != view) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (null != parent) {
                parent.removeView(view);
            }
        }
    }

    /**
     * Bundle 加载完成后执行传入的任务；已加载完成时立即执行
     */
    public static void runAfterBundleLoaded(@NonNull ContainerContext containerContext,
                                            Runnable runWhenCreate) {
        if (PatchProxy.isSupport(new Object[]{containerContext, runWhenCreate}, null, changeQuickRedirect, 6867100)) {
            PatchProxy.accessDispatch(new Object[]{containerContext, runWhenCreate}, null, changeQuickRedirect, 6867100);
            return;
        }
        if (null == runWhenCreate) {
            return;
        }
        // The flag lives in the container store and is set by LifecycleContainerAdapter on
        // onLoaded. On the true path the task runs on the calling thread.
        if (PageStateUtils.isBundleLoadFinished(containerContext)) {
            runWhenCreate.run();
        } else {
            // 添加生命周期回调，待加载完，执行回调
            ContainerHelper.addLifecycle(containerContext, new ContainerLifecycleAdapter() {
                @Override
                public void onLoaded(PageContext pageContext) {
                    super.onLoaded(pageContext);
                    runWhenCreate.run();
                }
            });
        }
    }

    /**
     * Reuses the current binding if it is already a LifecycleContainerAdapter; otherwise it wraps
     * it, which makes the old binding's lifecycles the first listeners. Example: starting from
     * binding B, addLifecycle(L1) and then addLifecycle(L2) give one adapter whose container
     * listeners are B's, L1 and L2, in that order.
     */
    public static void addLifecycle(ContainerContext context, ContainerLifecycle containerLifecycle) {
        if (PatchProxy.isSupport(new Object[]{context, containerLifecycle}, null, changeQuickRedirect, 2069253)) {
            PatchProxy.accessDispatch(new Object[]{context, containerLifecycle}, null, changeQuickRedirect, 2069253);
            return;
        }
        if (null != context && null != containerLifecycle) {
            LifecycleHolder.LifecycleBinding binding = context.getContainerAdapter().get();
            LifecycleContainerAdapter adapter = binding instanceof LifecycleContainerAdapter ?
                    (LifecycleContainerAdapter) binding : new LifecycleContainerAdapter(binding);
            adapter.addContainerListener(containerLifecycle);
            context.getContainerAdapter().setBinding(adapter);
        }
    }

    /**
     * Has an effect only when the current binding is a LifecycleContainerAdapter. The adapter
     * stays installed even after its lists become empty.
     */
    public static void removeLifecycle(ContainerContext context, ContainerLifecycle containerLifecycle) {
        if (PatchProxy.isSupport(new Object[]{context, containerLifecycle}, null, changeQuickRedirect, 3145532)) {
            PatchProxy.accessDispatch(new Object[]{context, containerLifecycle}, null, changeQuickRedirect, 3145532);
            return;
        }
        if (null != context && null != containerLifecycle) {
            LifecycleHolder.LifecycleBinding binding = context.getContainerAdapter().get();
            if (binding instanceof LifecycleContainerAdapter) {
                LifecycleContainerAdapter adapter = (LifecycleContainerAdapter) binding;
                adapter.removeContainerListener(containerLifecycle);
            }
        }
    }

}
