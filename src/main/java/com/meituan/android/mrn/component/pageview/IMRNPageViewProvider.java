package com.meituan.android.mrn.component.pageview;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Makes the page a page view shows for a url; found by the service loader under the url or a
 * provider key (see MRNPageViewUtils). A provider that can't show the url answers null.
 */
public interface IMRNPageViewProvider {
    Fragment createFragment(Context context, String url, PageCommandListener pageCommandListener);
}
