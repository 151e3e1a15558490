package com.sankuai.waimai.machpro.adapter;

import android.content.Context;

/**
 * The host's status bar height in dp, for pages drawn under the status bar.
 */
public interface StatusBarHeightProvider {
    int getStatusBarHeight(Context context);
}
