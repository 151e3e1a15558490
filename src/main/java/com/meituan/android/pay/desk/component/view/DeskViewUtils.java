/*
 * Static helpers that manage views in a LinearLayout by tag, plus a refresh routine that drives a
 * DeskComponent through hide() and show(), or through reset(). A view is added for a tag only when
 * findViewWithTag finds none, so repeated calls reuse the same view and only change its
 * visibility. The components pass R.id values as tags. refreshComponent calls hide() before
 * show(); in the price and tip components, hide() adds or reveals the tagged layout and show()
 * then fills it.
 */
package com.meituan.android.pay.desk.component.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.android.pay.desk.component.DeskComponent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DeskViewUtils {
    /**
     * Static hook shared by this class's PatchProxy checks. When PatchProxy reports a method's ID
     * as supported, the dispatched code runs and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 当视图不在线性布局中时，添加并显示
     *
     * @param container 布局容器
     * @param tag       视图唯一标签
     * @param layout    视图布局
     */
    @SuppressLint("InflateParams")
    public static void inflateTaggedView(LinearLayout container, Object tag, int layout) {
        Object[] objArr = {container, tag, Integer.valueOf(layout)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9364898)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9364898);
            return;
        }
        // findViewWithTag compares tags with equals and searches the container and its
        // descendants. A view inflated earlier with the same tag is therefore reused instead of
        // duplicated.
        View view = container.findViewWithTag(tag);
        if (view == null) {
            // Inflating with attachToRoot false gives the view the container's layout params
            // without adding it, so the tag is set before the single addView call.
            view = LayoutInflater.from(container.getContext()).inflate(layout, container, false);
            view.setTag(tag);
            container.addView(view);
        }
        // Runs for both a new and a reused view, so a view that hideTaggedView set to GONE becomes
        // visible again. An INVISIBLE view is left as it is.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 在特定视图后添加新的视图
     *
     * @param container       布局容器
     * @param needAddViewTag  需要添加的视图
     * @param referenceViewTag 特定视图标签
     */
    public static void addViewAfterTag(LinearLayout container, View needAddViewTag, Object referenceViewTag) {
        Object[] objArr = {container, needAddViewTag, referenceViewTag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9288337)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9288337);
            return;
        }
        // With no reference tag, the view is appended after the last child.
        if (referenceViewTag == null) {
            container.addView(needAddViewTag); // 如果没有特定视图标签，默认添加到最后
        } else {
            // If no view carries the tag, or the tagged view is nested below a direct child,
            // indexOfChild yields -1.
            int keepIndex = container.indexOfChild(container.findViewWithTag(referenceViewTag));
            // Example: with children A, B, C and B tagged, the index is 1, so the new view goes in
            // at 2, between B and C. On -1 nothing is added at all.
            if (keepIndex > -1) {
                container.addView(needAddViewTag, keepIndex + 1); // 添加到特定视图后面
            }
        }
    }

    /**
     * 隐藏指定视图
     *
     * @param container 布局容器
     * @param tag       视图标签
     */
    public static void hideTaggedView(LinearLayout container, Object tag) {
        Object[] objArr = {container, tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11391625)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11391625);
            return;
        }
        // GONE frees the view's space in the layout. A missing view is a no-op, and
        // inflateTaggedView can show the view again later.
        View view = container.findViewWithTag(tag);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a component's own view (its layout, tagged) to the container once.
     */
    public static void addComponentView(LinearLayout container, Object tag, int layout) {
        // Same lookup and inflation as inflateTaggedView, but without the patch check and without
        // touching visibility, so an existing view that is GONE stays hidden.
        if (container.findViewWithTag(tag) == null) {
            View view = LayoutInflater.from(container.getContext()).inflate(layout, container, false);
            view.setTag(tag);
            container.addView(view);
        }
    }

    /**
     * Takes a component's view off the container (nothing when it has none).
     */
    public static void removeComponentView(LinearLayout container, Object tag) {
        // Does nothing when no view carries the tag.
        View view = container.findViewWithTag(tag);
        if (view != null) {
            container.removeView(view);
        }
    }

    /**
     * 处理组件
     *
     * @param component 组件
     */
    public static void refreshComponent(DeskComponent component) {
        Object[] objArr = {component};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10762544)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10762544);
            return;
        }
        // A null component is ignored.
        if (component == null) {
            return;
        }
        // A component with something to show is hidden and then shown again, so its hide() can
        // prepare the tagged layout before show() writes current data into it. Otherwise reset()
        // runs, which in the price and tip components hides their tagged view.
        if (component.isShowing()) {
            component.hide();
            component.show();
        } else {
            component.reset();
        }
    }
}
