/*
 * Gson-parsed reply of the preload service: a status code, a message and the bundle list under
 * "data", which getBundleList returns as it is.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

import java.io.Serializable;
import java.util.List;

@Keep
public class GundamUpdateResponse implements Serializable {


    public int code;
    public String msg;
    //包体信息
    @SerializedName("data")
    public List<BundleInfo> data;

    public List<BundleInfo> getBundleList(){
        return data;
    }
}
