/*
 * Holds a list of PhotoInfo entries together with an int count, which Gson writes under the keys
 * "photoList" and "number". The constructor and setters assign the two public fields directly, and
 * nothing here checks that number matches the list size.
 */
package com.meituan.android.common.dfingerprint.collection.models;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PhotoInfoWithNumber {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("photoList")
    public List<PhotoInfo> photoList;
    @SerializedName("number")
    public int number;

    public void setPhotoList(List<PhotoInfo> photoList) {
        this.photoList = photoList;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public PhotoInfoWithNumber(List<PhotoInfo> photoList, int number) {
        Object[] objArr = {photoList, number};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this constructor, accessDispatch
        // handles the call and returns early, so both fields keep their defaults.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "a5db5d500663dfccf5c669a72b4cf57a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "a5db5d500663dfccf5c669a72b4cf57a");
            return;
        }
        this.photoList = photoList;
        this.number = number;
    }
}
