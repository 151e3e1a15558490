/*
 * Gathers string, int, float and long constants into nested interfaces and holder classes, and
 * adds one helper, registerAppReceiver, that registers a broadcast receiver with whatever
 * restriction the device's API level supports. The constant groups do not refer to each other. The
 * only cross-use is that the helper falls back to APP_BROADCAST_PERMISSION below API 33.
 */
package com.meituan.android.qcsc.business.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.TimeUnit;

/**
 * 业务相关的常量定义
 */
public final class BusinessConstants {

    /**
     * Holds constants, and the receiver registration that goes with APP_BROADCAST_PERMISSION.
     * Their string values are sent to or matched against outside systems, so changing a value can
     * break that matching.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Signature permission that the app declares and holds in its manifest. Below API 33, where
     * RECEIVER_NOT_EXPORTED does not exist, a receiver registered with it gets broadcasts from
     * this app only.
     */
    public static final String APP_BROADCAST_PERMISSION = "com.meituan.qcs.client.android.permission.APP_BROADCAST";

    /**
     * Registers a receiver that only this app can deliver to: not exported from API 33, and below
     * it the sender must hold APP_BROADCAST_PERMISSION.
     */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // TIRAMISU is API 33, and the RECEIVER_NOT_EXPORTED flag is only defined from that level,
        // so older devices take the permission branch instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // The null scheduler makes onReceive run on the process's main thread, while the
            // permission string limits delivery to senders that hold it.
            context.registerReceiver(receiver, filter, APP_BROADCAST_PERMISSION, null);
        }
    }

    /**
     * Named int constants whose names carry their own values, VALUE_1 through VALUE_10, so VALUE_7
     * is 7.
     */
    public interface NumericValues {
        // 1
        int VALUE_1 = 1;
        // 2
        int VALUE_2 = 2;
        // 3
        int VALUE_3 = 3;
        // 4
        int VALUE_4 = 4;
        // 5
        int VALUE_5 = 5;
        // 6
        int VALUE_6 = 6;
        // 7
        int VALUE_7 = 7;
        // 8
        int VALUE_8 = 8;
        // 9
        int VALUE_9 = 9;
        // 10
        int VALUE_10 = 10;
    }

    // 搜索相关字段定义
    public interface SearchSource {
        // 猜你要去
        String MAIN_GUESS = "main_guess";
        // sug常规
        String SUG_NORMAL = "sug_normal";
        // sug热词
        String SUG_HOT = "sug_hot";
        // sug订单
        String SUG_ORDER = "sug_order";
        // sug历史记录
        String SUG_HISTORY = "sug_history";
        // sug家
        String SUG_HOME = "sug_home";
        // sug公司
        String SUG_COMPANY = "sug_company";
        // sug收藏夹
        String SUG_FAVOURITE = "sug_favourite";
        // sug猜你要去
        String SUG_GUESS = "sug_guess";
        // 搜索推荐
        String SEARCH_COMMEND = "search_commend";
        // 父POI
        String SEARCH_PARENT = "search_parent";
        // 子POI
        String SEARCH_SUBPOINT = "search_subpoint";
        /**
         * Search-source tag with no label of its own; like every entry in this interface, its
         * value is the lower-case form of its constant name.
         */
        String POI_CROSS = "poi_cross";
        // 终点搜索sug
        String END_SEARCH_SUG = "end_search_sug";
        // 终点搜索移动sug
        String END_SEARCH_MOVE_SUG = "end_search_move_sug";
        // 终点搜索移动
        String END_SEARCH_MOVE = "end_search_move";
        // 终点搜索点击sug
        String END_SEARCH_CLICK_SUG = "end_search_click_sug";
    }

    /**
     * String tags whose labels name sources of a point such as reverse geocoding, current
     * location, searches, map drags and clicks, and stations; each value is again the lower-case
     * form of its constant name, for example REGEO is regeo.
     */
    public interface TrackSource {
        // 逆地理编码
        String REGEO = "regeo";
        // 当前位置
        String LOCATION = "location";
        // POI 位置
        String POI_LOCATION = "poi_location";
        String TOUCH = "touch";
        // 用户sug搜索
        String SUG_SEARCH = "sug_search";
        // 用户sug推荐
        String SUG_COMMEND = "sug_commend";
        // 推荐
        String REC_COMMEND = "rec_commend";
        /**
         * Unlabelled like TOUCH above; HOME_SEARCH sits beside COMPANY_SEARCH just as HOME_COMMEND
         * sits beside COMPANY_COMMEND further down.
         */
        String WORD_SEARCH = "word_search";
        String HOME_SEARCH = "home_search";
        // 用户公司搜索
        String COMPANY_SEARCH = "company_search";
        // 自动推荐
        String AUTO_COMMEND = "auto_commend";
        // 用户拖图
        String DRAG_COMMEND = "drag_commend";
        // 用户点图
        String CLICK_COMMEND = "click_commend";
        String SO_COMMEND = "so_commend";
        // 推荐家
        String HOME_COMMEND = "home_commend";
        // 推荐公司
        String COMPANY_COMMEND = "company_commend";
        String POI_COMMEND = "poi_commend";
        String LOCATION_COMMEND = "location_commend";

        // 最近一单
        String LAST_ORDER = "last_order";
        // 站点卡片
        String STATION_CARD = "station_card";
        // 站点上车点
        String STATION_PICKUP = "station_pickup";
        // 站点推荐
        String STATION_COMMEND = "station_commend";
    }

    /**
     * Groups four fixed page URLs, and like the other final holder classes here it also declares a
     * changeQuickRedirect field.
     */
    public static final class UrlConstants {
        /**
         * Public static and not final, and nothing in this file assigns it.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Unlabelled page URL; it and BLOCK_PAGE_URL both end in index.html pages under the same
         * awp/hfe/block path.
         */
        public static final String ACTIVITY_PAGE_URL =
                "https://i.ride-hailing.example/awp/hfe/block/217e677baf32/21459/index.html";
        // 规则页 url
        public static final String RULES_PAGE_URL =
                "https://rules-center.ride-hailing.example/m/detail/guize/29?activeRule=1&commonType=10";
        // business_car
        public static final String COOPERATION_PAGE_URL =
                "https://awp.ride-hailing.example/bepfe/slt-i/homev0/index.html?source=business_car#/cooperation-car";
        public static final String BLOCK_PAGE_URL =
                "https://i.ride-hailing.example/awp/hfe/block/7bd0751f11c2/20508/index.html";
    }

    /**
     * Two int values and the key string inner_jump_from; nothing in this file ties the ints to the
     * key.
     */
    public interface InnerJumpConfig {
        int INNER_JUMP_10 = 10;

        int INNER_JUMP_15 = 15;
        String INNER_JUMP_FROM = "inner_jump_from";
    }

    public interface ProductKeys {
        // 产品code
        String PRODUCT_CODE = "qcsc";
        // 分组的名字
        String GROUP_NAME = "group";
    }

    /**
     * For example, String.format(FORMAT_PAIR, "a", "b") yields a-sl-b, because %1$s and %2$s take
     * the first and second arguments by position, so the pattern could also repeat or swap them.
     */
    public interface FormatPatterns {
        // 类型为 %1$s-sl-%2$s
        String FORMAT_PAIR = "%1$s-sl-%2$s";
    }

    public interface ChannelConstants {
        /**
         * Kept as the string 8, so it compares by String equality and not as an int like
         * ServiceCode.DEFAULT_FLAG.
         */
        String SERVICE_CODE = "8";
    }

    /**
     * Holds three strings named as keys and two named as channel values, followed by a
     * changeQuickRedirect field.
     */
    public static final class DefaultFlags {
        // visitChannel
        public static final String VISIT_CHANNEL_KEY = "visitChannel";
        // downloadChannel
        public static final String DOWNLOAD_CHANNEL_KEY = "downloadChannel";
        // qcs_channel
        public static final String QCS_CHANNEL_KEY = "qcs_channel";
        public static final String SCHEME_CHANNEL = "imeituan";
        // app
        public static final String APP_CHANNEL = "app";

        public static ChangeQuickRedirect changeQuickRedirect;
    }


    public interface SubRegionKey {
        // _subRegionId
        String SUB_REGION_ID_KEY = "_subRegionId";
    }

    /**
     * TimeUnit.SECONDS.toMillis turns 8 and 3 into 8000 and 3000, so both durations below are in
     * milliseconds and held as long.
     */
    public static final class LocationConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Plain float literal with no unit conversion, unlike the two TimeUnit-derived durations
         * that follow.
         */
        public static final float ACCURACY_TIP_THRESHOLD = 150f;
        // 8秒
        public static final long LOCATION_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(8L);

        // 3秒
        public static final long LOCATION_RETRY_MS = TimeUnit.SECONDS.toMillis(3L);
        // location_accuracy_tip
        public static final String ACCURACY_TIP_KEY = "location_accuracy_tip";
    }

    /**
     * Four distinct int codes, 1 through 4, with no labels.
     */
    public interface ViewType {
        int TYPE_1 = 1;

        int TYPE_2 = 2;

        int TYPE_3 = 3;

        int TYPE_4 = 4;

    }

    public interface ServiceCode {
        /**
         * Equals 1, the same value as Defaults.DEFAULT_VALUE and NumericValues.VALUE_1.
         */
        int DEFAULT_FLAG = 1;
    }

    public interface ConfigKeys {
        // 配置key dache_bussiness_config
        String DACHE_CONFIG_KEY = "dache_bussiness_config";
    }

    /**
     * Holds DEFAULT_VALUE of 1 next to a changeQuickRedirect field, and no method in this file
     * reads either.
     */
    public static final class Defaults {
        public static final int DEFAULT_VALUE = 1;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

}
