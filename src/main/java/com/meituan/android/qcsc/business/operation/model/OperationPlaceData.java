/*
 * Describes one operation placement: where it sits (placeId, placeType), how it is rendered
 * (templateType plus templateId, url or the mach ids) and a raw data string. Fields map from JSON
 * keys through SerializedName, and instances can travel through Android Parcel. An instance comes
 * from the all-field constructor, from JSON, or from the Parcel constructor that reverses
 * writeToParcel. isMachTemplate and isNativeTemplate turn the raw templateType into yes/no answers
 * for two of its known values.
 */
package com.meituan.android.qcsc.business.operation.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 运营活动位置信息
 */
@Keep
public class OperationPlaceData implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int FEEDBACK_PLACE_TYPE = 1;

    /**
     * Known templateType values. templateType is a plain int, so any other number can be stored,
     * and both helper checks then return false.
     */
    public static final int TEMPLATE_TYPE_DL = 0;
    public static final int TEMPLATE_TYPE_NATIVE = 1;
    public static final int TEMPLATE_TYPE_MACH = 2;
    public static final int TEMPLATE_TYPE_H5 = 3;

    @SerializedName("placeId")
    public int placeId;
    @SerializedName("templateType")
    public int templateType;
    @SerializedName("templateId")
    public int templateId;
    @SerializedName("placeType")
    public int placeType;
    @SerializedName("url")
    public String url;
    @SerializedName("machTemplateId")
    public String machTemplateId;
    @SerializedName("machModuleId")
    public String machModuleId;
    /**
     * Kept as an unparsed String; nothing in this class reads or interprets it.
     */
    @SerializedName("data")
    public String data;

    /**
     * Assigns every field straight from its argument with no checks, so nulls and unknown template
     * types are stored as given.
     */
    public OperationPlaceData(int placeId, int templateType, int templateId, int placeType, String url, String machTemplateId, String machModuleId, String data) {
        if (PatchProxy.isSupport(new Object[]{placeId, templateType, templateId, placeType, url, machTemplateId, machModuleId, data}, this, changeQuickRedirect, 16503026)) {
            PatchProxy.accessDispatch(new Object[]{placeId, templateType, templateId, placeType, url, machTemplateId, machModuleId, data}, this, changeQuickRedirect, 16503026);
            return;
        }
        this.placeId = placeId;
        this.templateType = templateType;
        this.templateId = templateId;
        this.placeType = placeType;
        this.url = url;
        this.machTemplateId = machTemplateId;
        this.machModuleId = machModuleId;
        this.data = data;
    }

    /**
     * Must read in the same order writeToParcel writes: placeId, templateType, templateId, placeType,
     * url, machTemplateId, machModuleId, data.
     */
    public OperationPlaceData(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 7877933)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 7877933);
            return;
        }
        this.placeId = in.readInt();
        this.templateType = in.readInt();
        this.templateId = in.readInt();
        this.placeType = in.readInt();
        this.url = in.readString();
        this.machTemplateId = in.readString();
        this.machModuleId = in.readString();
        this.data = in.readString();
    }

    /**
     * Android looks up this creator by name to unparcel instances; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<OperationPlaceData> CREATOR = new Creator<OperationPlaceData>() {
        @Override
        public OperationPlaceData createFromParcel(Parcel in) {
            return new OperationPlaceData(in);
        }

        @Override
        public OperationPlaceData[] newArray(int size) {
            return new OperationPlaceData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, 2326550)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, 2326550);
            return;
        }
        // Writes four ints and then four Strings, in the order the Parcel constructor reads them
        // back. writeString accepts null, and the reader gets null back.
        dest.writeInt(placeId);
        dest.writeInt(templateType);
        dest.writeInt(templateId);
        dest.writeInt(placeType);
        dest.writeString(url);
        dest.writeString(machTemplateId);
        dest.writeString(machModuleId);
        dest.writeString(data);
    }

    /**
     * True only when templateType is 2. For example, 3 (H5) or 0 (DL) returns false here and also
     * from isNativeTemplate.
     */
    public boolean isMachTemplate() {
        return templateType == TEMPLATE_TYPE_MACH;
    }

    public boolean isNativeTemplate() {
        return templateType == TEMPLATE_TYPE_NATIVE;
    }
}
