package com.dianping.video.template.utils;

/**
 * Settings of the template engine that its image textures read.
 */
public class TemplateConfig {
    /** The largest texture an image is decoded to (4096, a size GL devices take). */
    public static int maxTextureWidth = 4096;
    public static int maxTextureHeight = 4096;
}
