/*
 * Checks when the item touch listener claims a down touch for a list item, depending on the list's
 * orientation and on which kind of scroll view fills the item.
 */
package com.meituan.msc.mmpviews.perflist.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.meituan.msc.mmpviews.perflist.PerfListInfoWrapper;
import com.meituan.msc.mmpviews.scroll.BaseScrollView;
import com.meituan.msc.mmpviews.scroll.ScrollContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RListItemTouchListenerTest {

    /**
     * A vertical list keeps a touch on an item's vertical scroll container for it (the parent may
     * not intercept), a horizontal list only one on a horizontal scroll view; a plain
     * RecyclerView never.
     */
    @Test
    public void touchOnCrossScrollingChildOfItemIsKeptForIt() {
        Context context = RuntimeEnvironment.getApplication();
        RListItemTouchListener listener = new RListItemTouchListener();
        // The down event at (50, 50) lies inside the 100 by 100 item built by item(), so each case
        // below hits the item's scroll view.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0);

        PerfListView list = new PerfListView(context, new PerfListInfoWrapper.PerfListItemInfo("list"));
        list.addView(item(context, new ScrollContainer(context)));
        assertTrue(listener.isTouchOnItem(list, touch));
        // Turning the same list horizontal stops the ScrollContainer child from counting.
        list.layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        assertFalse(listener.isTouchOnItem(list, touch));
        // The children are replaced with an item holding a BaseScrollView, which the horizontal
        // list does claim.
        list.removeAllViews();
        list.addView(item(context, new BaseScrollView(context)));
        assertTrue(listener.isTouchOnItem(list, touch));

        // A plain RecyclerView with the same kind of child is not claimed, so the check depends on
        // the list being a PerfListView.
        RecyclerView plain = new RecyclerView(context);
        plain.setLayoutManager(new LinearLayoutManager(context));
        plain.addView(item(context, new ScrollContainer(context)));
        assertFalse(listener.isTouchOnItem(plain, touch));
    }

    /**
     * Wraps the scroll view in a FrameLayout item and gives both 100 by 100 bounds by hand, since
     * views that are never laid out keep a size of zero and the touch at (50, 50) would fall
     * outside them.
     */
    private static FrameLayout item(Context context, FrameLayout scrollView) {
        FrameLayout item = new FrameLayout(context);
        item.addView(scrollView);
        item.layout(0, 0, 100, 100);
        scrollView.layout(0, 0, 100, 100);
        return item;
    }
}
