/*
 * Carries the share panel's text settings between components as a Parcel: writeToParcel writes the
 * six fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.sankuai.android.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The texts of the share panel's poster style (panel type 1): title, description and content, and
 * whether the content is copied to the clipboard when the panel opens, with its toast.
 */
public class PanelTextConfig implements Parcelable {
    public String title;
    public String desc;
    public String content;
    public String copyToast;
    public boolean autoCopy;
    public int panelType;

    public PanelTextConfig() {
    }

    /**
     * Reads must follow the order writeToParcel writes; a new field has to go at the same spot in
     * both, or every later field is read from the wrong bytes.
     */
    protected PanelTextConfig(Parcel in) {
        title = in.readString();
        desc = in.readString();
        content = in.readString();
        copyToast = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        autoCopy = in.readByte() != 0;
        panelType = in.readInt();
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getContent() {
        return content;
    }

    public String getCopyToast() {
        return copyToast;
    }

    public boolean isAutoCopy() {
        return autoCopy;
    }

    public int getPanelType() {
        return panelType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(content);
        dest.writeString(copyToast);
        dest.writeByte((byte) (autoCopy ? 1 : 0));
        dest.writeInt(panelType);
    }

    public static final Creator<PanelTextConfig> CREATOR = new Creator<PanelTextConfig>() {
        @Override
        public PanelTextConfig createFromParcel(Parcel in) {
            return new PanelTextConfig(in);
        }

        @Override
        public PanelTextConfig[] newArray(int size) {
            return new PanelTextConfig[size];
        }
    };
}
