package com.meituan.android.uitool.utils;

import android.view.View;

/**
 * Reports a click on one of the tool's views, under the view's id name.
 */
public class ClickReporter {

    public static void reportClick(View view) {
        if (view == null) {
            return;
        }
        String name;
        try {
            name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            name = String.valueOf(view.getId());
        }
        StatisticsUtils.trackClick("pxe_click_" + name);
    }
}
