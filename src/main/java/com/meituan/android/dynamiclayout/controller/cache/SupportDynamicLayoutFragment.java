/*
 * Fragment that owns one LayoutCache and a list of weakly held DynamicLayoutController instances.
 * Controllers join and leave through registerController and unregisterController, both of which
 * lock the list. When the view is destroyed, onDestroyView clears the cache, drops references
 * whose controllers were collected, and calls onHostDestroyed on each remaining controller. Live
 * controllers stay registered afterwards, so they are notified again on a later view destruction
 * unless they unregister.
 */
package com.meituan.android.dynamiclayout.controller.cache;

import android.support.v4.app.Fragment;

import com.meituan.android.dynamiclayout.controller.DynamicLayoutController;
import com.meituan.android.dynamiclayout.controller.DynamicLayoutHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 持有布局缓存，并以弱引用记录已注册的 {@link DynamicLayoutController}
 * 视图销毁时清空缓存并通知仍存活的控制器
 */
public class SupportDynamicLayoutFragment extends Fragment implements DynamicLayoutHost {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor; onDestroyView empties it but keeps the same instance.
     */
    public LayoutCache layoutCache;
    /**
     * Weak references keep this fragment from holding controllers alive; entries whose controller
     * was collected are pruned in onDestroyView and unregisterController.
     */
    public List<WeakReference<DynamicLayoutController>> controllers;

    public SupportDynamicLayoutFragment() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SupportDynamicLayoutFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b0d8a552279a496d70b45ef898f51884",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "b0d8a552279a496d70b45ef898f51884");
            return;
        }
        layoutCache = new LayoutCache();
        controllers = new ArrayList<>();
    }

    @Override
    public void onDestroyView() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SupportDynamicLayoutFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c8f410997c42ddaf588d8fd2deca69db",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c8f410997c42ddaf588d8fd2deca69db");
            return;
        }
        // The superclass callback runs before the cache is cleared and controllers are notified.
        super.onDestroyView();
        if (layoutCache != null) {
            layoutCache.clear();
        }
        Iterator<WeakReference<DynamicLayoutController>> iterator = controllers.iterator();
        while (iterator.hasNext()) {
            WeakReference<DynamicLayoutController> reference = iterator.next();
            DynamicLayoutController controller = reference.get();
            // Collected controllers are removed; live ones stay in the list after being notified.
            if (controller == null) {
                iterator.remove();
            } else {
                controller.onHostDestroyed(this);
            }
        }
    }

    @Override
    public final void registerController(DynamicLayoutController controller) {
        Object[] os = {controller};
        ChangeQuickRedirect changeQuickRedirect = SupportDynamicLayoutFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f8f85767fe12bb0240cd6aec3fe95306",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "f8f85767fe12bb0240cd6aec3fe95306");
            return;
        }
        // Null controllers are ignored rather than stored.
        if (controller == null) return;
        synchronized (controllers) {
            // No duplicate check, so registering the same controller twice adds two entries and
            // onDestroyView notifies it twice.
            controllers.add(new WeakReference<>(controller));
        }
    }

    @Override
    public final void unregisterController(DynamicLayoutController controller) {
        Object[] os = {controller};
        ChangeQuickRedirect changeQuickRedirect = SupportDynamicLayoutFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c4e8484397a22645a592a051be2a3112",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c4e8484397a22645a592a051be2a3112");
            return;
        }
        if (controller == null) return;
        synchronized (controllers) {
            Iterator<WeakReference<DynamicLayoutController>> iterator = controllers.iterator();
            // The loop continues after a match, removing every entry equal to controller and any
            // cleared reference along the way.
            while (iterator.hasNext()) {
                WeakReference<DynamicLayoutController> reference = iterator.next();
                DynamicLayoutController tempController = reference.get();
                if (tempController == null) {
                    iterator.remove();
                } else if (tempController.equals(controller)) {
                    iterator.remove();
                }
            }
        }
    }

}
