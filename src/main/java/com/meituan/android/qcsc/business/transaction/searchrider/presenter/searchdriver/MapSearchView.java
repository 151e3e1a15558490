/*
 * Adds to the common card a marker at the order's start. It is placed on the host's map controller
 * the first time a card with order base info arrives, and removed whenever the view hides or is
 * destroyed. Clearing the field on removal lets the next showCard add a fresh marker.
 */
package com.meituan.android.qcsc.business.transaction.searchrider.presenter.searchdriver;

import android.view.View;

import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapController;
import com.meituan.android.qcsc.business.mainprocess.LayerFragment;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

/**
 * The search shown over the map: the card, and the order's start marked on the host's map (when
 * the host has one).
 */
public class MapSearchView extends SearchView {

    private Marker startMarker;

    public MapSearchView(LayerFragment page, View rootView) {
        super(page, rootView);
    }

    @Override
    public void showCard(CardModel cardModel) {
        super.showCard(cardModel);
        // The marker is made only once per showing; a later card with a different start does not
        // move it.
        if (startMarker == null && cardModel != null && cardModel.tripOrder != null && cardModel.tripOrder.orderBase != null) {
            MapController mapController = page.getMapController();
            OrderBaseInfo order = cardModel.tripOrder.orderBase;
            if (mapController != null) {
                // Anchor (0.5, 1) puts the bottom middle of the icon on the start point.
                startMarker = mapController.addMarker(new MarkerOptions().position(new LatLng(order.flat, order.flng)).title(order.fromAddress).anchor(0.5f, 1f));
            }
        }
    }

    @Override
    public void hide() {
        super.hide();
        removeMarker();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeMarker();
    }

    private void removeMarker() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
    }
}
