package com.meituan.android.qcsc.business.bizmodule.home.preview.plane;

import android.app.Activity;

import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeManager;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.mrn.degrade.DegradeRouter;
import com.meituan.android.qcsc.business.mainprocess.LayerMrnFragment;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.model.order.SubmitOrderResult;
import com.meituan.android.qcsc.network.converter.ResponseError;

/**
 * The native side of the plane preview script page: a submitted order goes on to the search for
 * a driver; a failed submit closes the page's dialogs (the script page shows the error itself).
 */
public class PlanePreviewPresenter {

    public interface Callback {
        void dismissDialog();

        LayerMrnFragment getLayerMrnFragment();
    }

    private Callback callback;

    /**
     * The reserve type (3: airport pick-up, 4: drop-off) is the page's; the order goes on with the
     * service type of ServiceTypeManager, as the car preview's does.
     */
    public PlanePreviewPresenter(int reserveType, Callback callback) {
        this.callback = callback;
    }

    public void stop() {
    }

    public void destroy() {
        callback = null;
    }

    public void handleSubmitSuccess(GeoLatLng departure, SubmitOrderResult result) {
        if (callback == null || departure == null || result == null) {
            return;
        }
        OrderManager.getInstance().setDeparture(departure).setOrderId(result.orderId);
        GeoLatLng destination = OrderManager.getInstance().destinationLatLng;
        Activity activity = callback.getLayerMrnFragment().getActivity();
        DegradeRouter.goToSearchDriverPage(activity, departure.getLat(), departure.getLng(), departure.getName(),
                result.orderId,
                destination == null ? 0 : destination.getLat(), destination == null ? 0 : destination.getLng(),
                destination == null ? "" : destination.getName(),
                ServiceTypeManager.getInstance(0).getServiceType(), ApiOrderStatus.SUBMIT.getCode(), "1");
    }

    public void handleSubmitError(GeoLatLng departure, GeoLatLng destination, ResponseError error) {
        if (callback == null) {
            return;
        }
        if (departure != null && destination != null) {
            OrderManager.getInstance().setDeparture(departure).setDestination(destination);
        }
        callback.dismissDialog();
    }
}
