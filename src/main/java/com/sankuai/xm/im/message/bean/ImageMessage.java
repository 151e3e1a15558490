package com.sankuai.xm.im.message.bean;

/**
 * A picture message: the picture's addresses on the file server (thumbnail, normal and original
 * size), where each is kept on the device once downloaded (or before it is sent), its format and
 * the size the sender gave.
 */
public class ImageMessage extends MediaMessage {

    public String thumbnailUrl;
    public String normalUrl;
    public String originUrl;
    public String thumbnailPath;
    public String originPath;

    /** The picture's format, such as "jpg" or "gif". */
    public String type;

    public int width;
    public int height;

    /** Rotation of the picture in degrees, read from its file once it is on the device. */
    public int orientation;

    public ImageMessage() {
        setMsgType(4);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getNormalUrl() {
        return normalUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getOriginPath() {
        return originPath;
    }

    public String getType() {
        return type;
    }
}
