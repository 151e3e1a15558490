/*
 * Loads the city list once the view is attached and again on retry(), showing loading each time. A
 * reply with any hot city or any group is stored in cityGroup and shown; search() filters only the
 * grouped cities of that stored reply. A keyword set before the list arrives is kept and applied
 * when it arrives; reset() drops it.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty;

import android.text.TextUtils;

import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.business.model.location.CityGroup;
import com.meituan.android.qcsc.business.model.location.CityGroup2;
import com.meituan.android.qcsc.business.network.api.ILocationService;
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
 * Loads the city list once the view is attached, and searches it by name without asking the
 * server again.
 */
public class SearchCityPresenter {
    /**
     * Sent with each city-list request.
     */
    private final int skipCode;
    private SearchCityContract.ResultView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Null until a non-empty list arrives; search() does nothing until then.
     */
    private CityGroup2 cityGroup;
    /**
     * The last keyword given; reset() clears it so a later load shows only the full list.
     */
    private String keyword;

    public SearchCityPresenter(int skipCode) {
        this.skipCode = skipCode;
    }

    public final void attachView(SearchCityContract.ResultView view) {
        this.view = view;
        loadCities();
    }

    public final void retry() {
        loadCities();
    }

    private void loadCities() {
        view.showLoading();
        subscriptions.add(ApiManager.getInstance().getApi(ILocationService.class)
                .getCityList(skipCode, ComUserPosition.getInstance().getPositionJson().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<CityGroup2>() {
                    @Override
                    public void onSuccess(CityGroup2 result) {
                        // Empty means neither hot cities nor groups hold an entry, e.g. hotCities
                        // empty and cityGroups null.
                        if (result == null || ((result.hotCities == null || result.hotCities.isEmpty())
                                && (result.cityGroups == null || result.cityGroups.isEmpty()))) {
                            view.showEmpty();
                            return;
                        }
                        // A later empty or failed reply keeps this stored list.
                        cityGroup = result;
                        view.showCities(result);
                        // A keyword typed while the list loaded is searched now.
                        if (!TextUtils.isEmpty(keyword)) {
                            search(keyword);
                        }
                    }

                    @Override
                    public void onError(NetworkError error) {
                        // cityGroup is left as it was.
                        view.showError(error);
                    }
                }));
    }

    /**
     * The grouped cities whose name contains the keyword, each once, in list order.
     */
    public final void search(String keyword) {
        // Stored before the check, so a call made before the list arrives is replayed by
        // loadCities().
        this.keyword = keyword;
        if (cityGroup == null || cityGroup.cityGroups == null) {
            return;
        }
        List<City> results = new ArrayList<>();
        for (CityGroup group : cityGroup.cityGroups) {
            if (group == null || group.cities == null) {
                continue;
            }
            for (City city : group.cities) {
                // A case-sensitive substring match, so an empty keyword matches every name;
                // results.contains() uses City's equals, so a city in two groups is listed once.
                if (city != null && city.name != null && city.name.contains(keyword) && !results.contains(city)) {
                    results.add(city);
                }
            }
        }
        // An empty list is still sent, so the view replaces older results.
        view.showResults(results);
    }

    public final void reset() {
        // Only the stored keyword is cleared; results already shown stay.
        keyword = null;
    }
}
