/*
 * Shows a search's combined result: up to three shops and up to three credit cards, read from the
 * arguments the search passes. Each row opens its item's link and logs a result click. Each kind
 * has an "all" button that swaps SearchTypedListResultFragment into the search's layout. It hands
 * that fragment this kind's part of the result, the keyword, the location status and the flag
 * saying it came from here.
 */
package com.sankuai.conch.discount.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.meituan.android.paybase.utils.UriNavigator;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.adapter.CreditCardListAdapter;
import com.sankuai.conch.discount.adapter.PoiListAdapter;
import com.sankuai.conch.discount.base.ConchDiscountBaseFragment;
import com.sankuai.conch.discount.bean.Poi;
import com.sankuai.conch.discount.search.bean.CreditCard;
import com.sankuai.conch.discount.search.bean.SearchResult;
import com.sankuai.conch.discount.search.utils.SearchTracker;

import java.io.Serializable;

/**
 * A search's shops and credit cards together, the first few of each; "all" opens the whole list
 * of that kind ({@link SearchTypedListResultFragment}, which then asks for it from the first
 * page) in the search's result place.
 */
public class SearchIntegratedResultFragment extends ConchDiscountBaseFragment {
    /**
     * The number of rows shown per kind; with fewer items than this, all of them show.
     */
    private static final int PREVIEW_COUNT = 3;
    /**
     * The range types handed to the typed list, matching the search screen's 2 for shops and 3 for
     * credit cards.
     */
    private static final int RANGE_TYPE_POI = 2;
    private static final int RANGE_TYPE_CARD = 3;

    /**
     * Read once in onCreate from the arguments; with no result the layout gets no rows and no
     * "all" listeners.
     */
    private SearchResult result;
    private String keyword;
    private int locationStatus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            result = (SearchResult) args.getSerializable("integrated_result_serializable");
            keyword = args.getString("search_bundle_keyword", null);
            // Status 1 is used when the arguments carry none; here it is only passed on to the
            // typed list.
            locationStatus = args.getInt("location_status_for_search_typed_result", 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conch_search_result_integrated, container, false);
        if (result != null) {
            PoiListAdapter poiAdapter = new PoiListAdapter(getContext());
            poiAdapter.setPois(result.getPoiInfos().getPoiList());
            showPreview((LinearLayout) view.findViewById(R.id.search_integrated_poi_list), poiAdapter);
            view.findViewById(R.id.search_integrated_poi_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAll(result.getPoiInfos(), RANGE_TYPE_POI);
                }
            });
            CreditCardListAdapter cardAdapter = new CreditCardListAdapter(getContext());
            cardAdapter.setData(result.getCreditCardInfos().getCreditCards());
            showPreview((LinearLayout) view.findViewById(R.id.search_integrated_card_list), cardAdapter);
            view.findViewById(R.id.search_integrated_card_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAll(result.getCreditCardInfos(), RANGE_TYPE_CARD);
                }
            });
        }
        return view;
    }

    /**
     * Builds rows straight from the adapter instead of through a list view, so each row is a new
     * view (no convertView) added to the LinearLayout. With 5 items, rows 0 to 2 are added; with 2
     * items, both are.
     */
    private void showPreview(LinearLayout list, final BaseAdapter adapter) {
        for (int i = 0; i < adapter.getCount() && i < PREVIEW_COUNT; i++) {
            final Object item = adapter.getItem(i);
            View row = adapter.getView(i, null, list);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's type picks the link: a Poi opens its detail page, and any other
                    // item is cast to CreditCard and opens its card page.
                    open(item instanceof Poi ? ((Poi) item).getDetailUrl() : ((CreditCard) item).getCardUrl());
                }
            });
            list.addView(row);
        }
    }

    private void open(String url) {
        // A null or empty link does nothing, so no click is logged and no page opens.
        if (!TextUtils.isEmpty(url)) {
            SearchTracker.trackItemClick(keyword);
            UriNavigator.openUri(getActivity(), url, false);
        }
    }

    private void showAll(Serializable typedResult, int rangeType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("typed_result_serializable", typedResult);
        bundle.putString("search_bundle_keyword", keyword);
        bundle.putInt("search_bundle_range_type", rangeType);
        bundle.putInt("location_status_for_search_typed_result", locationStatus);
        bundle.putBoolean("from_all_check", true);
        SearchTypedListResultFragment fragment = new SearchTypedListResultFragment();
        fragment.setArguments(bundle);
        // Replaces whatever fills search_layout, so this fragment leaves the screen, and no back
        // stack entry is added. commitAllowingStateLoss lets the swap happen even after the state
        // was saved.
        getFragmentManager().beginTransaction().replace(R.id.search_layout, fragment, "typted_search")
                .commitAllowingStateLoss();
    }
}
