/*
 * Rebuilds a LithoView's component tree and installs it once a layout controller reports that its
 * data update has finished. The constructor stamps the view holder with this listener's hash code,
 * and the callback acts only while the holder still carries that stamp. A listener created later
 * for the same holder therefore takes over from earlier ones. The controller and the holder are
 * both held through weak references.
 */
package com.sankuai.litho.recycler;

import com.facebook.litho.ComponentTree;
import com.facebook.litho.LithoView;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/* Updates the LithoView only while this listener is still the latest one
   registered on the view holder (checked through the update identifier). */
public class BaseDataUpdateFinishedListener implements LayoutController.OnDataUpdateFinishedListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public WeakReference<LayoutController> mLayoutControllerReference;
    public WeakReference<ViewHolderUpdater> mViewHolderReference;
    public LithoDataHolder mDataHolder;

    public BaseDataUpdateFinishedListener(LayoutController layoutController, ViewHolderUpdater viewHolderUpdater, LithoDataHolder dataHolder) {
        if (PatchProxy.isSupport(new Object[]{layoutController, viewHolderUpdater, dataHolder}, this, changeQuickRedirect, false, "75167b62925ba34ddc2c9247582d5424", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{layoutController, viewHolderUpdater, dataHolder}, this, changeQuickRedirect, false, "75167b62925ba34ddc2c9247582d5424");
            return;
        }

        mLayoutControllerReference = new WeakReference<>(layoutController);
        // Overwrites any identifier that an earlier listener wrote on this holder, so that earlier
        // listener's callback will now return false.
        viewHolderUpdater.setUpdateIdentifier(hashCode());
        mViewHolderReference = new WeakReference<>(viewHolderUpdater);
        mDataHolder = dataHolder;
    }

    @Override
    public void onDataUpdateFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e109ba3624aa73b5fd83ee591c66ac7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e109ba3624aa73b5fd83ee591c66ac7d");
            return;
        }

        // The no-argument callback takes the same path with a null response; the overload never
        // reads the response.
        this.onDataUpdateFinished(null);
    }

    @Override
    public boolean onDataUpdateFinished(String response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "d0975c3bcf564e36453c4e6a38d551b6", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "d0975c3bcf564e36453c4e6a38d551b6");
        }

        ViewHolderUpdater viewHolderUpdater = mViewHolderReference.get();
        // Gives false when the holder has been garbage-collected, or when a newer listener has
        // since stamped the holder with its own hash code.
        if (viewHolderUpdater == null || viewHolderUpdater.getUpdateIdentifier() != hashCode()) {
            return false;
        }
        LithoView lithoView = viewHolderUpdater.getLithoView();
        if (lithoView != null) {
            // The tree is built against the full screen width in pixels, not the LithoView's
            // measured width. A null tree leaves the current tree in place and yields false.
            int width = lithoView.getResources().getDisplayMetrics().widthPixels;
            ComponentTree tree = mDataHolder.updated(lithoView.getContext(), width);
            if (tree != null) {
                lithoView.setComponentTree(tree);
                return true;
            }
        }
        return false;
    }
}
