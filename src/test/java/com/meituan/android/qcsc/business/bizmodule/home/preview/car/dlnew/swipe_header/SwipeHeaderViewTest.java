/*
 * Drives a SwipeHeaderView through two estimates held by a shared AllCarDataManager and checks
 * which bar it shows. The first estimate is stored before setDataManager and the second is pushed
 * after it, so the assertions cover both the header's first read and its update on a later
 * estimate. After each step the main looper is idled, and then the display state, the bars'
 * visibility and the listener's history are read.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.AllCarDataManager;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.PlatformCarTypeDLNew;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.UserBenefits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SwipeHeaderViewTest {

    /** A benefit shows the red bar; the next estimate with only a dispatch line swaps it for the yellow bar. */
    @Test
    public void theHeaderShowsTheBarOfWhatTheEstimateHas() {
        PlatformCarTypeDLNew data = new PlatformCarTypeDLNew();
        UserBenefits.Benefit benefit = new UserBenefits.Benefit();
        benefit.title = "coupon";
        data.userBenefits = new UserBenefits();
        data.userBenefits.benefits = Collections.singletonList(benefit);
        // The manager already holds the benefit estimate when the header is attached to it later.
        AllCarDataManager manager = new AllCarDataManager();
        manager.setCarTypeData(data);

        SwipeHeaderView header = new SwipeHeaderView(RuntimeEnvironment.application);
        header.setBackgroundColor(Color.WHITE);
        final List<Integer> states = new ArrayList<>();
        // Every state the header reports is appended in order, so the list keeps the whole history
        // and not only the latest value.
        header.setDisplayStateChangeListener(states::add);
        header.setDataManager(manager);
        // Advances simulated main-looper time by 600 ms so work the header posts with a delay up
        // to that span has run before anything is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(DisplayStateMachine.STATE_PARTIAL, header.getDisplayState());
        assertEquals(View.VISIBLE, header.redBar.getVisibility());
        assertEquals("coupon", header.redBar.titleView.getText().toString());
        // The header must have set the manager's shown flag during this first display.
        assertTrue(manager.shown);

        // This estimate has no userBenefits, only a dispatch text, and that moves the header from
        // the red bar to the yellow one.
        PlatformCarTypeDLNew next = new PlatformCarTypeDLNew();
        next.dispatchComponentText = "dispatching";
        manager.setCarTypeData(next);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(DisplayStateMachine.STATE_SWIPING, header.getDisplayState());
        assertEquals(View.INVISIBLE, header.redBar.getVisibility());
        assertEquals(View.VISIBLE, header.yellowBar.getVisibility());
        // A lone dispatch line gives the yellow bar one real item, since this estimate sets no
        // price info.
        assertEquals(1, header.yellowBar.adapter.getRealItemCount());
        // Only the last reported state is checked, so any intermediate states on the way to
        // swiping do not matter here.
        assertEquals(DisplayStateMachine.STATE_SWIPING, (int) states.get(states.size() - 1));
    }
}
