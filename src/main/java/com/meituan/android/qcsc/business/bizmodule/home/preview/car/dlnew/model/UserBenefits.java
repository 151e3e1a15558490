package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The benefits of the user shown on the preview page ("userBenefits").
 */
@Keep
public class UserBenefits {
    /**
     * One benefit of the user, shown in the red bar of the swipe header.
     */
    @Keep
    public static class Benefit {
        @SerializedName("type")
        public int type;
    }
}
