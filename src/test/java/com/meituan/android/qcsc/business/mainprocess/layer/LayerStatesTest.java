/*
 * Checks how LayerStates maps order statuses to layers: which event or page state each status
 * gets, and that an unknown status yields null. It also checks that the paying layer built from a
 * status carries no extras, while payState carries the order id. A second test checks that asking
 * for a plain cancel layer leaves an earlier cancel layer with details unchanged.
 */
package com.meituan.android.qcsc.business.mainprocess.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.order.model.order.OrderStatus2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The layer a trip page goes on to for its order's status. */
@RunWith(RobolectricTestRunner.class)
public class LayerStatesTest {

    @Test
    public void eachStatusHasTheLayerOfItsStepAndNoStaleExtras() {
        assertEquals("o1", LayerStates.payState("o1").extras.getString(LayerStates.EXTRA_ORDER_ID));

        assertEquals(LayerEvent.SEARCH, LayerStates.fromStatus(OrderStatus2.PUSH.getValue()).event);
        assertEquals(LayerEvent.WAIT, LayerStates.fromStatus(OrderStatus2.ARRIVE.getValue()).event);
        assertEquals(PageState.DRIVING, LayerStates.fromStatus(OrderStatus2.DRIVING.getValue()).event.pageState);
        // A pay layer built from a status has null extras, unlike payState above, which puts the
        // order id in.
        LayerStates.Layer paying = LayerStates.fromStatus(OrderStatus2.GOTOCASH.getValue());
        assertEquals(LayerEvent.PAY, paying.event);
        assertNull(paying.extras);
        assertEquals(PageState.HOME, LayerStates.fromStatus(OrderStatus2.FINISH.getValue()).event.pageState);
        // 42 matches no order status value here, so fromStatus gives null rather than a layer.
        assertNull(LayerStates.fromStatus(42));
    }

    @Test
    public void aPendingCancelLayerKeepsItsNoticeWhenAnotherCancelLayerIsAskedFor() {
        LayerStates.Layer pending = LayerStates.cancelStateWithDetails(1, "t", "c", "s", "o2");
        // The result is dropped, because only this call's effect on the earlier layer's extras is
        // under test.
        LayerStates.cancelState();
        // The first argument, 1, is read back under hasMultipleCancel, and the last, o2, under the
        // order id key.
        assertEquals(1, pending.extras.getInt("hasMultipleCancel"));
        assertEquals("o2", pending.extras.getString(LayerStates.EXTRA_ORDER_ID));
    }
}
