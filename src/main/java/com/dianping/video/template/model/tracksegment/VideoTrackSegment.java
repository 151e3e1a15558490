/*
 * Wraps an AudioMaterial as a named track clip, reading path, start and end from the material
 * while keeping speed, scale, mute state and a list of AudioTransform extras in its own public
 * fields.
 */
package com.dianping.video.template.model.tracksegment;

import com.dianping.video.template.model.TrackClip;
import com.dianping.video.template.model.material.core.AudioMaterial;
import com.dianping.video.template.model.material.extra.AudioTransform;

import java.util.ArrayList;
import java.util.List;

public class VideoTrackSegment extends TrackClip<AudioMaterial> {

    /**
     * Unlike scale, speed is not initialised to 1 and stays 0f until setSpeed is called.
     */
    public float speed;
    public List<AudioTransform> extras = new ArrayList<>();

    public boolean muted;

    public void addExtra(AudioTransform extra) {
        extras.add(extra);
    }

    public float scale = 1f;

    public VideoTrackSegment(String name, AudioMaterial clip) {
        super(name, clip);
    }

    /**
     * Returns the backing list itself, so changes made through it are seen by this segment.
     */
    public List<AudioTransform> getExtras() {
        return extras;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getPath() {
        return getMaterial().getPath();
    }

    public int getEnd() {
        return getMaterial().getEndTime();
    }

    public int getStart() {
        return getMaterial().getStartTime();
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
