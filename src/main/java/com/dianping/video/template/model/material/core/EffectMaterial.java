/*
 * Describes one effect, tagged with the category "effects" and an id, carrying a file path, title,
 * strength, duration and an on/off flag. The path is fixed at construction, while the other values
 * start at Java defaults (0, null, false) until their setters run. There is no setter for the
 * path, so changing it means writing the public field directly.
 */
package com.dianping.video.template.model.material.core;

import com.dianping.video.template.model.MediaMaterial;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EffectMaterial extends MediaMaterial {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;
    public int strength;
    public String title;
    public int duration;
    public boolean enabled;
    public String path;

    public EffectMaterial(String id, String path) {
        super("effects", id);
        Object[] args = {id, path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a patch is registered for this constructor, it takes over and the path assignment
        // below is skipped.
        if (PatchProxy.isSupport(args, this, redirect, 7914162)) {
            PatchProxy.accessDispatch(args, this, redirect, 7914162);
            return;
        }
        this.path = path;
    }

    public int getStrength() {
        return strength;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
