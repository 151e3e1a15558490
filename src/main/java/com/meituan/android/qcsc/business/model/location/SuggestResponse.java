/*
 * Gson model of a suggestion reply, carrying its id, the suggested points, a time string, a
 * radius, a display flag and guide settings.
 */
package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SuggestResponse implements Serializable {

    @SerializedName("suggestId")
    public String suggestId;
    @SerializedName("suggest")
    public List<SuggestPoi> suggestPois;
    @SerializedName("time")
    public String time;
    @SerializedName("radius")
    public int radius;
    @SerializedName("showFlag")
    public int showFlag;
    @SerializedName("userGuide")
    public UserGuide userGuide;

    /**
     * showFlag is compared against these two values, and any other number matches neither.
     */
    public static final int SHOW_FLAG_ON = 1;
    public static final int SHOW_FLAG_OFF = 2;

}
