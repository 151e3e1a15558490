/*
 * Builds the shader setup for a video animation under the category "video_animations": vertex and
 * fragment sources, attribute and uniform JsonArrays, and an animation name. Uniforms can be
 * supplied whole through setConfig or added one at a time by addNumberUniform and
 * addFloatArrayUniform. Each add method reads the current uniform array, appends a new JSON object
 * and hands everything back through setConfig. An add method may be called before setConfig: a new
 * array is created, and the sources and attributes stay null until set.
 */
package com.dianping.video.template.model.material.extra;

import com.dianping.video.template.model.IndexedMaterial;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings("unused")
public class VideoAnimation extends IndexedMaterial {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;
    // Member variables
    public String animationName;
    public String vertexSource;
    public String fragmentSource;
    public JsonArray attributes;
    public JsonArray uniforms;

    /**
     * Appends an entry holding the name, the value and a type of 400. No duplicate check is made,
     * so adding the same key twice leaves two entries. When uniforms already exists, the object
     * goes into that same array, so the setConfig call reinstalls the same reference.
     */
    public void addNumberUniform(String key, Number value) {
        Object[] args = {key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13822327)) {
            PatchProxy.accessDispatch(args, this, redirect, 13822327);
            return;
        }
        JsonArray ua = getUniforms();
        if (ua == null) ua = new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("name", key);
        o.addProperty("value", value);
        o.addProperty("type", 400);
        ua.add(o);
        setConfig(getVertexSource(), getAttributes(), getFragmentSource(), ua);
    }

    /**
     * Works like addNumberUniform but copies each float into a nested JsonArray in order and also
     * records a uniformtype of 5; for example {1f, 0.5f} gives a value of [1.0, 0.5]. The value
     * array must be non-null, as the loop reads its elements directly.
     */
    public void addFloatArrayUniform(String key, float[] value) {
        Object[] args = {key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6823637)) {
            PatchProxy.accessDispatch(args, this, redirect, 6823637);
            return;
        }
        JsonArray ua = getUniforms();
        if (ua == null) ua = new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("name", key);
        JsonArray u = new JsonArray();
        for (float v: value) {
            u.add(v);
        }
        o.add("value", u);
        o.addProperty("type", 400);
        o.addProperty("uniformtype", 5);
        ua.add(o);
        setConfig(getVertexSource(), getAttributes(), getFragmentSource(), ua);
    }

    public void setConfig(String vertexSource, JsonArray attributes, String fragmentSource, JsonArray uniforms) {
        Object[] args = {vertexSource, attributes, fragmentSource, uniforms};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1128938)) {
            PatchProxy.accessDispatch(args, this, redirect, 1128938);
            return;
        }
        this.vertexSource = vertexSource;
        this.attributes = attributes;
        this.fragmentSource = fragmentSource;
        this.uniforms = uniforms;
    }

    public VideoAnimation(String id) {
        super("video_animations", id);
        Object[] args = {id};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14325780)) {
            PatchProxy.accessDispatch(args, this, redirect, 14325780);
        }
    }

    public String getFragmentSource() {
        return fragmentSource;
    }

    public JsonArray getUniforms() {
        return uniforms;
    }

    public String getVertexSource() {
        return vertexSource;
    }

    public JsonArray getAttributes() {
        return attributes;
    }
}
