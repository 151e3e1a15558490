/*
 * Wraps the phrase list found under the Gson key "phrases" and makes it parcelable by handing each
 * entry to CommonWordEntity.
 */
package com.meituan.android.qcsc.business.im.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryCommonWords implements Parcelable {

    @SerializedName("phrases")
    public List<CommonWordEntity> phrases;

    @Override
    public int describeContents() {
        return 0;
    }

    public QueryCommonWords() {
    }

    public QueryCommonWords(Parcel in) {
        // createTypedArrayList rebuilds the entries with CommonWordEntity.CREATOR in written
        // order. It returns null when writeTypedList was given a null list, so phrases may stay
        // null.
        phrases = in.createTypedArrayList(CommonWordEntity.CREATOR);
    }

    public static final Creator<QueryCommonWords> CREATOR = new Creator<QueryCommonWords>() {
        @Override
        public QueryCommonWords createFromParcel(Parcel source) {
            return new QueryCommonWords(source);
        }

        @Override
        public QueryCommonWords[] newArray(int size) {
            return new QueryCommonWords[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list size goes first, then each entry through its own writeToParcel.
        dest.writeTypedList(phrases);
    }
}
