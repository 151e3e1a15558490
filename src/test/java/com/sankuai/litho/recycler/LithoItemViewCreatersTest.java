/*
 * Checks two view factories for list items under Robolectric. The first builds a holder view that
 * must be a FrameLayout whose first child is the LithoView handed back for it. The second creates
 * item views, keeps only the most recent one, and turns reference sizes into override layout
 * params. The tests share no state, and each builds its own parent FrameLayout from the
 * application context.
 */
package com.sankuai.litho.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.litho.LithoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LithoItemViewCreatersTest {

    @Test
    public void theHolderViewWrapsItsLithoViewAndGivesItBackButAPlainViewHasNone() {
        BaseViewHolderCreator creator = new BaseViewHolderCreator();
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.application);

        // The 0 is passed as given; the assertions look only at the view's class and at its child
        // at index 0.
        View holderView = creator.createLithoHolderView(parent, 0);

        assertTrue(holderView instanceof FrameLayout);
        LithoView lithoView = creator.getLithoViewFromViewHolder(holderView);
        assertSame(((ViewGroup) holderView).getChildAt(0), lithoView);
        // A bare View is not a holder, so the lookup is expected to give null rather than fail.
        assertNull(creator.getLithoViewFromViewHolder(new View(RuntimeEnvironment.application)));
    }

    @Test
    public void theDefaultCreaterKeepsTheLastItemViewAndPassesTheReferenceSizesAsMeasureSpecs() {
        DefaultLithoViewCreater creater = new DefaultLithoViewCreater();
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.application);

        ViewGroup first = creater.createItemView(parent, LayoutInflater.from(parent.getContext()), 1);
        // Two calls with different type values must give two distinct views, and only the second
        // stays reachable through getLithoView.
        ViewGroup second = creater.createItemView(parent, LayoutInflater.from(parent.getContext()), 2);
        // With width MATCH_PARENT, height WRAP_CONTENT and reference sizes 720 by 1280, the test
        // expects the measure specs to read back exactly 720 and 1280. It also expects the params
        // to cast to RecyclerView.LayoutParams and keep the MATCH_PARENT width.
        LithoView.LayoutManagerOverrideParams params = creater.getLayoutManagerOverrideParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT, 720, 1280, true);

        assertTrue(first != second);
        assertSame(second, creater.getLithoView());
        // No view of type 42 was ever created here, yet the type is expected to count as
        // supported.
        assertTrue(creater.supportedType(42));
        assertEquals(720, params.getWidthMeasureSpec());
        assertEquals(1280, params.getHeightMeasureSpec());
        assertEquals(RecyclerView.LayoutParams.MATCH_PARENT, ((RecyclerView.LayoutParams) params).width);
    }
}
