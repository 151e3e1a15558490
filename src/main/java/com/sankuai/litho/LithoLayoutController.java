/*
 * Wraps a LayoutController, installing a LithoImageLoader over the controller's current image
 * loader, and keeps a syncing flag read and set under the object lock.
 */
package com.sankuai.litho;

import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.robust.ChangeQuickRedirect;

public class LithoLayoutController {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LayoutController layoutController;
    public LithoImageLoader imageLoader;
    public boolean syncing = false;

    public LithoLayoutController(LayoutController layoutController) {
        this.layoutController = layoutController;
        // The old loader is read before setImageLoader replaces it, so the new loader wraps that
        // loader and not itself.
        imageLoader = new LithoImageLoader(layoutController, layoutController.getImageLoader());
        this.layoutController.setImageLoader(imageLoader);
    }

    // 返回是否禁止渲染
    public synchronized boolean stopAsyncBuild() {
        // Once setSyncing has run this stays true; no method here clears it.
        return syncing;
    }

    public synchronized void setSyncing() {
        this.syncing = true;
    }

    public LayoutController getLayoutController() {
        return layoutController;
    }

    public LithoImageLoader getImageLoader() {
        return imageLoader;
    }
}
