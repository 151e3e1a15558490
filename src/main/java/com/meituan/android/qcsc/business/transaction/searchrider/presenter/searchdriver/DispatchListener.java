package com.meituan.android.qcsc.business.transaction.searchrider.presenter.searchdriver;

import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;

/**
 * Told when the order's status says which search view shows it (1 the list, 2 the map).
 */
public interface DispatchListener {

    void onDispatchStatusChanged(int platformType, BeforeTripInfo tripOrder);
}
