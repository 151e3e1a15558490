/*
 * Holds the shader for a transition under the category "transitions": vertex and fragment source
 * strings and the attribute and uniform JsonArrays that go with them. setConfig is the only method
 * that sets them, and it writes all four at once. The getters then return the stored references
 * unchanged, with null for any part never configured.
 */
package com.dianping.video.template.model.material.extra;

import com.dianping.video.template.model.IndexedMaterial;
import com.google.gson.JsonArray;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TransitionMaterial extends IndexedMaterial {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;
    // Member variables
    public String vertexSource;
    public String fragmentSource;
    public JsonArray attributes;
    public JsonArray uniforms;

    /**
     * Arguments arrive as source, array, source, array; swapping the two arrays or the two strings
     * is not caught because they share types. A registered patch skips the assignments.
     */
    public void setConfig(String vertexSource, JsonArray attributes, String fragmentSource, JsonArray uniforms) {
        Object[] args = {vertexSource, attributes, fragmentSource, uniforms};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6498976)) {
            PatchProxy.accessDispatch(args, this, redirect, 6498976);
            return;
        }
        this.vertexSource = vertexSource;
        this.attributes = attributes;
        this.fragmentSource = fragmentSource;
        this.uniforms = uniforms;
    }

    public TransitionMaterial(String id) {
        super("transitions", id);
        Object[] args = {id};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16635020)) {
            PatchProxy.accessDispatch(args, this, redirect, 16635020);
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
