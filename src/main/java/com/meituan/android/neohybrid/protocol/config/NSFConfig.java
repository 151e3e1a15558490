/*
 * Parcelable config of four strings taken from the nsf_url, nsf_params, nsf_headers and
 * nsf_response JSON keys; the inherited parse fills them, and they are copied through a Parcel in
 * a fixed order.
 */
package com.meituan.android.neohybrid.protocol.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
@SuppressWarnings("unused")
public class NSFConfig extends BasePluginConfig {

    /**
     * The field named nsf maps to the JSON key nsf_url and is read back through getNsf.
     */
    @Bean(value = "nsf_url")
    public String nsf;

    @Bean(value = "nsf_params")
    public String nsfParams;

    @Bean(value = "nsf_headers")
    public String nsfHeaders;

    @Bean(value = "nsf_response")
    public String nsfResponse;

    public final String getNsf() {
        return nsf;
    }

    public final String getNsfParams() {
        return nsfParams;
    }

    public final String getNsfHeaders() {
        return nsfHeaders;
    }

    public final String getNsfResponse() {
        return nsfResponse;
    }

    /**
     * Only nsf and nsfParams default to empty strings; nsfHeaders and nsfResponse stay null until
     * parsed or unparceled.
     */
    public NSFConfig() {
        nsf = "";
        nsfParams = "";
    }

    public static final Parcelable.Creator<NSFConfig> CREATOR = new Parcelable.Creator<NSFConfig>() {
        @Override
        public NSFConfig createFromParcel(Parcel in) {
            return new NSFConfig(in);
        }

        @Override
        public NSFConfig[] newArray(int size) {
            return new NSFConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor: four strings in sequence.
        dest.writeString(this.nsf);
        dest.writeString(this.nsfParams);
        dest.writeString(this.nsfHeaders);
        dest.writeString(this.nsfResponse);
    }

    public NSFConfig(Parcel in) {
        nsf = "";
        nsfParams = "";
        this.nsf = in.readString();
        this.nsfParams = in.readString();
        this.nsfHeaders = in.readString();
        this.nsfResponse = in.readString();
    }

}
