/*
 * Turns location readings into either GetCacheLocationResponse objects or the MsiLocation model.
 * toLocationResponse checks the runtime type of its input: an MsiLocation goes to toResponse,
 * which copies fields and then copyLocationExtra. An MtLocation goes to fromMtLocation, which
 * reads getters, can convert coordinates, and fills the extra block through fillLocationExtra and
 * LocationUtil. convertLocation builds an MsiLocation from an MTLocation in this order:
 * coordinates, basic fields, provider info, then the extraInfo JSON string, then optional indoor
 * data. Most parse helpers catch and log their own exceptions, so a malformed JSON section leaves
 * only its own fields unset. Every method is static and no state is kept between calls.
 */
package com.meituan.msi.location;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.api.location.MsiLocation.AoiInfo;
import com.meituan.msi.api.location.MsiLocation.Mall;
import com.meituan.msi.api.location.MsiLocation.OpenCity;
import com.meituan.msi.api.location.MsiLocation.PoiInfo;
import com.meituan.msi.location.api.GetCacheLocationResponse;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.provider.LocationOptions;
import com.sankuai.meituan.location.api.MTLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Location data conversion tool
 * Responsible for converting between different location data types (MTLocation, MsiLocation, etc.)
 */
public class LocationConverter {

    /**
     * Convert MsiLocation to response object
     */
    public static GetCacheLocationResponse toResponse(MsiLocation location) {
        // A null input still returns a response object, never null; the extra block is not filled
        // because copyLocationExtra is skipped.
        GetCacheLocationResponse response = new GetCacheLocationResponse();
        if (location == null) return response;
        
        response.provider = location.provider;
        response.speed = location.speed;
        response.altitude = location.altitude;
        response.verticalAccuracy = location.verticalAccuracy;
        response.horizontalAccuracy = location.horizontalAccuracy;
        response.accuracy = location.accuracy;
        response.latitude = location.latitude;
        response.longitude = location.longitude;
        // The got-timestamp goes into the underscore-prefixed response field, while mtTimestamp
        // keeps its name.
        response._mtGotTimestamp = location.mtGotTimestamp;
        response.mtTimestamp = location.mtTimestamp;

        // Runs only after the null check, because copyLocationExtra reads location fields
        // directly; it replaces _mt with a fresh block.
        copyLocationExtra(response, location);
        return response;
    }

    /**
     * 从MTLocation转换为响应对象
     * 
     * @param mtLocation MTLocation对象
     * @param coordinatesSystem 坐标系
     * @return 定位响应对象
     */
    public static GetCacheLocationResponse fromMtLocation(MtLocation mtLocation, String coordinatesSystem) {
        GetCacheLocationResponse result = new GetCacheLocationResponse();
        // Same null contract as toResponse: an empty response comes back and no extra block is
        // created.
        if (mtLocation == null) return result;
        
        result.provider = LocationUtil.getLocationSource(mtLocation);
        result.speed = mtLocation.getSpeed();
        result.altitude = mtLocation.getAltitude();
        // The vertical accuracy getter is only called on API level O (26) or higher; older devices
        // report 0.
        result.verticalAccuracy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? mtLocation.getVerticalAccuracyMeters() : 0;
        // On this path horizontalAccuracy is always 0 and only accuracy carries the reported
        // value.
        result.horizontalAccuracy = 0;
        result.accuracy = mtLocation.getAccuracy();
        result._mtGotTimestamp = LocationUtil.getLocationTime(mtLocation);
        result.mtTimestamp = LocationUtil.getTime(mtLocation);

        // When a coordinate system is named, LocationUtil.getCoordinates returns longitude at
        // index 0 and latitude at index 1. For example, [116.4, 39.9] gives latitude 39.9 and
        // longitude 116.4. A null or empty name uses the raw getters without conversion.
        if (!TextUtils.isEmpty(coordinatesSystem)) {
            final double[] location = LocationUtil.getCoordinates(coordinatesSystem, mtLocation);
            result.latitude = location[1];
            result.longitude = location[0];
        } else {
            result.latitude = mtLocation.getLatitude();
            result.longitude = mtLocation.getLongitude();
        }

        // fillLocationExtra always installs a new _mt block before reading address, floor, POI,
        // AOI, city and mall data.
        fillLocationExtra(result, mtLocation);
        return result;
    }

    /**
     * 将定位数据转为对应的响应类型
     *
     * @param location 定位数据
     * @param coordinatesSystem 坐标系
     * @return 定位响应对象
     */
    public static GetCacheLocationResponse toLocationResponse(Object location, String coordinatesSystem) {
        // MsiLocation is checked first, and coordinatesSystem is ignored on that branch. Any other
        // type, including null, yields an empty response.
        if (location instanceof MsiLocation) {
            return toResponse((MsiLocation) location);
        } else if (location instanceof MtLocation) {
            return fromMtLocation((MtLocation) location, coordinatesSystem);
        } else {
            return new GetCacheLocationResponse();
        }
    }

    /**
     * Builds an MsiLocation from an MTLocation. A null reading still yields a location that
     * carries type and source from options. An exception in any step sets statusCode to 500 and
     * keeps whatever fields were already filled.
     */
    public static MsiLocation convertLocation(MTLocation mtLocation, LocationOptions options, String coordsType) {
        if (mtLocation == null) {
            return createEmptyLocation(options);
        }

        MsiLocation location = new MsiLocation();
        try {
            setCoordinates(location, mtLocation, options, coordsType);
            copyBasicFields(location, mtLocation);
            setProviderInfo(location, options);

            parseExtraInfo(location, mtLocation, options);

            // Indoor fields are only filled when the options enable them; otherwise they keep
            // MsiLocation defaults.
            if (options.isIndoorEnabled()) {
                setIndoorInfo(location, mtLocation);
            }
            MsiLogger.log("MTLocation converted successfully");

        } catch (Exception e) {
            MsiLogger.log("MTLocation conversion error: " + e.getMessage());
            // This overwrites any status code copyBasicFields set; fields assigned before the
            // failure stay in place.
            location.statusCode = 500;
        }

        return location;

    }


    /**
     * Indoor source and status are always "unknown". INDOOR and OUTDOOR map to lowercase names and
     * any other enum value maps to "unknown". A null indoor type throws in the switch, which is
     * caught, so timestamp and score stay set while indoorType is left unset.
     */
    public static void setIndoorInfo(MsiLocation location, MTLocation mtLocation) {
        try {
            location.indoorTimestamp = mtLocation.getTimestamp();
            location.indoorScore = mtLocation.getIndoorScore();
            location.indoorSource = "unknown";
            location.indoorStatus = "unknown";
            MTLocation.IndoorType indoorType = mtLocation.getIndoorType();
            switch (indoorType) {
                case INDOOR:
                    location.indoorType = "indoor";
                    break;
                case OUTDOOR:
                    location.indoorType = "outdoor";
                    break;
                default:
                    location.indoorType = "unknown";
                    break;
            }
        } catch (Exception e) {
            MsiLogger.log("Failed to add MTLocation detail: " + e.getMessage());
        }
    }

    /**
     * Only type and source are set; coordinates and all other fields keep their MsiLocation
     * defaults.
     */
    public static MsiLocation createEmptyLocation(LocationOptions options) {
        MsiLocation location = new MsiLocation();
        setProviderInfo(location, options);
        return location;
    }

    public static void setCoordinates(MsiLocation target, MTLocation mtLocation, LocationOptions options, String coordsType) {
        // Null options count as the location_api provider. On that path the SDK helper converts to
        // coordsType and returns longitude first, latitude second; other providers use the raw
        // getters. In both branches NaN becomes 0, so neither coordinate is ever NaN.
        if ((options != null ? options.provider : LocationOptions.Provider.location_api) == LocationOptions.Provider.location_api) {
            final double[] location = LocationUtil.getCoordinatesFromSdk(coordsType, mtLocation);
            target.latitude = Double.isNaN(location[1]) ? 0 : location[1];  // latitude
            target.longitude = Double.isNaN(location[0]) ? 0 : location[0];  // longitude
        } else {
            target.latitude = Double.isNaN(mtLocation.getLatitude()) ? 0 : mtLocation.getLatitude();
            target.longitude = Double.isNaN(mtLocation.getLongitude()) ? 0 : mtLocation.getLongitude();
        }
    }

    /**
     * Horizontal and vertical accuracy are forced to 0. Both timestamps get the same getTimestamp
     * value, unlike fromMtLocation, which reads them from two LocationUtil helpers.
     */
    public static void copyBasicFields(MsiLocation target, MTLocation mtLocation) {
        target.accuracy = mtLocation.getAccuracy();
        target.altitude = mtLocation.getAltitude();
        target.speed = mtLocation.getSpeed();
        target.direction = mtLocation.getBearing();

        target.horizontalAccuracy = 0;
        target.verticalAccuracy = 0;
        target.mtTimestamp = mtLocation.getTimestamp();
        target.mtGotTimestamp = mtLocation.getTimestamp();

        // SUCCESS maps to 200; any other status passes through its own numeric value unchanged.
        target.statusCode = mtLocation.getStatusCode() == MTLocation.LocationStatus.SUCCESS
                ? 200 : mtLocation.getStatusCode().getValue();

        target.provider = getProviderName(mtLocation);
    }

    /**
     * Null options leave type and source untouched.
     */
    public static void setProviderInfo(MsiLocation target, LocationOptions options) {
        if (options != null) {
            target.type = options.type;
            target.source = options.source;
        }
    }

    /**
     * The JSON floor and adcode are always parsed. Address, POIs, mall, AOIs and open city are
     * parsed only when the options ask for geo or extra info. A null or empty string returns
     * before any parsing. Text that is not a JSON object throws inside getAsJsonObject and is
     * logged here.
     */
    public static void parseExtraInfo(MsiLocation location, MTLocation mtLocation, LocationOptions options) {
        try {
            String extraInfoStr = mtLocation.getExtraInfo();
            if (extraInfoStr == null || extraInfoStr.isEmpty()) {
                MsiLogger.log("ExtraInfo is empty");
                return;
            }

            JsonObject jsonObject = new JsonParser().parse(extraInfoStr).getAsJsonObject();
            parseFloor(location, jsonObject);
            parseAdcode(location, jsonObject);

            if (options.needsGeoInfo() || options.needsExtraInfo()) {
                if (jsonObject.has("address")) {
                    parseAddress(location, jsonObject.getAsJsonObject("address"));
                }

                if (jsonObject.has("pois")) {
                    JsonArray poisArray = jsonObject.getAsJsonArray("pois");
                    parsePois(location, poisArray);

                    if (poisArray.size() > 0) {
                        // The first POI also serves as the mall record, so the mall's id, name and
                        // floor come from pois[0].
                        parseMall(location, poisArray.get(0).getAsJsonObject());
                    }
                }

                if (jsonObject.has("aois")) {
                    parseAois(location, jsonObject.getAsJsonArray("aois"));
                }

                if (jsonObject.has("openCity")) {
                    parseOpenCity(location, jsonObject.getAsJsonObject("openCity"));
                }
            }

        } catch (Exception e) {
            MsiLogger.log(" Failed to parse extraInfo JSON: " + e.getMessage());
        }
    }

    // ====== 子方法 ======

    public static void parseAddress(MsiLocation location, JsonObject address) {
        // Missing or JSON-null keys become "". A value that is an object or array throws, and
        // because one catch covers the whole block, the fields after it stay unset while the
        // earlier ones keep their values.
        try {
            location.country = getString(address, "country");
            location.province = getString(address, "province");
            location.city = getString(address, "city");
            location.district = getString(address, "district");
            location.township = getString(address, "township");
            location.detailTypeName = getString(address, "detail_type_name");
            location.detail = getString(address, "detail");
            location.formattedDetail = getString(address, "formattedDetail");
            location.formattedDetailType = getString(address, "formattedDetailType");
            location.simpleDistrict = getString(address, "simpleDistrict");
            location.formattedDetailId = getString(address, "formattedDetailId");
            location.towncode = getString(address, "towncode");
        } catch (Exception e) {
            MsiLogger.log("Failed to parse address info: " + e.getMessage());
        }
    }

    /**
     * Reads adcode from the same address object, independent of the geo/extra option check.
     */
    public static void parseAdcode(MsiLocation location, JsonObject jsonObject) {
        try {
            if (jsonObject.has("address")) {
                location.adcode = getString(jsonObject.getAsJsonObject("address"), "adcode");
            }
        } catch (Exception e) {
            MsiLogger.log("Failed to parse adcode info: " + e.getMessage());
        }
    }

    public static void parseAois(MsiLocation location, JsonArray aoisArray) {
        try {
            // An empty array leaves location.aois unchanged rather than setting an empty list. The
            // list is assigned only after every element parses, so one bad element discards all
            // AOIs.
            if (aoisArray.size() > 0) {
                List<AoiInfo> aoiList = new ArrayList<>();
                for (JsonElement e : aoisArray) {
                    JsonObject aoiObj = e.getAsJsonObject();
                    AoiInfo aoi = new AoiInfo();
                    aoi.id = getLong(aoiObj, "id");
                    aoi.name = getString(aoiObj, "name");
                    aoi.location = getString(aoiObj, "location");
                    aoi.type = getString(aoiObj, "type");
                    aoi.distance = getDouble(aoiObj, "distance");
                    aoiList.add(aoi);
                }
                location.aois = aoiList;
            }
        } catch (Exception e) {
            MsiLogger.log("Failed to parse aoi info: " + e.getMessage());
        }
    }

    public static void parseMall(MsiLocation location, JsonObject poiObj) {
        try {
            Mall mall = new Mall();
            mall.id = getString(poiObj, "id");
            mall.name = getString(poiObj, "name");
            // A missing idtype defaults to "main" and a missing floor to the string "-1000"; other
            // missing keys become "".
            mall.idtype = getStringOrDefault(poiObj, "idtype", "main");
            mall.weight = getString(poiObj, "weight");
            mall.type = getString(poiObj, "type");
            mall.floor = getStringOrDefault(poiObj, "floor", "-1000");
            location.mall = mall;
        } catch (Exception e) {
            MsiLogger.log("Failed to parse mall info: " + e.getMessage());
        }
    }

    public static void parseOpenCity(MsiLocation location, JsonObject openCityObj) {
        try {
            OpenCity openCity = new OpenCity();
            // Numeric ids default to 0 when absent; dpDistrictId and mtLevel are read as strings,
            // not longs.
            openCity.mtId = getLong(openCityObj, "mtId");
            openCity.dpId = getLong(openCityObj, "dpId");
            openCity.originCityId = getLong(openCityObj, "originCityId");
            openCity.name = getString(openCityObj, "name");
            openCity.frontAreaId = getLong(openCityObj, "frontAreaId");
            openCity.frontAreaName = getString(openCityObj, "frontAreaName");
            openCity.pinyin = getString(openCityObj, "pinyin");
            openCity.districtId = getLong(openCityObj, "districtId");
            openCity.dpName = getString(openCityObj, "dpName");
            openCity.dpPinyin = getString(openCityObj, "dpPinyin");
            openCity.dpDistrictId = getString(openCityObj, "dpDistrictId");
            openCity.mtLevel = getString(openCityObj, "mtLevel");
            location.openCity = openCity;
        } catch (Exception e) {
            MsiLogger.log("Failed to parse openCity info: " + e.getMessage());
        }
    }

    public static void parsePois(MsiLocation location, JsonArray poisArray) {
        try {
            // Note the JSON key names: type comes from "pType", and the ids from lowercase "mtid"
            // and "dpid". Assignment happens after the loop, so one malformed POI discards the
            // whole list and the joined indoors value.
            if (poisArray.size() > 0) {
                List<PoiInfo> poiList = new ArrayList<>();
                for (JsonElement e : poisArray) {
                    JsonObject poiObj = e.getAsJsonObject();
                    PoiInfo poi = new PoiInfo();
                    poi.id = getLong(poiObj, "id");
                    poi.name = getString(poiObj, "name");
                    poi.location = getString(poiObj, "location");
                    poi.type = getString(poiObj, "pType");
                    poi.distance = getDouble(poiObj, "distance");
                    poi.pId = getString(poiObj, "pId");
                    poi.pName = getString(poiObj, "pName");
                    poi.pMtId = getString(poiObj, "mtid");
                    poi.pDpId = getString(poiObj, "dpid");
                    poi.pNewTypeName = getString(poiObj, "p_new_type_name");
                    poiList.add(poi);
                }
                location.pois = poiList;
                // indoors is derived from the same parsed list, so it is only set when pois is
                // set.
                location.indoors = LocationUtil.joinPoiIds(poiList);
            }
        } catch (Exception e) {
            MsiLogger.log(" Failed to parse poi info: " + e.getMessage());
        }
    }

    public static void parseFloor(MsiLocation location, JsonObject jsonObject) {
        try {
            if (jsonObject.has("pois")) {
                JsonArray poisArray = jsonObject.getAsJsonArray("pois");
                if (poisArray.size() > 0) {
                    JsonObject firstPoi = poisArray.get(0).getAsJsonObject();
                    // The first POI's floor is parsed as an int, and a missing floor gives -1000.
                    // A non-integer string such as "1F" throws NumberFormatException, which is
                    // caught, leaving location.floor unchanged.
                    location.floor = Integer.parseInt(getStringOrDefault(firstPoi, "floor", "-1000"));
                }
            }
        } catch (Exception e) {
            MsiLogger.log(" Failed to parse floor info: " + e.getMessage());
        }
    }



    /**
     * Delegates with "" as the default, so missing keys never produce null from this helper.
     */
    public static String getString(JsonObject obj, String key) {
        return getStringOrDefault(obj, key, "");
    }

    /**
     * JSON null is treated the same as an absent key. A numeric value is returned as text, so 3
     * becomes "3"; an object or array throws.
     */
    public static String getStringOrDefault(JsonObject obj, String key, String defaultValue) {
        JsonElement element = obj.get(key);
        return (element == null || element.isJsonNull()) ? defaultValue : element.getAsString();
    }

    /**
     * An absent or null key gives 0.0; a numeric string such as "12.5" is parsed by Gson, while
     * non-numeric text throws.
     */
    public static double getDouble(JsonObject obj, String key) {
        JsonElement element = obj.get(key);
        return (element == null || element.isJsonNull()) ? 0.0 : element.getAsDouble();
    }

    /**
     * An absent or null key gives 0; a numeric string such as "42" parses to 42L, while a
     * fractional or non-numeric value throws.
     */
    public static long getLong(JsonObject obj, String key) {
        JsonElement element = obj.get(key);
        return (element == null || element.isJsonNull()) ? 0L : element.getAsLong();
    }

    /**
     * 获取provider名称
     * 
     * @param location MTLocation对象
     * @return provider名称
     */
    public static String getProviderName(MTLocation location) {
        // The match ignores case: "mars" maps to "gps", "gears" to "wifi", and network and fused
        // keep their names. Anything else, including null, gives "unknown" because
        // equalsIgnoreCase returns false for null.
        String provider = location.getProvider();
        if ("mars".equalsIgnoreCase(provider)) {
            return "gps";
        } else if ("network".equalsIgnoreCase(provider)) {
            return "network";
        } else if ("gears".equalsIgnoreCase(provider)) {
            return "wifi";
        } else if ("fused".equalsIgnoreCase(provider)) {
            return "fused";
        } else {
            return "unknown";
        }
    }

    public static void fillLocationExtra(GetCacheLocationResponse response, MtLocation location) {
        // _mt is created before the null check, so it is non-null even when location is null.
        response._mt = new GetCacheLocationResponse.LocationExtra();
        if (location == null) {
            MsiLogger.log("geo info is null");
            return;
        }
        response._mt.adcode = LocationUtil.getAdcode(location);
        MTAddress address = location.getMtAddress();
        if (address != null) {
            response._mt.country = address.getCountry();
            response._mt.city = address.getCity();
            response._mt.province = address.getProvince();
            response._mt.district = address.getDistrict();
            response._mt.detail = address.getDetail();
            response._mt.towncode = address.getTownCode();
            // Both towncode and townCode carry the same value, so either field name can be read.
            response._mt.townCode = address.getTownCode();
            response._mt.township = address.getTownShip();
            response._mt.simpleDistrict = address.getSimpleDistrict();
            response._mt.formattedDetail = address.getFormattedDetail();
            response._mt.formattedDetailType = address.getFormattedDetailType();
            response._mt.formattedDetailId = address.getFormattedDetailId();
        }
        // Floor, bearing, AOIs, POIs, city and mall are read through LocationUtil even when
        // MTAddress is null.
        response._mt.floor = LocationUtil.getFloor(location);
        response._mt.direction = location.getBearing();
        response._mt.aois = LocationUtil.getAoiInfoList(location);
        List<MsiLocation.PoiInfo> poi = LocationUtil.getPoiInfoList(location);
        // indoors is joined from the same POI list that is stored in pois, so the two stay
        // consistent.
        response._mt.indoors = LocationUtil.joinPoiIds(poi);
        response._mt.pois = poi;
        response._mt.openCity = LocationUtil.getOpenCityInfo(location);
        response._mt.mall = LocationUtil.getMallInfo(location);
        response._mt.detailTypeName = LocationUtil.getAddressDetailType(location);
    }

    public static void copyLocationExtra(GetCacheLocationResponse response, MsiLocation location) {
        // Copies references, so the response shares the same list and object instances (aois,
        // pois, openCity, mall) as the source MsiLocation.
        response._mt = new GetCacheLocationResponse.LocationExtra();
        response._mt.adcode = location.adcode;
        response._mt.country = location.country;
        response._mt.city = location.city;
        response._mt.province = location.province;
        response._mt.district = location.district;
        response._mt.detail = location.detail;
        response._mt.towncode = location.towncode;
        // townCode mirrors the value just copied into towncode, matching fillLocationExtra.
        response._mt.townCode = response._mt.towncode;
        response._mt.township = location.township;
        response._mt.simpleDistrict = location.simpleDistrict;
        response._mt.formattedDetail = location.formattedDetail;
        response._mt.formattedDetailType = location.formattedDetailType;
        response._mt.formattedDetailId = location.formattedDetailId;
        response._mt.detailTypeName = location.detailTypeName;
        response._mt.floor = location.floor;
        response._mt.direction = location.direction;
        response._mt.aois = location.aois;
        response._mt.pois = location.pois;
        response._mt.indoors = location.indoors;
        response._mt.openCity = location.openCity;
        response._mt.mall = location.mall;
    }
}
