package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * The server's retain page: its title, the other channels' pay ways it offers and where closing it
 * leads. Keys guessed from the getters.
 */
@JsonBean
public class RetaindisplayBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    private String title;

    @SerializedName("third_pay_infos")
    private List<ThirdPayInfo> thirdPayInfos;

    @SerializedName("close_info")
    private RetainDisplayCloseInfoBean closeInfo;

    public String getTitle() {
        return title;
    }

    public List<ThirdPayInfo> getThirdPayInfos() {
        return thirdPayInfos;
    }

    public RetainDisplayCloseInfoBean getCloseInfo() {
        return closeInfo;
    }
}
