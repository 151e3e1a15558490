/*
 * Holds the string keys of map API request parameters, plus a few numeric codes and mode values,
 * all as public static final members read directly as MapConstants.name. There are no methods and
 * no instance state, and the only mutable member is one static field. Many differently named
 * fields carry the same literal: keys are grouped by the object they describe, such as view,
 * marker, line, polygon, circle, label, dynamic map, heat overlay, track and arc, so the field
 * name shows the context while the wire text is shared. Every String and int here is a
 * compile-time constant, which the Java compiler copies into each class that reads it, so changing
 * a value only takes effect in callers that are recompiled.
 */
package com.meituan.msi.lib.map;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 地图常量
 *
 * 本类为API请求参数的key
 *
 */
public class MapConstants {

    /**
     * The only non-final member. This class never assigns it, so it stays null unless code outside
     * this class sets it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * From here on, what matters is the literal, not the field name. Lookups with String.equals or
     * hash maps are case-sensitive, so a key must be spelled exactly as written to match.
     */
    public static final String camera = "camera";
    public static final String size = "size";
    /**
     * The literals "width" and "height" are also held by viewWidth, markerWidth, lineWidth,
     * resourceWidth and arcWidth, and by the matching height fields. Editing this literal leaves
     * those fields unchanged, so each must be edited on its own.
     */
    public static final String width = "width";
    public static final String height = "height";
    public static final String mapKey = "mapKey";
    public static final String biz = "biz";
    public static final String center = "center";
    public static final String centerOffset = "centerOffset";
    /**
     * The one-letter literals "x" and "y" recur in anchorPointX/Y and screenX/Y. These are
     * separate fields that happen to share text, so changing one pair does not change the others.
     */
    public static final String centerOffsetX = "x";
    public static final String centerOffsetY = "y";
    /**
     * Abbreviated keys "lng" and "lat", repeated by viewLng and viewLat. They differ from the
     * full-word keys latitude and longitude further down, and a lookup with one spelling never
     * finds a value stored under the other.
     */
    public static final String lng = "lng";
    public static final String lat = "lat";
    public static final String zoomLevel = "zoomLevel";
    public static final String zoomMode = "zoomMode";
    /**
     * Three lower-case identifier strings that are values rather than key names. Matching them
     * with equals is case-sensitive, so an upper-case variant of the same word would not match.
     */
    public static final String meituan = "meituan";
    public static final String gaode = "gaode";
    public static final String tencent = "tencent";
    public static final String timeOut = "timeOut";
    /**
     * Declared as long, so a product such as seconds * millisPerSecond is computed in long
     * arithmetic. For example, 3 * 1000L gives 3000L, and 3_000_000 * 1000L gives 3_000_000_000L
     * instead of overflowing int.
     */
    public static final long millisPerSecond = 1000L;
    /**
     * The only request key here written all in lower case ("actiontype", not "actionType"), so it
     * must be spelled that way to match.
     */
    public static final String actionType = "actiontype";
    /**
     * Plain int flags with the values 1 and 0. Being constant expressions, they can serve as
     * switch case labels.
     */
    public static final int actionTypeOne = 1;
    public static final int actionTypeZero = 0;
    /**
     * The leading underscore is part of the key. mt, attrMt and viewMt all hold "_mt".
     */
    public static final String mt = "_mt";
    public static final String sceneToken = "sceneToken";
    public static final String reuseEngineTag = "reuseEngineTag";
    public static final String engineMode = "engineMode";
    /**
     * 是否使用海外地图瓦片
     */
    public static final String useOverseasMap = "useOverseasMap";
    /**
     * 是否内嵌地图
     */
    public static final String isEmbed = "isEmbed";
    public static final String coordinateType = "coordinateType";
    /**
     * 定位策略
     */
    public static final String locationStrategy = "locationStrategy";
    /**
     * The attr-prefixed fields (attrMt, attrSceneToken, attrEngineMode, attrLocationStrategy,
     * attrReuseEngineTag, attrZoomMode, attrCoordinateType) repeat the literals of their
     * unprefixed twins. Identical string literals are interned, so the twins compare equal both
     * with equals and with ==.
     */
    public static final String attrMt = "_mt";
    public static final String attrSceneToken = "sceneToken";
    public static final String userInfo = "userInfo";
    public static final String enable3D = "enable3D";
    /**
     * 是否开启实时路况
     */
    public static final String enableTraffic = "enableTraffic";
    public static final String enableZoom = "enableZoom";
    public static final String enableScroll = "enableScroll";
    public static final String enableRotate = "enableRotate";
    public static final String showCompass = "showCompass";
    public static final String enableOverlooking = "enableOverlooking";
    public static final String enableIndoor = "enableIndoor";
    public static final String enableOverview = "enableOverview";
    /**
     * The four bound keys minX, minY, maxX and maxY follow right after this key, with engineMode's
     * attr twin in between.
     */
    public static final String indoorQueryBox = "indoorQueryBox";
    public static final String attrEngineMode = "engineMode";
    public static final String minX = "minX";
    public static final String minY = "minY";
    public static final String maxX = "maxX";
    public static final String maxY = "maxY";
    public static final String enableIndoorLevelPick = "enableIndoorLevelPick";
    public static final String showScale = "showScale";
    public static final String scale = "scale";
    public static final String rotate = "rotate";
    public static final String skew = "skew";
    public static final String mapStyle = "mapStyle";
    /**
     * 色彩类型
     */
    public static final String colorStyle = "colorStyle";
    public static final String animated = "animated";
    /**
     * 设置当前地图风格
     */
    public static final String styleName = "styleName";
    public static final String colorName = "colorName";
    public static final String layerStyle = "layerStyle";
    /**
     * 地图中心纬度
     */
    public static final String centerLatitude = "centerLatitude";
    /**
     * 地图中心经度
     */
    public static final String centerLongitude = "centerLongitude";
    /**
     * "markers" is also held by fitMarkers, and markerIds by fitMarkerIds. As with the other
     * twins, editing one field does not touch the other.
     */
    public static final String markers = "markers";
    public static final String clear = "clear";
    /**
     * 是否优先使用内嵌地图
     */
    public static final String preferEmbed = "preferEmbed";
    public static final String vendor = "vendor";
    /**
     * 是否显示定位点
     */
    public static final String showLocation = "showLocation";
    public static final String attrLocationStrategy = "locationStrategy";
    public static final String locModuleId = "locModuleId";
    public static final String switchTencent = "switchTencent";
    public static final String attrReuseEngineTag = "reuseEngineTag";
    public static final String showAccuracy = "showAccuracy";
    public static final String scaleOffsetY = "scaleOffsetY";
    public static final String scaleOffsetX = "scaleOffsetX";
    public static final String minScale = "minScale";
    public static final String maxScale = "maxScale";
    public static final String logoPosition = "logoPosition";
    public static final String attrZoomMode = "zoomMode";
    public static final String attrCoordinateType = "coordinateType";
    public static final String enableScaleByMapCenter = "enableScaleByMapCenter";
    public static final String indoorZoomLevel = "indoorZoomLevel";
    /**
     * 室内定位时的楼层
     */
    public static final String indoorFloor = "indoorFloor";
    public static final String trafficStyle = "trafficStyle";
    public static final String showBlockedRoad = "showBlockedRoad";
    public static final String includePoints = "includePoints";
    /**
     * The view-prefixed fields repeat width, height, lng, lat, _mt, useOverseasMap and sceneToken
     * under a second set of names.
     */
    public static final String viewWidth = "width";
    public static final String viewHeight = "height";
    public static final String viewLng = "lng";
    public static final String viewLat = "lat";
    public static final String viewMt = "_mt";
    public static final String viewUseOverseasMap = "useOverseasMap";
    public static final String viewSceneToken = "sceneToken";
    public static final String needKeepView = "needKeepView";
    public static final String config = "config";
    /**
     * "type" is shared by layerType, eventType and dynamicMapType. Likewise "level" and "zIndex"
     * recur across layer, marker, line, polygon, circle, arc and ground fields.
     */
    public static final String layerType = "type";
    public static final String layerIntensity = "intensity";
    public static final String autoUpdate = "autoUpdate";
    public static final String layerLevel = "level";
    public static final String layerZIndex = "zIndex";
    public static final String fps = "fps";
    public static final String params = "params";
    public static final String mapSize = "mapSize";
    public static final String sw = "sw";
    public static final String ne = "ne";
    public static final String anchor = "anchor";
    public static final String anchorPointX = "x";
    public static final String anchorPointY = "y";
    public static final String title = "title";
    /**
     * Marker keys reuse generic literals such as "iconPath", "id", "rotate" and "alpha".
     * markerIdKey holds "id", while markerId and trackMarkerId hold "markerId", a different key.
     */
    public static final String markerIconPath = "iconPath";
    public static final String markerAllowOverlap = "allowOverlap";
    public static final String markerIgnorePlacement = "ignorePlacement";
    public static final String markerWidth = "width";
    public static final String markerHeight = "height";
    public static final String markerZIndex = "zIndex";
    public static final String markerIdKey = "id";
    public static final String markerRotate = "rotate";
    public static final String markerClickable = "clickable";
    public static final String markerAlpha = "alpha";
    public static final String markerOffset = "offset";
    public static final String sharedLayer = "sharedLayer";
    public static final String renderThreadMode = "renderThreadMode";
    public static final String tracksViewChanges = "tracksViewChanges";
    /**
     * labelName maps to "name", the same text as segmentName and eventName. labelSize maps to
     * "size", as do size and resourceSize.
     */
    public static final String labelName = "name";
    public static final String labelText = "text";
    public static final String labelSize = "size";
    public static final String labelColor = "color";
    public static final String labelIgnorePlacement = "ignorePlacement";
    public static final String labelAllowOverlap = "allowOverlap";
    public static final String offsetX = "offsetX";
    public static final String offsetY = "offsetY";
    public static final String labelStrokeWidth = "strokeWidth";
    public static final String labelStrokeColor = "strokeColor";
    public static final String aroundIcon = "aroundIcon";
    public static final String optional = "optional";
    public static final String order = "order";
    /**
     * Upper-case values, unlike the camel-case keys around them. A lower-case "always" or
     * "byclick" is not equal to these literals.
     */
    public static final String alwaysMode = "ALWAYS";
    public static final String byClickMode = "BYCLICK";
    public static final String callout = "callout";
    public static final String anchorX = "anchorX";
    public static final String anchorY = "anchorY";
    public static final String customCallout = "customCallout";
    public static final String display = "display";
    public static final String calloutZIndex = "calloutZIndex";
    public static final String isSelect = "isSelect";
    public static final String markerIds = "markerIds";
    public static final String lines = "lines";
    /**
     * "points" is shared by linePoints, polygonPoints and fitPoints.
     */
    public static final String linePoints = "points";
    public static final String lineColor = "color";
    /**
     * 描边的颜色
     */
    public static final String borderColor = "borderColor";
    /**
     * 描边的宽度
     */
    public static final String borderWidth = "borderWidth";
    public static final String dottedLine = "dottedLine";
    public static final String texturePath = "texturePath";
    public static final String spacing = "spacing";
    public static final String arrowLine = "arrowLine";
    public static final String arrowIconPath = "arrowIconPath";
    public static final String lineWidth = "width";
    public static final String lineLevel = "level";
    public static final String lineZIndex = "zIndex";
    public static final String colorList = "colorList";
    /**
     * Each overlay kind has a singular "id" key and a plural "ids" key; polygon, circle, heat
     * overlay and overlay follow the same pattern. The two are distinct strings, so a value stored
     * under one is not found under the other.
     */
    public static final String lineId = "id";
    public static final String lineIds = "ids";
    public static final String avoidable = "avoidable";
    public static final String lineClickable = "clickable";
    public static final String lineCap = "lineCap";
    /**
     * Plural "borderColors" is a different key from the singular borderColor declared above.
     */
    public static final String borderColors = "borderColors";
    public static final String colorIndex = "colorIndex";
    public static final String segmentTexts = "segmentTexts";
    public static final String segmentName = "name";
    public static final String startIndex = "startIndex";
    public static final String endIndex = "endIndex";
    public static final String textStyle = "textStyle";
    public static final String textColor = "textColor";
    public static final String textStrokeColor = "strokeColor";
    public static final String fontSize = "fontSize";
    public static final String priority = "priority";
    /**
     * "duration" is shared by lineDuration, keyFrameDuration and trackDuration, and "animate" by
     * lineAnimate and eventAnimate.
     */
    public static final String lineDuration = "duration";
    public static final String interpolator = "interpolator";
    public static final String lineAnimate = "animate";
    public static final String polyline = "polyline";
    public static final String polygons = "polygons";
    public static final String polygonVisible = "visible";
    public static final String holes = "holes";
    public static final String polygonIsAppend = "isAppend";
    public static final String polygonPoints = "points";
    public static final String polygonFillColor = "fillColor";
    public static final String fillTexture = "fillTexture";
    public static final String polygonStrokeColor = "strokeColor";
    public static final String polygonStrokeWidth = "strokeWidth";
    public static final String polygonZIndex = "zIndex";
    public static final String polygonLevel = "level";
    public static final String polygonId = "id";
    public static final String polygonIds = "ids";
    public static final String polygonClickable = "clickable";
    public static final String dashArray = "dashArray";
    public static final String circles = "circles";
    public static final String circleColor = "color";
    public static final String circleId = "id";
    public static final String circleIds = "ids";
    public static final String circleFillColor = "fillColor";
    public static final String circleStrokeWidth = "strokeWidth";
    public static final String circleRadius = "radius";
    public static final String circleLevel = "level";
    public static final String circleZIndex = "zIndex";
    public static final String indoorInfoId = "id";
    public static final String indoorId = "indoorId";
    public static final String poiName = "poiName";
    public static final String floorNames = "floorNames";
    public static final String floorNums = "floorNums";
    public static final String defaultFloorIndex = "defaultFloorIndex";
    public static final String activeFloorIndex = "activeFloorIndex";
    public static final String poiIndoorId = "indoorId";
    public static final String poiList = "poiList";
    /**
     * Full-word coordinate keys, also held by trackLatitude and trackLongitude. They are not
     * interchangeable with "lat" and "lng".
     */
    public static final String latitude = "latitude";
    public static final String longitude = "longitude";
    /**
     * Holds "scale", the same literal as the scale field above.
     */
    public static final String regionScale = "scale";
    public static final String southwest = "southwest";
    public static final String northeast = "northeast";
    public static final String markerId = "markerId";
    public static final String keyFrames = "keyFrames";
    public static final String keyFrameDuration = "duration";
    public static final String keyFrameRotate = "rotate";
    public static final String mapId = "mapId";
    /**
     * Holds "offset", the same literal as markerOffset, but not the same as the offsetX and
     * offsetY keys.
     */
    public static final String fitOffset = "offset";
    public static final String fitMarkers = "markers";
    public static final String fitMarkerIds = "markerIds";
    public static final String fitPoints = "points";
    public static final String padding = "padding";
    public static final String bearing = "bearing";
    public static final String eventType = "type";
    /**
     * causedBy and mtCausedBy are two separate keys, not one key with a prefix option.
     */
    public static final String causedBy = "causedBy";
    public static final String mtCausedBy = "mtCausedBy";
    public static final String eventSkew = "skew";
    public static final String eventId = "id";
    public static final String eventName = "name";
    public static final String centerLocation = "centerLocation";
    public static final String eventAnimate = "animate";
    /**
     * Another pair holding "x" and "y", equal by content to centerOffsetX/Y and anchorPointX/Y.
     */
    public static final String screenX = "x";
    public static final String screenY = "y";
    public static final String eventIndex = "index";
    public static final String extra = "extra";
    public static final String parentId = "parentId";
    public static final String eventFloorName = "floorName";
    public static final String floorNum = "floorNum";
    public static final String eventIndoorId = "indoorId";
    public static final String code = "code";
    public static final String subCode = "subCode";
    /**
     * customMapKey, customUri and customBiz repeat "mapKey", "uri" and "biz". resourceUri also
     * holds "uri".
     */
    public static final String customMapKey = "mapKey";
    public static final String customUri = "uri";
    public static final String customBiz = "biz";
    public static final String fitMode = "fitMode";
    public static final String mtRegion = "mtRegion";
    /**
     * Holds "iconPath", the same text as markerIconPath and overlayIconPath.
     */
    public static final String locationIconPath = "iconPath";
    public static final String iconWidth = "iconWidth";
    public static final String iconHeight = "iconHeight";
    public static final String iconZIndex = "iconZIndex";
    /**
     * 精度圈填充颜色
     */
    public static final String accuracyCircleColor = "accuracyCircleColor";
    /**
     * 精度圈线框颜色
     */
    public static final String accuracyStrokeColor = "accuracyStrokeColor";
    /**
     * 精度圈线框宽度
     */
    public static final String accuracyStrokeWidth = "accuracyStrokeWidth";
    public static final String showAccuracyCircle = "showAccuracyCircle";
    public static final String locationType = "locationType";
    public static final String accuracyCeiling = "accuracyCeiling";
    public static final String smoothColor = "smoothColor";
    public static final String smoothBorderColor = "smoothBorderColor";
    public static final String slowColor = "slowColor";
    public static final String slowBorderColor = "slowBorderColor";
    public static final String congestedColor = "congestedColor";
    public static final String congestedBorderColor = "congestedBorderColor";
    public static final String seriousCongestedColor = "seriousCongestedColor";
    public static final String seriousCongestedBorderColor = "seriousCongestedBorderColor";
    public static final String trafficStyleBorderWidth = "trafficStyleBorderWidth";
    public static final String trafficStyleLineWidth = "trafficStyleLineWidth";
    public static final String showRoadStyle = "showRoadStyle";
    /**
     * Eleven verb-named strings, from createDynamicMap to removeFeatures. The Sync and Async
     * suffixes are part of the literal, so removeAllDynamicGeoJSON and removeAllDynamicGeoJSONSync
     * are different values.
     */
    public static final String createDynamicMap = "createDynamicMap";
    public static final String addDynamicMapResources = "addDynamicMapResources";
    public static final String addDynamicMapGeoJSON = "addDynamicMapGeoJSON";
    public static final String removeDynamicMapResources = "removeDynamicMapResources";
    public static final String removeAllDynamicGeoJSON = "removeAllDynamicGeoJSON";
    public static final String removeAllDynamicGeoJSONSync = "removeAllDynamicGeoJSONSync";
    public static final String executeDynamicMapScript = "executeDynamicMapScript";
    public static final String getDynamicMapFeaturesAsync = "getDynamicMapFeaturesAsync";
    public static final String removeDynamicMap = "removeDynamicMap";
    public static final String updateFeatures = "updateFeatures";
    public static final String removeFeatures = "removeFeatures";
    public static final String dynamicMapType = "type";
    public static final String dynamicMapStyleName = "styleName";
    public static final String styleJSON = "styleJSON";
    public static final String geoJSON = "geoJSON";
    /**
     * The field name is camel-cased "geoJsonKey", but the literal is "geoJSONKey". Matching uses
     * the literal.
     */
    public static final String geoJsonKey = "geoJSONKey";
    public static final String features = "features";
    public static final String properties = "properties";
    public static final String geometry = "geometry";
    public static final String coordinates = "coordinates";
    public static final String resources = "resources";
    public static final String resourceId = "id";
    /**
     * Spelled "resourcesIds", which differs from the plain "ids" used by the line, polygon and
     * circle plural keys.
     */
    public static final String resourcesIds = "resourcesIds";
    public static final String resourceUri = "uri";
    public static final String resourceSize = "size";
    public static final String resourceWidth = "width";
    public static final String resourceHeight = "height";
    public static final String resourceIsAppend = "isAppend";
    /**
     * Integer codes named after their own values and declared out of numeric order. As constant
     * expressions they can be used directly as switch case labels.
     */
    public static final int statusCode401 = 401;
    public static final int statusCode400 = 400;
    public static final int statusCode402 = 402;
    public static final int statusCode403 = 403;
    public static final int statusCode404 = 404;
    public static final int statusCode204 = 204;
    public static final int statusCode200 = 200;
    public static final String heatOverlay = "heatOverlay";
    public static final String heatOverlayId = "id";
    public static final String heatOverlayIds = "ids";
    public static final String weightedData = "weightedData";
    public static final String heatIntensity = "intensity";
    public static final String heatRadius = "radius";
    public static final String heatAlpha = "alpha";
    public static final String gradientStartPoints = "gradientStartPoints";
    public static final String gradientColors = "gradientColors";
    public static final String overlayId = "id";
    public static final String overlayIds = "ids";
    public static final String overlayIconPath = "iconPath";
    public static final String outerFillColor = "outerFillColor";
    public static final String middleFillColor = "middleFillColor";
    public static final String insideFillColor = "insideFillColor";
    public static final String timeStamp = "timeStamp";
    /**
     * This is the first of three independent int sets: 0 to 4 here, 0 to 3 in the set with suffix
     * 2, and 0 to 2 in the set with suffix 3. An int value alone cannot show which set it came
     * from; 2 equals modeTwo, modeTwo2 and modeTwo3 alike. For the same reason, one switch cannot
     * list modeTwo and modeTwo2 together, since duplicate case labels do not compile.
     */
    public static final int defaultMode = 0;
    public static final int modeOne = 1;
    public static final int modeTwo = 2;
    public static final int modeThree = 3;
    public static final int modeFour = 4;
    public static final String trackMarkerId = "markerId";
    public static final String trackPolyline = "polyline";
    public static final String autoRotate = "autoRotate";
    public static final String trackDuration = "duration";
    public static final String autoErase = "autoErase";
    public static final String trackIndex = "index";
    /**
     * 当前位置
     */
    public static final String currentLocation = "currentLocation";
    public static final String trackLatitude = "latitude";
    public static final String trackLongitude = "longitude";
    public static final String src = "src";
    public static final String bounds = "bounds";
    /**
     * Holds "visible", the same literal as polygonVisible and arcVisible.
     */
    public static final String groundVisible = "visible";
    public static final String groundZIndex = "zIndex";
    public static final String opacity = "opacity";
    /**
     * start, end and pass are separate keys, followed by angle and the arc-prefixed keys.
     */
    public static final String start = "start";
    public static final String end = "end";
    public static final String pass = "pass";
    public static final String angle = "angle";
    public static final String arcWidth = "width";
    public static final String arcColor = "color";
    public static final String arcZIndex = "zIndex";
    public static final String arcLevel = "level";
    public static final String arcVisible = "visible";
    /**
     * The second mode set, running from 0 to 3. Its values overlap the first set, as the note on
     * defaultMode explains.
     */
    public static final int defaultMode2 = 0;
    public static final int modeOne2 = 1;
    public static final int modeTwo2 = 2;
    public static final int modeThree2 = 3;
    public static final String floorNumber = "floorNumber";
    /**
     * 室内定位时的室内定位id
     */
    public static final String indoorIdUpper = "indoorID";
    public static final String highlight = "highlight";
    /**
     * Holds "floorName", the same text as eventFloorName. floorNum, floorNumber and floorNums are
     * three distinct keys.
     */
    public static final String indoorFloorName = "floorName";
    public static final String indoorOverviewName = "indoorOverviewName";
    public static final String indoorStatus = "indoorStatus";
    public static final String renderKind = "renderKind";
    public static final String dataSource = "dataSource";
    public static final String renderSource = "renderSource";
    /**
     * The third mode set, running from 0 to 2, with values overlapping the other two sets.
     */
    public static final int defaultMode3 = 0;
    public static final int modeOne3 = 1;
    public static final int modeTwo3 = 2;
    public static final String allProperties = "allProperties";
    /**
     * Fixed literals that do not follow the camel-case pattern of the request keys. Like every
     * constant here they are inlined into the classes that read them, so changing one needs those
     * classes recompiled.
     */
    public static final String hornConfigKey = "msi_map_android_horn_config";
    public static final String androidBuildKey = "android_1227400";
}
