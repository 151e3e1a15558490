package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The benefits of the user shown on the preview page ("userBenefits").
 */
@Keep
public class UserBenefits {
    @SerializedName("benefits")
    public List<Benefit> benefits;

    /**
     * One benefit of the user, shown in the red bar of the swipe header.
     */
    @Keep
    public static class Benefit {
        @SerializedName("type")
        public int type;
        @SerializedName("title")
        public String title;
    }
}
