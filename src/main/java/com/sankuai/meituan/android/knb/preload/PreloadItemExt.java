/*
 * Adds query JSON and a list of config items to the base preload fields.
 */
package com.sankuai.meituan.android.knb.preload;

import java.util.List;

import org.json.JSONObject;

public class PreloadItemExt extends PreloadItem {
    public JSONObject querys;
    public List<PreloadEntity.PreloadConfigItem> configItems;
}
