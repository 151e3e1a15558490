/*
 * One entry in the safety center function list. It holds five strings from JSON and an int
 * functionType that starts at TYPE_NORMAL in both constructors. writeToParcel carries only the
 * five strings, in the order the Parcel constructor reads them, so an unparceled copy always comes
 * back as TYPE_NORMAL whatever the original held. writeToParcel and both constructors defer to
 * PatchProxy when it reports a redirect.
 */
package com.meituan.android.qcsc.business.model.securityCenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SecurityCenterFunctionEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SPECIAL = 2;

    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("url")
    public String url;

    @SerializedName("statusText")
    public String statusText;

    @SerializedName("color")
    public String color;

    /**
     * Without an annotation, Gson matches it by the field name itself.
     */
    public int functionType;

    public SecurityCenterFunctionEntity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8992828)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8992828);
            return;
        }
        // An instance built here and never changed reads as TYPE_NORMAL.
        functionType = TYPE_NORMAL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, 5047641)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, 5047641);
            return;
        }
        // Five strings in this order; functionType is not written.
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(url);
        parcel.writeString(statusText);
        parcel.writeString(color);
    }

    public static final Creator<SecurityCenterFunctionEntity> CREATOR = new Creator<SecurityCenterFunctionEntity>() {
        @Override
        public SecurityCenterFunctionEntity createFromParcel(Parcel parcel) {
            return new SecurityCenterFunctionEntity(parcel);
        }

        @Override
        public SecurityCenterFunctionEntity[] newArray(int size) {
            return new SecurityCenterFunctionEntity[size];
        }
    };

    public SecurityCenterFunctionEntity(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, 2848460)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, 2848460);
            return;
        }
        // Reset to TYPE_NORMAL because the parcel carries no type value.
        functionType = TYPE_NORMAL;
        title = parcel.readString();
        description = parcel.readString();
        url = parcel.readString();
        statusText = parcel.readString();
        color = parcel.readString();
    }
}
