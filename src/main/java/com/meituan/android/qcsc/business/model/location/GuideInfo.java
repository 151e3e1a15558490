package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

//邻近引导卡片、多层引导额外数据
public class GuideInfo {

    //卡片引导提示
    @SerializedName("cardTip")
    public String cardTip;

    //引导层级
    @SerializedName("guideLevel")
    public int guideLevel;

    //多层引导轮询scene条件
    @SerializedName("scene")
    public int scene;

    //停靠点短名
    @SerializedName("shortName")
    public String shortName;

    //特点
    @SerializedName("feature")
    public String feature;
}
