package com.sankuai.titans.debug.adapter.dialog;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * What a web container shows in its debug dialog and what its buttons do.
 */
public interface ITitansDebugDialogConfig {
    Activity getActivity();

    /** Extra views of the plugins, or null. */
    List<View> getDebugItems();

    String getUA();

    String getUrl();

    String getScheme();

    View.OnClickListener getRefreshClickListener();

    View.OnClickListener getHiddenClickListener();
}
