// Stand-in for Litho's LithoView (the Litho library is not served): the view that hosts a
// component tree; this one lays out nothing.
package com.facebook.litho;

import android.content.Context;
import android.view.ViewGroup;

public class LithoView extends ViewGroup {

    /**
     * Layout params a layout manager hands a LithoView so that it measures with these specs.
     */
    public interface LayoutManagerOverrideParams {
        int getWidthMeasureSpec();

        int getHeightMeasureSpec();
    }

    public ComponentTree componentTree;

    public LithoView(Context context) {
        super(context);
    }

    public void setComponentTree(ComponentTree componentTree) {
        this.componentTree = componentTree;
    }

    /**
     * Lets go of what the tree mounted; the stand-in mounts nothing.
     */
    public void unbind() {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
