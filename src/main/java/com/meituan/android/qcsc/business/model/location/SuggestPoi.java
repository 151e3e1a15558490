/*
 * Holds one suggested pick-up or stopping point as Gson fills it from JSON, and it can be passed
 * along through Java serialization. Its identity is its poiId alone: equals and hashCode look at
 * nothing else. Extra guide data arrives as raw JSON text in strPoiExtraInfo and is parsed into
 * mPoiExtraInfo only when getPoiExtraInfo is first called; the parsed object is then cached and
 * reused. The nested Tip and PoiTag types carry display text and colours for the point.
 */
package com.meituan.android.qcsc.business.model.location;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.util.JsonUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.io.Serializable;
import java.util.List;

/**
 * 停靠点JavaBean类
 */
@Keep
public class SuggestPoi implements Serializable {
    //停靠点ID
    @SerializedName("poiId")
    public String poiId;
    //地址信息
    @SerializedName("address")
    public String address;
    //停靠点名称
    @SerializedName("name")
    public String name;
    //经度
    @SerializedName("lng")
    public double longitude;
    //纬度
    @SerializedName("lat")
    public double latitude;
    //距离（单位米）
    @SerializedName("distance")
    public String distance;
    //打分（0-5），分数越高代表越好
    @SerializedName("score")
    public float score;
    //停靠点来源标识
    @SerializedName("source")
    public String source;
    //停靠点分类信息，如：公园广场、饭店、酒店、风景区等
    @SerializedName("category")
    public String category;
    //详情页收费攻略的url
    @SerializedName("guideUrl")
    public String guideUrl;
    //请求主键唯一标识
    @SerializedName("requestId")
    public String requestId;
    //poi特点详细信息
    @SerializedName("feature")
    public String feature;
    //poi场景信息 0:普通poi 1:租车点
    @SerializedName("scene")
    public int scene;
    //poi显示tag
    @SerializedName("poiTags")
    public List<PoiTag> poiTags;
    //updateLocation 带入结束地点类型
    @SerializedName("endPointType")
    public String endPointType;
    //地点搜索来源
    @SerializedName("sourceStr")
    public String sourceStr;
    //是否为新地点 默认是
    @SerializedName("setOrUpdate")
    public int setOrUpdate;
    //是否为 1 公司 2 家
    @SerializedName("homeOrCompany")
    public int homeOrCompany;
    //地点列表页的副标题文案
    @SerializedName("setBarTip")
    public String setBarTip;

    @SerializedName("cityName")
    public String mCityName;

    @SerializedName("cityId")
    public String mCityId;

    //地点搜索来源数据
    @SerializedName("searchPlaceSourceString")
    public String searchPlaceSourceString;

    //0 逆地址解析；1 临近停靠点；2 算路得到的详情点
    @SerializedName("iconType")
    public int iconType;
    /**
     * Cache that getPoiExtraInfo fills from strPoiExtraInfo; it stays null until a parse succeeds.
     */
    public GuideInfo mPoiExtraInfo;
    /**
     * Raw JSON of the guide info, kept as text so it is parsed only when someone asks for it.
     */
    @SerializedName("poiExtraInfo")
    public String strPoiExtraInfo;

    @SerializedName("statisticsLocationInfo")
    public StatisticsLocationInfo statisticsStartLocationInfo;

    public static final String USER_SET_HOME = "USER_SET_HOME";
    public static final String USER_SET_COMPANY = "USER_SET_COMPANY";
    public static final String USER_SET_FAVOURITE = "USER_SET_FAVOURITE";
    public static final String CITY_TOP_POI = "CITY_TOP_POI";
    public static final String CITY_CONFIG_POI = "CITY_CONFIG_POI";
    public static final String MAP_MT_SEARCH = "MAP_MT_SEARCH";
    public static final String MAP_TC_SEARCH = "MAP_TC_SEARCH";
    public static final String MAP_GD_SEARCH = "MAP_GD_SEARCH";
    public static final String MAP_TC_SUG = "MAP_TC_SUG";
    public static final String GUESS = "GUESS";
    public static final String USER_ORDER_HIS = "USER_ORDER_HIS";
    public static final String UN_KNOWN = "UN_KNOWN";

    public @interface PoiSourceType {
    }

    public static final int TIPS_TYPE_SUGGEST = 1;
    public static final int TIPS_TYPE_WARN = 2;

    public static final int TIPS_LEVEL_ADDRESS_TEXT = 1;
    public static final int TIPS_LEVEL_BUBBLE_AND_ADDRESS_TEXT = 2;

    /**
     * The tip shown with the pick-up point: colorType is a TIPS_TYPE_*, displayType a TIPS_LEVEL_*
     * (0 for neither: no tip).
     */
    @SerializedName("tips")
    public Tip tip;

    public Tip getTip() {
        return tip;
    }

    /**
     * Implements Serializable because it is a field of the Serializable point; serializing a point
     * holding a non-null tip would otherwise throw NotSerializableException.
     */
    public static class Tip implements Serializable {
        @SerializedName("colorType")
        public int colorType;
        @SerializedName("displayType")
        public int displayType;
        @SerializedName("text")
        public String text;
    }

    @Override
    public boolean equals(Object obj) {
        // Two points are equal only when both carry the same non-null poiId, whatever their names
        // or coordinates. A point whose poiId is null is never equal to any object.
        return (obj instanceof SuggestPoi) &&
                (poiId != null && poiId.equals(((SuggestPoi) obj).poiId));
    }

    public GuideInfo getPoiExtraInfo() {
        try {
            // The null check makes the parse run once; later calls return the cached object
            // without touching strPoiExtraInfo again.
            if (mPoiExtraInfo == null) {
                mPoiExtraInfo = JsonUtils.parseJson(GuideInfo.class, strPoiExtraInfo);
            }
        } catch (Exception e) {
            // Any parse failure is logged with this class and method named as plain strings. The
            // exception is swallowed, so the caller just gets null, and since the cache stays null
            // the next call tries the parse again.
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.model.location.SuggestPoi",
                    "com.meituan.android.qcsc.business.model.location.SuggestPoi" + "." + "getPoiExtraInfo()");
            e.printStackTrace();
        }
        return mPoiExtraInfo;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal points hash alike; a null
        // poiId gives 0.
        return poiId != null ? poiId.hashCode() : 0;

    }

    @Override
    public String toString() {
        // Lists only the main fields. requestId, feature, scene, poiTags, tip, the city fields and
        // the extra-info fields are left out of the text.
        return "SuggestPoi{" +
                "poiId='" + poiId + '\'' +
                ", address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", distance=" + distance +
                ", score=" + score +
                ", source='" + source + '\'' +
                ", category='" + category + '\'' +
                ", guideUrl='" + guideUrl + '\'' +
                ", sourceStr='" + sourceStr + '\'' +
                ", homeOrCompany='" + homeOrCompany + '\'' +
                ", setOrUpdate='" + setOrUpdate + '\'' +
                ", setBarTip='" + setBarTip + '\'' +
                ", iconType='" + iconType + '\'' +
                '}';
    }

    /**
     * Kept Serializable for the same reason as Tip, since a list of these travels inside the
     * point.
     */
    @Keep
    public static class PoiTag implements Serializable {

        //background color RGBA
        @SerializedName("backColor")
        public String backColor;
        //foreground color RGBA
        @SerializedName("foreColor")
        public String foreColor;
        //卡片文案
        @SerializedName("text")
        public String text;
    }
}
