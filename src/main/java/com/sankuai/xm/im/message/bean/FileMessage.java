package com.sankuai.xm.im.message.bean;

/**
 * A message that carries a file kept on the file server: its address, the local path once it is
 * downloaded, its name, size and the token that the download is made with.
 */
public class FileMessage extends IMMessage {

    public String url;

    public String filePath;

    public String fileName;

    public long fileSize;

    public String token;

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getToken() {
        return token;
    }
}
