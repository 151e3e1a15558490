/*
 * Holds one config's settings and converts them to and from a flat string map whose "horn" entry
 * is a nested JSON object. loadFromMap fills the fields from such a map, and saveToMap writes them
 * back under the same keys. The name and type come only from the constructor, because neither map
 * method reads or writes them. getCacheKey derives a key from customer and etag, so it changes
 * whenever a load brings a new etag.
 */
package com.meituan.android.common.horn2.storage;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONObject;

public class HornConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String VALUE_FALSE = "0";
    public static final String VALUE_TRUE = "1";

    @NonNull
    public String name;
    public String type;
    public String customer;
    public String etag;
    public String debug;
    public String query;
    public boolean oldDomain;

    public long version;
    public boolean overTime;
    public long cacheDuration;
    public long pollDuration;
    public boolean cleanCacheForUpgrade;

    public Object payload;

    /**
     * The int type is kept as its decimal text, so 2 becomes "2".
     */
    public HornConfig(@NonNull String name, int type) {
        Object[] objArr = {name, new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 718321)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 718321);
            return;
        }
        this.oldDomain = false;
        this.name = name;
        this.type = String.valueOf(type);
    }

    public void loadFromMap(Map<String, String> kv) {
        Object[] objArr = {kv};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11804042)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11804042);
            return;
        }
        customer = kv.get("customer");
        debug = kv.get("debug");
        String hornJson = kv.get("horn");
        query = kv.get("query");

        // Only the exact text "1" turns oldDomain on; "true", "0" or a missing key all leave it
        // false.
        if (kv.containsKey("oldDomain")) {
            oldDomain = VALUE_TRUE.equals(kv.get("oldDomain"));
        } else {
            oldDomain = false;
        }

        // If "horn" is absent or is not valid JSON, the exception is only printed, and version and
        // the other JSON-backed fields keep whatever values they had before. The payload is still
        // set below.
        try {
            JSONObject hornObject = new JSONObject(hornJson);
            version = hornObject.optLong("version", 0);
            overTime = hornObject.optBoolean("overTime", false);
            // When the JSON has no cacheDuration, it defaults to 10, while every other number
            // defaults to 0.
            cacheDuration = hornObject.optLong("cacheDuration", 10);
            pollDuration = hornObject.optLong("pollDuration", 0);
            cleanCacheForUpgrade = hornObject.optBoolean("cleanCacheForUpgrade", false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Unlike customer, debug and query, which become null when their key is missing, etag is
        // replaced only when the key exists, so an earlier etag survives a map that lacks one.
        if (kv.containsKey("etag")) {
            etag = kv.get("etag");
        }
        // The loaded map is the config's payload: it marks a config that was saved or fetched.
        payload = kv;
    }

    public String getCacheKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10366259)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10366259);
        }
        // The string concatenation turns null into "null", so customer "a" with etag null hashes
        // "anull". The hash may be negative, which gives a key such as "-12345".
        return String.valueOf((customer + etag).hashCode());
    }


    public void saveToMap(Map<String, String> kv) {
        Object[] objArr = {kv};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14525506)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14525506);
            return;
        }
        // Null fields are put as null values, so the target map must accept nulls.
        kv.put("customer", customer);
        kv.put("etag", etag);
        kv.put("debug", debug);
        kv.put("query", query);
        // oldDomain is stored as "1" or "0", which is the exact form loadFromMap checks for.
        kv.put("oldDomain", oldDomain ? VALUE_TRUE : VALUE_FALSE);
        try {
            JSONObject hornObject = new JSONObject();
            hornObject.put("version", version);
            hornObject.put("overTime", overTime);
            hornObject.put("cacheDuration", cacheDuration);
            hornObject.put("pollDuration", pollDuration);
            hornObject.put("cleanCacheForUpgrade", cleanCacheForUpgrade);
            // "horn" is written only after every JSON put has succeeded, so a failure leaves any
            // earlier "horn" value in the map.
            kv.put("horn", hornObject.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
