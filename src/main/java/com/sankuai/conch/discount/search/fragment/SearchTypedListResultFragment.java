/*
 * Shows one typed page of search results, either places or credit cards, in a list and loads
 * further pages from the search service as the user scrolls to the bottom. The serialized result
 * in the arguments picks the mode: its type decides which adapter is built, and its offset, cursor
 * and total seed the paging state. onCreate parses the arguments before onCreateView builds the
 * list, so the adapter and paging fields exist by the time initListView runs. Each later page is
 * requested through SearchService with this fragment as callback; onStartLoading and onStopLoading
 * bracket the request and show a spinner, and onSuccess appends the page. The footer spinner is
 * removed for good once offset reaches totalCount.
 */
package com.sankuai.conch.discount.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paybase.utils.UriNavigator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.adapter.CreditCardListAdapter;
import com.sankuai.conch.discount.adapter.PoiListAdapter;
import com.sankuai.conch.discount.base.ConchDiscountBaseFragment;
import com.sankuai.conch.discount.bean.Poi;
import com.sankuai.conch.discount.common.utils.NetworkUtils;
import com.sankuai.conch.discount.common.view.CommonSpinLoadingView;
import com.sankuai.conch.discount.search.bean.CreditCard;
import com.sankuai.conch.discount.search.bean.SearchCardResult;
import com.sankuai.conch.discount.search.bean.SearchPoiResult;
import com.sankuai.conch.discount.search.bean.SearchResult;
import com.sankuai.conch.discount.search.utils.SearchHistoryHelper;
import com.sankuai.conch.discount.search.utils.SearchTracker;
import com.sankuai.conch.discount.service.SearchService;

import java.io.Serializable;
import java.util.List;

public class SearchTypedListResultFragment extends ConchDiscountBaseFragment implements PayRequestCallback {
    /**
     * Argument key for the serialized first-page result; its runtime type, not the key name,
     * selects place mode or card mode.
     */
    private static final String KEY_POI_RESULT = "typed_result_serializable";
    private static final String KEY_BUNDLE_KEYWORD = "search_bundle_keyword";
    private static final String KEY_BUNDLE_RANGE_TYPE = "search_bundle_range_type";
    private static final String KEY_LOCATION_STATUS = "location_status_for_search_typed_result";
    private static final String KEY_FROM_ALL_CHECK = "from_all_check";

    /**
     * Request type passed with every page request and handed back to the callbacks, which do not
     * check it.
     */
    private static final int REQUEST_TYPE_LOAD_PAGE = 710;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Makes keyword saving and scroll tracking happen once per fragment instance, on the first
     * fling or idle scroll state.
     */
    private boolean statTracked;

    /**
     * At most one of poiResult and cardResult is set by parseArgument, and the non-null one
     * selects the mode in initListView, onSuccess and the list callbacks.
     */
    private SearchPoiResult poiResult;
    private SearchCardResult cardResult;

    private ListView listView;
    private CommonSpinLoadingView loadingView;
    private String keyword;
    private int rangeType;
    private int locationStatus;

    private View headerView;
    private View footerView;
    private CommonSpinLoadingView footerLoadingView;

    /**
     * True between onStartLoading and onStopLoading; loadNextPage returns early while it is set.
     */
    private boolean requesting;

    /**
     * Adapter position of the last visible row, headers and footer included, written by onScroll
     * and read in onScrollStateChanged.
     */
    private int lastVisiblePosition;
    private PoiListAdapter poiAdapter;
    private CreditCardListAdapter cardAdapter;
    /**
     * Paging state: offset and pageCursor are sent with the next request, and offset >= totalCount
     * means nothing is left to load.
     */
    private int offset;
    private String pageCursor;
    private int totalCount;
    private boolean fromAllCheck;

    public SearchTypedListResultFragment() {
        // When PatchProxy.isSupport reports a redirect, the call goes to PatchProxy.accessDispatch
        // and the body is skipped; every method here opens with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ddf95d4ea16c285e0bfe02418675e94c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ddf95d4ea16c285e0bfe02418675e94c", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e4acad10e00c7e811f20bca85d43dddc", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e4acad10e00c7e811f20bca85d43dddc", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Parsed before any view exists, because initView reads locationStatus and initListView
        // reads the adapters and paging fields.
        parseArgument(getArguments());
    }

    private void parseArgument(Bundle args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false, "f34c831021f471e24fb6d38b3bfa4ec5", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false, "f34c831021f471e24fb6d38b3bfa4ec5", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        if (args == null) return;
        // If the object is neither result type, or is missing, both results and both adapters stay
        // null; the list then gets no adapter, and clicks and scrolls do nothing.
        Serializable resultObj = args.getSerializable(KEY_POI_RESULT);
        if (resultObj instanceof SearchPoiResult) {
            poiResult = (SearchPoiResult) resultObj;
            poiAdapter = new PoiListAdapter(getContext());
            // Paging starts from the values carried by the passed result, so a result already
            // holding 20 of 45 items continues at offset 20.
            offset = poiResult.getOffset();
            pageCursor = poiResult.getPageCusor();
            totalCount = poiResult.getTotalCount();
        } else if (resultObj instanceof SearchCardResult) {
            cardResult = (SearchCardResult) resultObj;
            cardAdapter = new CreditCardListAdapter(getContext());
            offset = cardResult.getOffset();
            pageCursor = cardResult.getPageCursor();
            totalCount = cardResult.getTotalCount();
        }

        keyword = args.getString(KEY_BUNDLE_KEYWORD, null);
        // Defaults: rangeType 2 and locationStatus 1 when the caller omits them; fromAllCheck
        // defaults to false.
        rangeType = args.getInt(KEY_BUNDLE_RANGE_TYPE, 2);
        locationStatus = args.getInt(KEY_LOCATION_STATUS, 1);

        fromAllCheck = args.getBoolean(KEY_FROM_ALL_CHECK);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "cf4c509878b2498db33d8d8b48b22399", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "cf4c509878b2498db33d8d8b48b22399", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View view = inflater.inflate(R.layout.conch_search_result_typed, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ff1bd694c9ddc9207ccb481dfa7ad33b", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ff1bd694c9ddc9207ccb481dfa7ad33b", new Class[]{View.class}, Void.TYPE);
            return;
        }
        listView = (ListView) view.findViewById(R.id.search_result_typed_list);
        loadingView = (CommonSpinLoadingView) view.findViewById(R.id.search_all_result_loading);
        // Header and footer are inflated without a parent, so the ListView supplies their layout
        // params when they are attached.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.conch_common_footer_loading, null);
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.conch_discount_common_interval_15dp, null);
        footerLoadingView = (CommonSpinLoadingView) footerView.findViewById(R.id.conch_footer_loading);

        // Added before initListView sets the adapter, since ListView on older platform versions
        // accepts header and footer views only before setAdapter.
        listView.addFooterView(footerView);

        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);

        // A spacing header is shown only when locationStatus is not 1; removing a header that was
        // never added leaves the list unchanged.
        if (locationStatus == 1) {
            listView.removeHeaderView(headerView);
        } else {
            listView.addHeaderView(headerView);
        }
        initListView();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "aa09b629ce4fb596407ae9011fe25325", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "aa09b629ce4fb596407ae9011fe25325", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }

            // Tracker 埋点
            position -= listView.getHeaderViewsCount();
            // Place mode is checked first; an empty adapter in either mode makes the tap a no-op.
            if (poiAdapter != null && !poiAdapter.isEmpty()) {
                Poi poi = poiAdapter.getPoi(position);
                if (poi == null) {
                    return;
                }
                // Items without a detail link are ignored, so tracking fires only when navigation
                // actually happens.
                if (TextUtils.isEmpty(poi.getDetailUrl())) {
                    return;
                }
                SearchTracker.trackItemClick(keyword);
                UriNavigator.openUri(getActivity(), poi.getDetailUrl(), false);
            } else if (cardAdapter != null && !cardAdapter.isEmpty()) {
                CreditCard card = cardAdapter.getCard(position);
                if (card == null) {
                    return;
                }
                if (TextUtils.isEmpty(card.getCardUrl())) {
                    return;
                }
                SearchTracker.trackItemClick(keyword);
                UriNavigator.openUri(getActivity(), card.getCardUrl(), false);
            }
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, "e72c782542cfa27b7731ea11f944ff44", 4611686018427387904L, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, "e72c782542cfa27b7731ea11f944ff44", new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Any scroll state change closes the soft keyboard of whatever view currently has
            // focus.
            NetworkUtils.hideSoftInput(getActivity().getWindow().getDecorView().findFocus());

            // Only fling and idle states are handled; touch-scroll state changes only hide the
            // keyboard.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (!statTracked) {
                    statTracked = true;
                    // The keyword is saved to history only once the user scrolls the results, and
                    // statTracked keeps it to once per fragment.
                    SearchHistoryHelper.saveKeyword(getContext(), keyword);
                    SearchTracker.trackScroll(keyword);
                }

                if (poiAdapter != null) {
                    // Bottom check compares a position that includes headers and footer with the
                    // data count. With no header and 10 items, the footer sits at position 10, so
                    // a last visible position of 10 triggers a load and 9 does not.
                    if (lastVisiblePosition < poiAdapter.getCount()) {
                        return;
                    }
                    // 滑到底
                    loadNextPage();
                } else if (cardAdapter != null) {
                    if (lastVisiblePosition < cardAdapter.getCount()) {
                        return;
                    }
                    // 滑到底
                    loadNextPage();
                }
            }
        }

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, "3740fc7818ae48b6cf273e2bbc827807", 4611686018427387904L, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, "3740fc7818ae48b6cf273e2bbc827807", new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Example: first visible 4 and 7 visible rows give a last visible position of 10.
            lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
        }
    };

    private void initListView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db1b455750d24116fe5bc3f96d79b753", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db1b455750d24116fe5bc3f96d79b753", new Class[0], Void.TYPE);
            return;
        }
        // fromAllCheck discards the passed items and refetches from offset 0 with an empty cursor;
        // rangeType then keeps the argument value. Otherwise the passed page is shown at once and
        // rangeType is fixed to 2 for places or 3 for cards, which later requests send.
        if (poiResult != null) {
            listView.setAdapter(poiAdapter);
            if (fromAllCheck) {
                offset = 0;
                pageCursor = "";
                loadNextPage();
            } else {
                poiAdapter.setPois(poiResult.getPoiList());
                rangeType = 2;
            }
        } else if (cardResult != null) {
            listView.setAdapter(cardAdapter);

            if (fromAllCheck) {
                offset = 0;
                pageCursor = "";
                loadNextPage();
            } else {
                cardAdapter.setData(cardResult.getCreditCards());
                rangeType = 3;
            }
        }

        // Drops the footer right away when the passed page already holds everything, for example
        // offset 12 with totalCount 12.
        hideFooterWhenExhausted();
    }

    private void loadNextPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bffe779e596d5a3217097c122447bcbb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bffe779e596d5a3217097c122447bcbb", new Class[0], Void.TYPE);
            return;
        }
        // Only one page request runs at a time. The flag is set in onStartLoading and cleared in
        // onStopLoading, so repeated flings or idle events while a page is loading do not send
        // duplicate requests.
        if (requesting) {
            return;
        }
        // Example: offset 20 and totalCount 20 remove the footer and send nothing; a totalCount of
        // 0 also stops here.
        if (offset >= totalCount) {
            removeFooter();
            return;
        }

        requestSearchResult();
    }

    private void requestSearchResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f1f26200c80453c995a1912c96aeb61", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f1f26200c80453c995a1912c96aeb61", new Class[0], Void.TYPE);
            return;
        }
        // The city comes from the shared config at request time, not from the arguments; offset
        // and rangeType are sent as strings together with the last cursor.
        PayRequestFactory.getInstance().create(SearchService.class, this, REQUEST_TYPE_LOAD_PAGE).getSearchResult(keyword, String.valueOf(rangeType), PayBaseConfig.getInstance().getCityId(), String.valueOf(offset), pageCursor);
    }

    @Override
    public final void onSuccess(int requestType, Object object) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestType), object}, this, changeQuickRedirect, false, "a50caec7c0f2c316bade4ee1fad37786", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestType), object}, this, changeQuickRedirect, false, "a50caec7c0f2c316bade4ee1fad37786", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }

        // Offset, cursor and total are replaced by the values in the response instead of being
        // computed here, so paging advances exactly as far as the server reports.
        SearchResult result = (SearchResult) object;
        if (result != null) {
            if (poiResult != null) {
                poiResult = result.getPoiInfos();
                if (poiResult != null) {
                    offset = poiResult.getOffset();
                    pageCursor = poiResult.getPageCusor();
                    totalCount = poiResult.getTotalCount();

                    List<Poi> list = poiResult.getPoiList();
                    // Empty pages update the paging fields without touching the adapter; non-empty
                    // ones are appended after the existing rows.
                    if (list != null && list.size() > 0) {
                        poiAdapter.addPois(list);
                    }
                }
            } else if (cardResult != null) {
                cardResult = result.getCreditCardInfos();
                if (cardResult != null) {
                    offset = cardResult.getOffset();
                    pageCursor = cardResult.getPageCursor();
                    totalCount = cardResult.getTotalCount();

                    List<CreditCard> list = cardResult.getCreditCards();
                    if (list != null && list.size() > 0) {
                        cardAdapter.addData(list);
                    }
                }
            }
        }
    }

    @Override
    public final void onError(int requestType, Exception error) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestType), error}, this, changeQuickRedirect, false, "c66544b893bf97a139a1aebff8b91781", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestType), error}, this, changeQuickRedirect, false, "c66544b893bf97a139a1aebff8b91781", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
            return;
        }
        // A failed page keeps the old offset and cursor, so the next fling or idle event at the
        // bottom requests the same page again.
        DialogUtils.showToast(getActivity(), Integer.valueOf(R.string.conch_busy_internet));
        hideFooterWhenExhausted();
    }

    @Override
    public final void onStopLoading(int requestType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestType)}, this, changeQuickRedirect, false, "58b2f1240c25ccdbd8dcafcc30224153", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestType)}, this, changeQuickRedirect, false, "58b2f1240c25ccdbd8dcafcc30224153", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Runs on success and on failure, so the central spinner stops, the footer is rechecked
        // and the next page can be requested.
        loadingView.stopLoading();
        hideFooterWhenExhausted();
        requesting = false;
    }

    @Override
    public final void onStartLoading(int requestType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestType)}, this, changeQuickRedirect, false, "7edb0daabc043ddd919c05dc68fd0b4e", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestType)}, this, changeQuickRedirect, false, "7edb0daabc043ddd919c05dc68fd0b4e", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // getAdapter may return the header and footer wrapper, whose emptiness follows the data
        // rows. With no rows yet, as on the first fromAllCheck load, the footer is hidden and the
        // full-screen spinner is used; otherwise only the footer spinner runs.
        boolean noResult = listView.getAdapter().isEmpty();
        if (noResult) {
            footerView.setVisibility(View.GONE);
            loadingView.startLoading();
        } else {
            notifyFooterLoading();
        }
        requesting = true;
    }

    /**
     * Called after the first page is shown, after each finished request and after errors, so the
     * footer disappears as soon as the data is exhausted.
     */
    private void hideFooterWhenExhausted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a2286e89451879294a0dd474e27b0e57", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a2286e89451879294a0dd474e27b0e57", new Class[0], Void.TYPE);
            return;
        }
        if (offset >= totalCount) {
            removeFooter();
        }
    }

    private void removeFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e869136b7f739b061e7fd4d40bbd24c0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e869136b7f739b061e7fd4d40bbd24c0", new Class[0], Void.TYPE);
            return;
        }
        footerLoadingView.stopLoading();
        // The footer is never added back, so after removal later loads show no bottom spinner.
        listView.removeFooterView(footerView);
    }

    private void notifyFooterLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42e7f75c768a5064a258f18f381f1cb9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42e7f75c768a5064a258f18f381f1cb9", new Class[0], Void.TYPE);
        } else {
            // Makes the footer visible again, since onStartLoading may have set it to GONE during
            // the first empty load.
            footerView.setVisibility(View.VISIBLE);
            footerLoadingView.startLoading();
        }
    }
}
