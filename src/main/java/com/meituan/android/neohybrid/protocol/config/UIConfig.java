/*
 * Holds three UI flags (transparent, no swipe back, push animation), filled from the JSON keys
 * named in their @Bean annotations. The flags travel in a Bundle as a Parcelable, one byte per
 * flag.
 */
package com.meituan.android.neohybrid.protocol.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
@SuppressWarnings("unused")
public class UIConfig extends BasePluginConfig {

    /**
     * defNumBool = 0 records a false default, which matches the field's Java default since the
     * no-argument constructor sets nothing.
     */
    @Bean(defNumBool = 0, value = "transparent")
    public boolean transparent;

    @Bean(defNumBool = 0, value = "no_swipe_back")
    public boolean noSwipeBack;

    @Bean(defNumBool = 0, value = "push_animation")
    public boolean pushAnimation;

    public UIConfig() {
    }

    public boolean isTransparent() {
        return transparent;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public boolean isNoSwipeBack() {
        return noSwipeBack;
    }

    public void setNoSwipeBack(boolean noSwipeBack) {
        this.noSwipeBack = noSwipeBack;
    }

    public boolean isPushAnimation() {
        return pushAnimation;
    }

    public static final Parcelable.Creator<UIConfig> CREATOR = new Parcelable.Creator<UIConfig>() {
        @Override
        public UIConfig createFromParcel(Parcel in) {
            return new UIConfig(in);
        }

        @Override
        public UIConfig[] newArray(int size) {
            return new UIConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in UIConfig(Parcel); a new field has to be
        // added at the same position in both.
        dest.writeByte(transparent ? (byte) 1 : (byte) 0);
        dest.writeByte(noSwipeBack ? (byte) 1 : (byte) 0);
        dest.writeByte(pushAnimation ? (byte) 1 : (byte) 0);
    }

    public UIConfig(Parcel in) {
        // Any nonzero byte reads as true.
        this.transparent = in.readByte() != 0;
        this.noSwipeBack = in.readByte() != 0;
        this.pushAnimation = in.readByte() != 0;
    }
}
