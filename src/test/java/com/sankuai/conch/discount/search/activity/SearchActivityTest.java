package com.sankuai.conch.discount.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.meituan.android.common.locate.AddressResult;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.common.utils.PreferenceUtils;
import com.sankuai.conch.discount.search.bean.SearchResult;
import com.sankuai.conch.discount.search.fragment.SearchFragment;
import com.sankuai.conch.discount.search.fragment.SearchIntegratedResultFragment;
import com.sankuai.conch.discount.search.fragment.SearchTypedListResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The discount search, opened as the discount list opens it: a search with no server tells the
 * network is busy; an answer with one kind of result lists it (shops only while located), with
 * both kinds shows a few of each, whose "all" asks for the whole list from its first page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static final String CARDS = "\"creditCardInfos\":{\"offset\":1,\"totalCount\":2,\"pageCursor\":\"c1\","
            + "\"creditCards\":[{\"cardName\":\"Gold\",\"cardUrl\":\"imeituan://card\"}]}";
    private static final String SHOPS = "\"poiInfos\":{\"offset\":1,\"totalCount\":5,"
            + "\"poiList\":[{\"name\":\"A\"}]}";

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        PreferenceUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    private static SearchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("rangeType", 2);
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        page.getSupportFragmentManager().executePendingTransactions();
        return page;
    }

    private static SearchFragment searchFor(SearchActivity page, String keyword) {
        View bar = page.getSupportActionBar().getCustomView();
        ((EditText) bar.findViewById(R.id.search_edit)).setText(keyword);
        bar.findViewById(R.id.search_btn).performClick();
        return (SearchFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static Fragment result(SearchFragment fragment, String answer) {
        fragment.onSuccess(700, new Gson().fromJson(answer, SearchResult.class));
        fragment.getChildFragmentManager().executePendingTransactions();
        return fragment.getChildFragmentManager().findFragmentById(R.id.search_layout);
    }

    @Test
    public void withNoServerTheSearchTellsTheNetworkIsBusy() throws Exception {
        SearchActivity page = open();
        searchFor(page, "coffee");
        String busy = page.getString(R.string.conch_busy_internet);
        long end = System.currentTimeMillis() + 20000;
        View loading = page.findViewById(R.id.search_loading);
        while ((!busy.equals(ShadowToast.getTextOfLatestToast()) || loading.getVisibility() != View.GONE)
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(busy, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void withoutALocationOnlyTheCardsAreListed() {
        SearchActivity page = open();
        SearchFragment fragment = searchFor(page, "coffee");
        Fragment shown = result(fragment, "{" + SHOPS + "," + CARDS + "}");
        assertTrue(shown instanceof SearchTypedListResultFragment);
        ListView list = shown.getView().findViewById(R.id.search_result_typed_list);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // The next page comes and, the offset reaching the total, the loading footer goes.
        ((SearchTypedListResultFragment) shown).onSuccess(710, new Gson().fromJson("{\"creditCardInfos\":{\"offset\":2,"
                + "\"totalCount\":2,\"creditCards\":[{\"cardName\":\"Silver\"}]}}", SearchResult.class));
        ((SearchTypedListResultFragment) shown).onStopLoading(710);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void tappingAListedCardOpensThatCard() {
        SearchActivity page = open();
        SearchFragment fragment = searchFor(page, "coffee");
        Fragment shown = result(fragment, "{" + CARDS + "}");
        ListView list = shown.getView().findViewById(R.id.search_result_typed_list);
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first, list.getItemIdAtPosition(first));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("imeituan://card", opened == null ? null : opened.getDataString());
    }

    @Test
    public void bothKindsShowAFewOfEachAndAllAsksForTheWholeList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SearchActivity page = open();
        SearchFragment fragment = searchFor(page, "coffee");
        fragment.onLocationResult(new AddressResult());
        Fragment shown = result(fragment, "{" + SHOPS + "," + CARDS + "}");
        assertTrue(shown instanceof SearchIntegratedResultFragment);
        assertEquals(1, ((LinearLayout) shown.getView().findViewById(R.id.search_integrated_poi_list)).getChildCount());

        shown.getView().findViewById(R.id.search_integrated_poi_all).performClick();
        fragment.getChildFragmentManager().executePendingTransactions();
        Fragment all = fragment.getChildFragmentManager().findFragmentById(R.id.search_layout);
        assertTrue(all instanceof SearchTypedListResultFragment);
        assertEquals(View.VISIBLE, all.getView().findViewById(R.id.search_all_result_loading).getVisibility());
    }

    @Test
    public void nothingFoundSaysSo() {
        SearchActivity page = open();
        SearchFragment fragment = searchFor(page, "coffee");
        result(fragment, "{}");
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_no_result_layout).getVisibility());
    }
}
