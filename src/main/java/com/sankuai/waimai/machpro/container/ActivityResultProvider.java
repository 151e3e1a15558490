/*
 * Lets a caller obtain an activity result as a JSONObject.
 */
package com.sankuai.waimai.machpro.container;

import org.json.JSONObject;

public interface ActivityResultProvider {
    JSONObject getActivityResult();
}
