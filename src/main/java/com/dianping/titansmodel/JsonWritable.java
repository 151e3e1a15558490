/*
 * Contract for filling a given JSONObject or returning a new one.
 */
package com.dianping.titansmodel;

import org.json.JSONObject;

public interface JsonWritable {
    void writeToJSON(JSONObject jsonObj);

    JSONObject writeToJSON();
}
