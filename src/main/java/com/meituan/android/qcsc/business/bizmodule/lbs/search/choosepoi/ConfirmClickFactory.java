package com.meituan.android.qcsc.business.bizmodule.lbs.search.choosepoi;

import android.text.TextUtils;

import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.location.HomeWorkPositions;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.android.qcsc.business.model.location.SuggestResponse;
import com.meituan.android.qcsc.business.model.location.UserPosition;
import com.meituan.android.qcsc.business.network.api.ILocationService;
import com.meituan.android.qcsc.business.network.api.IUserService;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.network.ApiCallback;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.error.NetworkError;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the start/end picking list: searches suggestions in the chosen city, shows the
 * user's last places for a start (skip code 0), and turns the saved home and company addresses
 * into one-tap choices.
 */
public class ConfirmClickFactory implements ChoosePoiContract.Presenter {
    /**
     * Strategy sent back with a picked point: a row of the list.
     */
    public static final int STRATEGY_LIST = 0;
    /**
     * Strategy sent back with a picked point: a saved home or company address.
     */
    public static final int STRATEGY_SAVED = 1;

    private final int skipCode;
    private final double latitude;
    private final double longitude;
    private City city;
    private ChoosePoiContract.View<ChoosePoiContract.Presenter> view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private List<SuggestPoi> results = new ArrayList<>();
    private String keyword = "";
    private UserPosition home;
    private UserPosition company;

    public ConfirmClickFactory(int skipCode, City city, double latitude, double longitude) {
        this.skipCode = skipCode;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void attachView(ChoosePoiContract.View<ChoosePoiContract.Presenter> view) {
        this.view = view;
    }

    @Override
    public void setCity(City city) {
        this.city = city;
    }

    /**
     * An empty keyword brings back the last places (for a start) or clears the list.
     */
    @Override
    public void search(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
        if (TextUtils.isEmpty(this.keyword)) {
            if (skipCode == 0) {
                loadHistory();
            } else {
                showList(new ArrayList<>());
            }
            return;
        }
        final String searched = this.keyword;
        view.showLoading();
        view.reportSearch(searched);
        int cityId = 0;
        try {
            cityId = Integer.parseInt(city.id);
        } catch (NumberFormatException e) {
            cityId = 0;
        }
        subscriptions.add(ApiManager.getInstance().getApi(ILocationService.class)
                .getCrossSuggest(cityId, city.name, searched, skipCode, 0, "",
                        ComUserPosition.getInstance().getPositionJson().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<SuggestResponse>() {
                    @Override
                    public void onSuccess(SuggestResponse result) {
                        // A reply to an older keyword is dropped.
                        if (!TextUtils.equals(searched, ConfirmClickFactory.this.keyword)) {
                            return;
                        }
                        List<SuggestPoi> pois = result != null && result.suggestPois != null ? result.suggestPois : new ArrayList<>();
                        if (pois.isEmpty()) {
                            results = pois;
                            view.showEmpty();
                            return;
                        }
                        showList(pois);
                        view.reportSearchResult(pois.size(), 0, searched);
                    }

                    @Override
                    public void onError(NetworkError error) {
                        if (!TextUtils.equals(searched, ConfirmClickFactory.this.keyword)) {
                            return;
                        }
                        view.showError(v -> search(searched));
                    }
                }));
    }

    /**
     * The last places near the user, suggested as a start.
     */
    @Override
    public void loadHistory() {
        subscriptions.add(ApiManager.getInstance().getApi(ILocationService.class)
                .getSuggestPoiForDestination(latitude, longitude, skipCode, city != null ? city.id : null,
                        ComUserPosition.getInstance().getPositionJson().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<SuggestResponse>() {
                    @Override
                    public void onSuccess(SuggestResponse result) {
                        // Typing has started meanwhile: the search results stay.
                        if (!TextUtils.isEmpty(keyword)) {
                            return;
                        }
                        List<SuggestPoi> pois = result != null && result.suggestPois != null ? result.suggestPois : new ArrayList<>();
                        showList(pois);
                        view.onPoiListLoaded(pois);
                    }

                    @Override
                    public void onError(NetworkError error) {
                    }
                }));
    }

    private void showList(List<SuggestPoi> pois) {
        results = pois;
        view.showSuggestions(pois);
    }

    @Override
    public void refreshAddresses() {
        subscriptions.add(ApiManager.getInstance().getApi(IUserService.class).getUserPosition()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<HomeWorkPositions>() {
                    @Override
                    public void onSuccess(HomeWorkPositions positions) {
                        home = positions != null ? positions.home : null;
                        company = positions != null ? positions.work : null;
                        view.showAddresses(home, company);
                    }

                    @Override
                    public void onError(NetworkError error) {
                    }
                }));
    }

    /**
     * After a sign-in the saved addresses are the user's own, so they are fetched again.
     */
    @Override
    public void loadUserInfo() {
        refreshAddresses();
    }

    /**
     * A saved home is picked at once; without one the user is sent to set it.
     */
    @Override
    public void onSetHomeClick() {
        if (home != null) {
            view.finishWithResult(toGeoLocation(home), STRATEGY_SAVED, home.poiSource, null);
        } else {
            view.pickHomeLocation(city);
        }
    }

    @Override
    public void onSetCompanyClick() {
        if (company != null) {
            view.finishWithResult(toGeoLocation(company), STRATEGY_SAVED, company.poiSource, null);
        } else {
            view.pickCompanyLocation(city);
        }
    }

    @Override
    public void onHomeSelected(UserPosition position) {
        home = position;
        view.showAddresses(home, company);
    }

    @Override
    public void onCompanySelected(UserPosition position) {
        company = position;
        view.showAddresses(home, company);
    }

    private static GeoLocation toGeoLocation(UserPosition position) {
        return GeoLocation.create(position.lng, position.lat, position.displayName);
    }

    @Override
    public void selectItem(int position) {
        if (position < 0 || position >= results.size()) {
            return;
        }
        SuggestPoi poi = results.get(position);
        view.trackSearchResult(results.size(), position, poi.source, poi.requestId, keyword, 0);
        view.finishWithResult(GeoLocation.create(poi.longitude, poi.latitude, poi.name), STRATEGY_LIST,
                poi.source, poi.requestId);
    }

    /**
     * Suggestions have no sub-places, so a sub-row picks its row.
     */
    @Override
    public void selectSubItem(int parentPosition, int position) {
        selectItem(parentPosition);
    }

    @Override
    public void destroy() {
        subscriptions.clear();
        view.onCancel();
    }
}
