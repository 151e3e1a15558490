/*
 * Marks materials that a TrackClip may carry as its bound material.
 */
package com.dianping.video.template.model;

public abstract class MediaMaterial extends TemplateMaterial {
    public MediaMaterial(String type, String name) {
        super(type, name);
    }
}
