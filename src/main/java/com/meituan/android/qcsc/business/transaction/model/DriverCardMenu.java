package com.meituan.android.qcsc.business.transaction.model;

import java.io.Serializable;
import java.util.List;

/**
 * One operate button of the driver card as the server lists it (ITransactionService
 * .getDriverOperateMenus); DriverOperateGroupView keeps the list and hands it on whole.
 */
public class DriverCardMenu implements Serializable {

    /**
     * The action of the button, which the card's host handles (2: call the driver).
     */
    public int type;

    public String title;

    public String icon;

    /**
     * Listed under the card's "more" button rather than in its first row.
     */
    public boolean folded;

    /**
     * The tip shown once beside the call button while the driver is on the way.
     */
    public String phone;

    /**
     * The order statuses (OrderStatus values) the button shows in; empty for all.
     */
    public List<Integer> showStatus;

    public boolean shownIn(int orderStatus) {
        return showStatus == null || showStatus.isEmpty() || showStatus.contains(orderStatus);
    }
}
