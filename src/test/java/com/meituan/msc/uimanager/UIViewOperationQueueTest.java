/*
 * Tests UIViewOperationQueue over a NativeViewHierarchyManager built from the engine's registry.
 * Queued blocks and operations wait until dispatchViewUpdates and then run on the main looper in
 * the order they were added. The second test also covers child management by index and position,
 * and the reuse of a cached view under a new tag. Both tests read the results back by tag through
 * the hierarchy manager.
 */
package com.meituan.msc.uimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.meituan.msc.common.process.MSCActivity0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UIViewOperationQueueTest {

    @Test
    public void queuedBlocksRunInOrderOnDispatchWithThePagesViews() throws Exception {
        MSCActivity0 activity = RNRootViewManagerTest.openApp();
        final MSCContext context = RNRootViewManagerTest.contextOf(activity);
        NativeViewHierarchyManager views = new NativeViewHierarchyManager(RNRootViewManagerTest.registryOf(activity), null);
        UIViewOperationQueue queue = new UIViewOperationQueue(context.reactApplicationContext, views, 1, null, null);
        final List<View> seen = new ArrayList<>();
        queue.addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager manager) {
                // Creates a RootView with tag 11 in the manager, so the block queued next can
                // resolve it.
                manager.createView(context, 11, 1, "RootView", null, 0, false);
            }
        });
        // addUIBlock and enqueueUIBlock both only queue their block; the second block sees the
        // view made by the first, so the two run in the order they were added.
        queue.enqueueUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager manager) {
                seen.add(manager.resolveView(11));
            }
        });
        ShadowLooper.idleMainLooper();
        // Idling before dispatch runs nothing, because queued blocks wait for dispatchViewUpdates.
        assertTrue(seen.isEmpty());

        queue.dispatchViewUpdates(-1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, seen.size());
        assertTrue(seen.get(0) instanceof FrameLayout);
        assertSame(seen.get(0), views.resolveView(11));

        FrameLayout parent = new FrameLayout(activity);
        // The view is placed in a parent only so the test can check that removal by tag also
        // detaches it from that parent.
        parent.addView(seen.get(0));
        views.removeViewByTag(11);
        assertNull(views.resolveView(11));
        assertNull(seen.get(0).getParent());
    }

    @Test
    public void manageChildrenRemovesByIndexThenAddsAtPlacesAndCachedViewsAreReused() throws Exception {
        MSCActivity0 activity = RNRootViewManagerTest.openApp();
        MSCContext context = RNRootViewManagerTest.contextOf(activity);
        NativeViewHierarchyManager views = new NativeViewHierarchyManager(RNRootViewManagerTest.registryOf(activity), null);
        UIViewOperationQueue queue = new UIViewOperationQueue(context.reactApplicationContext, views, 1, null, null);
        // Creates four RootViews, tags 1 to 4, in one batch with empty props.
        queue.enqueueCreateViews(context, -1, new int[]{1, 2, 3, 4}, new String[]{"RootView", "RootView", "RootView", "RootView"},
                new PropsMap[4], true);
        // The positions are listed out of index order, yet the children end as 2 at index 0 and 3
        // at index 1. The next call removes index 0 (tag 2) before adding 4 at index 1, which
        // leaves [3, 4] as asserted below.
        queue.enqueueManageChildren(1, null, new ChildPosition[]{new ChildPosition(3, 1), new ChildPosition(2, 0)}, null);
        queue.enqueueManageChildren(1, new int[]{0}, new ChildPosition[]{new ChildPosition(4, 1)}, null);
        queue.dispatchViewUpdates(-1);
        ShadowLooper.idleMainLooper();
        FrameLayout parent = (FrameLayout) views.resolveView(1);
        assertEquals(2, parent.getChildCount());
        assertSame(views.resolveView(3), parent.getChildAt(0));
        assertSame(views.resolveView(4), parent.getChildAt(1));

        View cached = views.resolveView(4);
        parent.removeView(cached);
        // After the view is detached, dropViewForCache takes tag 4 out of lookup but keeps the
        // view for reuse.
        views.dropViewForCache(4, true);
        assertNull(views.resolveView(4));
        // Reusing cached tag 4 for new tag 5 hands back the same object, now with its id set to 5.
        views.createViewWithReuse(context, 5, "RootView", null, 4, true);
        assertSame(cached, views.resolveView(5));
        assertEquals(5, cached.getId());
    }
}
