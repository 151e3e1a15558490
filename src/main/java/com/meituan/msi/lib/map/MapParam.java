package com.meituan.msi.lib.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiSupport;

/**
 * Map creation parameters. Primitive fields default to 0 or false when a value is absent, so for
 * example maxScale 0 or enableZoom false cannot be told apart from explicit values.
 */
@MsiSupport
public class MapParam {
    public String mapKey;// 地图 key
    public String vendor;// 地图供应商
    public String subkey;
    /**
     * There are two center pairs, centerLongitude/centerLatitude and latitude/longitude. Note that
     * the declaration order of longitude and latitude differs between them.
     */
    public double centerLongitude; // 地图中心经度
    public double centerLatitude; // 地图中心纬度
    public double latitude; // 中心点纬度
    public double longitude;// 中心点经度
    public float maxScale;// 最大缩放级别
    public float minScale; // 最小缩放级别
    public float scale;// 缩放级别
    public float skew;// 倾斜角度
    public float rotate; // 旋转角度

    public boolean enable3D;// 是否支持3D
    public boolean enableRotate;// 地图是否支持旋转
    public boolean enableZoom;// 地图是否可缩放
    public boolean enableTraffic; // 实时路况
    public boolean enableScroll;// 地图是否可拖动
    public boolean enableOverlooking; //是否支持俯视
    public boolean showCompass;//是否展示罗盘

    public int coordinateType;// 坐标类型
    public String mapStyle;// 地图自定义样式

    public int[] padding;// 地图视图内边距
    public int layerStyle;// 图层样式

    public boolean enableHandDraw; //是否支持手绘
    public boolean enableScaleByMapCenter; //地图缩放是否以地图中心点为基准
    public String zoomMode;// 缩放模式

    /**
     * Overlay and control lists are kept as raw Gson arrays. Their contents are not checked in
     * this class.
     */
    public JsonArray markers; //map.marker
    public JsonArray polygons; //map.polygon
    public JsonArray polyline;// map.polyline
    public JsonArray circles; //map.circle
    public JsonArray controls;// 控件
    public JsonArray includePoints;// 缩放视野以包含所有给定的坐标点
    public JsonObject offset;

    //============================= 自定义 ======================
    public String biz;
    public boolean mtEnableSameLayer;
    public boolean mtEnableSameLayerAndroid;
    public int logoPosition;                // 调整 地图LOGO 位置
    public boolean showScale;               // 是否显示比例尺
    public boolean showAccuracy;            // 是否显示定位精度
    public boolean showLocation;            // 是否显示当前定位
    public boolean enableLocationPress;     // 定位图标是否能被长按
    public boolean enableReportLocation;
    public JsonObject locationStyle;        // 地图定位样式设置
    public int scaleOffsetX;
    public int scaleOffsetY;

    public JsonObject trafficStyle;         //	路况样式设置

    // _mt 前缀透传参数
    public String _mtEngineMode;            // 地图引擎选择
    public String _mtBiz;
    public boolean _mtShowBlockedRoad;      // 是否显示阻断道路
    public boolean _mtEnableIndoorLevelPick;// 室内楼层选择
    public String _mtZoomMode;              // 缩放模式
    public boolean _mtEnableHandDraw;       // 是否支持手绘
    public JsonObject _mt;                  //	用于透传一些非通用性的参数

    public double _mtIndoorZoomLevel;             //	室内地图查询缩放比例
    public boolean _mtEnableScaleByMapCenter; //地图缩放是否以地图中心点为基准
    public int _mtLogoPosition;                 // 调整 地图LOGO 位置
    public JsonObject _mtTrafficStyle;          //	路况样式设置
    public String _mtMapStyle;

    public boolean _mtEnableIndoor;                            // 是否开启室内地图
    public boolean _mtShowAccuracy;                            // 是否显示定位精度
    public int	_mtScaleOffsetX;
    public int	_mtScaleOffsetY;
    public JsonArray _mtHeatOverlay;		                    //  热力图覆盖物数组
    public JsonObject _mtScaleOffset;
    public String _mtMapKey;                                  // 地图 key
    public JsonObject _mtIndoorQueryBox;		                    // 室内地图查询范围
    public JsonObject _mtLocationStyle;		                    // 地图定位样式设置
    public int _mtIndoorFloor;                              // 室内地图指定楼层
}
