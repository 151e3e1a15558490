package com.sankuai.meituan.android.knb;

import android.content.Context;

/**
 * Sets up KNB's bridge (the app's performer and handlers) the first time a page or a native caller
 * needs it.
 */
public interface KNBInitCallback {

    void init(Context context);
}
