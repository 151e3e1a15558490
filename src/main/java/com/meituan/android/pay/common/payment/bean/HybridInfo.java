package com.meituan.android.pay.common.payment.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The web page that a pay step is taken on instead of a native page: its (encoded) url and the
 * seconds it may take to load before the native page takes its place (0: the default).
 */
@JsonBean
public class HybridInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("hybrid_url")
    private String hybridUrl;
    @SerializedName("loading_time")
    private int loadingTime;

    public String getHybridUrl() {
        return hybridUrl;
    }

    public int getLoadingTime() {
        return loadingTime;
    }
}
