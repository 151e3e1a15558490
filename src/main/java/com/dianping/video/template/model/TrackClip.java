/*
 * Binds a media material to a time span given by start and end, both zero until setRange is
 * called.
 */
package com.dianping.video.template.model;

public class TrackClip<Material extends MediaMaterial> {
    public String name;
    public Material material;
    public int start;
    public int end;

    public TrackClip(String name, Material material) {
        this.name = name;
        this.material = material;
    }

    /**
     * Stores both ends as given; start is not checked against end.
     */
    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public Material getMaterial() {
        return this.material;
    }

    public String getName() {
        return this.name;
    }

    public int getEnd() {
        return this.end;
    }

    public int getStart() {
        return this.start;
    }
}
