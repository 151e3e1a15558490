/*
 * Holds a shader effect under the category "section_effects": vertex and fragment source strings
 * with their attribute and uniform JsonArrays, plus a separate integer index2 with its own setter.
 * The shader parts are set together through setConfig. The arrays are kept by reference rather
 * than copied, so later edits by the caller to an array already passed in show up through
 * getAttributes and getUniforms.
 */
package com.dianping.video.template.model.material.extra;

import com.dianping.video.template.model.IndexedMaterial;
import com.google.gson.JsonArray;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SectionEffect extends IndexedMaterial {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;
    @SuppressWarnings("unused")
    public int index2;
    public String vertexSource;
    public String fragmentSource;
    public JsonArray attributes;
    public JsonArray uniforms;

    /**
     * Replaces all four shader parts in one step, so a caller changing only the uniforms must pass
     * the current sources and attributes back in. A registered patch skips the assignments.
     */
    public void setConfig(String vertexSource, JsonArray attributes, String fragmentSource, JsonArray uniforms) {
        Object[] args = {vertexSource, attributes, fragmentSource, uniforms};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8324258)) {
            PatchProxy.accessDispatch(args, this, redirect, 8324258);
            return;
        }
        this.vertexSource = vertexSource;
        this.attributes = attributes;
        this.fragmentSource = fragmentSource;
        this.uniforms = uniforms;
    }

    public SectionEffect(String id) {
        super("section_effects", id);
        Object[] args = {id};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 157567)) {
            PatchProxy.accessDispatch(args, this, redirect, 157567);
        }
    }

    public String getFragmentSource() {
        return fragmentSource;
    }

    public JsonArray getUniforms() {
        return uniforms;
    }

    public int getIndex2() {
        return index2;
    }

    public String getVertexSource() {
        return vertexSource;
    }

    public JsonArray getAttributes() {
        return attributes;
    }

    @SuppressWarnings("unused")
    public void setIndex2(int index2) {
        this.index2 = index2;
    }
}
