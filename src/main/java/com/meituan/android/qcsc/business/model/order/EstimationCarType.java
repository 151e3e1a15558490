/*
 * Carries four identifiers of an estimated car type, which Gson reads from JSON through the
 * serialized names and which travel between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, and CREATOR rebuilds each
 * instance through that constructor.
 */
package com.meituan.android.qcsc.business.model.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class EstimationCarType implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("partnerId")
    public int partnerId;

    @SerializedName("carTypeId")
    public int carTypeId;

    @SerializedName("partnerCarTypeId")
    public int partnerCarTypeId;

    @SerializedName("estimateId")
    public String estimateId;

    public EstimationCarType() {
    }

    /**
     * Reads in the exact order that writeToParcel writes: three ints, then the string. Reordering
     * either side shifts every value read back.
     */
    public EstimationCarType(Parcel in) {
        partnerId = in.readInt();
        carTypeId = in.readInt();
        partnerCarTypeId = in.readInt();
        estimateId = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(partnerId);
        dest.writeInt(carTypeId);
        dest.writeInt(partnerCarTypeId);
        dest.writeString(estimateId);
    }

    public static final Parcelable.Creator<EstimationCarType> CREATOR = new Parcelable.Creator<EstimationCarType>() {

        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public EstimationCarType createFromParcel(Parcel source) {
            // When PatchProxy reports support, its dispatched result is returned instead of the
            // normal construction below.
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "51119339bfa587654e86ac6c3308b268", 4611686018427387904L)) {
                return (EstimationCarType) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "51119339bfa587654e86ac6c3308b268");
            }
            return new EstimationCarType(source);
        }

        @Override
        public EstimationCarType[] newArray(int size) {
            // Array slots start as null; they are filled by the caller.
            return new EstimationCarType[size];
        }
    };
}
