/*
 * Holds the title and text of a live notification. Gson fills it from the contentTitle and
 * contentText keys, and it can also be sent through a Parcel.
 */
package com.meituan.android.qcsc.business.liveactivity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//动态通知信息
public class LiveContentData implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    //通知标题
    @SerializedName("contentTitle")
    public String title;

    //通知内容
    @SerializedName("contentText")
    public String text;

    /**
     * Reads in the same order writeToParcel writes, title then text; if one side's order changes,
     * the text lands in the title.
     */
    public LiveContentData(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 11454078)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 11454078);
            return;
        }
        title = in.readString();
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, 15561994)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, 15561994);
            return;
        }
        dest.writeString(title);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this field; LiveData's constructor reaches it through readParcelable.
     */
    public static final Creator<LiveContentData> CREATOR = new Creator<LiveContentData>() {
        @Override
        public LiveContentData createFromParcel(Parcel in) {
            return new LiveContentData(in);
        }

        @Override
        public LiveContentData[] newArray(int size) {
            return new LiveContentData[size];
        }
    };
}
