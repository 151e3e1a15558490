/*
 * Carries the content of a share between Android components as a Parcelable. It holds a type code
 * plus two Params bundles, a base one and an extra one, and each bundle has a link, an image URL,
 * a title and a description. The outer object writes its type and then each bundle through
 * writeParcelable, while Params writes its own four strings, so the reading constructors must
 * follow the same order. Every constructor and parcel method first asks PatchProxy whether a
 * replacement is registered, and if one is, runs it instead of its own body.
 */
package com.sankuai.android.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareMgeParams implements Parcelable {
    /**
     * Rebuilds instances from a parcel through the Parcel constructor, and sizes arrays for the
     * platform's bulk reads.
     */
    public static final Creator<ShareMgeParams> CREATOR = new Creator<ShareMgeParams>() {
        @Override
        public ShareMgeParams createFromParcel(Parcel source) {
            return new ShareMgeParams(source);
        }

        @Override
        public ShareMgeParams[] newArray(int size) {
            return new ShareMgeParams[size];
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
    public int type;
    public Params baseParams;
    public Params extraParams;

    public ShareMgeParams() {
    }

    /**
     * Leaves type at 0; set it through setType when a different code is needed.
     */
    public ShareMgeParams(Params baseParams, Params extraParams) {
        if (PatchProxy.isSupport(new Object[]{baseParams, extraParams}, this, changeQuickRedirect, 8888384)) {
            PatchProxy.accessDispatch(new Object[]{baseParams, extraParams}, this, changeQuickRedirect, 8888384);
        } else {
            this.baseParams = baseParams;
            this.extraParams = extraParams;
        }
    }

    /**
     * Reads in the exact order writeToParcel writes: the int type, then baseParams, then
     * extraParams. Either bundle comes back null if it was null when written, because
     * writeParcelable records a null marker.
     */
    public ShareMgeParams(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 7805393)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 7805393);
        } else {
            this.type = in.readInt();
            // The Params class loader is passed so the nested class and its Creator can be
            // resolved while reading.
            this.baseParams = in.readParcelable(Params.class.getClassLoader());
            this.extraParams = in.readParcelable(Params.class.getClassLoader());
        }
    }

    public Params getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Params extraParams) {
        this.extraParams = extraParams;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Params getBaseParams() {
        return baseParams;
    }

    public void setBaseParams(Params baseParams) {
        this.baseParams = baseParams;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 12084929)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 12084929);
            return;
        }
        // Any change here needs the same change in the Parcel constructor, or every field after it
        // reads shifted data.
        dest.writeInt(this.type);
        dest.writeParcelable(this.baseParams, flags);
        dest.writeParcelable(this.extraParams, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Params implements Parcelable {
        public static final Creator<Params> CREATOR = new Creator<Params>() {
            @Override
            public Params createFromParcel(Parcel source) {
                return new Params(source);
            }

            @Override
            public Params[] newArray(int size) {
                return new Params[size];
            }
        };
        public static ChangeQuickRedirect changeQuickRedirect;
        public String link;
        public String imageUrl;
        public String title;
        public String desc;

        /**
         * Arguments come as link, imageUrl, desc, title, which differs from the parcel's title,
         * desc, imageUrl, link order; callers passing by position must follow this list.
         */
        public Params(String link, String imageUrl, String desc, String title) {
            if (PatchProxy.isSupport(new Object[]{link, imageUrl, desc, title}, this, changeQuickRedirect, 3661304)) {
                PatchProxy.accessDispatch(new Object[]{link, imageUrl, desc, title}, this, changeQuickRedirect, 3661304);
            } else {
                this.link = link;
                this.imageUrl = imageUrl;
                this.desc = desc;
                this.title = title;
            }
        }

        /**
         * Reads the four strings in writeToParcel's order; any of them may come back null, since
         * writeString accepts null.
         */
        public Params(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 4817833)) {
                PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 4817833);
            } else {
                this.title = in.readString();
                this.desc = in.readString();
                this.imageUrl = in.readString();
                this.link = in.readString();
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 9281166)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 9281166);
                return;
            }
            dest.writeString(this.title);
            dest.writeString(this.desc);
            dest.writeString(this.imageUrl);
            dest.writeString(this.link);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
