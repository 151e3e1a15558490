/*
 * Wraps the OrderBaseInfo found under the order key of pre-submit route data. Gson builds it from
 * JSON, and the Parcelable methods carry the order across components.
 */
package com.meituan.android.qcsc.business.mainprocess.state.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;

/**
 * preSubmit state data
 * key=order
 * val: OrderBaseInfo
 *
 * @see OrderBaseInfo
 */
@Keep
public class PreSubmitStateParam implements Parcelable {

    public static final Creator<PreSubmitStateParam> CREATOR = new Creator<PreSubmitStateParam>() {
        @Override
        public PreSubmitStateParam createFromParcel(Parcel in) {
            return new PreSubmitStateParam(in);
        }

        @Override
        public PreSubmitStateParam[] newArray(int size) {
            return new PreSubmitStateParam[size];
        }
    };

    @SerializedName(value = "order")
    public OrderBaseInfo order;


    public PreSubmitStateParam(Parcel in) {
        // The OrderBaseInfo class loader lets the parcel rebuild that nested type; a null order
        // written by writeToParcel reads back as null.
        order = in.readParcelable(OrderBaseInfo.class.getClassLoader());
    }

    public PreSubmitStateParam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the caller's flags on to the nested order.
        dest.writeParcelable(order, flags);
    }
}
