package com.meituan.android.qcsc.business.transaction.driverinfo;

import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.transaction.model.DriverCardMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorts the server's driver card buttons for an order status into the card's first row and the
 * rows behind its "more" button.
 */
public class DriverInfoOperateManager {

    /**
     * The "more" button, which opens and closes the folded rows.
     */
    public static final int TYPE_MORE = 256;

    private static final DriverInfoOperateManager INSTANCE = new DriverInfoOperateManager();

    public static DriverInfoOperateManager getInstance() {
        return INSTANCE;
    }

    /**
     * The buttons shown in the given status, in the server's order; a "more" button ends the
     * first row when some are folded.
     */
    public DriverInfoOpGroup buildOpGroup(int orderStatus, OrderInfo2 order, List<DriverCardMenu> menus) {
        DriverInfoOpGroup group = new DriverInfoOpGroup();
        if (menus == null) {
            return group;
        }
        for (DriverCardMenu menu : menus) {
            if (menu == null || !menu.shownIn(orderStatus)) {
                continue;
            }
            DriverInfoOpItem item = new DriverInfoOpItem();
            item.type = menu.type;
            item.collapsed = menu.folded;
            item.data = menu;
            if (item.collapsed) {
                group.moreItems.add(item);
            } else {
                group.primaryItems.add(item);
            }
        }
        if (!group.moreItems.isEmpty()) {
            DriverInfoOpItem more = new DriverInfoOpItem();
            more.type = TYPE_MORE;
            group.primaryItems.add(more);
        }
        return group;
    }

    public static class DriverInfoOpGroup {
        public List<DriverInfoOpItem> primaryItems = new ArrayList<>();
        public List<DriverInfoOpItem> moreItems = new ArrayList<>();
    }

    public static class DriverInfoOpItem {
        public int type;
        public boolean collapsed;
        /**
         * The server's button; null for the "more" button.
         */
        public DriverCardMenu data;
    }
}
