/*
 * Adds an index, an enabled flag and a layer to a template material, while equality and hashing
 * use the name alone, so two instances with the same name match in sets and maps whatever their
 * index, layer or flag.
 */
package com.dianping.video.template.model;

import android.support.annotation.Nullable;

public abstract class IndexedMaterial extends TemplateMaterial {
    public int index;
    public boolean enabled;
    public int layer;

    /**
     * Index starts at -1, outside any list position, and layer at 0; enabled stays false until
     * set.
     */
    public IndexedMaterial(String type, String name) {
        super(type, name);
        index = -1;
        layer = 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof IndexedMaterial) {
            return getName().equals(((IndexedMaterial) obj).getName());
        }
        return false;
    }

    public int getIndex() {
        return this.index;
    }

    public int getLayer() {
        return this.layer;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }
}
