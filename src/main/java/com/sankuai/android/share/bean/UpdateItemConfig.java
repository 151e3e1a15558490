/*
 * Holds one item update, a type code with a title, a URL and an image URL, and passes it between
 * components as a Parcelable; the parcel stores the int first and then the three strings in that
 * order.
 */
package com.sankuai.android.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpdateItemConfig implements Parcelable {
    /**
     * The Creator lets Parcel and Intent extras rebuild this class through the Parcel constructor.
     */
    public static final Creator<UpdateItemConfig> CREATOR = new Creator<UpdateItemConfig>() {
        @Override
        public UpdateItemConfig createFromParcel(Parcel source) {
            return new UpdateItemConfig(source);
        }

        @Override
        public UpdateItemConfig[] newArray(int size) {
            return new UpdateItemConfig[size];
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
    public int type;
    public String title;
    public String url;
    public String imageUrl;

    /**
     * Leaves type at 0 and every string null until set.
     */
    public UpdateItemConfig() {
    }

    /**
     * Reads type, title, url and imageUrl in the order writeToParcel writes them; reordering one
     * side alone shifts every later field.
     */
    public UpdateItemConfig(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 14616524)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 14616524);
        } else {
            this.type = in.readInt();
            this.title = in.readString();
            this.url = in.readString();
            this.imageUrl = in.readString();
        }
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 2836701)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 2836701);
            return;
        }
        // Strings may be null; writeString stores that, and readString returns null for it.
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.imageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
