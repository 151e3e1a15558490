package com.meituan.android.paycommon.lib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paycommon.lib.adapter.PayBaseAdapter;

import java.util.ArrayList;

/**
 * A pay page that lists what its request answers: the list (createListView, its rows from
 * createAdapter), an empty view in its place (createEmptyView) and a bar under it
 * (getBottomLayout, hidden until the page fills it). The page's requests come back through
 * onRequestSuccess/onRequestError/onLoadComplete; a tapped row reaches onItemClick with the
 * adapter's position (header rows not counted).
 */
public abstract class PayListFragment extends PayBaseFragment implements PayRequestCallback {

    protected ListView listView;
    protected PayBaseAdapter adapter;
    /** The key this page's statistics are kept under. */
    protected String pageInfoKey;

    private View emptyView;
    private FrameLayout bottomLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        pageInfoKey = AppUtil.generatePageInfoKey(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(getActivity());
        listView = (ListView) createListView();
        content.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        emptyView = createEmptyView();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            content.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        bottomLayout = new FrameLayout(getActivity());
        bottomLayout.setVisibility(View.GONE);
        root.addView(bottomLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, row, position, id) ->
                onItemClick(listView, row, position - listView.getHeaderViewsCount(), id));
    }

    /** The list; by default a plain one. */
    public View createListView() {
        return new ListView(getActivity());
    }

    /** What shows instead of an empty list; none by default. */
    public View createEmptyView() {
        return null;
    }

    public abstract PayBaseAdapter createAdapter();

    public ListView getListView() {
        return listView;
    }

    public FrameLayout getBottomLayout() {
        return bottomLayout;
    }

    /** Shows these rows. */
    @SuppressWarnings("unchecked")
    public void setData(ArrayList<Object> items) {
        if (adapter != null) {
            adapter.setData(items);
        }
        setListShown(true);
    }

    /** Shows the list (and hides the empty view) or hides it. */
    public void setListShown(boolean shown) {
        if (listView != null) {
            listView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        if (shown && emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /** A tapped row: its item is the adapter's at that position. Nothing by default. */
    public void onItemClick(ListView list, View view, int position, long id) {
    }

    public void onRequestSuccess(int requestCode, Object result) {
    }

    public void onRequestError(int requestCode, Exception error) {
    }

    /** A request ended, answered or not. */
    public void onLoadComplete(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        onRequestSuccess(requestCode, result);
    }

    @Override
    public void onError(int requestCode, Exception error) {
        onRequestError(requestCode, error);
    }

    @Override
    public void onStartLoading(int requestCode) {
        showProgress();
    }

    @Override
    public void onStopLoading(int requestCode) {
        hideProgress();
        onLoadComplete(requestCode);
    }
}
