/*
 * Parcelable config holding only the downgrade URL; the inherited parse fills it from the JSON key
 * downgrade_url, and it defaults to an empty string.
 */
package com.meituan.android.neohybrid.protocol.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
@SuppressWarnings("unused")
public class ExceptionConfig extends BasePluginConfig {

    @Bean("downgrade_url")
    public String downgradeUrl;

    public String getDowngradeUrl() {
        return downgradeUrl;
    }

    public ExceptionConfig() {
        downgradeUrl = "";
    }

    public static final Parcelable.Creator<ExceptionConfig> CREATOR = new Parcelable.Creator<ExceptionConfig>() {
        @Override
        public ExceptionConfig createFromParcel(Parcel in) {
            return new ExceptionConfig(in);
        }

        @Override
        public ExceptionConfig[] newArray(int size) {
            return new ExceptionConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the single string that the Parcel constructor reads back, so both sides must
        // change together.
        dest.writeString(this.downgradeUrl);
    }

    /**
     * The empty default is overwritten at once by readString, which returns null if null was
     * written.
     */
    public ExceptionConfig(Parcel in) {
        downgradeUrl = "";
        this.downgradeUrl = in.readString();
    }
}
