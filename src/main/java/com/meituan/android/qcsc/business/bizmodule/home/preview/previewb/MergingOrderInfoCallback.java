/*
 * Handles an order-info response for one car type by folding it into the presenter's current
 * estimate and then passing the outcome on. After the base callback's own handling runs, a first
 * response becomes the estimate, and later ones can lower its timestamp and version and merge
 * their prices by car type. handleEstimateResult then receives either the estimate or a null
 * error. An error response keeps an existing estimate and only refreshes nearby drivers. The
 * current estimate is held by the presenter and shared by every callback of this kind.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb;

import com.meituan.android.qcsc.business.model.order.EstimatePrice;
import com.meituan.android.qcsc.business.model.order.OrderInfo;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class MergingOrderInfoCallback extends PreviewBPresenter.OrderInfoCallback {
    public static ChangeQuickRedirect redirectTarget;
    public final PreviewBPresenter presenter;

    /**
     * presenter.super(item) is the qualified constructor call for an inner class:
     * OrderInfoCallback is an inner class of PreviewBPresenter, so its enclosing instance must be
     * supplied.
     */
    public MergingOrderInfoCallback(PreviewBPresenter presenter, CarTypeContainer.CarTypeItem item) {
        presenter.super(item);
        this.presenter = presenter;
    }

    @Override
    public final void onOrderInfoLoaded(OrderInfo result) {
        if (PatchProxy.isSupport(new Object[] { result }, this, redirectTarget, false, "d358f1a6159ca20e1f77dde9a7de3c89", 4611686018427387904L, new Class[] { OrderInfo.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { result }, this, redirectTarget, false, "d358f1a6159ca20e1f77dde9a7de3c89", new Class[] { OrderInfo.class }, Void.TYPE);
        } else {
            super.onOrderInfoLoaded(result);
            // With no estimate yet, initEstimate builds it from this result; the null check
            // further down covers the case where it is still absent afterwards.
            if (PreviewBPresenter.getCurrentEstimate(this.presenter) == null) {
                PreviewBPresenter.initEstimate(this.presenter, result);
            } else if (result != null) {
                // Keeps the smaller of the two positive timestamps: a current 500 and a result of
                // 300 gives 300, while a result of 0 or 800 leaves 500. The version below follows
                // the same rule.
                if (PreviewBPresenter.getCurrentEstimate(this.presenter).timestamp > result.timestamp && result.timestamp > 0L) {
                    PreviewBPresenter.getCurrentEstimate(this.presenter).timestamp = result.timestamp;
                }

                if (PreviewBPresenter.getCurrentEstimate(this.presenter).version > result.version && result.version > 0) {
                    PreviewBPresenter.getCurrentEstimate(this.presenter).version = result.version;
                }

                // A null or empty price list in the result leaves the current prices untouched.
                List<EstimatePrice> newPriceList = result.estimates;
                if (newPriceList != null && !newPriceList.isEmpty()) {
                    if (PreviewBPresenter.getCurrentEstimate(this.presenter).estimates != null && !PreviewBPresenter.getCurrentEstimate(this.presenter).estimates.isEmpty()) {
                        // Merge new prices into the current list, replacing entries of the same car type
                        int i = 0;

                        for(int size = newPriceList.size(); i < size; ++i) {
                            EstimatePrice newPrice = newPriceList.get(i);
                            if (newPrice != null) {
                                // Each non-null new price replaces the current entry with its
                                // carTypeId, or is appended if that car type is absent; for
                                // example current [A, B] with new [B', C] becomes [A, B', C].
                                int position = PreviewBPresenter.indexOfCarType(this.presenter, newPrice.carTypeId, PreviewBPresenter.getCurrentEstimate(this.presenter).estimates);
                                if (position >= 0) {
                                    PreviewBPresenter.getCurrentEstimate(this.presenter).estimates.set(position, newPrice);
                                } else {
                                    PreviewBPresenter.getCurrentEstimate(this.presenter).estimates.add(newPrice);
                                }
                            }
                        }
                    } else {
                        // With no current prices the result's own list is assigned by reference,
                        // so later merges write into that same list object.
                        PreviewBPresenter.getCurrentEstimate(this.presenter).estimates = result.estimates;
                    }
                }
            }

            if (PreviewBPresenter.getCurrentEstimate(this.presenter) == null) {
                PreviewBPresenter.handleEstimateResult(this.presenter, (NetworkError)null);
            } else {
                PreviewBPresenter.handleEstimateResult(this.presenter, PreviewBPresenter.getCurrentEstimate(this.presenter));
            }

        }
    }

    @Override
    public final void onOrderInfoError(NetworkError error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, redirectTarget, false, "010abf62a2116bec3b66f4f52e13fc4f", 4611686018427387904L, new Class[]{NetworkError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, redirectTarget, false, "010abf62a2116bec3b66f4f52e13fc4f", new Class[]{NetworkError.class}, Void.TYPE);
        } else {
            super.onOrderInfoError(error);
            if (PreviewBPresenter.getCurrentEstimate(this.presenter) != null) {
                PreviewBPresenter.getView(this.presenter).refreshNearbyDrivers();
            } else {
                PreviewBPresenter.handleEstimateResult(this.presenter, error);
            }

        }
    }
}
