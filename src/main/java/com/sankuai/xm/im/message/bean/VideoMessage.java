package com.sankuai.xm.im.message.bean;

/**
 * A video message: the video's address on the file server and its path on the device once
 * downloaded (or before it is sent).
 */
public class VideoMessage extends IMMessage {
    public String url;
    public String path = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Address and local path of the video's cover. */
    public String screenshotUrl;
    public String screenshotPath = "";

    public String getScreenshotUrl() {
        return screenshotUrl;
    }

    public String getScreenshotPath() {
        return screenshotPath;
    }
}
