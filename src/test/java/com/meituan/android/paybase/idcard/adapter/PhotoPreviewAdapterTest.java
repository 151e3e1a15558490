package com.meituan.android.paybase.idcard.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The photo pager: one page view per path, added by the adapter and keyed by itself; a tap on it
 * reports the page's position, and a destroyed page leaves the pager.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewAdapterTest {

    @Test
    public void aPageReportsItsPositionAndLeavesWhenDestroyed() {
        PhotoPreviewAdapter adapter = new PhotoPreviewAdapter(RuntimeEnvironment.getApplication(), Arrays.asList("/none/a.jpg", "/none/b.jpg"));
        final int[] clicked = {-1};
        adapter.setListener(position -> clicked[0] = position);
        FrameLayout pager = new FrameLayout(RuntimeEnvironment.getApplication());

        View page = (View) adapter.instantiateItem(pager, 1);
        assertEquals(2, adapter.getCount());
        assertEquals(1, pager.getChildCount());
        assertTrue(adapter.isViewFromObject(page, page));
        page.performClick();
        assertEquals(1, clicked[0]);

        adapter.destroyItem(pager, 1, page);
        assertEquals(0, pager.getChildCount());
    }
}
