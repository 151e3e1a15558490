package com.meituan.android.qcsc.business.bizmodule.sugpagedataconvert;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.model.location.LocationInfo;

/**
 * A place picked on the suggestion page: the place, the request id of the suggestion and the
 * operation that picked it.
 */
@Keep
public class SugDestination {
    @SerializedName("location")
    public LocationInfo location;

    @SerializedName("reqId")
    public String reqId;

    @SerializedName("operation")
    public String operation;
}
