/*
 * Represents one feature inside a render source and mirrors its property writes into the renderer.
 * Each typed setter sends the key and value to Renderer.addFeatureProperty, using the source's
 * handle and this feature's id, and then records the value in the local properties map, which
 * getProperty, hasProperty and getProperties read. The geometry setters pass coordinates straight
 * to the renderer without keeping a local copy. Each method except getProperties and setSource
 * first asks PatchProxy whether a redirect applies and, if so, dispatches there instead of running
 * its own body. A renderer and a source must be present before any setter has an effect.
 */
package com.sankuai.meituan.mapsdk.core.render.model;

import com.meituan.mtmap.rendersdk.SdkExceptionHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.render.Renderer;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.mapcore.utils.GeoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class Feature {

    /**
     * Shared by all instances. When PatchProxy.isSupport accepts it for a method's id, that
     * method's call is dispatched through PatchProxy and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final boolean DEBUG = false;

    /**
     * Target of every property and geometry call. While it is null, each setter returns without
     * sending or storing anything.
     */
    public Renderer renderer;

    /**
     * Supplies the handle that identifies the owning source in the renderer. It can be swapped
     * later through setSource.
     */
    public RenderItem source;

    /**
     * Sent together with the source handle so that the renderer can address this one feature
     * within the source.
     */
    public int featureId;

    /**
     * Local record of the values the typed setters sent, keyed by property name. It is created
     * empty in the constructor and handed out directly by getProperties.
     */
    public HashMap<String, Object> properties;

    /**
     * 创建
     *
     * @param renderer  renderer
     * @param source  source
     */
    public Feature(Renderer renderer, RenderItem source, int feature) {
        // The int is boxed into the argument array because PatchProxy receives every argument as
        // an Object.
        Object[] args = {renderer, source, new Integer(feature)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13935838)) {
            PatchProxy.accessDispatch(args, this, redirect, 13935838);
            return;
        }
        this.renderer = renderer;
        this.source = source;
        this.featureId = feature;
        this.properties = new HashMap<>();
    }

    /**
     * Builds a string of the given length by drawing each character at random from a table of 62
     * letters and digits; for example, length 3 could give "aZ7". A length of zero or less skips
     * the loop and yields an empty string, and any exception is passed to SdkExceptionHandler
     * before an empty string is returned.
     */
    public static String randomString(int length) {
        Object[] args = {new Integer(length)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10304209)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 10304209);
        }
        try {
            Random rand = new Random();
            char val;
            char[] str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < length; i++) {
                // nextInt(62) yields 0 to 61, which covers exactly the indices of the 62-character
                // table.
                int temp = rand.nextInt(62);
                val = str[temp];
                sb.append(val);
            }
            return sb.toString();
        } catch (Exception e) {
            SdkExceptionHandler.handleException(e);
            return "";
        }
    }

    /**
     * set Float Property
     *
     * @param key   k
     * @param value value
     */
    public void setFloatProperty(String key, float value) {
        Object[] args = {key, new Float(value)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4055078)) {
            PatchProxy.accessDispatch(args, this, redirect, 4055078);
            return;
        }

        // Without a renderer or a source there is no handle to address, so the value is neither
        // sent nor stored locally.
        if (null == renderer || null == source) {
            return;
        }
        renderer.addFeatureProperty(source.handle, featureId, key, value);
        // The value is stored only after the renderer call, so the local map gains only keys that
        // passed the null checks and were sent.
        properties.put(key, value);

    }

    /**
     * set String Property
     *
     * @param key   key
     * @param value value
     */
    public void setStringProperty(String key, String value) {
        Object[] args = {key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2963168)) {
            PatchProxy.accessDispatch(args, this, redirect, 2963168);
            return;
        }
        if (null == renderer || null == source) {
            return;
        }
        renderer.addFeatureProperty(source.handle, featureId, key, value);
        properties.put(key, value);
    }

    /**
     * set Boolean Property
     *
     * @param key   key
     * @param value value
     */
    public void setBooleanProperty(String key, boolean value) {
        // The boolean travels in the argument array as a Byte, 1 for true and 0 for false.
        Object[] args = {key, new Byte(value ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14482084)) {
            PatchProxy.accessDispatch(args, this, redirect, 14482084);
            return;
        }

        if (null == renderer || null == source) {
            return;
        }
        renderer.addFeatureProperty(source.handle, featureId, key, value);
        properties.put(key, value);

    }

    /**
     * set DoubleArray Property
     *
     * @param key   key
     * @param value value
     */
    public void setDoubleArrayProperty(String key, double[] value) {
        Object[] args = {key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10720078)) {
            PatchProxy.accessDispatch(args, this, redirect, 10720078);
            return;
        }
        if (null == renderer || null == source) {
            return;
        }
        renderer.addFeatureProperty(source.handle, featureId, key, value);
        properties.put(key, value);

    }

    /**
     * set LongArray Property
     *
     * @param key   key
     * @param value value
     */
    public void setLongArrayProperty(String key, long[] value) {
        Object[] args = {key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16708930)) {
            PatchProxy.accessDispatch(args, this, redirect, 16708930);
            return;
        }

        if (null == renderer || null == source) {
            return;
        }
        renderer.addFeatureProperty(source.handle, featureId, key, value);
        properties.put(key, value);

    }

    /**
     * set String Array Property
     *
     * @param key   key
     * @param value value
     */
    public void setStringArrayProperty(String key, String[] value) {
        Object[] args = {key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16280181)) {
            PatchProxy.accessDispatch(args, this, redirect, 16280181);
            return;
        }
        if (null == renderer || null == source) {
            return;
        }
        renderer.addFeatureProperty(source.handle, featureId, key, value);
        properties.put(key, value);
    }


    /**
     * set Geometry
     *
     * @param type   Type
     * @param latLng latLng
     */
    public void setGeometry(FeatureType type, LatLng latLng) {
        Object[] args = {type, latLng};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6609381)) {
            PatchProxy.accessDispatch(args, this, redirect, 6609381);
            return;
        }
        if (null == renderer || null == source) {
            return;
        }
        // Invalid coordinates are dropped silently here. setPointsGeometry and setMultiGeometry
        // pass their lists on without this check.
        if (GeoUtils.isValidLatLng(latLng)) {
            renderer.setFeatureGeometry(source.handle, featureId, type, latLng);
        }
    }

    /**
     * 设置由多个点组成的 Geometry
     *
     * @param type      图形Type
     * @param latLngs   latLngs
     */
    public void setPointsGeometry(FeatureType type, List<LatLng> latLngs) {
        Object[] args = {type, latLngs};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5456270)) {
            PatchProxy.accessDispatch(args, this, redirect, 5456270);
            return;
        }
        if (null == renderer || null == source) {
            return;
        }
        renderer.setFeatureGeometry(source.handle, featureId, type, latLngs);
    }

    /**
     * 设置 MultiPolygon 或者 MultiLineString 的 Geometry
     *
     * @param type     FeatureType
     * @param latlngss latlngs
     */
    public void setMultiGeometry(FeatureType type, List<List<LatLng>> latlngss) {
        Object[] args = {type, latlngss};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1799067)) {
            PatchProxy.accessDispatch(args, this, redirect, 1799067);
            return;
        }
        if (null == renderer || null == source) {
            return;
        }
        renderer.setFeatureMultiGeometry(source.handle, featureId, type, latlngss);
    }

    /**
     * 设置属性
     *
     * @param properties 属性
     */
    public void setProperties(HashMap<String, Object> properties) {
        Object[] args = {properties};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 856752)) {
            PatchProxy.accessDispatch(args, this, redirect, 856752);
            return;
        }

        if (properties == null) {
            return;
        }

        // The loop walks a copied list of keys, so it does not iterate the key set of the map it
        // reads from, which may be this feature's own properties map.
        List<String> keys = new ArrayList<>(properties.keySet());
        for (String key : keys) {
            Object o = properties.get(key);
            // Null values are skipped, so they neither clear an existing key nor reach the
            // renderer.
            if (o == null) {
                continue;
            }
            // The setter is chosen by runtime type. A Float such as 1.5f goes to setFloatProperty,
            // while 1.5 boxed as a Double, or an Integer, matches no branch and is ignored.
            if (o instanceof Boolean) {
                setBooleanProperty(key, (boolean) o);
            } else if (o instanceof long[]) {
                setLongArrayProperty(key, (long[]) o);
            } else if (o instanceof Float) {
                setFloatProperty(key, (float) o);
            } else if (o instanceof String) {
                setStringProperty(key, (String) o);
            } else if (o instanceof String[]) {
                setStringArrayProperty(key, (String[]) o);
            } else if (o instanceof double[]) {
                setDoubleArrayProperty(key, (double[]) o);
            }
        }
    }

    /**
     * remove property
     *
     * @param name String
     */
    public void removeProperty(String name) {
        Object[] args = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12460904)) {
            PatchProxy.accessDispatch(args, this, redirect, 12460904);
            return;
        }
        // Only the local map entry is removed; this method makes no renderer call.
        this.properties.remove(name);
    }

    /**
     * getProperties
     *
     * @return HashMap
     */
    public HashMap<String, Object> getProperties() {
        // Returns the live map rather than a copy, so a caller's changes to it alter what
        // getProperty and hasProperty report.
        return this.properties;
    }

    /**
     * getProperty
     *
     * @param key String
     * @return Object
     */
    public Object getProperty(String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9091392)) {
            return PatchProxy.accessDispatch(args, this, redirect, 9091392);
        }
        // Returns null for a key that was never set or has been removed.
        return properties.get(key);
    }

    /**
     * hasProperty
     *
     * @param key String
     * @return boolean
     */
    public boolean hasProperty(String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1290054)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 1290054);
        }
        // Checks only the local map, so it reports keys stored by the typed setters or put
        // directly into the map returned by getProperties.
        return this.properties.containsKey(key);
    }

    /**
     * Only the reference changes. Later setters and geometry calls address the new source's
     * handle, and nothing sent earlier is resent.
     */
    public void setSource(RenderItem source) {
        this.source = source;
    }
}
