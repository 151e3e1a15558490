package com.sankuai.waimai.machpro.container;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sankuai.waimai.machpro.component.ComponentConstants;
import com.sankuai.waimai.machpro.instance.MachInstance;

/**
 * The container of a page that MachPageActivity hosts: one MachInstance on the page's context,
 * whose view fills the page's content view while the page lives. The page's bundle is not loaded
 * here: MachPro's bundle manager is not in the tree.
 */
public class DefaultMachPage extends MachContainer {
    public final MachPageCallback callback;

    public DefaultMachPage(MachPageCallback callback) {
        this.callback = callback;
        this.machInstance = new MachInstance(callback.getContext());
    }

    @Override
    public void onCreate() {
        machInstance.setPageData(callback.getPageData());
        callback.getContentView().addView(machInstance.getContainerView(),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        machInstance.start();
    }

    @Override
    public void onResume() {
        machInstance.sendEvent(ComponentConstants.LifecycleEventNames.PAGE_DID_APPEAR);
    }

    @Override
    public void onPause() {
        machInstance.sendEvent(ComponentConstants.LifecycleEventNames.PAGE_DID_DISAPPEAR);
    }

    @Override
    public void onDestroy() {
        machInstance.stop();
        ViewGroup parent = (ViewGroup) machInstance.getContainerView().getParent();
        if (parent != null) {
            parent.removeView(machInstance.getContainerView());
        }
    }
}
