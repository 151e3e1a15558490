/*
 * Represents one named, typed track as an ordered list of clips; TemplateProject matches the type
 * string against the constants here to choose which typed field the track fills.
 */
package com.dianping.video.template.model;

import java.util.ArrayList;
import java.util.List;

public class TemplateTrack {
    public static final String VIDEO = "video";
    public static final String AUDIO = "audio";
    public static final String STICKER = "sticker";
    public static final String EFFECT = "effect";
    public static final String AUDIO_OVERLAY = "audio_overlay";
    public static final String VIDEO_OVERLAY = "video_overlay";
    public static final String TEXTURE_EFFECT = "texture_effect";

    public String name;
    public @TrackType
    String type;
    public List<TrackClip> segments;

    /**
     * Takes name before type, the reverse order of TemplateMaterial's constructor.
     */
    public TemplateTrack(String name, String type) {
        segments = new ArrayList<>();
        this.name = name;
        this.type = type;
    }

    /**
     * Out-of-range indexes, negative ones included, give null instead of throwing.
     */
    public TrackClip getSegment(int index) {
        if (index < 0 || index >= getSegmentCount()) {
            return null;
        }
        return segments.get(index);
    }

    /**
     * Appends with no checks, so null or repeated clips are kept and count toward getSegmentCount.
     */
    public void addSegment(TrackClip segment) {
        segments.add(segment);
    }

    public int getSegmentCount() {
        return segments.size();
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public @interface TrackType {
    }
}
