/*
 * Reads a custom pull-to-refresh loading icon setting from app metadata JSON. fromUpdateInfo looks
 * first in the page's own entry of the pages config and then in the app config. parse turns the
 * mtCustomPullLoadingIcon block of one JSON object into an instance. A null result means no usable
 * icon was configured.
 */
package com.meituan.msc.modules.page.custom;

import android.text.TextUtils;

import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.modules.update.AppMetaInfo;

import org.json.JSONObject;

public class PullLoadingIconConfig {

    public static final String CONFIG_NAME = "PullLoadingIconConfig";
    public String src;
    public JSONObject size;
    /**
     * width and height stay 0 when the size object is absent, and keys missing inside size also
     * read as 0 through optInt.
     */
    public int width;
    public int height;

    public PullLoadingIconConfig() {
    }

    public static PullLoadingIconConfig parse(JSONObject json) {
        if (json == null) {
            return null;
        }

        JSONObject config = json.optJSONObject("mtCustomPullLoadingIcon");
        if (config == null) {
            return null;
        }

        PullLoadingIconConfig pullLoadingIconConfig = new PullLoadingIconConfig();
        pullLoadingIconConfig.src = config.optString("src");
        // An icon without a source counts as no configuration at all, even when a size is given.
        if (TextUtils.isEmpty(pullLoadingIconConfig.src)) {
            return null;
        }

        pullLoadingIconConfig.size = config.optJSONObject("size");

        if (pullLoadingIconConfig.size != null) {
            pullLoadingIconConfig.width = pullLoadingIconConfig.size.optInt("width");
            pullLoadingIconConfig.height = pullLoadingIconConfig.size.optInt("height");
        }

        return pullLoadingIconConfig;
    }

    public static PullLoadingIconConfig fromUpdateInfo(String path, AppMetaInfo updateInfo) {
        if (updateInfo == null) {
            return null;
        }

        JSONObject appConfig = updateInfo.getAppConfig();
        JSONObject pagesConfig = updateInfo.getPagesConfig();

        if (appConfig == null && pagesConfig == null) {
            return null;
        }

        // The page-level entry wins, and its key is the path after PathUtils.getPathWithoutQuery.
        // If the page has no entry, or its entry has no valid icon, the app-level config is tried
        // next.
        if (pagesConfig != null) {
            path = PathUtils.getPathWithoutQuery(path);
            JSONObject appConfigJson = pagesConfig.optJSONObject(path);
            PullLoadingIconConfig pageConfig = PullLoadingIconConfig.parse(appConfigJson);
            if (pageConfig != null) {
                return pageConfig;
            }
        }

        if (appConfig != null) {
            return PullLoadingIconConfig.parse(appConfig);
        }

        return null;
    }

    @Override
    public String toString() {
        return "PullLoadingIconConfig" +
                ", src:" + src +
                ", width:" + width +
                ", height:" + height;
    }
}
