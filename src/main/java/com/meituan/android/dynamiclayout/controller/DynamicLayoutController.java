// Stand-in for the dynamic-layout template engine: the controller of one rendered layout; it
// renders nothing and lets go of the view it was shown in when its host's view is gone.
package com.meituan.android.dynamiclayout.controller;

public class DynamicLayoutController extends LayoutController {

    public void onHostDestroyed(DynamicLayoutHost host) {
        attachView(null);
    }
}
