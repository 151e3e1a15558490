package com.meituan.android.qcsc.business.bizmodule.lbs.search.choosepoi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;

/**
 * The tip under the first row of the list saying it holds the user's last places; shown once for
 * each page type, and taken away when the user scrolls, types or leaves.
 */
public class MapSearchView {
    private static final String PREFS = "qcsc_poi_history_tip";

    private final Context context;
    private final String pageType;
    private PopupWindow tip;
    private boolean historyShown;

    public MapSearchView(Context context, String pageType) {
        this.context = context;
        this.pageType = pageType;
    }

    public final void showTip(View anchor, Activity activity) {
        if (activity == null || activity.isFinishing() || tip != null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (preferences.getBoolean(pageType, false)) {
            return;
        }
        TextView text = new TextView(activity);
        text.setText(R.string.qcsc_search_history_tip);
        tip = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tip.showAsDropDown(anchor);
        historyShown = true;
        preferences.edit().putBoolean(pageType, true).apply();
    }

    /**
     * True once the tip was shown on this screen, so a tap on the first row counts as a pick from
     * the last places.
     */
    public final boolean isHistoryShown() {
        return historyShown;
    }

    public final void cancel() {
        if (tip != null && tip.isShowing()) {
            tip.dismiss();
        }
    }
}
