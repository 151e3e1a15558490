/*
 * Describes an incoming jump to the ride page and classifies its source. getJumpFrom checks the
 * fields in a fixed priority order and returns one FROM_TYPE_* code, or -1 when nothing matches.
 * The static predicates test a given code, while the instance predicates feed a fresh getJumpFrom
 * result into them on every call, so field changes show up immediately. isNeedHandler is true when
 * the jump falls in any of the three recognised groups. getSuggestPoi hands back the first point
 * of suggestPoiGroup.
 */
package com.meituan.android.qcsc.business.model.location;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.util.MapBoundsUtils;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.io.Serializable;

@Keep
public class PoiJumpInfo implements Serializable {

    public static final int CROSS_TYPE_DEPARTURE = 1;
    public static final int CROSS_TYPE_DESTINATION = 2;

    //1、 预约用车标识 1—火车，2—机场
    public int reserveType;
    //2、各业务线透传过来的 营销类来源，如：大交通红包 000007
    public String channel;
    //3、poi的名称
    public String poiName;
    //4、poi的地图坐标
    public double poiLat;
    /**
     * Paired with poiLat; getJumpFrom builds a LatLng from the two and checks it for validity.
     */
    public double poiLng;
    //5、cross的类型：1=起点页（departure所有外地请求汇总）2=终点页（destination）
    public int crossType;
    //6、poi的id
    public String poiId;
    //7、zone需要的额外信息
    public String crossExtendInfo;
    //8、终点cityId
    public int crossCityId;
    //9、cross的名称
    public String crossName;
    //10、车辆落地时间
    public long departureDate;
    //11、车次号
    public String flightNum;
    //12、跳转后请求类型
    public int crossScene;
    //13、地点搜索的来源，仅用于埋点统计
    public String sourceStr;
    //14、大交通城市名称
    public String crossCityName;
    /**
     * Only its first suggested point is read, through getSuggestPoi.
     */
    public SuggestResponse suggestPoiGroup;

    //15.1、新版本跳转来源
    public static final int FROM_TYPE_JUMP = 0x1f4;
    //15.1.1、大交通来源（无承接页）
    public static final int FROM_TYPE_JUMP_NO_FILL = 0x2bc;
    //15.1.2、大交通来源（有承接页）
    public static final int FROM_TYPE_JUMP_FILL = 0x2c6;
    //15.2、旧版本跳转来源
    //15.2.1、旧版本跳转来源（有channel、poi名称和有效坐标）
    public static final int FROM_TYPE_JUMP_OLD_CROSS_POI = 0x258;
    //15.3、跳转从大交通首页和banner，传的POI channel值为128000和129002
    public static final int FROM_TYPE_JUMP_TRAFFIC_HOME_BANNER = 0x262;
    public static final int FROM_TYPE_JUMP_TRAFFIC_HOME_ICON = 0x263;
    //15.4、外卖来源
    public static final int FROM_TYPE_POI_FOOD = 0x3e9;

    /**
     * Order decides overlapping cases: a positive reserveType wins over everything, and a banner
     * or icon channel is reported as old cross poi when poiName is non-empty and the coordinates
     * are valid. Example: reserveType 0, channel "128000", poiName "Station" and valid lat/lng
     * give FROM_TYPE_JUMP_OLD_CROSS_POI; with poiName empty the same jump gives
     * FROM_TYPE_JUMP_TRAFFIC_HOME_BANNER.
     */
    public int getJumpFrom() {
        // Any positive value takes this branch, not just the two listed for reserveType; zero or
        // negative skips it.
        if (reserveType > 0) {
            // 1、预约用车跳转，有crossName时为有承接页
            if (!TextUtils.isEmpty(crossName)) {
                return FROM_TYPE_JUMP_FILL;
            } else {
                return FROM_TYPE_JUMP_NO_FILL;
            }
            //2、旧版跨城poi跳转
        } else if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(poiName)
                && MapBoundsUtils.isValidLatLng(new LatLng(poiLat, poiLng))) {
            // Reached only when reserveType is zero or negative, and only if channel, poiName and
            // the coordinates all pass.
            return FROM_TYPE_JUMP_OLD_CROSS_POI;
            //3、从首页banner channel为128000；icon为129002
        } else if (POI_BIG_TRAFFIC_HOME_BANNER.equals(channel)) {
            return FROM_TYPE_JUMP_TRAFFIC_HOME_BANNER;
        } else if (POI_BIG_TRAFFIC_HOME_ICON.equals(channel)) {
            return FROM_TYPE_JUMP_TRAFFIC_HOME_ICON;
        }
        // No rule matched. A null channel also ends here, because the equals calls are made on the
        // constants and return false.
        return -1;
    }

    public static boolean isFromOldCrossPoi(int jumpFrom) {
        return jumpFrom == FROM_TYPE_JUMP_OLD_CROSS_POI;
    }

    public static boolean isFromTrafficHomeOrBanner(int jumpFrom) {
        return jumpFrom == FROM_TYPE_JUMP_TRAFFIC_HOME_BANNER || jumpFrom == FROM_TYPE_JUMP_TRAFFIC_HOME_ICON;
    }

    public static boolean isNewPoiJumpUri(int jumpFrom) {
        return jumpFrom == FROM_TYPE_JUMP_FILL || jumpFrom == FROM_TYPE_JUMP_NO_FILL;
    }

    public static final String POI_BIG_TRAFFIC_HOME_BANNER = "128000";
    public static final String POI_BIG_TRAFFIC_HOME_ICON = "129002";
    public static final String POI_FOOD_CHANNEL = "000014";

    //获取SuggestPoi
    @Nullable
    public SuggestPoi getSuggestPoi() {
        // A null group, a null list or an empty list all yield null.
        SuggestPoi item = null;
        if (suggestPoiGroup != null
                && suggestPoiGroup.suggestPois != null
                && !suggestPoiGroup.suggestPois.isEmpty()) {
            item = suggestPoiGroup.suggestPois.get(0);
        }
        return item;
    }

    public boolean isFromOldCrossPoi() {
        return isFromOldCrossPoi(getJumpFrom());
    }

    public boolean isFromTrafficHomeOrBanner() {
        return isFromTrafficHomeOrBanner(getJumpFrom());
    }

    /**
     * True for the FILL, NO_FILL, OLD_CROSS_POI, BANNER and ICON codes; a result of -1 gives
     * false.
     */
    public boolean isNeedHandler() {
        return isFromOldCrossPoi() || isNewPoiJumpUri() || isFromTrafficHomeOrBanner();
    }

    public boolean isNewPoiJumpUri() {
        return isNewPoiJumpUri(getJumpFrom());
    }
}
