/*
 * Contract for exposing an activity result as JSON and consuming a MachMap.
 */
package com.sankuai.waimai.machpro.i18n;

import com.sankuai.waimai.machpro.base.MachMap;

import org.json.JSONObject;

public interface MachActivityResult {
    JSONObject getActivityResult();

    void handleMap(MachMap machMap);
}
