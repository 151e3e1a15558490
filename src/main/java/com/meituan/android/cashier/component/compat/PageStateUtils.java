/*
 * Reads and writes four boolean flags per container, kept in the ContainerContext's container
 * store under fixed string keys: render data put, bundle load finished, page finished and preload.
 * Each getter returns false for a null context and otherwise asks BooleanUtils.isBooleanTrue about
 * the stored value. Each setter stores the boolean, and does nothing for a null context. The store
 * is shared state: LifecycleContainerAdapter writes the bundle and page flags from its lifecycle
 * events, and ContainerHelper reads the bundle flag to decide whether to run a task now or wait
 * for loading.
 */
package com.meituan.android.cashier.component.compat;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.pay.base.utils.compute.BooleanUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageStateUtils {

    /**
     * Read by the PatchProxy guard at the top of each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否有过 putRenderData 操作
     */
    public static boolean hasPutRenderData(ContainerContext containerContext) {
        if (PatchProxy.isSupport(new Object[]{containerContext}, null, changeQuickRedirect, 11549880)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{containerContext}, null, changeQuickRedirect, 11549880);
        }
        if (null != containerContext) {
            // This key must match the one in setHasPutRenderData exactly, because a getter and its
            // setter share state only through this string.
            return BooleanUtils.isBooleanTrue(containerContext.getContainerStore().get("has_put_render_data"));
        }
        return false;
    }

    public static boolean isBundleLoadFinished(ContainerContext containerContext) {
        if (PatchProxy.isSupport(new Object[]{containerContext}, null, changeQuickRedirect, 13994165)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{containerContext}, null, changeQuickRedirect, 13994165);
        }
        if (null != containerContext) {
            // LifecycleContainerAdapter sets this to true on onLoaded, and
            // ContainerHelper.runAfterBundleLoaded reads it here.
            return BooleanUtils.isBooleanTrue(containerContext.getContainerStore().get("is_bundle_load_finished"));
        }
        return false;
    }

    public static boolean isPageFinished(ContainerContext containerContext) {
        if (PatchProxy.isSupport(new Object[]{containerContext}, null, changeQuickRedirect, 11764337)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{containerContext}, null, changeQuickRedirect, 11764337);
        }
        if (null != containerContext) {
            // LifecycleContainerAdapter sets this to true on onPageError.
            return BooleanUtils.isBooleanTrue(containerContext.getContainerStore().get("is_page_finished"));
        }
        return false;
    }

    public static boolean isPreload(ContainerContext containerContext) {
        if (PatchProxy.isSupport(new Object[]{containerContext}, null, changeQuickRedirect, 8740764)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{containerContext}, null, changeQuickRedirect, 8740764);
        }
        if (null != containerContext) {
            return BooleanUtils.isBooleanTrue(containerContext.getContainerStore().get("is_preload"));
        }
        return false;
    }

    public static void setHasPutRenderData(ContainerContext containerContext, boolean hasPutData) {
        // The boolean argument is boxed as a Byte holding 1 for true and 0 for false in the
        // dispatch arguments array; the other setters do the same.
        if (PatchProxy.isSupport(new Object[]{containerContext, new Byte(hasPutData ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 5017838)) {
            PatchProxy.accessDispatch(new Object[]{containerContext, new Byte(hasPutData ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 5017838);
            return;
        }
        if (null != containerContext) {
            // The value is stored as a boxed Boolean. Writing false stores false under the key; it
            // does not remove the key.
            containerContext.getContainerStore().put("has_put_render_data", hasPutData);
        }
    }

    public static void setBundleLoadFinished(ContainerContext containerContext, boolean finished) {
        if (PatchProxy.isSupport(new Object[]{containerContext, new Byte(finished ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 7300001)) {
            PatchProxy.accessDispatch(new Object[]{containerContext, new Byte(finished ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 7300001);
            return;
        }
        if (null != containerContext) {
            containerContext.getContainerStore().put("is_bundle_load_finished", finished);
        }
    }

    public static void setPageFinished(ContainerContext containerContext, boolean finished) {
        if (PatchProxy.isSupport(new Object[]{containerContext, new Byte(finished ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 16327247)) {
            PatchProxy.accessDispatch(new Object[]{containerContext, new Byte(finished ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 16327247);
            return;
        }
        if (null != containerContext) {
            containerContext.getContainerStore().put("is_page_finished", finished);
        }
    }

    public static void setPreload(ContainerContext containerContext, boolean preload) {
        if (PatchProxy.isSupport(new Object[]{containerContext, new Byte(preload ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 5511770)) {
            PatchProxy.accessDispatch(new Object[]{containerContext, new Byte(preload ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 5511770);
            return;
        }
        if (null != containerContext) {
            containerContext.getContainerStore().put("is_preload", preload);
        }
    }
}
