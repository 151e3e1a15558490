package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class LocationRegionInfo {
    //新版详情卡片策略
    @SerializedName("regionExtraInfo")
    public RegionCard regionExtraInfo;
    //详情卡片：hover定位提示（老版详情卡片策略）
    @SerializedName("positionTips")
    public String positionTips;
    //详情卡片：新地图缩放级别
    @SerializedName("newZoomDistance")
    public Map<String, Integer> newZoomDistance;

    public static class RegionCard {
        //卡片主标题
        @SerializedName("cardTitile")
        public String cardTitle;
        //卡片副标题
        @SerializedName("cardSubTitile")
        public String cardSubTitle;
        //aoi命中文案
        @SerializedName("aoiTips")
        public String aoiTips;
        //跳转sug提示文案
        @SerializedName("jumpSugTips")
        public String jumpSugTips;

        //更小的 Region 列表
        @SerializedName("cRegionList")
        public List<CRegionInfo> cRegionList;
    }

    /**
     * These fields belong to each instance and are filled in from JSON by Gson.
     */
    public static class CRegionInfo {
        //城市内区域ID
        @SerializedName("cRegionId")
        public String cRegionId;
        //城市内区域名称
        @SerializedName("cRegionName")
        public String cRegionName;
        //关联的推荐上车点Id
        @SerializedName("relatedPoiIdList")
        public List<String> relatedPoiIdList;
    }
}
