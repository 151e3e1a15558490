package com.meituan.android.qcsc.analytics.web;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.util.IntentUtils;

/**
 * Opens a web page from a fragment that waits for the page's result.
 */
public class WebLauncher {

    public static final String EXTRA_TITLE = "title";

    /**
     * Nothing for an empty url or a fragment that is not attached.
     */
    public static void open(Fragment fragment, String url, String title, int requestCode) {
        if (fragment == null || fragment.getActivity() == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = IntentUtils.getViewIntent(url);
        intent.setPackage(fragment.getActivity().getPackageName());
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
