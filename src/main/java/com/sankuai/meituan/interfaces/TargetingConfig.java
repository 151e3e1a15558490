/*
 * Turns a targeting JSON object into a tree of plain holder objects and answers one question
 * itself: whether a dotted version string lies within a VersionRange. parse walks the top-level
 * keys device, geo, dateRange, time and user, fills each holder through the static setters of the
 * nested classes, and hands arrays to parseStringList and version objects to parseVersionRange.
 * Apart from VersionRange.inRange, nothing here evaluates a rule; dates, time ranges, levels and
 * groups are stored as the strings found in the JSON.
 */
package com.sankuai.meituan.interfaces;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Targeting rules parsed from a JSON object: device, geo, date range, time and user conditions.
 * A dimension whose object is absent from the JSON stays null.
 */
public class TargetingConfig {
    /**
     * Patch hook shared by the static parse helpers; each nested class keeps its own separate
     * hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public DateRange dateRange;
    public DeviceTarget deviceTarget;
    public GeoTarget geoTarget;
    public TimeTarget timeTarget;
    public UserTarget userTarget;

    public DateRange getDateRange() {
        return this.dateRange;
    }

    public GeoTarget getGeoTarget() {
        return this.geoTarget;
    }

    public TargetingConfig() {
    }

    public DeviceTarget getDeviceTarget() {
        return this.deviceTarget;
    }

    public UserTarget getUserTarget() {
        return this.userTarget;
    }

    public TimeTarget getTimeTarget() {
        return this.timeTarget;
    }

    /**
     * Each section is built only when its key exists and its value is a JSON object: optJSONObject
     * gives null for any other type, and the null check then skips that section. For example,
     * {"geo":{"cities":[1,"x"]},"time":5} yields a geoTarget whose cities are [1, 0], a null
     * timeTarget and all other dimensions null.
     */
    public static TargetingConfig parse(JSONObject json) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect2, 15197155)) {
            return (TargetingConfig) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect2, 15197155);
        } else if (json == null) {
            return null;
        } else {
            TargetingConfig config = new TargetingConfig();
            if (json.has("device")) {
                JSONObject deviceJson = json.optJSONObject("device");
                if (deviceJson != null) {
                    DeviceTarget target = new DeviceTarget();
                    if (deviceJson.has("loadLevel")) {
                        // The JSON key is singular ("loadLevel") while the field is plural. If the
                        // key holds a non-array, optJSONArray gives null and the list is stored as
                        // null.
                        DeviceTarget.setLoadLevels(target, parseStringList(deviceJson.optJSONArray("loadLevel")));
                    }
                    if (deviceJson.has("deviceLevel")) {
                        DeviceTarget.setDeviceLevels(target, parseStringList(deviceJson.optJSONArray("deviceLevel")));
                    }
                    // Unlike the optional keys, os is always written once a device object exists;
                    // a missing "os" key stores the empty string.
                    DeviceTarget.setOs(target, deviceJson.optString("os"));
                    if (deviceJson.has("osVersion")) {
                        JSONObject osVer = deviceJson.optJSONObject("osVersion");
                        if (osVer != null) {
                            DeviceTarget.setOsVersion(target, parseVersionRange(osVer));
                        }
                    }
                    if (deviceJson.has("appVersion")) {
                        JSONObject appVer = deviceJson.optJSONObject("appVersion");
                        if (appVer != null) {
                            DeviceTarget.setAppVersion(target, parseVersionRange(appVer));
                        }
                    }
                    config.deviceTarget = target;
                }
            }
            if (json.has("geo")) {
                JSONObject geoJson = json.optJSONObject("geo");
                if (geoJson != null) {
                    GeoTarget target2 = new GeoTarget();
                    if (geoJson.has("cities")) {
                        JSONArray cities = geoJson.optJSONArray("cities");
                        if (cities != null) {
                            List<Long> cityList = new ArrayList<>();
                            for (int i = 0; i < cities.length(); i++) {
                                // optLong returns 0 for an element it cannot read as a number, so
                                // malformed entries become city id 0 rather than being dropped.
                                cityList.add(Long.valueOf(cities.optLong(i)));
                            }
                            GeoTarget.setCities(target2, cityList);
                        }
                    }
                    config.geoTarget = target2;
                }
            }
            if (json.has("dateRange")) {
                JSONObject dateJson = json.optJSONObject("dateRange");
                if (dateJson != null) {
                    DateRange dr = new DateRange();
                    // Begin and end are kept as raw strings with no date parsing; a missing key
                    // stores the empty string.
                    DateRange.setBegin(dr, dateJson.optString("begin"));
                    DateRange.setEnd(dr, dateJson.optString("end"));
                    config.dateRange = dr;
                }
            }
            if (json.has("time")) {
                JSONObject timeJson = json.optJSONObject("time");
                if (timeJson != null) {
                    TimeTarget timeTarget2 = new TimeTarget();
                    if (timeJson.has("timeRanges")) {
                        TimeTarget.setTimeRanges(timeTarget2, parseStringList(timeJson.optJSONArray("timeRanges")));
                    }
                    config.timeTarget = timeTarget2;
                }
            }
            if (json.has("user")) {
                JSONObject userJson = json.optJSONObject("user");
                if (userJson != null) {
                    UserTarget target3 = new UserTarget();
                    if (userJson.has("userGroups")) {
                        UserTarget.setUserGroups(target3, parseStringList(userJson.optJSONArray("userGroups")));
                    }
                    if (userJson.has("abGroup")) {
                        JSONObject abJson = userJson.optJSONObject("abGroup");
                        if (abJson != null) {
                            AbGroup ab = new AbGroup();
                            // Note the snake_case keys exp_key and strategy_keys inside the
                            // abGroup object, unlike the camelCase keys elsewhere.
                            AbGroup.setExpKey(ab, abJson.optString("exp_key"));
                            if (abJson.has("strategy_keys")) {
                                AbGroup.setStrategyKeys(ab, parseStringList(abJson.optJSONArray("strategy_keys")));
                            }
                            UserTarget.setAbGroup(target3, ab);
                        }
                    }
                    config.userTarget = target3;
                }
            }
            return config;
        }
    }

    /**
     * Converts every element to a string, so [1, "a"] becomes ["1", "a"]. A null array gives null,
     * while an empty array gives an empty list.
     */
    public static List<String> parseStringList(JSONArray array) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{array}, null, changeQuickRedirect2, 5460723)) {
            return (List) PatchProxy.accessDispatch(new Object[]{array}, null, changeQuickRedirect2, 5460723);
        } else if (array == null) {
            return null;
        } else {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
            return list;
        }
    }

    /**
     * Missing minVersion or maxVersion keys become empty strings, which inRange treats as no bound
     * on that side.
     */
    public static VersionRange parseVersionRange(JSONObject json) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect2, 3010932)) {
            return (VersionRange) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect2, 3010932);
        } else if (json == null) {
            return null;
        } else {
            VersionRange vr = new VersionRange();
            VersionRange.setMinVersion(vr, json.optString("minVersion"));
            VersionRange.setMaxVersion(vr, json.optString("maxVersion"));
            return vr;
        }
    }

    /**
     * Holder for a date window; both ends stay unparsed strings exactly as read from the JSON.
     */
    public static class DateRange {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String begin;
        public String end;

        /**
         * These static setters assign the field and return the same value; parse uses them to fill
         * holders.
         */
        public static String setBegin(DateRange x0, String x1) {
            x0.begin = x1;
            return x1;
        }

        public static String setEnd(DateRange x0, String x1) {
            x0.end = x1;
            return x1;
        }

        public String getEnd() {
            return this.end;
        }

        public String getBegin() {
            return this.begin;
        }
    }

    /**
     * Holder for the list of time range strings; null when the "timeRanges" key is absent or not
     * an array.
     */
    public static class TimeTarget {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<String> timeRanges;

        public static List setTimeRanges(TimeTarget x0, List x1) {
            x0.timeRanges = x1;
            return x1;
        }

        public List<String> getTimeRanges() {
            return this.timeRanges;
        }
    }

    /**
     * Holder for device conditions. The level lists and version ranges are null when their keys
     * are absent, while os is always filled by parse.
     */
    public static class DeviceTarget {
        public static ChangeQuickRedirect changeQuickRedirect;
        public VersionRange appVersion;
        public List<String> deviceLevels;
        public List<String> loadLevels;
        public String os;
        public VersionRange osVersion;

        public static List setLoadLevels(DeviceTarget x0, List x1) {
            x0.loadLevels = x1;
            return x1;
        }

        public static List setDeviceLevels(DeviceTarget x0, List x1) {
            x0.deviceLevels = x1;
            return x1;
        }

        public static String setOs(DeviceTarget x0, String x1) {
            x0.os = x1;
            return x1;
        }

        public static VersionRange setOsVersion(DeviceTarget x0, VersionRange x1) {
            x0.osVersion = x1;
            return x1;
        }

        public static VersionRange setAppVersion(DeviceTarget x0, VersionRange x1) {
            x0.appVersion = x1;
            return x1;
        }

        public List<String> getLoadLevels() {
            return this.loadLevels;
        }

        public List<String> getDeviceLevels() {
            return this.deviceLevels;
        }

        public String getOs() {
            return this.os;
        }

        public VersionRange getOsVersion() {
            return this.osVersion;
        }

        public VersionRange getAppVersion() {
            return this.appVersion;
        }
    }

    /**
     * Holder for the allowed city ids, compared by id as longs; cities is null when the "cities"
     * key is absent or not an array.
     */
    public static class GeoTarget {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<Long> cities;

        public static List setCities(GeoTarget x0, List x1) {
            x0.cities = x1;
            return x1;
        }

        public List<Long> getCities() {
            return this.cities;
        }
    }

    /**
     * Inclusive version window: a bound stored as null or empty places no limit on that side.
     */
    public static class VersionRange {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String maxVersion;
        public String minVersion;

        public static String setMinVersion(VersionRange x0, String x1) {
            x0.minVersion = x1;
            return x1;
        }

        public static String setMaxVersion(VersionRange x0, String x1) {
            x0.maxVersion = x1;
            return x1;
        }

        public String getMinVersion() {
            return this.minVersion;
        }

        public String getMaxVersion() {
            return this.maxVersion;
        }

        /**
         * Returns whether currentVersion lies within both bounds, each compared with
         * compareVersion. Example: min "8.0", max "10.2", current "10.2.1": against min, 10 > 8,
         * so afterMin is true; against max, 10 = 10 and 2 = 2, then 1 > 0 (the missing part counts
         * as 0), so the result is false.
         */
        public boolean inRange(String currentVersion) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{currentVersion}, this, changeQuickRedirect2, 14162232)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{currentVersion}, this, changeQuickRedirect2, 14162232)).booleanValue();
            }
            // A null or empty current version is never in range, even when both bounds are empty.
            if (currentVersion != null && !currentVersion.isEmpty()) {
                boolean afterMin = true;
                if (!(this.minVersion == null || this.minVersion.isEmpty())) {
                    afterMin = compareVersion(currentVersion, this.minVersion) >= 0;
                }
                // With no upper bound the result depends on the lower bound alone.
                if (this.maxVersion == null || this.maxVersion.isEmpty()) {
                    return afterMin;
                }
                // Both ends are inclusive: equality with either bound passes, since only a
                // strictly greater result fails the max check.
                if (!afterMin || compareVersion(currentVersion, this.maxVersion) > 0) {
                    return false;
                }
                return true;
            }
            return false;
        }

        /**
         * Compares part by part as numbers, so "10.2" vs "10.10" gives -1 (2 < 10) where a string
         * comparison would say the opposite. Returns -1, 0 or 1, and both arguments must be
         * non-null because split is called on them.
         */
        public final int compareVersion(String a, String b) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{a, b}, this, changeQuickRedirect2, 13550769)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{a, b}, this, changeQuickRedirect2, 13550769)).intValue();
            }
            String[] partsA = a.split("\\.");
            String[] partsB = b.split("\\.");
            // Looping to the longer length and padding the missing parts with 0 makes "1.0" equal
            // to "1".
            int maxLen = Math.max(partsA.length, partsB.length);
            for (int i = 0; i < maxLen; i++) {
                int numA = 0;
                int numB = 0;
                if (i < partsA.length) {
                    numA = parseLeadingInt(partsA[i]);
                }
                if (i < partsB.length) {
                    numB = parseLeadingInt(partsB[i]);
                }
                // The first differing part decides the result; later parts are never read.
                if (numA != numB) {
                    return Integer.compare(numA, numB);
                }
            }
            return 0;
        }

        /**
         * Reads the leading decimal digits of one version part, giving 0 when there are none or
         * the number does not fit in an int.
         */
        public final int parseLeadingInt(String s) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect2, 9253708)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect2, 9253708)).intValue();
            }
            try {
                // Removes everything from the first non-digit to the end: "3-beta" gives "3",
                // "rc1" gives "" and "-1" gives "", so a sign is never kept.
                String digits = s.replaceAll("[^0-9].*", "");
                if (digits.isEmpty()) {
                    return 0;
                }
                return Integer.parseInt(digits);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /**
     * Holder for user conditions: group names and an optional A/B group, each null when its key is
     * absent or of the wrong type.
     */
    public static class UserTarget {
        public static ChangeQuickRedirect changeQuickRedirect;
        public AbGroup abGroup;
        public List<String> userGroups;

        public static AbGroup setAbGroup(UserTarget x0, AbGroup x1) {
            x0.abGroup = x1;
            return x1;
        }

        public static List setUserGroups(UserTarget x0, List x1) {
            x0.userGroups = x1;
            return x1;
        }

        public AbGroup getAbGroup() {
            return this.abGroup;
        }

        public List<String> getUserGroups() {
            return this.userGroups;
        }
    }

    /**
     * Holder for one experiment key and its strategy keys; expKey is the empty string when
     * "exp_key" is missing, and strategyKeys is null when "strategy_keys" is absent or not an
     * array.
     */
    public static class AbGroup {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String expKey;
        public List<String> strategyKeys;

        public static String setExpKey(AbGroup x0, String x1) {
            x0.expKey = x1;
            return x1;
        }

        public static List setStrategyKeys(AbGroup x0, List x1) {
            x0.strategyKeys = x1;
            return x1;
        }

        public String getExpKey() {
            return this.expKey;
        }

        public List<String> getStrategyKeys() {
            return this.strategyKeys;
        }
    }
}
