package com.sankuai.meituan.android.knb.listener;

/**
 * Adds the host's analysis parameters to a page url.
 */
public interface OnAnalyzeParamsListener {

    String appendAnalyzeParams(String url);
}
