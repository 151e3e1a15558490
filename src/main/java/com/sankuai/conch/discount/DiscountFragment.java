/*
 * Shows a paged list of discount pois under a banner and platform-info header, with a category
 * filter bar, a bank/time filter dialog, and footer or full-page states for no network, no pois,
 * failed location and unavailable city. requestLocation checks the network. It then either starts
 * a fresh location fix, whose onLocationResult calls loadPoiList, or calls loadPoiList directly.
 * Replies come back through onStartLoading, onSuccess, onError and onStopLoading, keyed by the
 * task id given to PayRequestFactory: 251 for banners, 252 for a poi page and 255 for platform
 * info. Each entry point sets resetScroll, bankChanged and loadingMore before it requests, and
 * these flags decide what is fetched, how the page is merged and where the list scrolls.
 */
package com.sankuai.conch.discount;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.UriNavigator;
import com.meituan.android.time.TimeProvider;
import com.sankuai.conch.discount.adapter.PoiListAdapter;
import com.sankuai.conch.discount.base.ConchDiscountBaseFragment;
import com.sankuai.conch.discount.bean.BannerInfo;
import com.sankuai.conch.discount.bean.Poi;
import com.sankuai.conch.discount.bean.PoiListInfo;
import com.sankuai.conch.discount.common.analytics.AnalyticsLogger;
import com.sankuai.conch.discount.common.location.LocationCallback;
import com.sankuai.conch.discount.common.location.LocationLoader;
import com.sankuai.conch.discount.common.location.LocationManager2;
import com.sankuai.conch.discount.common.utils.AccountUtils;
import com.sankuai.conch.discount.common.utils.JsonUtils;
import com.sankuai.conch.discount.common.utils.NetworkUtils;
import com.sankuai.conch.discount.common.utils.PermissionUtils;
import com.sankuai.conch.discount.common.utils.PreferenceUtils;
import com.sankuai.conch.discount.common.view.CommonSpinLoadingView;
import com.sankuai.conch.discount.dynamiclayout.PicassoData;
import com.sankuai.conch.discount.platforminfo.bean.PlatformInfo;
import com.sankuai.conch.discount.search.activity.SearchActivity;
import com.sankuai.conch.discount.selectbanks.SelectBankActivity;
import com.sankuai.conch.discount.service.DiscountService;
import com.sankuai.conch.discount.view.DimPanelDialog;
import com.sankuai.conch.discount.view.LoadingAnimateView;
import com.sankuai.conch.discount.widget.FilterBar;
import com.sankuai.conch.discount.widget.HeaderHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountFragment extends ConchDiscountBaseFragment implements DialogInterface.OnCancelListener, PayRequestCallback, LocationCallback {
    /**
     * requestPoiList sends these as its bank and time flags. "All banks" maps to "1", but "all
     * time" maps to "0", so the two pairs are not interchangeable.
     */
    private static final String allBanksValue = "1";
    private static final String someBanksValue = "0";
    private static final String allTimeValue = "0";
    private static final String notAllTimeValue = "1";
    /**
     * When true while resetScroll is false, loadPoiList fetches only a new first page without
     * banners. setupPoiList then scrolls to the filter bar if the floating bar is showing.
     */
    private boolean bankChanged;
    private View actionBarLayout;
    private FrameLayout noInternetContainer;
    private LoadingAnimateView fullLoading;
    private DimPanelDialog dimDialog;
    private ViewStub notAvailableStub;
    /**
     * Lets each location callback act only once per locating round. Because the constructor sets
     * it to true, the first result after registration also triggers a load.
     */
    private boolean locationPending;
    private ViewStub locationFailedStub;
    private ViewStub noInternetStub;
    private View discountActionBar;
    private TextView locationFailedText;
    private Button locationFailedButton;
    private CommonSpinLoadingView inPageLoading;
    private HeaderHelper headerHelper;
    /**
     * Set in onStartLoading and cleared in onStopLoading for the poi list (252). While it is
     * true, loadNextPage and requestNewPoiList do nothing, so at most one of those page requests
     * is started at a time.
     */
    private boolean loadingDone;
    private FilterBar filterBar;
    private LinearLayout floatFilterBar;
    private ListView listView;
    /**
     * Labels from the last non-empty server list. A filter position indexes into this list, and
     * onScroll hides the floating bar while it is empty.
     */
    private List<String> labelList;
    /**
     * Set only when labels arrive. Once true, network failures are shown in the list footer, so
     * the header and filter bar stay in place instead of giving way to the full-page no-internet
     * view.
     */
    private boolean hasLabels;
    private SharedPreferences prefs;
    /**
     * Makes refresh() start the location and load sequence only on its first call that has
     * permission.
     */
    private boolean firstLoad;
    private Button modifyFilterButton;
    /**
     * True for a next-page request. It makes setupPoiList append instead of replace, and makes
     * onError show a toast instead of an empty state.
     */
    private boolean loadingMore;
    /**
     * Set before the request in refresh and again on success, and cleared on error, so that
     * loadPoiList asks again only after a failure.
     */
    private boolean platformInfoLoaded;
    private Button refreshButton;
    private FrameLayout noPoiContainer;
    private int pageIndex;
    /**
     * Paging cursor from the last page response. It is sent only for load-more requests; first
     * pages send an empty string.
     */
    private String nextOffset;
    private boolean locationPermitted;
    /**
     * The server's more-pages flag. loadNextPage requests only when it is 1, so before any
     * response it just hides the footer.
     */
    private int hasMore;
    /**
     * Sent as the label filter with each poi request and used as the analytics tag. It stays null
     * until a label with a matching index is chosen.
     */
    private String selectedLabel;
    private PoiListAdapter poiAdapter;
    /**
     * True means a full reload: banners plus the first page, a scroll to the top, the in-page
     * spinner if the list is hidden, and the tracker event.
     */
    private boolean resetScroll;
    private FrameLayout loadMoreContainer;
    /**
     * Snapshot taken when the bank dialog opens, so that isBankUpdated can tell whether "some
     * banks" was in effect both before and after.
     */
    private boolean lastAllBanks;
    private boolean lastAllTime;
    private CommonSpinLoadingView footerLoading;
    private Context context;
    /**
     * Adapter index of the last visible row, with header rows subtracted. Reaching the adapter
     * count means the footer is on screen.
     */
    private int lastVisiblePosition;
    private View footerView;


    /**
     * resetScroll starts true so the first load is a full reload with banners.
     */
    public DiscountFragment() {
        resetScroll = true;
        firstLoad = true;
        locationPending = true;
        loadingDone = false;
        bankChanged = false;
        pageIndex = 0;
    }

    public static DiscountFragment newInstance() {
        return new DiscountFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so location callbacks follow the
        // fragment's life, not its view's.
        LocationManager2.getInstance().register(DiscountFragment.this);
        headerHelper = new HeaderHelper(getActivity());
        prefs = PreferenceUtils.getPreferences(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.conch_fragment_discount, container, false);
        initViews(rootView);
        bindListeners();
        return rootView;
    }

    private void initViews(View rootView) {
        discountActionBar = rootView.findViewById(R.id.discount_actionbar);
        actionBarLayout = rootView.findViewById(R.id.actionbar);
        initActionbar();
        inPageLoading = (CommonSpinLoadingView) rootView.findViewById(R.id.discount_loading_in_page_solid);
        fullLoading = (LoadingAnimateView) rootView.findViewById(R.id.discount_full_loading);
        listView = (ListView) rootView.findViewById(R.id.discount_poi_list);
        footerView = LayoutInflater.from(context).inflate(R.layout.conch_discount_footer_view, null);
        loadMoreContainer = (FrameLayout) footerView.findViewById(R.id.footer_container_load_more);
        footerLoading = (CommonSpinLoadingView) footerView.findViewById(R.id.discount_footer_loading);
        noPoiContainer = (FrameLayout) footerView.findViewById(R.id.footer_container_no_poi);
        noInternetContainer = (FrameLayout) footerView.findViewById(R.id.footer_container_no_internet);
        modifyFilterButton = (Button) footerView.findViewById(R.id.conch_discount_modify_filter);
        modifyFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.logEvent("b_nl46fdk1", "DiscountFragment", "点击筛选修改", "click",
                        new AnalyticsLogger.ParamsBuilder().putTag(selectedLabel).build());
            }
        });
        footerView.findViewById(R.id.conch_discount_click_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocation();
                AnalyticsLogger.logEvent("b_09acsy21", "DiscountFragment", "点击获取更多优惠", "click",
                        new AnalyticsLogger.ParamsBuilder().putTag(selectedLabel).build());
            }
        });
        loadMoreContainer.measure(0, 0);
        loadMoreContainer.setVisibility(View.GONE);
        // The footer is added before setAdapter, which older platform versions require for
        // ListView footers.
        listView.addFooterView(footerView);
        floatFilterBar = (LinearLayout) rootView.findViewById(R.id.float_filter_bar_parent);
        headerHelper.attachToListView(listView);
        poiAdapter = new PoiListAdapter(context);
        listView.setAdapter(poiAdapter);

        // notAvailableStub and locationFailedStub sit in the footer and keep the header visible,
        // while noInternetStub lives in the root layout and replaces the list. Calling
        // setVisibility(GONE) on a ViewStub that was never inflated does not inflate it, which is
        // why other methods can hide all of them freely.
        notAvailableStub = (ViewStub) footerView.findViewById(R.id.discount_not_available);
        locationFailedStub = (ViewStub) footerView.findViewById(R.id.discount_location_failed);
        noInternetStub = (ViewStub) rootView.findViewById(R.id.discount_no_internet);
        initFilterBar();
    }

    private void initFilterBar() {
        filterBar = new FilterBar(context, 0, headerHelper.getFilterBarView(), floatFilterBar, new FilterBar.FilterBarListener() {
            @Override
            public void onFilterSelected(int position, boolean reloadRequired) {
                // Choosing the current position again is ignored. Position -200 opens the bank
                // dialog instead of selecting a label.
                if (position == filterBar.getSelectedPosition()) {
                    return;
                } else if (position == -200) {
                    showBankDialog();
                    return;
                }

                // If the position has no matching label, the previous selectedLabel is kept.
                if (!CollectionUtils.isEmpty(labelList) && position < labelList.size()) {
                    selectedLabel = labelList.get(position);
                }
                AnalyticsLogger.logEvent("b_zqy4490c", "DiscountFragment", "点击品类标签", "click",
                        new AnalyticsLogger.ParamsBuilder().putTag(selectedLabel).build());

                filterBar.setSelectedPosition(position);
                // A label change reloads only the first page (bankChanged true, resetScroll
                // false), so banners are not fetched again and the list scrolls to the filter bar.
                resetScroll = false;
                loadingMore = false;

                bankChanged = true;
                requestLocation();
            }
        });
    }

    private void initActionbar() {
        // Assumes the host is an AppCompatActivity. Without a support action bar, the in-layout
        // bar stays visible.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        View searchBarLayout = LayoutInflater.from(context).inflate(R.layout.conch_discount_search_display_actionbar, null);
        searchBarLayout.setOnClickListener(onClickListener);

        discountActionBar.setVisibility(View.GONE);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // -1 is MATCH_PARENT, so the search view fills the bar both ways.
        actionBar.setCustomView(searchBarLayout, new ActionBar.LayoutParams(-1, -1));
    }

    private void bindListeners() {
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);
        actionBarLayout.setOnClickListener(onClickListener);
    }

    /**
     * Full-page offline state, used while no labels have arrived yet.
     */
    private void showNoInternet() {
        listView.setVisibility(View.GONE);
        inPageLoading.stopLoading();
        floatFilterBar.setVisibility(View.GONE);
        // A ViewStub can be inflated only once, so a null refreshButton marks the stub as not yet
        // inflated. The retry button then does a full reload.
        if (refreshButton == null) {
            refreshButton = (Button) noInternetStub.inflate().findViewById(R.id.btn_refresh);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetScroll = true;
                    bankChanged = false;
                    loadingMore = false;
                    noInternetStub.setVisibility(View.GONE);
                    requestLocation();
                }
            });
        }
        noInternetStub.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the list and every other state before showing the failure. A null
     * locationFailedButton marks the stub as not yet inflated.
     */
    private void showLocationFailed() {
        inPageLoading.stopLoading();
        listView.setVisibility(View.VISIBLE);
        poiAdapter.clearPois();
        floatFilterBar.setVisibility(View.GONE);
        notAvailableStub.setVisibility(View.GONE);
        noInternetStub.setVisibility(View.GONE);
        if (locationFailedButton == null) {
            View stubView = locationFailedStub.inflate();
            locationFailedText = (TextView) stubView.findViewById(R.id.txt_location_failed);
            locationFailedButton = (Button) stubView.findViewById(R.id.btn_location_failed);
            locationFailedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetScroll = true;
                    if (hasLocationPermission()) {
                        locationFailedStub.setVisibility(View.GONE);
                        requestLocation();
                    } else {
                        openAppSettings();
                    }
                }
            });
        }
        // Text and button action follow the current permission. With permission the button locates
        // again; without it the button opens app settings, and the result comes back under request
        // code 253.
        if (hasLocationPermission()) {
            locationFailedText.setText(getResources().getText(R.string.conch_discount_location_failed));
            locationFailedButton.setText(getResources().getText(R.string.conch_discount_relocate));
        } else {
            locationFailedText.setText(getResources().getText(R.string.conch_discount_location_shutted));
            locationFailedButton.setText(getResources().getText(R.string.conch_discount_open_locate));
        }
        locationFailedStub.setVisibility(View.VISIBLE);
    }

    private void openAppSettings() {
        // This action opens the system details screen for this app's package.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        startActivityForResult(intent, 253);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 254 is the bank-selection screen. The result is applied only while the dialog is still
        // open: OK refreshes the banks with false, and a cancel while offline refreshes them with
        // true.
        if (requestCode == 254) {
            if (dimDialog != null && dimDialog.isShowing()) {
                if (resultCode == Activity.RESULT_OK) {
                    dimDialog.refreshBanks(false);
                }
                if (resultCode == Activity.RESULT_CANCELED && NetworkUtils.isNetworkUnavailable(getContext())) {
                    dimDialog.refreshBanks(true);
                }
            }
        } else if (requestCode == 253) {
            // 253 is the return from settings; permission is checked again because the user may or
            // may not have granted it.
            if (!hasLocationPermission()) {
                showLocationFailed();
            } else {
                requestLocation();
            }
        }
    }

    /**
     * Sets the flags for an appended page. Without the loadingDone guard, repeated idle or fling
     * events could send the same offset twice.
     */
    private void loadNextPage() {
        if (loadingDone) {
            return;
        }
        resetScroll = false;
        bankChanged = false;
        loadingMore = true;
        if (hasMore == 1) {
            requestPoiList(true);
        } else {
            hideLoadMore();
        }
    }

    private boolean hasLocationPermission() {
        return PermissionUtils.hasPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION");
    }

    private void requestPoiList(boolean isLoadMore) {
        // Task id 252 routes every callback for this request to the poi-list branches.
        DiscountService service = PayRequestFactory.getInstance().create(DiscountService.class, this, 252);
        // For example, all time with some banks sends "0" and "0". Guests send an empty bank list
        // instead of the stored selection.
        String timeRequired = isAllTimeSelected() ? allTimeValue : notAllTimeValue;
        String bankRequired = isAllBankSelected() ? allBanksValue : someBanksValue;
        String bankList = AccountUtils.isGuest() ? "" : prefs.getString("selectedBankList", "");
        String nextOffset = isLoadMore ? DiscountFragment.this.nextOffset : "";
        // scene and bankId are read again from the arguments on each request, while the
        // highlighted id is used up by its getter.
        service.getDiscountPoiInfos(timeRequired, bankRequired, bankList, nextOffset, getHighlightedPoiId(), selectedLabel, getScene(), getCastBankId());
    }

    private String getScene(){
        return getArguments() != null ? getArguments().getString("scene") : null;
    }

    // The highlighted poi is only sent once, so it is cleared after being read
    private String getHighlightedPoiId() {
        Bundle args = getArguments();
        String poiId = null;
        if (args != null) {
            poiId = getArguments().getString("highlighted_poiId");
            args.putString("highlighted_poiId", null);
        }
        return poiId;
    }

    private String getCastBankId(){
        return getArguments() != null ? getArguments().getString("bankId") : null;
    }

    private void requestPlatformInfo() {
        DiscountService platformService = PayRequestFactory.getInstance().create(DiscountService.class, this, 255);
        // Task id 255 routes the reply to the platform-info branches of onSuccess and onError.
        platformService.getPlatformInfos("0", "2", getScene());
    }

    private void hideLoadMore() {
        loadMoreContainer.setVisibility(View.GONE);
    }

    /**
     * Footer form of the offline state, used once labels exist so the header and filter bar stay
     * usable.
     */
    private void showNoInternetFooter() {
        loadMoreContainer.setVisibility(View.GONE);
        noPoiContainer.setVisibility(View.GONE);
        notAvailableStub.setVisibility(View.GONE);
        locationFailedStub.setVisibility(View.GONE);
        noInternetContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Banners and the first page are sent together and complete independently through their own
     * task ids.
     */
    private void requestBanners() {
        requestBannerList();
        requestPoiList(false);
    }

    private void requestBannerList() {
        DiscountService service = PayRequestFactory.getInstance().create(DiscountService.class, this, 251);
        service.getDiscountBanner(getScene());
    }

    @Override
    public final void onSuccess(int typeId, Object data) {
        String jsonString = null;
        // Every success stops the in-page spinner, whichever request it belongs to.
        inPageLoading.stopLoading();
        if (typeId == 251) {
            // Assumes the payload type matches the task id, since the cast fails otherwise.
            BannerInfo bannerList = (BannerInfo) data;
            headerHelper.setBanners(bannerList.getBanners());
        } else if (typeId == 252) {
            // A page success reveals the list and filter bar and hides every stub state before
            // merging the data.
            listView.setVisibility(View.VISIBLE);
            headerHelper.getFilterBarView().setVisibility(View.VISIBLE);
            noInternetStub.setVisibility(View.GONE);
            notAvailableStub.setVisibility(View.GONE);
            locationFailedStub.setVisibility(View.GONE);
            PoiListInfo poiList = (PoiListInfo) data;
            setupPoiList(poiList);
            reportPoiListTracker(poiList);
            reportPoiExposure(poiList);
        } else if (typeId == 255) {
            platformInfoLoaded = true;
            // The payload is serialised to JSON again so that shouldShowPicassoview and jsName can
            // be read directly. A value of 1 hands the raw JSON to headerHelper.showPicassoView;
            // any other value parses it as PlatformInfo.
            jsonString = JsonUtils.toJson(data);
            JSONObject json = null;
            try {
                json = new JSONObject(jsonString);
                int shouldShowPicassoView = json.getInt("shouldShowPicassoview");
                if (shouldShowPicassoView == 1) {
                    PicassoData picassoData = new PicassoData();
                    picassoData.jsName = json.getString("jsName");
                    picassoData.jsonData = jsonString;
                    headerHelper.showPicassoView(picassoData);
                } else {
                    headerHelper.showPlatformInfo((PlatformInfo) JsonUtils.fromJson(jsonString, PlatformInfo.class));
                }
            } catch (JSONException e) {
                // A missing key or bad JSON is only logged, and platformInfoLoaded stays true, so
                // loadPoiList will not request it again.
                e.printStackTrace();
            }
        }
    }

    private void reportPoiListTracker(PoiListInfo poiList) {
        HashMap<String, Object> params = null;
        if (poiList == null || CollectionUtils.isEmpty(poiList.getPoiInfos())) {
            return;
        }
        // The custom event is logged only for full reloads that returned pois.
        if (resetScroll && poiList != null && !CollectionUtils.isEmpty(poiList.getPoiInfos())) {
            params = new HashMap<>();
            params.put("IS_VALID", "TRUE");
            params.put("scene", getScene());
            AnalyticsLogger.logCustom("DiscountFragment", params);
        }
    }

    private void reportPoiExposure(PoiListInfo poiList) {
        if (poiList != null && !CollectionUtils.isEmpty(poiList.getPoiInfos())) {
            // One view event per non-null poi in each received page, appended pages included.
            for (Poi poi : poiList.getPoiInfos()) {
                if (poi != null) {
                    AnalyticsLogger.logEvent("b_w6st76yb", "DiscountFragment", "展示商家详情", "view",
                            new AnalyticsLogger.ParamsBuilder().putTag(poi.getPoiTag()).build());
                }
            }
        }
    }

    private void setupPoiList(PoiListInfo poiList) {
        if (poiList != null) {
            // A hasDiscountForCity value of 0 shows the unavailable state and leaves the list,
            // cursor and labels unchanged.
            if (poiList.getHasDiscountForCity() != 0) {
                headerHelper.setTitle(poiList.getTitleName());
                // The cursor and hasMore are updated before merging, so the next scroll-triggered
                // load uses this page's offset.
                nextOffset = poiList.getOffset();
                hasMore = poiList.getHasMore();
                boolean isShouldHideFilterBtn = poiList.isShouldHideFilterBtn();
                if (AccountUtils.isGuest()) {
                    PreferenceUtils.putValue(getActivity(), "isFirstSetBank",
                            poiList.isFirstSetupBanklist());
                }
                locationPermitted = NetworkUtils.isNetworkUnavailable(getContext());
                modifyFilterButton.setVisibility(isShouldHideFilterBtn ? View.GONE : View.VISIBLE);
                filterBar.setFilterButtonVisible(!isShouldHideFilterBtn);
                // An empty label list keeps the labels already shown.
                if (!CollectionUtils.isEmpty(poiList.getLabelList())) {
                    labelList = poiList.getLabelList();
                    filterBar.setLabels(poiList.getLabelList());
                    filterBar.refreshLabels();
                    hasLabels = true;
                }
                List<Poi> poiInfos = poiList.getPoiInfos();
                // For example, a load-more with 10 pois appends them, and one with none just hides
                // the footer. A fresh load with none clears the list and shows the no-poi footer.
                if (loadingMore) {
                    if (CollectionUtils.isEmpty(poiInfos)) {
                        hideLoadMore();
                    } else {
                        poiAdapter.addPois(poiInfos);
                    }
                } else {
                    if (CollectionUtils.isEmpty(poiInfos)) {
                        poiAdapter.clearPois();
                        showNoPoi();
                    } else {
                        poiAdapter.setPois(poiInfos);
                        noPoiContainer.setVisibility(View.GONE);
                        noInternetContainer.setVisibility(View.GONE);
                    }
                }
                // A full reload scrolls to the top. A filter or bank change scrolls to the filter
                // bar only if the floating copy is visible, meaning the user had scrolled past it.
                if (resetScroll) {
                    smoothScrollToTop();
                } else if (bankChanged && floatFilterBar.getVisibility() == View.VISIBLE) {
                    smoothScrollToFilter();
                }
            } else {
                showNotAvailable();
            }
        }
    }

    private void smoothScrollToTop() {
        listView.smoothScrollToPositionFromTop(0, 0, 200);
    }

    private void smoothScrollToFilter() {
        // Puts the first row after the headers one filter-bar height below the top, leaving room
        // for the floating bar, over 200 ms.
        int y = headerHelper.getFilterBarView().getMeasuredHeight();
        listView.smoothScrollToPositionFromTop(listView.getHeaderViewsCount(), y, 200);
    }

    private void showNotAvailable() {
        // A ViewStub still has a parent only until it is inflated. Afterwards, setVisibility on
        // the stub applies to the inflated view.
        if (notAvailableStub != null && notAvailableStub.getParent() != null) {
            notAvailableStub.inflate();
        }
        if (notAvailableStub != null) {
            notAvailableStub.setVisibility(View.VISIBLE);
        }
    }

    private void showNoPoi() {
        loadMoreContainer.setVisibility(View.GONE);
        noInternetContainer.setVisibility(View.GONE);
        notAvailableStub.setVisibility(View.GONE);
        locationFailedStub.setVisibility(View.GONE);
        noPoiContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError(int typeId, Exception exception) {
        if (typeId == 251) {
            headerHelper.onBannerFailed();
        } else if (typeId == 252) {
            // A failed next page keeps the loaded rows and shows a toast. A failed first page
            // clears the list into the footer state once labels exist, and otherwise shows the
            // full-page state.
            if (loadingMore) {
                DialogUtils.showToast(getActivity(), R.string.conch_busy_internet);
                hideLoadMore();
            } else if (hasLabels) {
                poiAdapter.clearPois();
                showNoInternetFooter();
            } else {
                showNoInternet();
            }
        } else if (typeId == 255) {
            // Clearing the flag lets the next loadPoiList request platform info again.
            platformInfoLoaded = false;
            headerHelper.onPlatformInfoFailed();
        }
    }

    @Override
    public final void onStopLoading(int taskId) {
        // Ends every 252 request, whether it succeeded or failed. Clearing loadingDone here lets
        // the next page or filter request start.
        if (taskId == 252) {
            hideFullLoading();
            inPageLoading.stopLoading();
            if (loadingMore && hasMore == 0) {
                hideLoadMore();
            }
            loadingDone = false;
        }
    }

    @Override
    public final void onStartLoading(int taskId) {
        if (taskId == 252) {
            // For load-more, the footer spinner is shown, and setSelection(Integer.MAX_VALUE) is
            // clamped to the last row so the spinner scrolls into view.
            if (loadingMore) {
                loadMoreContainer.setVisibility(View.VISIBLE);
                noPoiContainer.setVisibility(View.GONE);
                noInternetContainer.setVisibility(View.GONE);
                notAvailableStub.setVisibility(View.GONE);
                locationFailedStub.setVisibility(View.GONE);
                footerLoading.startLoading();
                listView.setSelection(Integer.MAX_VALUE);
            }
            loadingDone = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so permission revoked in settings shows the failure state.
        if (!hasLocationPermission()) {
            showLocationFailed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (headerHelper != null) {
            headerHelper.destroy();
        }
        LocationManager2.getInstance().unregister(DiscountFragment.this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant under 253 does a full reload through requestBanners directly, skipping the
        // network check and the location fix. Any other request code shows the location failure.
        if (requestCode == 253) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                resetScroll = true;
                requestBanners();
            }
        } else {
            showLocationFailed();
        }
    }

    /**
     * Public entry point. Platform info is marked loaded before it is requested, so repeated calls
     * do not send it twice, and only the first call with permission starts locating.
     */
    public final void refresh() {
        if (!platformInfoLoaded) {
            platformInfoLoaded = true;
            requestPlatformInfo();
        }
        if (!hasLocationPermission()) {
            showLocationFailed();
        } else if (firstLoad) {
            firstLoad = false;
            requestLocation();
        }
    }

    /**
     * Does nothing beyond platform info when neither resetScroll nor bankChanged is set. Load-more
     * does not pass through here.
     */
    private void loadPoiList() {
        if (!platformInfoLoaded) {
            requestPlatformInfo();
        }
        if (resetScroll) {
            requestBanners();
        } else if (bankChanged) {
            requestNewPoiList();
        }
    }

    /**
     * Skipped while a page request is running, and then the filter change is not sent at all.
     */
    private void requestNewPoiList() {
        if (loadingDone) {
            return;
        }
        loadingMore = false;
        requestPoiList(false);
    }

    private void requestLocation() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // With labels present the list is cleared into the footer offline state; otherwise the
        // full-page one is shown.
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            if (hasLabels) {
                poiAdapter.clearPois();
                showNoInternetFooter();
            } else {
                showNoInternet();
            }
        } else {
            // The timestamp is written only by onLocationResult, so failed fixes are retried. For
            // example, with the last fix at T, a call at T+300000 loads straight away, while one
            // at T+600000, or with no stored value, locates again first.
            long sinceLascLocationRequest = PreferenceUtils.getPreferences(context).getLong("conch_discount_location_refresh_interval", 0);
            // the location is refreshed at most once every ten minutes
            if (TimeProvider.currentTimeMillis() - sinceLascLocationRequest >= 600000) {
                locationPending = true;
                LocationLoader.getInstance().startLocating();
                showLoading();
            } else {
                showLoading();
                loadPoiList();
            }
        }
    }

    private void showLoading() {
        loadMoreContainer.setVisibility(View.GONE);
        // The in-page spinner is used only for a full reload while the list is hidden, such as
        // after the offline page. Otherwise the overlay animation runs until onStopLoading.
        if (resetScroll && listView.getVisibility() == View.GONE) {
            inPageLoading.startLoading();
        } else {
            fullLoading.setVisibility(View.VISIBLE);
            fullLoading.startAnimation();
        }
    }

    private void hideFullLoading() {
        fullLoading.setVisibility(View.GONE);
        fullLoading.stopAnimation();
    }

    @Override
    public final void onLocationResult(AddressResult address) {
        if (locationPending) {
            locationPending = false;
            // The time of this fix is stored before loading, which starts the 600000 ms window
            // that requestLocation checks.
            PreferenceUtils.getPreferences(context).edit().putLong("conch_discount_location_refresh_interval", TimeProvider.currentTimeMillis()).apply();
            loadPoiList();
        }
    }

    @Override
    public final void onLocationFailed() {
        if (locationPending) {
            locationPending = false;
            hideFullLoading();
            inPageLoading.stopLoading();
            // Stops both spinners because no page request will follow to stop them.
            DialogUtils.showToast(getActivity(), R.string.conch_no_internet);
            showLocationFailed();
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Dismissing the dialog applies it: the first page reloads only if the dialog reports a
        // changed selection or the selected bank list was updated. The selectedBankChanged flag is
        // then cleared in either case.
        if (dimDialog != null && (dimDialog.isSelectionChanged() || isBankUpdated())) {
            bankChanged = true;
            resetScroll = false;
            loadingMore = false;
            lastAllTime = isAllTimeSelected();
            lastAllBanks = isAllBankSelected();
            requestLocation();
        }
        PreferenceUtils.putValue(getActivity(), "selectedBankChanged", false);
    }

    private boolean isBankUpdated() {
        // True only when "some banks" was in effect both when the dialog opened and now, and the
        // stored flag is set. If all banks were chosen at open, it is false whatever the flag
        // says.
        return !isAllBankSelected() && !lastAllBanks && prefs.getBoolean("selectedBankChanged", false);
    }

    private void showBankDialog() {
        // A new dialog is made each time, with this fragment as its cancel listener.
        dimDialog = new DimPanelDialog(getActivity(), R.style.discount__dialogDimPanel);
        dimDialog.setOnCancelListener(DiscountFragment.this);

        lastAllTime = isAllTimeSelected();
        lastAllBanks = isAllBankSelected();

        // While offline, the stored choice is forced to all banks before the dialog shows.
        if (NetworkUtils.isNetworkUnavailable(getContext())) {
            lastAllBanks = true;
            PreferenceUtils.putValue(getContext(), "isAllBankSelected", true);
        }

        dimDialog.setListener(new DimPanelDialog.DimPanelListener() {
            @Override
            public void onBankSelectClicked() {
                openBankSelection();
            }
        });
        dimDialog.show();
    }

    private boolean isAllBankSelected() {
        // Defaults to true when nothing is stored, so a new user starts with all banks and all
        // time.
        return (boolean) PreferenceUtils.getValue(getContext(), "isAllBankSelected", Boolean.class, true);
    }

    private boolean isAllTimeSelected() {
        return (boolean) PreferenceUtils.getValue(getContext(), "isAllTimeSelected", Boolean.class, true);
    }

    private void openBankSelection() {
        Intent intent = new Intent(getActivity(), SelectBankActivity.class);
        intent.setPackage(getActivity().getPackageName());
        // The result comes back to onActivityResult under 254, while the dialog is expected to
        // still be open.
        startActivityForResult(intent, 254);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            if (poiAdapter == null || poiAdapter.isEmpty()) {
                return;
            }
            // Converts the list position to an adapter index by subtracting the header rows. Rows
            // without a detail URL are ignored.
            position = position - listView.getHeaderViewsCount();
            Poi poiInfo = poiAdapter.getPoi(position);
            if(poiInfo == null || TextUtils.isEmpty(poiInfo.getDetailUrl())){
                return;
            }

            UriNavigator.openUri(getActivity(), poiInfo.getDetailUrl(), false);

            AnalyticsLogger.logEvent("b_gym7u91j", "DiscountFragment", "点击商家详情", "click",
                    new AnalyticsLogger.ParamsBuilder().putTag(poiInfo.getPoiTag()).build());
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
            if (poiAdapter.getCount() == 0) {
                return;
            }
            // Pages load on idle or fling. For example, with 3 headers, first visible 10 and 8
            // visible, lastVisiblePosition is 14; with 15 pois no load happens until it reaches
            // 15, which is the footer row.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                if (lastVisiblePosition >= poiAdapter.getCount()) {
                    loadNextPage();
                }
            }
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // A scroll trace starts when touch scrolling begins and stops once the list is
                // idle.
                com.meituan.metrics.Metrics.getInstance().stopScrollTrace(DiscountFragment.class.getName());
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                com.meituan.metrics.Metrics.getInstance().startScrollTrace(DiscountFragment.class.getName());
            }
        }

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            lastVisiblePosition = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount() - 1;

            // Without labels, the floating filter bar always stays hidden.
            if (CollectionUtils.isEmpty(labelList)) {
                floatFilterBar.setVisibility(View.INVISIBLE);
                return;
            }

            int filterBarParentY = headerHelper.getFilterBarParentY();
            int filterBarView = headerHelper.getFilterBarView().getTop();
            // The floating copy is shown once the in-list filter bar's top is above
            // getFilterBarParentY(), which means it has scrolled away.
            if (filterBarParentY > filterBarView) {
                floatFilterBar.setVisibility(View.VISIBLE);
            } else {
                floatFilterBar.setVisibility(View.INVISIBLE);
            }
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both the custom search bar and the in-layout action bar open search with 2.
            SearchActivity.launch(getActivity(), 2);
        }
    };
}
