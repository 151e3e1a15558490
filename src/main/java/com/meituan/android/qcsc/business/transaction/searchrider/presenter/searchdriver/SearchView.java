/*
 * Inflates the shared search card into the page's root view and fills it from the CardModel the
 * presenter hands over, while lifecycle calls from the host show, hide or remove it and pass
 * visibility on to the presenter. The views are null until initViews runs, and every view method
 * checks for that, so calls that come before it do nothing. Page changes ask the host for its
 * activity at the time of the call: a cancelled order goes to the home state, a taken order to the
 * wait state with the order id, and with no activity nothing switches.
 */
package com.meituan.android.qcsc.business.transaction.searchrider.presenter.searchdriver;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizcommon.BizInterfaces;
import com.meituan.android.qcsc.business.mainprocess.LayerFragment;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.StateSwitcher;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.android.qcsc.business.transaction.searchrider.b.isp.ISPServeInfo;
import com.meituan.android.qcsc.business.transaction.searchrider.b.isp.IspRecommendData;
import com.meituan.android.qcsc.business.transaction.searchrider.contract.searchdriver.SearchDriverPresenter;
import com.meituan.android.qcsc.business.transaction.searchrider.contract.searchdriver.SearchDriverView;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.qcs.uicomponents.widgets.toast.QcsToaster;

import java.util.List;

/**
 * One way of showing the search for a driver inside the search page's view: the order's card
 * (title, summary, waiting time, the cancel button) and what the presenter tells of the order.
 * The order's next page goes through the host's state switch.
 */
public abstract class SearchView implements SearchDriverView {

    /**
     * Key under which onDispatchSuccess puts the order id for the wait state.
     */
    public static final String EXTRA_ORDER_ID = "extra_arg_order_id";

    protected final LayerFragment page;
    protected final View rootView;
    /**
     * May be set after initViews: the cancel button and the dialog read it only when the rider
     * acts.
     */
    protected SearchDriverPresenter presenter;
    protected View cardView;
    protected TextView titleView;
    protected TextView summaryView;
    protected TextView timeCountView;
    protected View loadingView;

    public SearchView(LayerFragment page, View rootView) {
        this.page = page;
        this.rootView = rootView;
    }

    public void setPresenter(SearchDriverPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Puts the card into the page's view.
     */
    public void initViews() {
        if (!(rootView instanceof ViewGroup)) {
            return;
        }
        // Inflating without attaching takes layout parameters from the root, and the explicit
        // addView then attaches the card; each further call adds another card.
        cardView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.qcsc_search_driver_card, (ViewGroup) rootView, false);
        ((ViewGroup) rootView).addView(cardView);
        titleView = (TextView) cardView.findViewById(R.id.qcsc_search_driver_card_title);
        summaryView = (TextView) cardView.findViewById(R.id.qcsc_search_driver_card_summary);
        timeCountView = (TextView) cardView.findViewById(R.id.qcsc_search_driver_card_time);
        loadingView = cardView.findViewById(R.id.qcsc_search_driver_card_loading);
        cardView.findViewById(R.id.qcsc_search_driver_card_cancel).setOnClickListener(v -> {
            if (presenter != null) {
                presenter.cancelOrder();
            }
        });
    }

    public void initData() {
    }

    public void show() {
        if (cardView != null) {
            cardView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (cardView != null) {
            cardView.setVisibility(View.GONE);
        }
    }

    public boolean isShown() {
        return cardView != null && cardView.getVisibility() == View.VISIBLE;
    }

    public void onStart() {
    }

    public void onResume() {
        if (presenter != null) {
            presenter.onVisibilityChanged(true);
        }
    }

    public void onPause() {
        if (presenter != null) {
            presenter.onVisibilityChanged(false);
        }
    }

    /**
     * Detaches the card and drops the reference, so isShown, show and hide see no card afterwards.
     */
    public void onDestroyView() {
        if (cardView != null && cardView.getParent() instanceof ViewGroup) {
            ((ViewGroup) cardView.getParent()).removeView(cardView);
        }
        cardView = null;
    }

    @Override
    public Activity getActivity() {
        return page.getActivity();
    }

    @Override
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(NetworkError error) {
        // Loading is hidden even when no toast follows, for example for an error with an empty
        // message or once the page has left its activity.
        hideLoading();
        Activity activity = getActivity();
        if (activity != null && error != null && !TextUtils.isEmpty(error.message)) {
            QcsToaster.show(activity, error.message);
        }
    }

    @Override
    public void showCard(CardModel cardModel) {
        // The waiting-time line is refreshed too, so a first card and each per-second update look
        // the same.
        if (titleView == null || cardModel == null) {
            return;
        }
        titleView.setText(cardModel.title);
        summaryView.setText(cardModel.summary);
        updateCard(cardModel);
    }

    @Override
    public void updateCard(CardModel cardModel) {
        if (timeCountView == null || cardModel == null) {
            return;
        }
        // The text is set even while hidden, so switching isCounting on shows the latest count at
        // once.
        timeCountView.setVisibility(cardModel.isCounting ? View.VISIBLE : View.GONE);
        timeCountView.setText(cardModel.timeCountText);
    }

    /**
     * Offers the recommended car types; the ones the rider keeps are added to the order.
     */
    @Override
    public void showIspRecommend(IspRecommendData data) {
        Activity activity = getActivity();
        // An empty list or a page without its activity shows no dialog and does not tell the
        // presenter.
        if (activity == null || data == null || data.serveList == null || data.serveList.isEmpty() || presenter == null) {
            return;
        }
        final List<ISPServeInfo> serves = data.serveList;
        String[] names = new String[serves.size()];
        boolean[] checked = new boolean[serves.size()];
        for (int i = 0; i < serves.size(); i++) {
            ISPServeInfo serve = serves.get(i);
            // A serve with no partner name is listed by its car type alone; otherwise it is listed
            // as the partner name, a space and the car type, so "P" and "Q" give "P Q".
            names[i] = TextUtils.isEmpty(serve.partnerName) ? serve.carTypeName : serve.partnerName + " " + serve.carTypeName;
            checked[i] = serve.isUserSelected;
        }
        // The presenter is told before the dialog appears, whatever the rider then picks.
        presenter.showMoreIspDialog();
        // Each tick is written straight into the serve objects inside data, so OK hands the
        // presenter the same data with the rider's choices in it.
        new AlertDialog.Builder(activity)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> serves.get(which).isUserSelected = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> presenter.handleIspData(data))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onAddIspStarted() {
        // Loading stays up until hideLoading, which showError also calls.
        showLoading();
    }

    /**
     * The order is gone: the host goes back to its home.
     */
    @Override
    public void onOrderCancelled() {
        switchTo(PageState.HOME, null);
    }

    /**
     * A driver took the order: the host goes on to waiting for the driver.
     */
    @Override
    public void onDispatchSuccess(String orderId) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_ORDER_ID, orderId);
        switchTo(PageState.WAIT, extras);
    }

    /**
     * No driver took the order: the card says so.
     */
    @Override
    public void onDispatchFailed(BeforeTripInfo tripOrder) {
        // The card keeps its earlier summary when the dispatch message is absent or empty, but the
        // waiting time is hidden in every case.
        if (summaryView != null && tripOrder != null && tripOrder.orderDispatch != null
                && !TextUtils.isEmpty(tripOrder.orderDispatch.dispatchMsg)) {
            summaryView.setText(tripOrder.orderDispatch.dispatchMsg);
        }
        if (timeCountView != null) {
            timeCountView.setVisibility(View.GONE);
        }
    }

    private void switchTo(PageState state, Bundle extras) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The host is looked up from the activity on each switch, and the extras, null for home,
        // go with the state.
        StateSwitcher.switchTo(BizInterfaces.getBizHost(activity), state.withExtras(extras));
    }
}
