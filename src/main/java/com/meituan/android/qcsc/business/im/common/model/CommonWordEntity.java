/*
 * A phrase record with id, text and message type, filled by Gson through the SerializedName keys
 * and carried between components as a Parcelable.
 */
package com.meituan.android.qcsc.business.im.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CommonWordEntity implements Parcelable {

    @SerializedName("phraseId")
    public int phraseId;
    @SerializedName("content")
    public String content;
    @SerializedName("msgType")
    public int msgType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written as phraseId, msgType, content, which is not their declaration
        // order. The Parcel constructor reads them in exactly this order, so the two must change
        // together.
        dest.writeInt(phraseId);
        dest.writeInt(msgType);
        dest.writeString(content);
    }

    public CommonWordEntity() {
    }

    public CommonWordEntity(Parcel in) {
        phraseId = in.readInt();
        msgType = in.readInt();
        content = in.readString();
    }

    /**
     * Parcel uses this to rebuild single entries and arrays. QueryCommonWords also uses it through
     * createTypedArrayList to rebuild its list.
     */
    public static final Creator<CommonWordEntity> CREATOR = new Creator<CommonWordEntity>() {
        @Override
        public CommonWordEntity createFromParcel(Parcel source) {
            return new CommonWordEntity(source);
        }

        @Override
        public CommonWordEntity[] newArray(int size) {
            return new CommonWordEntity[size];
        }
    };
}
