/*
 * Gson-mapped record of one advertisement image: its id, target size, download URL and local cache
 * path.
 */
package com.meituan.qcs.android.app.advertise;

import com.google.gson.annotations.SerializedName;

public class AdvertiseImage {

    @SerializedName("id")
    public String imageId;

    @SerializedName("imageWidth")
    public int imageWidth;

    @SerializedName("imageHeight")
    public int imageHeight;

    @SerializedName("downloadUrl")
    public String downloadUrl;

    @SerializedName("cachePath")
    public String cachePath;

    @Override
    public boolean equals(Object obj) {
        // Equality and hash use only imageId, which must be non-null, so entries that differ only
        // in their paths are equal.
        if (obj instanceof AdvertiseImage) {
            return imageId.equals(((AdvertiseImage) obj).imageId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return imageId.hashCode();
    }
}
