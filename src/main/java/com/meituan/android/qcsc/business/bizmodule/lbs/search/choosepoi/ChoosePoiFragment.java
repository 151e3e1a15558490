/*
 * Drives the screen for picking a place: it shows search suggestions, a history tip over the
 * result list, and shortcuts for the saved home and company addresses. newInstance packs the city,
 * hint, skip code and location into arguments. onViewCreated reads them back, builds and attaches
 * the ConfirmClickFactory presenter and asks it for history, addresses and user info. The
 * presenter then calls back into the view methods here (showAddresses, showSuggestions,
 * onPoiListLoaded, pickHomeLocation, finishWithResult). Setting home or company needs a login
 * first, and the picked position comes back through onActivityResult to the presenter. The history
 * tip appears after the list's first layout and is cancelled on drag, on typing, on stop or on
 * cancel.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search.choosepoi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.analytics.login.LoginManager;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.BasePoiFragment;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.SearchLocationActivity;
import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.android.qcsc.business.model.location.UserPosition;
import com.meituan.android.qcsc.business.statistics.StatisticsTracker;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's view and as the base class's city and keyword listener. The inherited
 * presenter is assigned only in onViewCreated, and only when the arguments hold a city, so the
 * unguarded presenter calls below rely on that having happened.
 */
public class ChoosePoiFragment extends BasePoiFragment<ChoosePoiContract.Presenter> implements BasePoiFragment.CityClickListener,
    BasePoiFragment.KeywordListener, ChoosePoiContract.View<ChoosePoiContract.Presenter> {

    /**
     * The two request codes must differ, since onActivityResult uses them alone to decide whether
     * a picked position is the home or the company one.
     */
    private static final int REQUEST_CODE_HOME = 1001;
    private static final int REQUEST_CODE_COMPANY = 1002;

    private TextView homeAddressView;
    private View homeAddressArrow;
    private TextView companyAddressView;
    private View companyAddressArrow;
    private View setHomeView;
    private View setCompanyView;
    private View poiSettingView;
    private MapSearchView poiHistoryManager;

    /**
     * Removes itself before doing anything, so the tip is shown once, after the first layout that
     * follows onPoiListLoaded. If the list still has no child at that point, no tip is shown.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            getListViewForLayout(ChoosePoiFragment.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            View child0 = getListViewForChildren(ChoosePoiFragment.this).getChildAt(0);
            if (child0 != null) {
                getPoiHistoryManager(ChoosePoiFragment.this).showTip(child0, getActivity());
            }
        }
    };

    /**
     * Only the first drag counts: the listener unregisters itself and cancels the tip, so later
     * scrolling costs nothing.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // 开始拖动列表时取消提示
                getListViewForScroll(ChoosePoiFragment.this).removeOnScrollListener(this);
                getPoiHistoryManager(ChoosePoiFragment.this).cancel();
            }
        }
    };

    /**
     * The three list accessors all return resultList and are used by the anonymous listeners
     * above.
     */
    private static RecyclerView getListViewForLayout(ChoosePoiFragment fragment) {
        return fragment.resultList;
    }

    private static RecyclerView getListViewForChildren(ChoosePoiFragment fragment) {
        return fragment.resultList;
    }

    private static MapSearchView getPoiHistoryManager(ChoosePoiFragment fragment) {
        return fragment.poiHistoryManager;
    }

    private static RecyclerView getListViewForScroll(ChoosePoiFragment fragment) {
        return fragment.resultList;
    }

    /**
     * The argument keys written here must match the ones onViewCreated reads. A missing city means
     * no presenter gets created.
     */
    public static ChoosePoiFragment newInstance(City currentCity, int hintResId, int choosePoiSkipCode,
                                                GeoLocation location) {
        Bundle args = new Bundle();
        args.putInt("extra_skip_code", choosePoiSkipCode);
        args.putSerializable("extra_city", currentCity);
        args.putInt("extra_edit_hint_text", hintResId);
        args.putSerializable("extra_geo_location", location);
        ChoosePoiFragment fragment = new ChoosePoiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void showLocation(City city) {
        // The base class updates the city first, and then the saved addresses are reloaded for it.
        // The null check covers calls that arrive before onViewCreated has created the presenter.
        super.showLocation(city);
        if (presenter != null) {
            presenter.refreshAddresses();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.qcsc_fragment_choose_poi, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        pageType = "";
        GeoLocation curGeo = null;
        int hintResId = -1;
        // Missing keys fall back to -1, which later means "no history load" for the skip code and
        // "keep the layout's hint" for the hint.
        Bundle args = getArguments();
        City city = null;
        if (args != null) {
            selectedIndex = args.getInt("extra_skip_code", -1);
            hintResId = args.getInt("extra_edit_hint_text", -1);
            if (selectedIndex == 1) {
                pageType = "";
            }
            city = (City) args.getSerializable("extra_city");
            curGeo = (GeoLocation) args.getSerializable("extra_geo_location");
        }
        // Without a passed location, the presenter receives 0,0 as coordinates.
        double latitude = 0, longitude = 0;
        if (curGeo != null) {
            latitude = curGeo.getLatitude();
            longitude = curGeo.getLongitude();
        }
        // Every presenter call in this method sits inside this block, so with no city the screen
        // shows no addresses, history or user info.
        if (city != null) {
            cityView.setText(city.name);

            presenter = new ConfirmClickFactory(selectedIndex, city, latitude, longitude);
            presenter.attachView(this);
            // History is requested only for skip code 0. Addresses and user info are requested for
            // every code.
            if (selectedIndex == 0) {
                presenter.loadHistory();
            }
            presenter.refreshAddresses();
            presenter.loadUserInfo();
        }
        if (hintResId != -1) {
            keywordInput.setHint(hintResId);
        }
        //使用pageType构造历史记录管理类
        poiHistoryManager = new MapSearchView(getContext(), pageType);
        // The listeners are registered last, after the views, the presenter and the history
        // manager exist.
        setKeywordListener(this);
        setCityClickListener(this);
    }

    @Override
    public final void initViews(View view) {
        super.initViews(view);
        homeAddressView = (TextView) view.findViewById(AppResources.IdRes.qcsc_home_address);
        homeAddressArrow = view.findViewById(AppResources.IdRes.qcsc_home_address_arrow);
        setHomeView = view.findViewById(AppResources.IdRes.qcsc_set_home);
        // These clicks reach onClick below, which handles the two "set" views itself.
        setHomeView.setOnClickListener(this);
        setCompanyView = view.findViewById(AppResources.IdRes.qcsc_set_company);
        setCompanyView.setOnClickListener(this);
        companyAddressView = (TextView) view.findViewById(AppResources.IdRes.qcsc_company_address);
        companyAddressArrow = view.findViewById(AppResources.IdRes.qcsc_company_address_arrow);
        // onClick in this class does not match companyAddressView, so its clicks get only the base
        // class handling.
        companyAddressView.setOnClickListener(this);
        poiSettingView = view.findViewById(AppResources.IdRes.rl_setting_poi);
        // 取消嵌套滑动
        resultList.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // When logged in, the click goes straight to the presenter. Otherwise a login starts, and
        // success only reloads user info, so the user must tap again to set the address.
        if (v == setHomeView) {
            if (isLoggedIn()) {
                presenter.onSetHomeClick();
            } else {
                requestLoginState();
            }

            Analytics.trackClick(this, "");
        } else if (v == setCompanyView) {
            if (isLoggedIn()) {
                presenter.onSetCompanyClick();
            } else {
                requestLoginState();
            }

            Analytics.trackClick(this, "");
        }
    }

    private boolean isLoggedIn() {
        return LoginManager.getInstance(getContext()).isLogin();
    }

    /**
     * The login stream is bound to FragmentEvent.DESTROY, so neither result handler runs after the
     * fragment is destroyed. The handlers are static and receive the fragment explicitly.
     */
    private void requestLoginState() {
        StatisticsTracker.trackLoginRequest(this, 3);
        LoginManager.login(getActivity()).compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(user -> onLoginSuccess(this, user), throwable -> onLoginError(this, throwable));
    }

    @Override
    public final void showSuggestions(List<SuggestPoi> data) {
        // The loading indicator is hidden before the adapter receives the new suggestions.
        loadingView.hideLoading();
        adapter.setSuggestPois(data);
    }

    @Override
    public final void onPoiListLoaded(List<SuggestPoi> data) {
        // Only a non-null, non-empty list arms the tip listeners. Empty results leave no pending
        // layout or scroll callback.
        if (data != null && data.size() > 0) {
            // 列表布局完成后显示提示，开始拖动时取消
            getListViewForLayout(this).getViewTreeObserver().addOnGlobalLayoutListener(
                layoutListener);
            getListViewForScroll(this).addOnScrollListener(scrollListener);
        }
    }

    @Override
    public final void onItemClick(final int position) {
        super.onItemClick(position);
        // The click is tracked only when history rows are showing and the first row was tapped.
        if (poiHistoryManager.isHistoryShown() && position == 0) {
            Analytics.trackPageClick(pageType, "");
        }
    }

    @Override
    public void onDestroyView() {
        // Both listeners are detached so they cannot fire against a destroyed view. This matters
        // for the layout listener, which stays registered until a layout actually happens.
        if (resultList != null) {
            resultList.removeOnScrollListener(scrollListener);
            if (resultList.getViewTreeObserver() != null) {
                resultList.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }
        super.onDestroyView();
    }

    @Override
    public final void onKeyword(String keyword) {
        // Typing hides the home/company panel and dismisses the tip. Clearing the input brings the
        // panel back.
        if (!TextUtils.isEmpty(keyword)) {
            poiHistoryManager.cancel();
            poiSettingView.setVisibility(View.GONE);
        } else {
            poiSettingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showAddresses(@Nullable UserPosition home, @Nullable UserPosition company) {
        // A non-empty name replaces the text and hides the arrow. Otherwise only the arrow is
        // shown, and any earlier text in the view is left in place.
        if (home != null && !TextUtils.isEmpty(home.displayName)) {
            homeAddressView.setText(home.displayName);
            homeAddressArrow.setVisibility(View.GONE);
        } else {
            homeAddressArrow.setVisibility(View.VISIBLE);
        }

        if (company != null && !TextUtils.isEmpty(company.displayName)) {
            companyAddressView.setText(company.displayName);
            companyAddressArrow.setVisibility(View.GONE);
        } else {
            companyAddressArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void pickHomeLocation(City city) {
        // REQUEST_CODE_HOME ties the search activity's result back to onHomeSelected.
        startSearchLocation(city, 2, REQUEST_CODE_HOME);
    }

    @Override
    public final void pickCompanyLocation(City city) {
        // REQUEST_CODE_COMPANY ties the search activity's result back to onCompanySelected.
        startSearchLocation(city, 3, REQUEST_CODE_COMPANY);
    }

    private void startSearchLocation(City city, int purpose,
                                     int requestCode) {
        SearchLocationActivity.start(this, city, purpose, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is forwarded only when it is RESULT_OK and carries a position. Unknown request
        // codes are ignored. The intent is read without a null check, so any RESULT_OK result must
        // carry data.
        if (resultCode == Activity.RESULT_OK) {
            UserPosition selectedPosition = (UserPosition) data.getSerializableExtra("extra_user_position");
            if (selectedPosition != null) {
                if (requestCode == REQUEST_CODE_HOME) {
                    presenter.onHomeSelected(selectedPosition);
                } else if (requestCode == REQUEST_CODE_COMPANY) {
                    presenter.onCompanySelected(selectedPosition);
                }
            }
        }
    }

    @Override
    public final void onCityClick() {
        // A city change invalidates the shown shortcuts, so they are reloaded for the new city.
        presenter.refreshAddresses();
    }

    @Override
        public final void finishWithLocation(GeoLocation location,
                                             @SearchLocationActivity.SearchPoiResultStrategy int strategy) {
        // A plain location result carries no source or request id, so both are passed as null.
        finishWithResult(location, strategy, null, null);
    }

    @Override
    public final void finishWithResult(GeoLocation location,
                                       @SearchLocationActivity.SearchPoiResultStrategy int strategy, @SuggestPoi.PoiSourceType String defaultPoiSource, String requestId) {
        // A detached fragment returns nothing. A null location still finishes with RESULT_OK, but
        // without extras, so the caller must handle a missing location.
        Activity activity = getActivity();
        if (activity != null) {
            if (location != null) {
                Intent intent = new Intent();
                intent.putExtra("extra_home_geolocation", location);
                intent.putExtra("extra_search_poi_result_strategy", strategy);
                intent.putExtra("extra_search_poi_result_source", defaultPoiSource);
                intent.putExtra("extra_search_poi_request_id", requestId);
                activity.setResult(Activity.RESULT_OK, intent);
            } else {
                activity.setResult(Activity.RESULT_OK);
            }
            activity.finish();
        }
    }

    @Override
    public final void trackSearchResult(int index, int savedResultIds, String poiSource, String requestId, String keyword, int mark) {
        // All search details go into one map that is sent as a single event. The user id is added
        // only when a user is logged in and available.
        HashMap<String, Object> val = new HashMap<>();
        UserCenter center = UserCenter.getInstance(getContext());
        val.put("page_type", pageType);
        if (center.isLogin() && center.getUser() != null) {
            val.put("", center.getUser().id);
        }
        val.put("", poiSource);
        val.put("request_id", requestId);
        val.put("history_result_sequence", savedResultIds);
        val.put("result_num", index);
        val.put("keywords", keyword);
        val.put("mark", mark);
        Analytics.trackEvent(this, "", val);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling the tip on stop keeps it from outliving the visible screen.
        poiHistoryManager.cancel();
    }

    @Override
    public final void onCancel() {
        // A cancel from the base flow dismisses the tip as well.
        poiHistoryManager.cancel();
    }

    /**
     * After a successful login, user info is reloaded so the presenter can refresh the logged-in
     * state, and the login is tracked.
     */
    private static void onLoginSuccess(ChoosePoiFragment fragment, User user) {
        fragment.presenter.loadUserInfo();
        StatisticsTracker.trackLogin(fragment);
    }

    /**
     * A failed login is only tracked. The user stays on the screen and can try again.
     */
    private static void onLoginError(ChoosePoiFragment fragment, Throwable t) {
        StatisticsTracker.trackLoginError(fragment);
    }
}
