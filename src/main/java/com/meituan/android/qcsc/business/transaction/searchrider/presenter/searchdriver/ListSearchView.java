/*
 * Adds to the common search card a vertical list of the order's car services, filled anew from the
 * order each time the card is shown.
 */
package com.meituan.android.qcsc.business.transaction.searchrider.presenter.searchdriver;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.mainprocess.LayerFragment;
import com.meituan.android.qcsc.business.transaction.searchrider.b.isp.ISPServeAdapter;

/**
 * The search shown as a list: the card and the car types that the order was sent to.
 */
public class ListSearchView extends SearchView {

    private ISPServeAdapter adapter;

    public ListSearchView(LayerFragment page, View rootView) {
        super(page, rootView);
    }

    @Override
    public void initViews() {
        super.initViews();
        // There is no card when the root view is not a ViewGroup; the adapter then stays null and
        // showCard shows only the common fields.
        if (cardView == null) {
            return;
        }
        RecyclerView serveList = (RecyclerView) cardView.findViewById(R.id.qcsc_search_driver_card_serves);
        adapter = new ISPServeAdapter(cardView.getContext());
        serveList.setLayoutManager(new LinearLayoutManager(cardView.getContext()));
        serveList.setAdapter(adapter);
        serveList.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCard(CardModel cardModel) {
        super.showCard(cardModel);
        if (adapter != null && cardModel != null && cardModel.tripOrder != null) {
            // Each card replaces the whole list with the order's current serves.
            adapter.setServeInfos(cardModel.tripOrder.ispServeList);
        }
    }
}
