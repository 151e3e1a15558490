/*
 * Parcelable config for a loading indicator: whether it shows, its type, duration, text, timeout
 * toast and action, and whether its container is visible. The no-arg constructor sets the
 * defaults, and the inherited parse overrides the fields whose JSON keys are present.
 * writeToParcel and the Parcel constructor carry all seven fields in one fixed order.
 */
package com.meituan.android.neohybrid.protocol.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.view.View;

@Keep
@SuppressWarnings("unused")
public class LoadingConfig extends BasePluginConfig {

    /**
     * Defaults to true; parse sets it from the JSON boolean via getAsBoolean.
     */
    @Bean(defNumBool = 1, value = "loading_visible")
    public boolean loadingVisible;

    @Bean(value = "loading_type")
    public String loadingType;

    /**
     * Parsed through the numeric branch of parse; when loading_duration is absent, the default of
     * 12000L stays.
     */
    @Bean(value = "loading_duration")
    public long loadingDuration;

    @Bean(value = "loading_text")
    public String loadingText;

    @Bean(value = "loading_timeout_hidden_toast")
    public String loadingTimeoutHiddenToast;

    @Bean(value = "loading_timeout_action")
    public String loadingTimeoutAction;

    @Bean(defNumBool = 0, value = "loading_container_visible")
    public boolean loadingContainerVisible;

    public boolean isLoadingVisible() {
        return loadingVisible;
    }

    public String getLoadingType() {
        return loadingType;
    }

    public long getLoadingDuration() {
        return loadingDuration;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public String getLoadingTimeoutHiddenToast() {
        return loadingTimeoutHiddenToast;
    }

    public String getLoadingTimeoutAction() {
        return loadingTimeoutAction;
    }

    /**
     * Returns a View visibility constant rather than a boolean: View.VISIBLE when true and
     * View.INVISIBLE (not GONE) when false, which matches the false default.
     */
    public int isLoadingContainerVisible() {
        return loadingContainerVisible ? View.VISIBLE : View.INVISIBLE;
    }

    public LoadingConfig() {
        loadingVisible = true;
        loadingType = "loading_default";
        loadingDuration = 12000L;
        loadingText = "";
        loadingTimeoutHiddenToast = "";
        loadingTimeoutAction = "";
        loadingContainerVisible = false;
    }

    public static final Parcelable.Creator<LoadingConfig> CREATOR = new Parcelable.Creator<LoadingConfig>() {
        @Override
        public LoadingConfig createFromParcel(Parcel in) {
            return new LoadingConfig(in);
        }

        @Override
        public LoadingConfig[] newArray(int size) {
            return new LoadingConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as one byte, 1 or 0, and every field is written in the exact order the
        // Parcel constructor reads it.
        dest.writeByte((byte) (this.loadingVisible ? 1 : 0));
        dest.writeString(this.loadingType);
        dest.writeLong(this.loadingDuration);
        dest.writeString(this.loadingText);
        dest.writeString(this.loadingTimeoutHiddenToast);
        dest.writeString(this.loadingTimeoutAction);
        dest.writeByte((byte) (this.loadingContainerVisible ? 1 : 0));
    }

    /**
     * Assigns the same defaults as the no-arg constructor, then overwrites each one from the
     * parcel; a string written as null comes back null.
     */
    public LoadingConfig(Parcel in) {
        this.loadingVisible = true;
        this.loadingType = "loading_default";
        this.loadingDuration = 12000L;
        this.loadingText = "";
        this.loadingTimeoutHiddenToast = "";
        this.loadingTimeoutAction = "";
        this.loadingContainerVisible = false;
        this.loadingVisible = in.readByte() != 0;
        this.loadingType = in.readString();
        this.loadingDuration = in.readLong();
        this.loadingText = in.readString();
        this.loadingTimeoutHiddenToast = in.readString();
        this.loadingTimeoutAction = in.readString();
        this.loadingContainerVisible = in.readByte() != 0;
    }
}
