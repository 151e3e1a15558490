package com.meituan.android.qcsc.business.mainprocess.layer;

import android.os.Bundle;

import com.meituan.android.qcsc.business.order.model.order.OrderStatus2;

/**
 * The layers that the trip pages switch to, with the extras their pages read.
 */
public class LayerStates {

    public static final String EXTRA_ORDER_ID = "extra_order_id";

    /**
     * A layer with the extras its page opens with (null: the page keeps its own arguments).
     */
    public static final class Layer {
        public final LayerEvent event;
        public final Bundle extras;

        Layer(LayerEvent event, Bundle extras) {
            this.event = event;
            this.extras = extras;
        }
    }

    public static Layer idleState() {
        return new Layer(LayerEvent.IDLE, null);
    }

    public static Layer cancelState() {
        return new Layer(LayerEvent.CANCEL, null);
    }

    /**
     * The layer of an event with no extras of its own (its page keeps the page's arguments).
     */
    public static Layer of(LayerEvent event) {
        return new Layer(event, null);
    }

    /**
     * The cancel layer with the notice of a cancel that took several steps (hasMultipleCancel 1);
     * its page, the preview page, reads the order id under "orderId".
     */
    public static Layer cancelStateWithDetails(int hasMultipleCancel, String title, String content, String submitted, String orderId) {
        Bundle extras = orderExtras(orderId);
        extras.putInt("hasMultipleCancel", hasMultipleCancel);
        extras.putString("multipleCancelTitle", title);
        extras.putString("multipleCancelContent", content);
        extras.putString("multipleCancelSubmitted", submitted);
        extras.putString("orderId", orderId);
        return new Layer(LayerEvent.CANCEL, extras);
    }

    public static Layer payState(String orderId) {
        return payState(orderId, false);
    }

    /**
     * The pay layer of the order; cancelled is true when the order was cancelled with a fee.
     */
    public static Layer payState(String orderId, boolean cancelled) {
        Bundle extras = orderExtras(orderId);
        extras.putBoolean("extra_cancel_by_user", cancelled);
        return new Layer(LayerEvent.PAY, extras);
    }

    /**
     * The layer of an order in the given status (OrderStatus2 values): searching while submitted
     * or pushed, waiting until the driver picks the rider up, driving, paying once delivered, the
     * idle layer when finished, cancel when cancelled; null for an unknown status.
     */
    public static Layer fromStatus(int orderStatus) {
        switch (OrderStatus2.fromValue(orderStatus)) {
            case SUBMIT:
            case PUSH:
                return new Layer(LayerEvent.SEARCH, null);
            case CONFIRM:
            case ARRIVE:
                return new Layer(LayerEvent.WAIT, null);
            case DRIVING:
                return new Layer(LayerEvent.DRIVING, null);
            case DELIVERED:
            case GOTOCASH:
                return new Layer(LayerEvent.PAY, null);
            case FINISH:
                return idleState();
            case CANCEL:
                return cancelState();
            default:
                return null;
        }
    }

    private static Bundle orderExtras(String orderId) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_ORDER_ID, orderId);
        return extras;
    }
}
