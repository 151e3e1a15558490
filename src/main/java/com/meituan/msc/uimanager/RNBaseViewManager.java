package com.meituan.msc.uimanager;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewParent;

import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.views.view.RNLayoutShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Base view manager for RN views, backed by {@link RNLayoutShadowNode}.
 */
public abstract class RNBaseViewManager<T extends View, C extends RNLayoutShadowNode>
        extends BaseViewManager<T, C> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public RNBaseViewManager() {
    }

    /**
     * Sets the 'zIndex' of a view by recording it as the view's drawing index.
     *
     * @param view   the view instance has been created for
     * @param zIndex given 'zindex' value in view coordinates
     */
    @Override
    @ReactProp(name = "zIndex")
    public void setZIndex(@NonNull T view, float zIndex) {
        // The index is recorded even when the view has no parent yet. Math.round rounds halves up,
        // so 1.5 becomes 2 and -1.5 becomes -1.
        if (PatchProxy.isSupport(new Object[]{view,new Float(zIndex)}, this, changeQuickRedirect, 14640465)) {
            PatchProxy.accessDispatch(new Object[]{view,new Float(zIndex)}, this, changeQuickRedirect, 14640465);
            return;
        }
        // 记录 view 的绘制顺序
        RNViewGroupManager.setViewIndex(view, Math.round(zIndex));

        // 如果 parent 实现了DrawingOrderParent，则调用 parent.updateDrawingOrder()
        ViewParent parent = view.getParent();
        // A parent that is not a DrawingOrderParent, or no parent at all, gets no update. The
        // stored index remains for later.
        if (parent instanceof DrawingOrderParent) {
            ((DrawingOrderParent) parent).updateDrawingOrder();
        }
    }

}
