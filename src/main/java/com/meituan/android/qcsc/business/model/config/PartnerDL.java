/*
 * A Partner that also carries an EstimatePriceDL, read from the "estimatePrice" JSON key. Its
 * parcel is the full Partner parcel followed by the estimate. The constructor therefore lets
 * super(in) consume the Partner fields first, then reads the estimate from where the parent
 * stopped.
 */
package com.meituan.android.qcsc.business.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PartnerDL extends Partner {
    /**
     * This static field hides Partner's, so the overrides here are patched through this redirect
     * while inherited methods such as getLabelText still use Partner's.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("estimatePrice")
    public EstimatePriceDL estimatePrice;

    public PartnerDL() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{
                dest, flags
        }, this, changeQuickRedirect, 8786388)) {
            PatchProxy.accessDispatch(new Object[]{
                    dest, flags
            }, this, changeQuickRedirect, 8786388);
        } else {
            // The parent fields must be written first because the Parcel constructor reads them
            // through super(in) before anything else.
            super.writeToParcel(dest, flags);
            // writeParcelable stores the class name ahead of the data, and readParcelable uses it
            // with the given ClassLoader to find EstimatePriceDL.CREATOR. A null estimate is
            // written as a null name and read back as null.
            dest.writeParcelable(this.estimatePrice, flags);
        }
    }

    public PartnerDL(Parcel in) {
        // Java requires super(in) first, so the Partner fields are read even when a patch then
        // takes over the rest of the constructor.
        super(in);
        if (PatchProxy.isSupport(new Object[]{
                in
        }, this, changeQuickRedirect, 16134423)) {
            PatchProxy.accessDispatch(new Object[]{
                    in
            }, this, changeQuickRedirect, 16134423);
        } else {
            this.estimatePrice = in.readParcelable(EstimatePriceDL.class.getClassLoader());
        }
    }

    /**
     * Needed so unparcelling produces a PartnerDL with its estimate instead of a plain Partner.
     */
    public static final Parcelable.Creator<PartnerDL> CREATOR = new Parcelable.Creator<PartnerDL>() {
        @Override
        public PartnerDL createFromParcel(Parcel source) {
            return new PartnerDL(source);
        }

        @Override
        public PartnerDL[] newArray(int size) {
            return new PartnerDL[size];
        }
    };
}
