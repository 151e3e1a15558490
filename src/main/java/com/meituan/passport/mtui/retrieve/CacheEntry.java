package com.meituan.passport.mtui.retrieve;

import android.app.Activity;
import android.view.View;

import com.sankuai.meituan.library.CallerVerifier;

/**
 * The back button of the retrieval's toolbar: goes back as the back key does (to the step before,
 * or out of the screen from the first).
 */
public class CacheEntry {

    public static View.OnClickListener createBackListener(CallerVerifier.Listener stepListener) {
        return view -> ((Activity) view.getContext()).onBackPressed();
    }
}
