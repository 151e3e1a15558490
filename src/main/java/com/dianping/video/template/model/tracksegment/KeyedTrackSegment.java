/*
 * Track clip for a TextureEffectMaterial whose identity is its name alone: two segments with the
 * same name are equal and hash alike whatever material they hold, so hash-based sets keep one per
 * name.
 */
package com.dianping.video.template.model.tracksegment;

import android.support.annotation.Nullable;

import com.dianping.video.template.model.TrackClip;
import com.dianping.video.template.model.material.core.TextureEffectMaterial;

public class KeyedTrackSegment extends TrackClip<TextureEffectMaterial> {

    public KeyedTrackSegment(String name, TextureEffectMaterial clip) {
        super(name, clip);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof KeyedTrackSegment) {
            return getName().equals(((KeyedTrackSegment) obj).getName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }
}
