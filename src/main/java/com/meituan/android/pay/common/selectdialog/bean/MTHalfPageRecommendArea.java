package com.meituan.android.pay.common.selectdialog.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.bean.FloatingLayer;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the half page's recommended payment: the key of the payment it recommends and the
 * guide layer shown for it. Keys guessed from the getters.
 */
@JsonBean
public class MTHalfPageRecommendArea implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("pay_type_unique_key")
    private String payTypeUniqueKey;

    @SerializedName("guide_floating_layer")
    private FloatingLayer guideFloatingLayer;

    public String getPayTypeUniqueKey() {
        return payTypeUniqueKey;
    }

    public FloatingLayer getGuideFloatingLayer() {
        return guideFloatingLayer;
    }
}
