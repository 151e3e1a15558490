package com.dianping.video.template.model.tracksegment;

import com.dianping.video.template.model.TrackClip;
import com.dianping.video.template.model.material.core.EffectMaterial;

/**
 * A track segment backed by an EffectMaterial, with an enabled flag kept on the segment.
 */
public class AudioTrackSegment extends TrackClip<EffectMaterial> {
    public AudioTrackSegment(String name, EffectMaterial clip) {
        super(name, clip);
    }

    public boolean enabled;

    public String getTitle() {
        return getMaterial().getTitle();
    }

    /**
     * Returns the material's strength, not a time value; the processors add it to the start as a length.
     */
    public int getEnd() {
        return getMaterial().getStrength();
    }


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
