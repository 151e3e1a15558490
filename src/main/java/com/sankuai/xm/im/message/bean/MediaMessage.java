package com.sankuai.xm.im.message.bean;

/**
 * The base of the messages whose content is a file kept on the file server: the local path that the
 * file is kept at once it is downloaded.
 */
public class MediaMessage extends IMMessage {

    public String path;

    public String getPath() {
        return path;
    }
}
