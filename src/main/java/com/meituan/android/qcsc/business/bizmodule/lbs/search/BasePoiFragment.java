/*
 * Base screen for searching places by keyword within a chosen city: it wires a city label, a
 * keyword box, clear and cancel controls and a result list, and forwards user input to a presenter
 * of type T. Each change to the keyword box runs the presenter's search and notifies an optional
 * KeywordListener. The presenter then drives the display back through showLoading, showResults,
 * showEmpty, showError and showHighlightTip, and taps on results go back to it through onItemClick
 * and onSubItemClick. Subclasses must call initViews on an inflated layout and assign presenter
 * before these callbacks fire, because most of them use those fields without null checks.
 * Lifecycle callbacks report page start, visible and invisible events to Analytics under pageType.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.base.BaseFragment;
import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.business.model.location.GPSLocation;
import com.meituan.android.qcsc.business.widget.LoadingView;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.util.KeyboardUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

/**
 * T types the presenter field, so subclasses pick a concrete PoiSearchItem presenter. The fragment
 * is its own click listener for the city label, clear button and cancel area, and its own listener
 * for adapter row taps.
 */
public abstract class BasePoiFragment<T extends PoiSearchContract.PoiSearchItem> extends BaseFragment implements View.OnClickListener, PoiItemAdapter.OnPoiClickListener, PoiSearchContract.PoiSearchView<T> {
    /**
     * PatchProxy checks this before every method body below; when it reports a redirect, the call
     * goes to PatchProxy.accessDispatch and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected TextView cityView;
    protected EditText keywordInput;
    protected ImageView clearButton;
    protected RecyclerView resultList;
    protected PoiItemAdapter adapter;
    protected LoadingView loadingView;
    protected ViewGroup highlightWrapper;
    protected TextView highlightTip;
    protected View headerDivider;
    protected int selectedIndex;
    /**
     * Gets the city, keyword and selection calls, and is released in onDestroy. The text watcher,
     * editor action and item click paths call it without a null check.
     */
    protected T presenter;
    /**
     * Host hooks for opening the city picker and for cancelling; while it is null, those clicks
     * only do their other work.
     */
    protected PoiSearchContract.PoiSearchActions poiSearchActions;
    /**
     * Set by onHiddenChanged(true) and cleared when the page is shown or resumed, so onPause does
     * not report an invisible event for a page already reported invisible.
     */
    private boolean hidden;
    private KeywordListener keywordListener;
    private CityClickListener cityClickListener;
    /**
     * Sent as page_type or page identifier with every Analytics call here; the constructor gives
     * it its starting value.
     */
    protected String pageType;

    public BasePoiFragment() {
        // Constructor follows the same redirect check as the methods: it sets pageType only when
        // no redirect applies.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            this.pageType = "";
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
    }

    // Accessor used by the inner listeners.
    public static KeywordListener getKeywordListener(BasePoiFragment basePoiFragment) {
        return basePoiFragment.keywordListener;
    }

    /**
     * Either listener may stay null; each use below checks for null before calling it.
     */
    public final void setKeywordListener(KeywordListener keywordListener) {
        this.keywordListener = keywordListener;
    }

    public final void setCityClickListener(CityClickListener cityClickListener) {
        this.cityClickListener = cityClickListener;
    }

    /**
     * A null city is ignored. Otherwise the presenter gets the city before the keyword box is
     * cleared, so the search that the clearing triggers already runs against the new city.
     */
    public void showLocation(City city) {
        if (!PatchProxy.isSupport(new Object[]{city}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{City.class}, Void.TYPE)) {
            if (city != null) {
                if (this.presenter != null) {
                    this.presenter.setCity(city);
                }
                if (this.cityView != null) {
                    this.cityView.setText(city.name);
                }
                if (this.keywordInput != null) {
                    // Clearing the text fires the keyword watcher, which hides the clear button,
                    // calls presenter.search with an empty string and passes that empty keyword to
                    // the KeywordListener.
                    this.keywordInput.setText(null);
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{city}, this, changeQuickRedirect, false, "", new Class[]{City.class}, Void.TYPE);
    }

    public final void setPoiSearchActions(PoiSearchContract.PoiSearchActions poiSearchActions) {
        this.poiSearchActions = poiSearchActions;
    }

    @Override
    public void onHiddenChanged(boolean z) {
        // Hiding only records the invisible event and the flag. Showing again also moves focus to
        // the keyword box and opens the keyboard, which assumes initViews has already set
        // keywordInput.
        if (!PatchProxy.isSupport(new Object[]{Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            super.onHiddenChanged(z);
            if (z) {
                Analytics.onPageInvisible(this, this.pageType);
                this.hidden = true;
                return;
            }
            this.keywordInput.requestFocus();
            KeyboardUtils.showKeyboard(getContext(), this.keywordInput);
            Analytics.onPageVisible(this, this.pageType);
            this.hidden = false;
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "", new Class[]{Boolean.TYPE}, Void.TYPE);
    }

    @Override
    public void onDestroyView() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            super.onDestroyView();
            // Closes the soft keyboard once the view is torn down, so it does not stay open over
            // the next screen.
            KeyboardUtils.hideKeyboard(getActivity());
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        // Only passes through to the superclass; no extra setup happens here.
        if (!PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            super.onActivityCreated(bundle);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "", new Class[]{Bundle.class}, Void.TYPE);
    }

    @Override
    public void onStart() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            super.onStart();
            Analytics.onPageStart(this, this.pageType);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
    }

    @Override
    public void onResume() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            super.onResume();
            // Reports visible on every resume and clears hidden even if the fragment was hidden
            // earlier, so the following onPause reports invisible again.
            Analytics.onPageVisible(this, this.pageType);
            this.hidden = false;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
    }

    @Override
    public void onPause() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            super.onPause();
            // When hidden is true, the invisible event was already sent by onHiddenChanged, so
            // nothing more is reported.
            if (!this.hidden) {
                Analytics.onPageInvisible(this, this.pageType);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
    }

    /**
     * Looks up and wires every view this class uses. It must run before the show methods, onClick
     * or onHiddenChanged, which use these fields directly.
     */
    public void initViews(View view) {
        if (!PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            this.cityView = (TextView) view.findViewById(AppResources.IdRes.qcsc_activity_search_location_city_tv);
            this.cityView.setOnClickListener(this);
            this.keywordInput = (EditText) view.findViewById(AppResources.IdRes.qcsc_activity_search_location_key_input);
            // The text watcher is itself created behind a redirect check: when a redirect applies,
            // the watcher object returned by accessDispatch is registered instead of the inline
            // one.
            this.keywordInput.addTextChangedListener(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], TextWatcher.class) ? (TextWatcher) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], TextWatcher.class) : new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    }

                    @Override
                    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    }

                    @Override
                    public final void afterTextChanged(Editable editable) {
                        if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "", new Class[]{Editable.class}, Void.TYPE);
                            return;
                        }
                        String obj = editable.toString();
                        // Per the Android View constants, 4 is INVISIBLE, which keeps the button's
                        // layout space while the box is empty, and 0 is VISIBLE.
                        BasePoiFragment.this.clearButton.setVisibility(TextUtils.isEmpty(obj) ? 4 : 0);
                        // Runs a search on every edit, including the edit that empties the box.
                        // Example: typing "ab" calls search("a") and then search("ab").
                        BasePoiFragment.this.presenter.search(obj);
                        if (BasePoiFragment.getKeywordListener(BasePoiFragment.this) != null) {
                            BasePoiFragment.getKeywordListener(BasePoiFragment.this).onKeyword(obj);
                        }
                    }
            });
            this.keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if (PatchProxy.isSupport(new Object[]{textView, Integer.valueOf(i), keyEvent}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{textView, Integer.valueOf(i), keyEvent}, this, changeQuickRedirect, false, "", new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
                    }
                    // 3 is EditorInfo.IME_ACTION_SEARCH
                    if (i != 3 || BasePoiFragment.this.keywordInput == null || TextUtils.isEmpty(BasePoiFragment.this.keywordInput.getText().toString())) {
                        // Every branch returns true, so the editor action counts as handled even
                        // when nothing is searched, for example for a non-search action or an
                        // empty box.
                        return true;
                    }
                    String text = BasePoiFragment.this.keywordInput.getText().toString();
                    // Explicit submit: it repeats the search for the current text, which the
                    // watcher already ran when the text last changed, and notifies the
                    // KeywordListener again.
                    BasePoiFragment.this.presenter.search(text);
                    if (BasePoiFragment.getKeywordListener(BasePoiFragment.this) == null) {
                        return true;
                    }
                    BasePoiFragment.getKeywordListener(BasePoiFragment.this).onKeyword(text);
                    return true;
                }
            });
            this.clearButton = (ImageView) view.findViewById(AppResources.IdRes.iv_clear_input_content);
            this.clearButton.setOnClickListener(this);
            this.headerDivider = view.findViewById(AppResources.IdRes.qcsc_header_divider);
            this.resultList = (RecyclerView) view.findViewById(AppResources.IdRes.qcsc_activity_search_location_list);
            Context context = getContext();
            // Without a context, the list gets neither a layout manager nor a divider decoration;
            // the adapter and the other views are still set up below.
            if (context != null) {
                this.resultList.setLayoutManager(new LinearLayoutManager(getContext()));
                GradientDrawable gradientDrawable = new GradientDrawable();
                // Shape 0 is GradientDrawable.RECTANGLE; with the 1 by 1 size below, it forms a
                // thin divider filled with the divider color.
                gradientDrawable.setShape(0);
                gradientDrawable.setColor(ResourcesCompat.getColor(getResources(), AppResources.ColorRes2.qcsc_divider, null));
                gradientDrawable.setSize(1, 1);
                // The second argument is 45dp converted to pixels for this context through
                // DisplayUtils.dp2px.
                this.resultList.addItemDecoration(new PoiItemDecoration(gradientDrawable, DisplayUtils.dp2px(context, 45.0f)));
            }
            this.adapter = new PoiItemAdapter(getContext());
            // Row taps on the adapter come back to onItemClick and onSubItemClick on this
            // fragment.
            this.adapter.setListener(this);
            this.resultList.setAdapter(this.adapter);
            this.loadingView = (LoadingView) view.findViewById(AppResources.IdRes.lv_loading);
            // Starts with the loading indicator hidden, until the presenter calls showLoading.
            this.loadingView.hideLoading();
            this.highlightWrapper = (ViewGroup) view.findViewById(AppResources.IdRes.ll_search_poi_highlight_wrapper);
            this.highlightTip = (TextView) view.findViewById(AppResources.IdRes.tv_poi_highlight_tip);
            // The cancel area is wired for clicks only; no field keeps it, and onClick matches it
            // by id.
            view.findViewById(AppResources.IdRes.ll_cancel_container).setOnClickListener(this);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "", new Class[]{View.class}, Void.TYPE);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id matching none of the three branches is
        // ignored.
        if (!PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            int id = view.getId();
            if (id == AppResources.IdRes.qcsc_activity_search_location_city_tv) {
                if (this.poiSearchActions != null) {
                    // Both the host actions and the city listener are notified when set, and the
                    // analytics event is sent whether or not either is set.
                    this.poiSearchActions.showCityFragment();
                }
                if (this.cityClickListener != null) {
                    this.cityClickListener.onCityClick();
                }
                // The map is sized 1 because it holds only the page_type entry.
                HashMap<String, Object> hashMap = new HashMap<>(1);
                hashMap.put("page_type", this.pageType);
                Analytics.reportEvent(this, "", hashMap);
            } else if (id == AppResources.IdRes.iv_clear_input_content) {
                // Setting empty text goes through the keyword watcher, so clearing also runs
                // presenter.search with an empty keyword and notifies the KeywordListener.
                this.keywordInput.setText("");
                HashMap<String, Object> hashMap2 = new HashMap<>(1);
                hashMap2.put("page_type", this.pageType);
                Analytics.reportEvent(this, "", hashMap2);
            } else if (view.getId() == AppResources.IdRes.ll_cancel_container && this.poiSearchActions != null) {
                // Cancel depends only on poiSearchActions; if that is null, the click does nothing
                // and sends no event.
                this.poiSearchActions.onCancel();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "", new Class[]{View.class}, Void.TYPE);
        }
    }

    @Override
    public final void reportSearch(String str) {
        if (!PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            HashMap<String, Object> hashMap = new HashMap<>();
            // Records only the keyword itself, without page_type.
            hashMap.put("keywords", str);
            Analytics.reportEvent(this, "", hashMap);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "", new Class[]{String.class}, Void.TYPE);
    }

    @Override
    public final void reportSearchResult(int i, int i2, String str) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), str}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            HashMap<String, Object> hashMap = new HashMap<>();
            // Keys match the parameters as follows: i2 becomes search_result_sequence, i becomes
            // result_num and str becomes keywords. The mark value is the same constant on every
            // call.
            hashMap.put("page_type", this.pageType);
            hashMap.put("search_result_sequence", Integer.valueOf(i2));
            hashMap.put("result_num", Integer.valueOf(i));
            hashMap.put("keywords", str);
            hashMap.put("mark", 0);
            Analytics.reportEvent(this, "", hashMap);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), str}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
    }

    @Override
    public final void showResults(List<GPSLocation> list) {
        if (!PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            // Hides the header divider that showLoading made visible (8 is View.GONE), stops the
            // indicator, then hands the list to the adapter.
            if (this.headerDivider != null) {
                this.headerDivider.setVisibility(8);
            }
            this.loadingView.hideLoading();
            this.adapter.setLocations(list);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "", new Class[]{List.class}, Void.TYPE);
    }

    @Override
    public final void showHighlightTip(int i, String str) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            // The tip is shown only when i is 1 and the text is non-empty. Example: (1, "tip")
            // shows it; (0, "tip") or (1, "") hides the whole wrapper.
            if (i != 1 || TextUtils.isEmpty(str)) {
                this.highlightWrapper.setVisibility(8);
                return;
            }
            this.highlightWrapper.setVisibility(0);
            this.highlightTip.setText(str);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
    }

    @Override
    public final void showLoading() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            if (this.headerDivider != null) {
                this.headerDivider.setVisibility(0);
            }
            // Clears the adapter's locations before the indicator appears, and hides the highlight
            // tip that the previous result may have shown.
            this.adapter.setLocations((List) null);
            this.loadingView.showLoading();
            this.highlightWrapper.setVisibility(8);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
    }

    @Override
    public final void showEmpty() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // Clears the adapter's suggested POIs, not its locations, then shows the empty message
            // in the loading view and hides the highlight tip.
            this.adapter.setSuggestPois((List) null);
            this.loadingView.setEmpty(getString(AppResources.StringRes.qcsc_library_loading_empty));
            this.highlightWrapper.setVisibility(8);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
    }

    @Override
    public final void showError(View.OnClickListener onClickListener) {
        if (!PatchProxy.isSupport(new Object[]{onClickListener}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            // Fragment.getString needs the fragment to be attached, so an error that arrives after
            // detaching is dropped without any view change.
            if (isAdded()) {
                this.adapter.setSuggestPois((List) null);
                // The given listener is attached to the failed state, so the caller decides how a
                // retry works.
                this.loadingView.showFailed(getString(AppResources.StringRes.qcsc_loading_failed_reload), onClickListener);
                this.highlightWrapper.setVisibility(8);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{onClickListener}, this, changeQuickRedirect, false, "", new Class[]{View.OnClickListener.class}, Void.TYPE);
    }

    @Override
    public void onItemClick(int i) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // Passes only the tapped position; the presenter resolves which result it refers to.
            this.presenter.selectItem(i);
        } else {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public final void onSubItemClick(int i, int i2) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(i), Integer.valueOf(i2)}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            // Passes the parent position and the sub-item position through unchanged to the
            // presenter.
            this.presenter.selectSubItem(i, i2);
        } else {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), Integer.valueOf(i2)}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // Releases the presenter after the superclass teardown; a fragment whose presenter was
            // never set skips this step.
            super.onDestroy();
            if (this.presenter != null) {
                this.presenter.destroy();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
    }

    /**
     * Gets the keyword after each text change and after each search-action submit with non-empty
     * text, including the empty keyword after clearing.
     */
    public interface KeywordListener {
        void onKeyword(String str);
    }

    /**
     * Called on each tap on the city label, after poiSearchActions.showCityFragment when that
     * field is set.
     */
    public interface CityClickListener {
        void onCityClick();
    }
}
