package com.meituan.android.qcsc.business.transaction.searchrider.presenter.searchdriver;

import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * What the search card shows of the order.
 */
public class CardModel {
    /**
     * The presenter's hot-patch guards name it.
     */
    public static ChangeQuickRedirect redirector;
    public String title;
    public String summary;
    /**
     * The order's status.
     */
    public int status;
    public int flag;
    public BeforeTripInfo tripOrder;
    /**
     * A reserved order counts its waiting time up each second.
     */
    public boolean isCounting;
    public String timeCountText;
}
