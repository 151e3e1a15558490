/*
 * Runs keyword searches against SearchService and shows the outcome as either a no-result view or
 * one of two child result fragments placed in R.id.search_layout, while also tracking whether the
 * device location is usable. onCreateView binds the views and starts the location flow.
 * onViewCreated then builds the SearchBar and SearchSuggestPresenter around one shared
 * searchListener, which turns a submitted keyword into removeResultFragments followed by
 * searchKeyword. The network callbacks arrive in order onStartLoading, onSuccess or onError, then
 * onStopLoading. The location callbacks update locationStatus and locationAvailable, which decide
 * whether point-of-interest results are kept and which tip is shown. onSuccess and both location
 * callbacks read searchBar, so they rely on onViewCreated having already run.
 */
package com.sankuai.conch.discount.search.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.base.ConchDiscountBaseFragment;
import com.sankuai.conch.discount.common.utils.PermissionUtils;
import com.sankuai.conch.discount.common.location.LocationCallback;
import com.sankuai.conch.discount.common.location.LocationLoader;
import com.sankuai.conch.discount.common.location.LocationManager2;
import com.sankuai.conch.discount.common.view.CommonSpinLoadingView;
import com.sankuai.conch.discount.search.SearchListener;
import com.sankuai.conch.discount.search.ui.SearchBar;
import com.sankuai.conch.discount.search.ui.SearchSuggestPresenter;
import com.sankuai.conch.discount.search.bean.SearchCardResult;
import com.sankuai.conch.discount.search.bean.SearchPoiResult;
import com.sankuai.conch.discount.search.bean.SearchResult;
import com.sankuai.conch.discount.search.tracker.SearchTracker;
import com.sankuai.conch.discount.search.view.ObservableScrollView;
import com.sankuai.conch.discount.service.SearchService;

/**
 * Search screen that runs keyword searches, tracks location state and swaps one of two result
 * child fragments into R.id.search_layout. It is both the network callback (PayRequestCallback) and a location
 * callback registered in onCreateView.
 */
public class SearchFragment extends ConchDiscountBaseFragment implements PayRequestCallback, LocationCallback {
    /**
     * Tag for the fragment holding both result categories; removeResultFragments finds the
     * fragment that onSuccess added by this same string.
     */
    private static final String FRAGMENT_TAG_INTEGRATED_SEARCH = "integrated_search";
    /**
     * Tag for the single-category fragment; the string must match between the replace in onSuccess
     * and the lookup in removeResultFragments, whatever its spelling.
     */
    private static final String FRAGMENT_TAG_TYPED_LIST_SEARCH = "typted_search";
    private SearchIntegratedResultFragment integratedResultFragment;
    private SearchTypedListResultFragment typedResultFragment;
    private SearchSuggestPresenter presenter;
    private ActionBar actionBar;
    private SearchBar searchBar;
    private CommonSpinLoadingView loadingView;
    private View noResultLayout;
    private View locationDivider;
    private ObservableScrollView scrollView;
    private String hintWord;
    /**
     * Read from arguments with a default of 1, sent with every request and copied into the result
     * bundle; stays 0 if the fragment has no arguments at all.
     */
    private int rangeType;
    private View locationTipsLayout;
    private TextView locationTipsText;
    private Button locationTipsButton;
    private View historyLayout;
    // 0: no location permission, -1: locating failed, 1: located
    private int locationStatus;
    /**
     * Starts false, so POI results are dropped in onSuccess until onLocationResult sets it;
     * onLocationFailed turns it back off.
     */
    private boolean locationAvailable;
    /**
     * Only ever set to true in this class, by either tip button; once set, every later location
     * callback with a non-empty keyword shows a toast, and a successful one also searches again.
     */
    private boolean locationRequested;
    public static ChangeQuickRedirect changeQuickRedirect;
    private SearchListener searchListener;

    /**
     * When PatchProxy.isSupport returns true, the work is handed to PatchProxy.accessDispatch and
     * the normal body is skipped; every method here follows that pattern. On the normal path the
     * constructor only creates searchListener, which is later handed to both searchBar and
     * presenter.
     */
    public SearchFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dcba6aa09bae9d096e5b9e9636c651aa", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcba6aa09bae9d096e5b9e9636c651aa", new Class[0], Void.TYPE);
        } else {
            this.searchListener = new SearchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onSearch(String keyword) {
                    if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, "e05b603228dfc1ca053815d493879287", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, "e05b603228dfc1ca053815d493879287", new Class[]{String.class}, Void.TYPE);
                    } else {
                        // Old result fragments are removed before the new request starts, so
                        // results for the previous keyword are not left on screen while the
                        // spinner runs.
                        SearchFragment.this.removeResultFragments();
                        SearchFragment.this.searchKeyword(keyword);
                    }
                }

                @Override
                public final void onClear() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71bc48debad3530a7db483b3a5c9a975", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71bc48debad3530a7db483b3a5c9a975", new Class[0], Void.TYPE);
                        return;
                    }
                    // Puts the screen back into its empty state: result fragments removed, scroll
                    // view visible with the spinner hidden, no-result view hidden, and suggestions
                    // reset by the presenter.
                    SearchFragment.this.removeResultFragments();
                    SearchFragment.this.showResultsView();
                    SearchFragment.this.noResultLayout.setVisibility(8);
                    SearchFragment.this.presenter.reset();
                    // Recomputed last because the divider depends on whether historyLayout is
                    // visible, which may change after the presenter reset.
                    SearchFragment.this.updateLocationDivider();
                }
            };
        }
    }

    /**
     * Static accessor so SearchScrollListener, a separate class, can reach the private searchBar.
     */
    public static SearchBar getSearchBar(SearchFragment fragment) {
        return fragment.searchBar;
    }

    /**
     * Static accessor so SearchScrollListener can call refresh on the private presenter.
     */
    public static SearchSuggestPresenter getPresenter(SearchFragment fragment) {
        return fragment.presenter;
    }

    public static SearchFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "39ba48870cba0c2d766be183a2604941", 4611686018427387904L, new Class[0], SearchFragment.class)) {
            return (SearchFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "39ba48870cba0c2d766be183a2604941", new Class[0], SearchFragment.class);
        }
        // No arguments are attached here, so unless the caller sets them before creation, onCreate
        // skips its block and hintWord stays null and rangeType 0.
        return new SearchFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d4d62ff8f0448fb1044b2e57fa512ca1", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d4d62ff8f0448fb1044b2e57fa512ca1", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // With a bundle present, missing keys fall back to "" for hintWord and 1 for rangeType;
        // with no bundle both keep their field defaults.
        if (getArguments() != null) {
            this.hintWord = getArguments().getString("hintWord", "");
            this.rangeType = getArguments().getInt("rangeType", 1);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5a3c0dd5aa11f3e354154ecd19a8b48b", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5a3c0dd5aa11f3e354154ecd19a8b48b", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        view = inflater.inflate(R.layout.conch_search_layout, container, false);
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "78fc38518f5e8296aeaba9eed8414b14", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "78fc38518f5e8296aeaba9eed8414b14", new Class[]{View.class}, Void.TYPE);
        } else {
            this.loadingView = (CommonSpinLoadingView) view.findViewById(R.id.search_loading);
            this.noResultLayout = view.findViewById(R.id.search_no_result_layout);
            this.locationDivider = view.findViewById(R.id.search_location_divider);
            this.scrollView = (ObservableScrollView) view.findViewById(R.id.search_scroll_layout);
            this.locationTipsLayout = view.findViewById(R.id.search_location_tips);
            this.locationTipsText = (TextView) view.findViewById(R.id.search_location_tips_text);
            this.locationTipsButton = (Button) view.findViewById(R.id.search_location_tips_btn);
            this.historyLayout = view.findViewById(R.id.search_history_content);
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4822b0d70df19c9b2e69e02cd031cdf1", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4822b0d70df19c9b2e69e02cd031cdf1", new Class[0], Void.TYPE);
            } else {
                // Registering makes this fragment receive onLocationResult and onLocationFailed.
                LocationManager2.getInstance().register(this);
                // Only ACCESS_FINE_LOCATION is checked. With it, the tips are left as laid out
                // until a location callback sets the status and calls showLocationTips.
                if (hasLocationPermission()) {
                    startLocating();
                } else {
                    // Without permission, status 0 makes showLocationTips show the open-settings
                    // tip immediately.
                    this.locationStatus = 0;
                    showLocationTips();
                }
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "9e13c9c4156f3a3ac6a7ba20111d21e5", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "9e13c9c4156f3a3ac6a7ba20111d21e5", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The host activity must be an AppCompatActivity, otherwise this cast throws
        // ClassCastException.
        this.actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29ae42ddd76ce894fd1a06f614c387b7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29ae42ddd76ce894fd1a06f614c387b7", new Class[0], Void.TYPE);
        } else {
            // The bar and the presenter are built around the same searchListener, so submitting
            // and clearing from either one goes through the same onSearch and onClear logic.
            this.searchBar = new SearchBar(getActivity(), this.actionBar);
            this.searchBar.init(this.hintWord, this.searchListener);
            this.presenter = new SearchSuggestPresenter(getActivity(), this.searchListener, this.searchBar);
            // getView() is non-null here because onCreateView has already returned the inflated
            // view.
            this.presenter.bindView(getView());
            // The lookup in onCreateView can yield null, so the scroll listener is attached only
            // when the view exists.
            if (this.scrollView != null) {
                this.scrollView.setOnScrollChangedListener(new SearchScrollListener(this));
            }
        }
        SearchTracker.trackFragment();
    }

    /**
     * Maps locationStatus to the tip row. 0 shows the permission text with a button to open app
     * settings, -1 shows the failure text with a relocate button, and any other value, such as 1,
     * hides the row. The divider is then recomputed in every case.
     */
    private void showLocationTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dfe8bda47fd9086212f5bd2495151a5e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dfe8bda47fd9086212f5bd2495151a5e", new Class[0], Void.TYPE);
        } else if (this.locationStatus == 0) {
            // Visibility 0 is View.VISIBLE and 8 is View.GONE, as throughout this class.
            this.locationTipsLayout.setVisibility(0);
            this.locationTipsText.setText(R.string.conch_search_location_not_open);
            this.locationTipsButton.setText(R.string.conch_discount_open_locate);
            this.locationTipsButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6d90cf1d685086f748692aca95070a9b", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6d90cf1d685086f748692aca95070a9b", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Set before leaving for settings, so that after permission is granted and
                    // locating succeeds, onLocationResult shows its toast and reruns the current
                    // keyword.
                    SearchFragment.this.locationRequested = true;
                    SearchFragment.this.openAppSettings();
                }
            });
        } else if (this.locationStatus == -1) {
            this.locationTipsLayout.setVisibility(0);
            this.locationTipsText.setText(R.string.conch_search_location_failed);
            this.locationTipsButton.setText(R.string.conch_discount_relocate);
            this.locationTipsButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6e83bf15d7dd37d4b4e8331c50975f81", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6e83bf15d7dd37d4b4e8331c50975f81", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Marks the retry as user-requested, so the next location callback reports its
                    // outcome in a toast when a keyword is present.
                    SearchFragment.this.locationRequested = true;
                    SearchFragment.this.startLocating();
                }
            });
        } else {
            this.locationTipsLayout.setVisibility(8);
        }
        updateLocationDivider();
    }

    /**
     * The divider is shown only when both the location tips and the history block are visible. For
     * example, with the tips visible and the history hidden during a search, the divider is
     * hidden.
     */
    private void updateLocationDivider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be58c5ebbd7c741cd4d59d375b80c2c2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be58c5ebbd7c741cd4d59d375b80c2c2", new Class[0], Void.TYPE);
        } else if (this.locationTipsLayout.getVisibility() == 0 && this.historyLayout.getVisibility() == 0) {
            this.locationDivider.setVisibility(0);
        } else {
            this.locationDivider.setVisibility(8);
        }
    }

    /**
     * Each tag is looked up first and removed only if a fragment is found, so calling this with no
     * results showing does nothing.
     */
    private void removeResultFragments() {
        boolean hasIntegratedResult = true;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbd615af97fe37afa50a4afb1ebc7200", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbd615af97fe37afa50a4afb1ebc7200", new Class[0], Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3b136d490d6682b0528310fe9068b13", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            hasIntegratedResult = ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3b136d490d6682b0528310fe9068b13", new Class[0], Boolean.TYPE)).booleanValue();
        } else if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_INTEGRATED_SEARCH) == null) {
            hasIntegratedResult = false;
        }
        if (hasIntegratedResult) {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65d1f48a565b0407e5dacf60f3fc4f05", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65d1f48a565b0407e5dacf60f3fc4f05", new Class[0], Void.TYPE);
            } else {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, at the cost that this change may not survive a state restore.
                getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_INTEGRATED_SEARCH)).commitAllowingStateLoss();
            }
        }
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0da29c971b6be7127fd23eda303b4013", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0da29c971b6be7127fd23eda303b4013", new Class[0], Boolean.TYPE)).booleanValue() : getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_TYPED_LIST_SEARCH) != null)) {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "958f5fa70a434f4682e99679207b29e4", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "958f5fa70a434f4682e99679207b29e4", new Class[0], Void.TYPE);
            } else {
                getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_TYPED_LIST_SEARCH)).commitAllowingStateLoss();
            }
        }
    }

    /**
     * This fragment is passed as the callback, so the outcome comes back through onStartLoading,
     * onSuccess or onError, and onStopLoading rather than as a return value. The city id is read
     * from PayBaseConfig on every call.
     */
    private void searchKeyword(String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, "de875dd9bb6031caa79e4f00823d428d", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, "de875dd9bb6031caa79e4f00823d428d", new Class[]{String.class}, Void.TYPE);
        } else {
            // 700 is the request id passed back to the request callbacks. rangeType is sent as a
            // string, e.g. 1 becomes "1".
            PayRequestFactory.getInstance().create(SearchService.class, this, 700).getSearchResult(keyword, String.valueOf(this.rangeType), PayBaseConfig.getInstance().getCityId(), "0", "");
        }
    }

    /**
     * requestId is not checked, so any success routed to this callback is treated as a search
     * result.
     */
    @Override
    public final void onSuccess(int requestId, Object object) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestId), object}, this, changeQuickRedirect, false, "c0296756f3c99c0f313a227b0eeedd89", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestId), object}, this, changeQuickRedirect, false, "c0296756f3c99c0f313a227b0eeedd89", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(this.searchBar.getKeyword()) && object != null) {
            // The body is assumed to be a SearchResult; any other type throws ClassCastException
            // here.
            SearchResult result = (SearchResult) object;
            SearchPoiResult poiResult = result.getPoiInfos();
            SearchCardResult creditResult = result.getCreditCardInfos();
            // POI results are discarded unless fine location permission is held and a location has
            // been obtained, so without location only card results can be shown.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9aeaf7f40556c416cf4094632cd958b", 4611686018427387904L, new Class[0], Boolean.TYPE) ? !((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9aeaf7f40556c416cf4094632cd958b", new Class[0], Boolean.TYPE)).booleanValue() : !hasLocationPermission() || !this.locationAvailable) {
                poiResult = null;
            }
            Bundle bundle = new Bundle();
            bundle.putString("search_bundle_keyword", this.searchBar.getKeyword());
            bundle.putInt("search_bundle_range_type", this.rangeType);
            // Chooses the view by which categories remain. Neither gives the no-result view;
            // exactly one gives the typed list with that category alone; both give the integrated
            // fragment with the whole SearchResult. For example, with permission denied and card
            // data returned, poiResult is null and creditResult is not, so the typed list is shown
            // with the card result.
            if (poiResult == null && creditResult == null) {
                showResultsView();
                this.noResultLayout.setVisibility(0);
            } else if (poiResult == null || creditResult == null) {
                bundle.putSerializable("typed_result_serializable", poiResult == null ? creditResult : poiResult);
                // Both result fragments receive locationStatus under this same key, so they can
                // show location-dependent content without asking this fragment.
                bundle.putInt("location_status_for_search_typed_result", this.locationStatus);
                if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "6b154bfe790c2c8b96891dd167c934b4", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "6b154bfe790c2c8b96891dd167c934b4", new Class[]{Bundle.class}, Void.TYPE);
                } else {
                    this.typedResultFragment = new SearchTypedListResultFragment();
                    this.typedResultFragment.setArguments(bundle);
                    // replace swaps out whatever occupies search_layout, and the tag lets
                    // removeResultFragments find this fragment before the next search.
                    getChildFragmentManager().beginTransaction().replace(R.id.search_layout, this.typedResultFragment, FRAGMENT_TAG_TYPED_LIST_SEARCH).commitAllowingStateLoss();
                }
            } else {
                bundle.putSerializable("integrated_result_serializable", result);
                bundle.putInt("location_status_for_search_typed_result", this.locationStatus);
                if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "76fd21cca72e1946a0c10f4f6a48a35f", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "76fd21cca72e1946a0c10f4f6a48a35f", new Class[]{Bundle.class}, Void.TYPE);
                    return;
                }
                this.integratedResultFragment = new SearchIntegratedResultFragment();
                this.integratedResultFragment.setArguments(bundle);
                getChildFragmentManager().beginTransaction().replace(R.id.search_layout, this.integratedResultFragment, FRAGMENT_TAG_INTEGRATED_SEARCH).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public final void onError(int requestType, Exception exception) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestType), exception}, this, changeQuickRedirect, false, "e23f4439c0ce4e5393ef820156208258", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestType), exception}, this, changeQuickRedirect, false, "e23f4439c0ce4e5393ef820156208258", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
        } else {
            DialogUtils.showToast(getActivity(), Integer.valueOf(R.string.conch_busy_internet));
        }
    }

    @Override
    public final void onStopLoading(int requestId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestId)}, this, changeQuickRedirect, false, "2227019d8204a5525af1b10c0fb2ab43", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestId)}, this, changeQuickRedirect, false, "2227019d8204a5525af1b10c0fb2ab43", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The request-finished callback: it hides the spinner on both success and
        // failure paths.
        showResultsView();
        updateLocationDivider();
    }

    @Override
    public final void onStartLoading(int requestId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestId)}, this, changeQuickRedirect, false, "3a68cdffe3dd7785c9608d1d4aaeaaa1", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestId)}, this, changeQuickRedirect, false, "3a68cdffe3dd7785c9608d1d4aaeaaa1", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37a160d6149f93176052e22a2959f543", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37a160d6149f93176052e22a2959f543", new Class[0], Void.TYPE);
        } else {
            this.historyLayout.setVisibility(8);
            this.noResultLayout.setVisibility(8);
            this.loadingView.show();
        }
    }

    /**
     * Makes the scroll view visible and hides the spinner. It is called after each request from
     * onStopLoading, from onClear, and in the no-result branch of onSuccess.
     */
    private void showResultsView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ddd850b7d5e5fde6c6b603243f92e4b3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ddd850b7d5e5fde6c6b603243f92e4b3", new Class[0], Void.TYPE);
            return;
        }
        this.scrollView.setVisibility(0);
        this.loadingView.hide();
    }

    /**
     * Opens the system details page for this app's package, where the user can grant permissions.
     * Code 701 is what onActivityResult matches to recognise the return.
     */
    private void openAppSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e611c4ab3f8a3110f192ff363896dae0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e611c4ab3f8a3110f192ff363896dae0", new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivityForResult(intent, 701);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, "1d993b18cf733aa8d104a7bec8c5356f", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, "1d993b18cf733aa8d104a7bec8c5356f", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; only the current permission state is checked on return. If
        // permission is now granted, the status leaves 0 and locating starts, but the tip row
        // changes only when a location callback arrives. If permission is still missing, only a
        // toast is shown.
        if (requestCode == 701) {
            if (hasLocationPermission()) {
                this.locationStatus = -1;
                startLocating();
                return;
            }
            DialogUtils.showToast(getActivity(), Integer.valueOf(R.string.conch_location_failed));
        }
    }

    /**
     * Marks location as usable and hides the tip row through showLocationTips. It reruns the
     * search only after a user-requested retry with text in the bar; for example, a retry tap with
     * "coffee" in the bar shows a success toast and searches "coffee" again, this time keeping POI
     * results.
     */
    @Override
    public final void onLocationResult(AddressResult addressResult) {
        if (PatchProxy.isSupport(new Object[]{addressResult}, this, changeQuickRedirect, false, "f37f113a93dabe1b9ff13316f8fed43e", 4611686018427387904L, new Class[]{AddressResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{addressResult}, this, changeQuickRedirect, false, "f37f113a93dabe1b9ff13316f8fed43e", new Class[]{AddressResult.class}, Void.TYPE);
            return;
        }
        this.locationStatus = 1;
        this.locationAvailable = true;
        showLocationTips();
        if (this.locationRequested && !TextUtils.isEmpty(this.searchBar.getKeyword())) {
            DialogUtils.showToast(getActivity(), Integer.valueOf(R.string.conch_location_success));
            searchKeyword(this.searchBar.getKeyword());
        }
    }

    /**
     * Marks location as unusable, so the next onSuccess drops POI results, and switches the tip
     * row to the relocate button. It shows a toast only after a user-requested retry with a
     * non-empty keyword, and it does not search again.
     */
    @Override
    public final void onLocationFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7b536edf908976aab426d23d79336c2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7b536edf908976aab426d23d79336c2", new Class[0], Void.TYPE);
            return;
        }
        this.locationStatus = -1;
        this.locationAvailable = false;
        showLocationTips();
        if (this.locationRequested && !TextUtils.isEmpty(this.searchBar.getKeyword())) {
            DialogUtils.showToast(getActivity(), Integer.valueOf(R.string.conch_location_failed));
        }
    }

    /**
     * Only ACCESS_FINE_LOCATION is tested.
     */
    private boolean hasLocationPermission() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e031f6de9a4623e13727becefcaacea", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e031f6de9a4623e13727becefcaacea", new Class[0], Boolean.TYPE)).booleanValue() : PermissionUtils.hasPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * Starts the shared LocationLoader; this class learns the outcome only through
     * onLocationResult or onLocationFailed.
     */
    private void startLocating() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0292fbdf75e008dcacc6406fe31e1b15", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0292fbdf75e008dcacc6406fe31e1b15", new Class[0], Void.TYPE);
        } else {
            LocationLoader.getInstance().startLocating();
        }
    }
}
