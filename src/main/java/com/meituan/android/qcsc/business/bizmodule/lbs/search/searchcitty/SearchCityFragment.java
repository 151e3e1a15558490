/*
 * City picker screen with a search box, an indexed city list with sticky headers, and an overlay
 * list of search matches. Text changes and the keyboard's search action both go through doSearch,
 * which passes non-empty keys to the presenter. The presenter calls back into showLoading,
 * showEmpty, showError, showResults and showCities. The presenter and pageId are only set up when
 * onViewCreated finds arguments, which newInstance supplies. Taps on a city, the location text or
 * cancel go to the SearchCityListener given to setListener. Page analytics follow both the
 * lifecycle and show/hide changes, with the hidden flag preventing a second pageEnd.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.base.BaseFragment;
import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.business.model.location.CityGroup2;
import com.meituan.android.qcsc.business.util.LinearLayoutColorDivider;
import com.meituan.android.qcsc.business.widget.LoadingView;
import com.meituan.android.qcsc.business.widget.indexrecyclerview.IndexRecyclerView;
import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.util.KeyboardUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCityFragment extends BaseFragment implements View.OnClickListener, CityClickListener, SearchCityContract.ResultView {

    private EditText searchEdit;

    /**
     * Visible only while the box holds text; CitySearchTextWatcher reaches it through
     * getClearButton.
     */
    private View clearButton;

    private LoadingView loadingView;

    /**
     * Created in onViewCreated only when arguments exist.
     */
    private SearchCityPresenter presenter;

    private SearchCityAdapter cityAdapter;

    /**
     * Overlay of search matches; GONE for an empty key or after clear(), VISIBLE once showResults
     * runs.
     */
    private RecyclerView resultList;

    private SearchResultAdapter resultAdapter;

    /**
     * Caches header views, so showCities invalidates it after every data change.
     */
    private StickyRecyclerHeadersDecoration headersDecoration;

    private SearchCityListener listener;

    /**
     * True after onHiddenChanged(true), so onPause skips a pageEnd that hiding already sent.
     */
    private boolean hidden;

    /**
     * Set to an empty string in onViewCreated when arguments exist.
     */
    private String pageId;

    private static final String EXTRA_SKIP_CODE = "extra_skip_code";

    private static final String EXTRA_EDIT_HINT_TEXT = "extra_edit_hint_text";

    /**
     * 新建实例
     */
    public static SearchCityFragment newInstance(int skipCode, int hintText) {
        // Stored as arguments so the values survive fragment re-creation; onViewCreated reads them
        // back with -1 as the default for a missing value.
        Bundle args = new Bundle();
        args.putInt(EXTRA_SKIP_CODE, skipCode);
        args.putInt(EXTRA_EDIT_HINT_TEXT, hintText);
        SearchCityFragment fragment = new SearchCityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static bridges let CitySearchTextWatcher reach this private button and the private doSearch.
     */
    public static View getClearButton(SearchCityFragment fragment) {
        return fragment.clearButton;
    }

    public static void doSearch(SearchCityFragment fragment, String key) {
        fragment.doSearch(key);
    }

    public final void setListener(SearchCityListener listener) {
        this.listener = listener;
    }

    /**
     * 是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, clear() wipes the old key and results, then focus and
        // the keyboard return to the box.
        if (!hidden) {
            Analytics.pageResume(this, pageId);
            this.hidden = false;
            this.clear();
            searchEdit.requestFocus();
            KeyboardUtils.showKeyboard(getContext(), searchEdit);
        } else {
            // Sending pageEnd here and setting hidden keeps onPause from ending the page twice.
            Analytics.pageEnd(this, pageId);
            this.hidden = true;
        }
    }

    /**
     * 清空搜索框和搜索结果
     */
    private void clear() {
        if (searchEdit != null) {
            // Emptying the text fires CitySearchTextWatcher, which hides the clear button and
            // calls doSearch with an empty key.
            searchEdit.setText("");
        }
        if (resultList != null) {
            resultList.setVisibility(View.GONE);
            // Dropping the adapter data and resetting the presenter means stale matches never
            // flash when the page is shown again.
            resultAdapter.setCityList(null);
            resultAdapter.notifyDataSetChanged();
            presenter.reset();
        }
    }

    /**
     * 创建view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.qcsc_fragment_search_city, container, false);
    }

    /**
     * 视图创建完成
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchEdit = view.findViewById(AppResources.IdRes.et_search_key);
        clearButton = view.findViewById(AppResources.IdRes.et_search_key_clear);
        searchEdit.addTextChangedListener(new CitySearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every IME action is reported as consumed, not just search.
                boolean handled = true;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(searchEdit.getText().toString());
                }
                return handled;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watcher then hides this button and the result list.
                searchEdit.setText("");
            }
        });
        TextView locationView = view.findViewById(AppResources.IdRes.tv_search_location);
        locationView.setOnClickListener(this);

        // 城市索引列表
        IndexRecyclerView listView = view.findViewById(AppResources.IdRes.rv_index_city);
        SearchCityDivider divider = new SearchCityDivider(getResources(), AppResources.ColorRes2.qcs_c1_8, 1, 1);
        Context context = getContext();
        if(context != null) {
            // The 18dp inset is converted with the context's density and is skipped when there is
            // no context.
            divider.setStartOffset(DisplayUtils.dpToPx(context, 18.0F));
        }
        listView.setLayoutManager(new LinearLayoutManager(context));
        cityAdapter = new SearchCityAdapter(context, this);
        listView.setAdapter(cityAdapter);
        // The header decoration reads headers from the same adapter as the list, and it is added
        // before the divider.
        headersDecoration = new StickyRecyclerHeadersDecoration(cityAdapter);
        listView.addItemDecoration(headersDecoration);
        listView.addItemDecoration(divider);

        // 搜索结果展示区域
        resultList = view.findViewById(AppResources.IdRes.rv_search_city);
        // 设置布局管理器
        resultList.setLayoutManager(new LinearLayoutManager(context));
        resultAdapter = new SearchResultAdapter(context, this);
        resultList.setAdapter(resultAdapter);
        LinearLayoutColorDivider resultDivider = new LinearLayoutColorDivider(getResources(), 
            AppResources.ColorRes2.qcs_c1_8, AppResources.DimenRes.qcsc_search_list_divider_size, 1);
        resultDivider.setStartOffset(DisplayUtils.dpToPx(context, 18.0F));
        resultList.addItemDecoration(resultDivider);

        loadingView = view.findViewById(AppResources.IdRes.lv_loading);

        Bundle bundle = getArguments();
        if(bundle != null) {
            //  从 bundle 中获取参数
            int skipCode = bundle.getInt(EXTRA_SKIP_CODE, -1);
            pageId = "";
            int hintText = bundle.getInt(EXTRA_EDIT_HINT_TEXT, -1);
            // A hint of -1 means none was given, and the location view keeps the text from the
            // layout.
            if(hintText != -1) {
                locationView.setText(hintText);
            }
            //  创建 presenter
            presenter = new SearchCityPresenter(skipCode);
            //  绑定 view
            presenter.attachView(this);
        }

        view.findViewById(AppResources.IdRes.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Focus and keyboard on first display; onHiddenChanged repeats this on later shows.
        searchEdit.requestFocus();
        KeyboardUtils.showKeyboard(getContext(), searchEdit);
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.pageStart(this, pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.pageResume(this, pageId);
        // Resumed means visible, so the next onPause sends pageEnd.
        this.hidden = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // If the fragment is already hidden, onHiddenChanged has already ended the page.
        if(!this.hidden) {
            Analytics.pageEnd(this, pageId);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; with no listener set, a tap does nothing.
        int id = v.getId();
        if (id == AppResources.IdRes.tv_search_location) {
            if(listener != null) {
                listener.onLocationClick();
            }
        } else if (id == AppResources.IdRes.tv_cancel) {
            if(listener != null) {
                listener.onCancel();
            }
        }
    }

    /**
     * 城市点击监听回调
     */
    @Override
    public void onCityClick(City city, int groupPosition, int childPosition, boolean hasChild) {
        // The positions and hasChild are ignored; only the city is passed on.
        if(listener != null) {
            listener.onCitySelected(city);
        }
    }

    /**
     * 搜索
     */
    private void doSearch(String key) {
        // An empty key only hides the overlay and does not call the presenter; the adapter keeps
        // its old list until the next results.
        if(TextUtils.isEmpty(key)) {
            resultList.setVisibility(View.GONE);
        } else {
            presenter.search(key);

            // The typed keyword is recorded as the "keywords" attribute of an analytics event.
            Map<String, Object> attr = new HashMap<>(2);
            attr.put("keywords", key);
            Analytics.trackEvent(SearchCityFragment.class, "", attr);
        }
    }

    /**
     * 加载失败后点击重试
     */
    private void onRetryClick(View view) {
        // Asks the presenter to run the failed request again.
        presenter.retry();
    }

    @Override
    public final void showResults(List<City> results) {
        // Any result list makes the overlay visible over the index list and replaces the adapter
        // data completely.
        resultList.setVisibility(View.VISIBLE);
        resultAdapter.setCityList(results);
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public final void showLoading() {
        loadingView.showLoading();
    }

    @Override
    public final void showEmpty() {
        loadingView.setEmpty(null);
    }

    @Override
    public final void showError(NetworkError networkError) {
        // A tap on retry goes through onRetryClick to presenter.retry.
        loadingView.showFailed(null, view -> onRetryClick(view));
    }

    @Override
    public final void showCities(CityGroup2 cityGroup) {
        // The loading view is hidden first, then new groups replace the adapter data and the
        // header cache is reset so old sticky headers are not drawn.
        loadingView.hideLoading();
        cityAdapter.setCityData(cityGroup);
        cityAdapter.notifyDataSetChanged();
        headersDecoration.invalidateHeaders();
    }

    /**
     * Callbacks to the host screen; every call site first checks that a listener has been set.
     */
    public interface SearchCityListener {
        /**
         * 用户点击取消按钮时回调
         */
        void onCancel();

        /**
         * 用户点击重新定位时回调
         */
        void onLocationClick();

        /**
         * 用户选择城市时回调
         */
        void onCitySelected(City city);
    }
}
