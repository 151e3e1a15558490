/*
 * Carries a custom shader under the category "texture_effects": vertex and fragment source
 * strings, their attribute and uniform arrays as Gson JsonArrays, plus a shader name, layer, index
 * and enabled flag. setConfig installs the four shader parts together, while the scalar settings
 * have individual setters. The arrays are stored by reference, so a caller that later edits an
 * array it passed in changes what getVertexAttributes and getFragmentUniforms return.
 */
package com.dianping.video.template.model.material.core;

import com.dianping.video.template.model.MediaMaterial;
import com.google.gson.JsonArray;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextureEffectMaterial extends MediaMaterial {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Layer and index are stored without range checks and default to 0.
     */
    public int layer;
    public String shaderName;
    public boolean enabled;
    public int index;
    public String vertexSource;
    public String fragmentSource;
    public JsonArray vertexAttributes;
    public JsonArray fragmentUniforms;

    /**
     * Assigns all four shader parts at once, with each source placed before its array in the
     * parameters. Passing null for any part stores null, and a registered patch replaces the whole
     * assignment.
     */
    public void setConfig(String vertexSource, JsonArray vertexAttributes, String fragmentSource, JsonArray fragmentUniforms) {
        Object[] args = {vertexSource, vertexAttributes, fragmentSource, fragmentUniforms};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13463901)) {
            PatchProxy.accessDispatch(args, this, redirect, 13463901);
            return;
        }
        this.vertexSource = vertexSource;
        this.vertexAttributes = vertexAttributes;
        this.fragmentSource = fragmentSource;
        this.fragmentUniforms = fragmentUniforms;
    }

    public TextureEffectMaterial(String id) {
        super("texture_effects", id);
        Object[] args = {id};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1457368)) {
            PatchProxy.accessDispatch(args, this, redirect, 1457368);
        }
    }

    public String getFragmentSource() {
        return fragmentSource;
    }

    public JsonArray getFragmentUniforms() {
        return fragmentUniforms;
    }

    public int getIndex() {
        return index;
    }

    public int getLayer() {
        return layer;
    }

    public String getShaderName() {
        return shaderName;
    }

    public String getVertexSource() {
        return vertexSource;
    }

    public JsonArray getVertexAttributes() {
        return vertexAttributes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setShaderName(String shaderName) {
        this.shaderName = shaderName;
    }

}
