package com.meituan.msi.location;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads what the locate module attaches to a location's extras: the area code, the provider the
 * fix came from ("from"), when it was got, the raw WGS-84 coordinates ("gpslat", "gpslng") and,
 * as JSON, the floor, POIs, AOIs, open city and mall. What the extras don't have is null or empty.
 */
public class LocationInfoHelper {
    public static final String COORDINATE_WGS84 = "wgs84";

    public static Bundle extras(Location location) {
        return location == null ? null : location.getExtras();
    }

    public static String getString(Location location, String key) {
        Bundle extras = extras(location);
        return extras == null ? null : extras.getString(key);
    }

    public static String getAdcode(Location location) {
        return getString(location, "adcode");
    }

    public static String getFloor(Location location) {
        return getString(location, "floor");
    }

    public static String getDetailTypeName(Location location) {
        return getString(location, "detailTypeName");
    }

    /** The provider of the fix: the locate module's "from" (gps, network...) or the system's. */
    public static String getProvider(Location location) {
        String from = getString(location, "from");
        return !TextUtils.isEmpty(from) ? from : location.getProvider();
    }

    /** When the app got the fix; the fix's own time when the extras don't say. */
    public static long getGotTimestamp(Location location) {
        Bundle extras = extras(location);
        long got = extras == null ? 0 : extras.getLong("time_got_location", 0);
        return got > 0 ? got : location.getTime();
    }

    public static long getMtTimestamp(Location location) {
        return location.getTime();
    }

    public static List<MsiLocation.PoiInfo> getPois(Location location) {
        return readList(getString(location, "pois"), new TypeToken<List<MsiLocation.PoiInfo>>() {
        });
    }

    public static List<MsiLocation.AoiInfo> getAois(Location location) {
        return readList(getString(location, "aois"), new TypeToken<List<MsiLocation.AoiInfo>>() {
        });
    }

    /** The POIs of the list that are inside a building. */
    public static List<MsiLocation.PoiInfo> getIndoors(List<MsiLocation.PoiInfo> pois) {
        List<MsiLocation.PoiInfo> indoors = new ArrayList<>();
        if (pois != null) {
            for (MsiLocation.PoiInfo poi : pois) {
                if (poi != null && poi.indoor) {
                    indoors.add(poi);
                }
            }
        }
        return indoors;
    }

    /** The ids of the POIs, comma separated; null for none. */
    public static String joinPoiIds(List<MsiLocation.PoiInfo> pois) {
        if (pois == null || pois.isEmpty()) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        for (MsiLocation.PoiInfo poi : pois) {
            if (poi != null && poi.poiId != null) {
                ids.add(poi.poiId);
            }
        }
        return TextUtils.join(",", ids);
    }

    /** Copies the address of the location (its "mtaddress" extra) into the MSI location. */
    public static void fillAddress(MtLocation location, MsiLocation target) {
        MTAddress address = location.getMtAddress();
        if (address == null) {
            return;
        }
        target.country = address.getCountry();
        target.province = address.getProvince();
        target.city = address.getCity();
        target.district = address.getDistrict();
        target.detail = address.getDetail();
        target.towncode = address.getTownCode();
        target.township = address.getTownShip();
    }

    public static MsiLocation.OpenCity getOpenCity(Location location) {
        String json = getString(location, "openCity");
        return TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, MsiLocation.OpenCity.class);
    }

    public static MsiLocation.Mall getMall(Location location) {
        String json = getString(location, "mall");
        return TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, MsiLocation.Mall.class);
    }

    /**
     * The location's {longitude, latitude} in the wanted system: "wgs84" gives the raw GPS
     * coordinates when the extras have them; otherwise (and for "gcj02") the location's own.
     */
    public static double[] convertCoordinates(String wanted, Location location) {
        Bundle extras = extras(location);
        if (COORDINATE_WGS84.equals(wanted) && extras != null && extras.containsKey("gpslat") && extras.containsKey("gpslng")) {
            return new double[]{extras.getDouble("gpslng"), extras.getDouble("gpslat")};
        }
        return new double[]{location.getLongitude(), location.getLatitude()};
    }

    public static <T> List<T> readList(String json, TypeToken<List<T>> type) {
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        }
        try {
            List<T> list = JsonUtils.fromJson(json, type.getType());
            return list != null ? list : Collections.<T>emptyList();
        } catch (RuntimeException e) {
            return Collections.emptyList();
        }
    }
}
