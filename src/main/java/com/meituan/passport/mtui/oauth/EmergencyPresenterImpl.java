package com.meituan.passport.mtui.oauth;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.R;
import com.meituan.passport.pojo.OAuthItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the third-party sign-in entries out in a row of the container: all of them when they fit
 * (three at most), else the first two and a "more" entry whose tap shows the rest; a tap on an
 * entry goes to the presenter.
 */
public class EmergencyPresenterImpl {

    /**
     * Takes the taps on the entries.
     */
    public interface Presenter {
        void onItemClick(OAuthItem item);
    }

    public static final String TYPE_MORE = "more";
    private static final int MAX_SHOWN = 3;

    private final List<OAuthItem> items;
    private final LinearLayout container;
    private final List<OAuthItem> moreItems = new ArrayList<>();
    private Presenter presenter;

    public EmergencyPresenterImpl(List<OAuthItem> items, LinearLayout container) {
        this.items = items == null ? new ArrayList<OAuthItem>() : items;
        this.container = container;
    }

    public EmergencyPresenterImpl setPresenter(Presenter presenter) {
        this.presenter = presenter;
        return this;
    }

    public EmergencyPresenterImpl build() {
        container.removeAllViews();
        moreItems.clear();
        List<OAuthItem> shown = items;
        if (items.size() > MAX_SHOWN) {
            shown = new ArrayList<>(items.subList(0, MAX_SHOWN - 1));
            moreItems.addAll(items.subList(MAX_SHOWN - 1, items.size()));
            shown.add(new OAuthItem(TYPE_MORE, container.getContext().getString(R.string.passport_oauth_more), 0));
        }
        for (OAuthItem item : shown) {
            container.addView(createItemView(item), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return this;
    }

    /**
     * The entries behind "more"; empty when all are shown.
     */
    public List<OAuthItem> getMoreItems() {
        return moreItems;
    }

    private View createItemView(final OAuthItem item) {
        TextView view = new TextView(container.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(item.name);
        view.setTag(item.type);
        if (item.imageRes != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, item.imageRes, 0, 0);
        }
        view.setOnClickListener(v -> {
            if (presenter != null) {
                presenter.onItemClick(item);
            }
        });
        return view;
    }
}
