package com.sankuai.xm.video;

/**
 * A recorded clip: its file and thumbnail, length in ms, size in bytes, rotation, frame rate and
 * frame size.
 */
public class VideoInfo {
    public String path;
    public String thumb;
    public int length;
    public int size;
    public short degress;
    public short fps;
    public int width;
    public int height;

    public VideoInfo(String path, String thumb, int length, int size, short degress, short fps, int width, int height) {
        this.path = path;
        this.thumb = thumb;
        this.length = length;
        this.size = size;
        this.degress = degress;
        this.fps = fps;
        this.width = width;
        this.height = height;
    }
}
