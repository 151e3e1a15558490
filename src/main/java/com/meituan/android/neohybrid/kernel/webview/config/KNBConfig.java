/*
 * Holds the knb plugin's set of urls, bound from ignore_urls, and tells whether a target url is in
 * that set once its query and fragment are removed.
 */
package com.meituan.android.neohybrid.kernel.webview.config;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meituan.android.neohybrid.protocol.config.BasePluginConfig;
import com.meituan.android.neohybrid.protocol.config.Bean;

import java.util.HashSet;
import java.util.Set;

@Keep
public class KNBConfig extends BasePluginConfig {
    @Bean("ignore_urls")
    public Set<String> ignoreUrls;

    public KNBConfig() {
    }

    public KNBConfig(Parcel in) {
    }

    /**
     * A null set reads as a new empty set, so callers never get null. Adding to that empty set
     * stores nothing in the field.
     */
    public Set<String> getIgnoreUrls() {
        if (ignoreUrls == null) {
            return new HashSet<>();
        }
        return ignoreUrls;
    }

    public boolean isIgnoreUrls(String targetUrl) {
        if (getIgnoreUrls().isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(targetUrl);
        Uri.Builder uriBuilder = uri.buildUpon();
        uriBuilder.query(null);
        String result = uriBuilder.build().toString();
        if (result.contains("#")) {
            String[] strs = result.split("#");
            result = strs[0];
        }
        return getIgnoreUrls().contains(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<KNBConfig> CREATOR = new Parcelable.Creator<KNBConfig>() {
        @Override
        public KNBConfig createFromParcel(Parcel in) {
            return new KNBConfig(in);
        }

        @Override
        public KNBConfig[] newArray(int size) {
            return new KNBConfig[size];
        }
    };
}
