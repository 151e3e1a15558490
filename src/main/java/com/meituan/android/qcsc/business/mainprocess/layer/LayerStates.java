package com.meituan.android.qcsc.business.mainprocess.layer;

import android.os.Bundle;

import com.meituan.android.qcsc.business.order.model.order.OrderStatus2;

/**
 * The layers that the trip pages switch to, with the extras their pages read.
 */
public class LayerStates {

    public static final String EXTRA_ORDER_ID = "extra_arg_order_id";

    public static LayerEvent idleState() {
        return LayerEvent.IDLE.withExtras(null);
    }

    public static LayerEvent cancelState() {
        return LayerEvent.CANCEL.withExtras(null);
    }

    /**
     * The cancel layer with the notice of a cancel that took several steps (hasMultipleCancel 1).
     */
    public static LayerEvent cancelStateWithDetails(int hasMultipleCancel, String title, String content, String submitted, String orderId) {
        Bundle extras = orderExtras(orderId);
        extras.putInt("hasMultipleCancel", hasMultipleCancel);
        extras.putString("multipleCancelTitle", title);
        extras.putString("multipleCancelContent", content);
        extras.putString("multipleCancelSubmitted", submitted);
        return LayerEvent.CANCEL.withExtras(extras);
    }

    public static LayerEvent payState(String orderId) {
        return payState(orderId, false);
    }

    /**
     * The pay layer of the order; cancelled is true when the order was cancelled with a fee.
     */
    public static LayerEvent payState(String orderId, boolean cancelled) {
        Bundle extras = orderExtras(orderId);
        extras.putBoolean("cancelled", cancelled);
        return LayerEvent.PAY.withExtras(extras);
    }

    /**
     * The layer of an order in the given status (OrderStatus2 values): searching while submitted
     * or pushed, waiting until the driver picks the rider up, driving, paying once delivered, the
     * idle layer when finished, cancel when cancelled; null for an unknown status.
     */
    public static LayerEvent fromStatus(int orderStatus) {
        switch (OrderStatus2.fromValue(orderStatus)) {
            case SUBMIT:
            case PUSH:
                return LayerEvent.SEARCH.withExtras(null);
            case CONFIRM:
            case ARRIVE:
                return LayerEvent.WAIT.withExtras(null);
            case DRIVING:
                return LayerEvent.DRIVING.withExtras(null);
            case DELIVERED:
            case GOTOCASH:
                return LayerEvent.PAY.withExtras(null);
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
