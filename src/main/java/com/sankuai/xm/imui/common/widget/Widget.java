/*
 * Base for UI components bound to a host of type H. attach stores the context, detach clears it,
 * and subclasses build their root view in createView. setVisible posts the change to the root
 * view; when it runs while still attached, it fires onVisibilityChanged only if the old visible
 * state differs from the requested one.
 */
package com.sankuai.xm.imui.common.widget;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.base.trace.FirstFrameFilter;

/**
 * 组件泛型
 * @param <H> 组件宿主
 */
public abstract class Widget<H> {

    public Context context;
    public EventBus parent;
    public View view;
    public H host;

    public H getHost() {
        return host;
    }

    public View getView() {
        return view;
    }

    public EventBus getParent() {
        return parent;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * 绑定上下文
     *
     * @param context 上下文
     */
    @CallSuper
    public void attach(Context context) {
        // Overrides must call super, because setVisible's posted work checks that context is set.
        this.context = context;
    }

    @CallSuper
    public void detach() {
        // Once cleared, any setVisible work still queued does nothing.
        context = null;
    }

    /**
     * 创建组件视图
     *
     * @param inflater  inflater
     * @param container container
     * @return root view
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    /**
     * 设置组件是否可见
     *
     * @param visible true is visible
     */
    public void setVisible(final boolean visible) {
        // With no root view there is nothing to post to, so no change and no callback happen.
        if (getView() == null) {
            return;
        }

        getView().post(FirstFrameFilter.wrap(new Runnable() {
            @Override
            public void run() {
                // Rechecked at run time, because detach or a missing view between posting and
                // running must drop the change.
                if (context != null && getView() != null) {
                    // False maps to INVISIBLE rather than GONE, so the view keeps its layout
                    // space.
                    int vis = visible ? View.VISIBLE : View.INVISIBLE;
                    View parent = getView();

                    boolean visibleCurrent = false;

                    if (parent != null) {
                        int visibility = parent.getVisibility();
                        if (visibility != vis) {
                            parent.setVisibility(vis);
                        }

                        // This reads the state from before the change. For example, a GONE view
                        // asked for false becomes INVISIBLE, visibleCurrent is false, which
                        // matches, so no callback fires. An INVISIBLE view asked for true becomes
                        // VISIBLE and the callback fires with true.
                        visibleCurrent = visibility == View.VISIBLE;
                    }

                    if (visibleCurrent != visible) {
                        onVisibilityChanged(visible);
                    }
                }
            }
        }));
    }

    /**
     * 组件是否可见回调
     *
     * @param visible true is visible
     */
    public void onVisibilityChanged(boolean visible) {
    }
}
