/*
 * Gson-mapped settings for global script injection: an on/off switch under the JSON key enable and
 * the script URLs under scriptList.
 */
package com.sankuai.titans.adapter.base.observers.jsinject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScriptInjectConfig {

    @SerializedName("enable")
    @Expose
    public boolean enable;

    @SerializedName("scriptList")
    @Expose
    public List<String> scriptList;

}
