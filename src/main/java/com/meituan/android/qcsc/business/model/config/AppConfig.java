/*
 * Gson maps the app-wide JSON config onto these public fields through @SerializedName keys, with
 * one nested static class per feature block. The serialized names are the contract with the JSON,
 * not the Java field names, and several differ: wsConfig reads "wsConfigNew" and
 * dlImageMonitorConfig reads "dlImageMonitorConfigV3". aopOpen, hwLeak and dialogType are int
 * switches holding 0 or 1 through the paired constants, while the other top-level switches are
 * booleans. A nested block stays null when the JSON omits it, so readers must test it before use.
 */
package com.meituan.android.qcsc.business.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 全局配置
 */
public class AppConfig {
    /**
     * Values for aopOpen. The constructor assigns AOP_CLOSED, so a config without the "aopOpen"
     * key reads 0.
     */
    public static final int AOP_OPEN = 1;
    public static final int AOP_CLOSED = 0;


    /**
     * Values for hwLeak. Unlike the other int switches, hwLeak starts at HW_LEAK_ON, so only an
     * explicit 0 in the JSON turns it off.
     */
    public static final int HW_LEAK_ON = 1;
    public static final int HW_LEAK_OFF = 0;

    public static final int DIALOG_TYPE_ON = 1;
    public static final int DIALOG_TYPE_OFF = 0;
    /**
     * 关闭watchDog
     */
    @SerializedName("disableWatchDog")
    public boolean disableWatchDog;
    /**
     * 降级规则
     */
    @SerializedName("downgrade")
    public DowngradeRule downgrade;
    /**
     * 自研ws规则
     */
    @SerializedName("wsConfigNew")
    public WsNewConfig wsConfig;
    /**
     * tcReporter配置
     */
    @SerializedName("tcReporter")
    public TcReporterConfig tcReporter;
    /**
     * crashHandler上传降级配置
     */
    @SerializedName("crashHandlerConfig")
    public CrashHandlerConfig crashHandlerConfig;
    /**
     * 司机图片监控配置
     */
    @SerializedName("dlImageMonitorConfigV3")
    public DlImageMonitorConfig dlImageMonitorConfig;
    /**
     * Shortcut相关配置
     */
    @SerializedName("shortcutConfig")
    public ShortcutConfig shortcutConfig;
    /**
     * request post接口参数监控配置
     */
    @SerializedName("apiParamMonitorConfig")
    public ApiParamMonitorConfig apiParamMonitorConfig;
    /**
     * 司机截屏数据上报
     */
    @SerializedName("screenshotDiggersUpload")
    public boolean screenshotDiggersUpload;
    /**
     * PTWalle aop 结果上报开关
     */
    @SerializedName("aopOpen")
    public int aopOpen;
    /**
     * 慢热问题疑似内存泄漏
     */
    @SerializedName("hwLeak")
    public int hwLeak;
    /**
     * 丘比特位置查询配置
     */
    @SerializedName("locationFromTencent")
    public boolean locationFromTencent;
    /**
     * 首页弹窗类型
     */
    @SerializedName("dialogType")
    public int dialogType;
    /**
     * 实时页面是否在前台展示导航
     */
    @SerializedName("showForeground")
    public boolean showForeground;
    // 预览AB策略降级开关，默认关闭
    @SerializedName("MTPreviewIsABStrategy")
    public boolean mtPreviewIsABStrategy;
    /**
     * 城市id由CityIdResolver按类型获取（关闭时取缓存的城市id）
     */
    @SerializedName("newCityIdEnabled")
    public boolean newCityIdEnabled;
    /**
     * 获取截屏界面所需的数据的锁定屏幕配置
     */
    @SerializedName("lockScreenConfig")
    public LockScreenConfig lockScreenConfig;

    /**
     * Shared instance that holds only the constructor defaults: aopOpen 0, hwLeak 1, dialogType 0,
     * every boolean false and every nested block null. Its fields are public and non-final, so
     * assigning to one changes the value that every user of DEFAULT sees.
     */
    public static final AppConfig DEFAULT = new AppConfig();
    /**
     * Gson calls this no-argument constructor when it builds an instance. The values set here are
     * therefore what a field keeps when its key is missing from the JSON. Fields not set here keep
     * the Java defaults false, 0 or null.
     */
    public AppConfig() {
        aopOpen = AOP_CLOSED;
        hwLeak =  HW_LEAK_ON;//默认修复
        dialogType = DIALOG_TYPE_OFF;   //默认老版本
        showForeground = false;
        mtPreviewIsABStrategy = false;
    }

    /**
     * The constructor turns both switches on, so an empty "shortcutConfig" object still enables
     * shortcuts. The two lists stay null, not empty, when their keys are absent.
     */
    public static class ShortcutConfig {
        /**
         * 总开关
         */
        @SerializedName("open")
        public boolean enabled;

        /**
         * 是否开启desk shortcut（有云控则以云控为准）
         */
        @SerializedName("openWidgetShortcut")
        public boolean openWidgetShortcut;

        /**
         * widget shortcut黑名单rom
         */
        @SerializedName("widgetShortcutBlackList")
        public List<String> widgetShortcutBlackList;

        /**
         * 不添加桌面组件的设备（ShortcutKeyProvider 的 key）
         */
        @SerializedName("excludeKeys")
        public List<String> excludeKeys;

        public ShortcutConfig() {
            enabled = true;
            openWidgetShortcut = true;
        }
    }

    /**
     * There is no explicit constructor, so a block sent without keys leaves monitoring off and
     * both alarm lengths at 0. This class applies no range check to the lengths.
     */
    public static class ApiParamMonitorConfig {
        /**
         * 总开关
         */
        @SerializedName("open")
        public boolean enabled;

        /**
         * 请求header参数监控告警长度，超过可告警
         */
        @SerializedName("headersAlarmLength")
        public int headersAlarmLength;

        /**
         * 请求body参数监控告警长度，超过可告警
         */
        @SerializedName("bodyAlarmLength")
        public int bodyAlarmLength;
    }


        public static class CrashHandlerConfig {

        /**
         * crash降级开关
         */
        @SerializedName("isOpen")
        public boolean enabled;

        /**
         * crash日志默认上传文件名
         */
        @SerializedName("pattern")
        public String pattern;

        /**
         * ANR最大上传核心栈interval
         */
        @SerializedName("log_interval")
        public int logInterval;

        /**
         * ANR等待时长
         */
        @SerializedName("wait_time")
        public int waitTime;

        /**
         * 是否只允许wifi上传
         */
        @SerializedName("onlyWifiUpload")
        public boolean onlyWifiUpload;
    }

    public static class TcReporterConfig {
        /**
         * 是否开启tcReport
         */
        @SerializedName("isOpen")
        public boolean enabled;

        /**
         * pkgWhiteList白名单
         */
        @SerializedName("packageWhiteList")
        public List<String> packageWhiteList;

        /**
         * classWhiteList白名单
         */
        @SerializedName("classWhiteList")
        public List<String> classWhiteList;

        /**
         * methodWhiteList白名单
         */
        @SerializedName("methodWhiteList")
        public List<String> methodWhiteList;
    }

    /**
     * Gson parses JSON numbers into a double for bitmapSameThreshold and into boxed Integer and
     * Long ids for the two lists. enabled is false when its key is missing.
     */
    public static class DlImageMonitorConfig {

        /**
         * 司机图片监控开关
         */
        @SerializedName("openDLImageMonitor")
        public boolean enabled;

        /**
         * imageCommitThreshold相似度阈值
         */
        @SerializedName("bitmapSameThreshold")
        public double bitmapSameThreshold;


        /**
         * 司机场景白名单
         */
        @SerializedName("placeWhiteList")
        public List<Integer> placeWhiteList;

        /**
         * 司机users黑名单
         */
        @SerializedName("userBlackList")
        public List<Long> userBlackList;
    }

    /**
     * Here the "open" switch is an int, unlike the boolean "open" keys of the other blocks, so the
     * JSON must send a number for it. The os and ver lists hold Integers, and city holds strings.
     */
    public static class DowngradeRule {

        /**
         * 总开关
         */
        @SerializedName("open")
        public int enabled;

        /**
         * 特例-qa白名单，开关为1的时候，qa白名单为优先级最高的ws降级策略
         */
        @SerializedName("qaWhiteList")
        public List<String> qaWhiteList;

        /**
         * os
         */
        @SerializedName("os")
        public List<Integer> osTypes;

        /**
         * ver
         */
        @SerializedName("ver")
        public List<Integer> appVersions;

        /**
         * 城市区分
         */
        @SerializedName("city")
        public List<String> cities;
    }

    /**
     * newWsOpen and newLocationTestOpen are int switches, not booleans. Per its comment, an
     * enableVersionCodeBegin of 0 disables the new location interface. The include and exclude
     * lists name individual version codes.
     */
    public static class WsNewConfig {

        /**
         * 总开关
         */
        @SerializedName("newWsOpen")
        public int newWsOpen;

        /**
         * 测试判断是否走新位置接口的开关
         */
        @SerializedName("newLocationTestOpen")
        public int newLocationTestOpen;

        /**
         * 启用新位置接口的versionCode起始值，如果为0就是不启用新位置接口，否则启用当前值以上的新位置接口
         */
        @SerializedName("enableVersionCodeBegin")
        public int enableVersionCodeBegin;

        /**
         * 定位接口超时时间
         */
        @SerializedName("timeout")
        public int timeout;

        /**
         * 白版本列表
         */
        @SerializedName("includeVersionCodes")
        public List<Integer> includeVersionCodes;

        /**
         * 黑版本列表
         */
        @SerializedName("excludeVersionCodes")
        public List<Integer> excludeVersionCodes;

    }

    /**
     * The constructor sets enabled to false, which matches the Java default, so lock-screen
     * capture stays off unless the JSON sends true. The three blacklists stay null when absent.
     */
    public static class LockScreenConfig{
        /**
         * 锁定屏幕发起截屏的开关
         */
        @SerializedName("open")
        public boolean enabled;

        /**
         * 黑名单机型
         */
        @SerializedName("buildModelBlackList")
        public List<String> buildModelBlackList;

        /**
         * 黑名单系统版本
         */
        @SerializedName("osVersionBlackList")
        public List<String> osVersionBlackList;

        /**
         * 黑名单ROM
         */
        @SerializedName("romBlackList")
        public List<String> romBlackList;

        public LockScreenConfig() {
            enabled = false;
        }
    }
}
