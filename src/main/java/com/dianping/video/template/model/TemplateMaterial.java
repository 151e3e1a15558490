/*
 * Base for every template material, holding a name and a type string meant to be one of the listed
 * type constants. The type is tagged with MaterialType, but that annotation has no members, so it
 * only labels the value and adds no check on what string is passed.
 */
package com.dianping.video.template.model;

public abstract class TemplateMaterial {
    public static final String AUDIOS = "audios";
    public static final String VIDEOS = "videos";
    public static final String FILTERS = "filters";
    public static final String VIDEO_ANIMATIONS = "video_animations";
    public static final String TRANSITIONS = "transitions";
    public static final String CANVASES = "canvases";
    public static final String EFFECTS = "effects";

    public static final String STICKERS = "stickers";
    public static final String SECTION_EFFECTS = "section_effects";
    public static final String TEXTURE_EFFECTS = "texture_effects";

    public static final String AUDIO_TRANSFORM = "audio_transform";

    public String name;
    public @MaterialType
    String type;

    public TemplateMaterial(@MaterialType String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @MaterialType
    public String getType() {
        return type;
    }

    /**
     * Has no members, so it serves purely as a label on fields, parameters and return values.
     */
    public @interface MaterialType {
    }
}
