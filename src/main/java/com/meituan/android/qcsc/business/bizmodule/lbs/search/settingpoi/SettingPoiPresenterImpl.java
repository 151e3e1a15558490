package com.meituan.android.qcsc.business.bizmodule.lbs.search.settingpoi;

import android.text.TextUtils;

import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.android.qcsc.business.model.location.SuggestResponse;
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
 * Searches places in the city and saves the picked one as the user's home (skip code 2) or
 * company (skip code 3).
 */
public class SettingPoiPresenterImpl<V extends SettingPoiContract.SettingPoiView<SettingPoiContract.SettingPoiPresenter>>
        implements SettingPoiContract.SettingPoiPresenter {
    /**
     * Position types the server keeps: 1 home, 2 company.
     */
    public static final int POSITION_HOME = 1;
    public static final int POSITION_COMPANY = 2;

    private City city;
    private final int skipCode;
    private SettingPoiContract.SettingPoiView<SettingPoiContract.SettingPoiPresenter> view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private List<SuggestPoi> results = new ArrayList<>();
    private String keyword = "";

    /**
     * The search is by city; the point the screen was opened at is not needed for it.
     */
    public SettingPoiPresenterImpl(City city, int skipCode, double longitude, double latitude) {
        this.city = city;
        this.skipCode = skipCode;
    }

    @Override
    public void attachView(SettingPoiContract.SettingPoiView<SettingPoiContract.SettingPoiPresenter> view) {
        this.view = view;
    }

    @Override
    public void start() {
        view.clearSuggestions();
    }

    @Override
    public void setCity(City city) {
        this.city = city;
    }

    private int getPositionType() {
        return skipCode == 3 ? POSITION_COMPANY : POSITION_HOME;
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
        if (TextUtils.isEmpty(this.keyword)) {
            results = new ArrayList<>();
            view.clearSuggestions();
            return;
        }
        final String searched = this.keyword;
        view.showLoading();
        view.reportSearch(searched);
        int cityId;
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
                        if (!TextUtils.equals(searched, SettingPoiPresenterImpl.this.keyword)) {
                            return;
                        }
                        results = result != null && result.suggestPois != null ? result.suggestPois : new ArrayList<>();
                        if (results.isEmpty()) {
                            view.showEmpty();
                            return;
                        }
                        view.showSuggestions(results);
                        view.reportSearchResult(results.size(), 0, searched);
                    }

                    @Override
                    public void onError(NetworkError error) {
                        if (!TextUtils.equals(searched, SettingPoiPresenterImpl.this.keyword)) {
                            return;
                        }
                        view.showError(v -> search(searched));
                    }
                }));
    }

    /**
     * Saves the picked row; the view hears of the saved address or of the failure.
     */
    @Override
    public void selectItem(int position) {
        if (position < 0 || position >= results.size()) {
            return;
        }
        final SuggestPoi poi = results.get(position);
        final int positionType = getPositionType();
        view.showLoading2();
        subscriptions.add(ApiManager.getInstance().getApi(IUserService.class)
                .savePosition(positionType, poi.name, poi.address, city != null ? city.id : null, poi.poiId,
                        poi.source, poi.longitude, poi.latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        view.onAddressSaved(positionType, city, poi.name, poi.address, poi.poiId, poi.source,
                                poi.category, poi.sourceStr, poi.longitude, poi.latitude);
                    }

                    @Override
                    public void onError(NetworkError error) {
                        view.onAddressSaveFailed(error);
                    }
                }));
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
    }
}
