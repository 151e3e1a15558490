/*
 * Holds a notice made of a title, a subtitle and a content block whose header sits above a list of
 * dated comment entries; the @SerializedName keys let Gson fill each field from the JSON key of
 * the same name. All three nested levels implement Parcelable, so the whole tree can travel in a
 * Bundle or Intent. The outer writeToParcel writes its strings and then recurses into ContentInfo,
 * which writes its BodyInfo list, and each Parcel constructor reads the same fields back in the
 * same order. Every constructor and writer first asks PatchProxy whether a replacement is
 * registered under its number; if so, it hands the call over and skips its own body.
 */
package com.meituan.android.qcsc.business.bizmodule.dialogcontrol.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class NoticeInfo implements Parcelable {
    /**
     * Static hook passed to every PatchProxy check in this class; each nested class keeps its own
     * separate one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("title")
    public String title;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("content")
    public ContentInfo content;

    /**
     * Used by Parcel.readParcelable and by Bundle or Intent unpacking to rebuild instances;
     * newArray only allocates an array of empty slots.
     */
    public static final Parcelable.Creator<NoticeInfo> CREATOR = new Parcelable.Creator<NoticeInfo>() {
        @Override
        public NoticeInfo createFromParcel(Parcel in) {
            return new NoticeInfo(in);
        }

        @Override
        public NoticeInfo[] newArray(int size) {
            return new NoticeInfo[size];
        }
    };

    public NoticeInfo(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is dispatched, the constructor returns at once and none of the reads below
        // run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13300614)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13300614);
            return;
        }
        // Reads mirror writeToParcel exactly: title, subTitle, then content. Swapping any two
        // would misread the stream, and a null string written earlier comes back as null.
        this.title = in.readString();
        this.subTitle = in.readString();
        // This class's own loader is used to find ContentInfo's CREATOR, since the nested class is
        // loaded alongside it; a null content reads back as null.
        this.content = (ContentInfo) in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, Integer.valueOf(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10285746)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10285746);
            return;
        }
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        // The incoming flags are passed down so the nested content is written in the same context
        // as its parent.
        dest.writeParcelable(this.content, flags);
    }

    /**
     * Zero because no file descriptors are written into the parcel; the nested classes follow the
     * same rule.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static class ContentInfo implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("header")
        public String header;
        @SerializedName("body")
        public List<BodyInfo> body;

        public static final Parcelable.Creator<ContentInfo> CREATOR = new Parcelable.Creator<ContentInfo>() {
            @Override
            public ContentInfo createFromParcel(Parcel in) {
                return new ContentInfo(in);
            }

            @Override
            public ContentInfo[] newArray(int size) {
                return new ContentInfo[size];
            }
        };

        public ContentInfo(Parcel in) {
            Object[] objArr = {in};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4947526)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4947526);
                return;
            }
            this.header = in.readString();
            // Each element is rebuilt through BodyInfo.CREATOR into a new ArrayList. A list
            // written as null comes back as null rather than empty, so readers of body must allow
            // for null.
            this.body = in.createTypedArrayList(BodyInfo.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            Object[] objArr = {dest, Integer.valueOf(flags)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2175808)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2175808);
                return;
            }
            dest.writeString(this.header);
            // Each element is stored by its own fields with no class name, which is why the
            // constructor has to name BodyInfo.CREATOR explicitly.
            dest.writeTypedList(this.body);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * A single entry of the body list, carrying only a date string and a comment string.
         */
        public static class BodyInfo implements Parcelable {
            public static ChangeQuickRedirect changeQuickRedirect;
            @SerializedName("date")
            public String date;
            @SerializedName("comment")
            public String comment;

            public static final Parcelable.Creator<BodyInfo> CREATOR = new Parcelable.Creator<BodyInfo>() {
                @Override
                public BodyInfo createFromParcel(Parcel in) {
                    return new BodyInfo(in);
                }

                @Override
                public BodyInfo[] newArray(int size) {
                    return new BodyInfo[size];
                }
            };

            public BodyInfo(Parcel in) {
                Object[] objArr = {in};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1667527)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1667527);
                    return;
                }
                this.date = in.readString();
                this.comment = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                Object[] objArr = {dest, Integer.valueOf(flags)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2323106)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2323106);
                    return;
                }
                // Writes date before comment, the same order the constructor reads them.
                dest.writeString(this.date);
                dest.writeString(this.comment);
            }

            @Override
            public int describeContents() {
                return 0;
            }

        }
    }

}
