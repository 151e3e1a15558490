/*
 * Describes one media download: its source message, identifying key and name, target local path,
 * start time, retry count and paused flag. The constructors turn a null key or name into an empty
 * string, and so do the setters. Equality compares only key and name, and ordering is left to the
 * policies' comparators.
 */
package com.sankuai.xm.im.transfer.download;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sankuai.xm.im.message.bean.MediaMessage;

public class DownloadTask implements Comparable<DownloadTask> {
    public MediaMessage message;
    public int type;
    public String name;
    public long startTime;
    public int retryCount;
    public String key;
    public int mode;
    public boolean paused;
    public String localPath; //本地存储路径

    /**
     * Message, type, mode and path play no part in equality, so two tasks with the same key and
     * name are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DownloadTask) {
            DownloadTask task = (DownloadTask) obj;
            return (TextUtils.equals(key, task.getKey()) && TextUtils.equals(name, task.getName()));
        }
        return false;
    }

    /**
     * With no message, startTime becomes the current time and savePath is kept as given.
     */
    public DownloadTask(String key, String name, int type, boolean isPause, String savePath) {
        this(null, key, name, 1, type, isPause, savePath);
    }

    /**
     * Starts paused, and passes the message's own path as savePath, or null when there is no
     * message.
     */
    public DownloadTask(MediaMessage message, String key, String name, int type) {
        this(message, key, name, 1, type, true, message == null ? null : message.getPath());
    }

    /**
     * The parameter named type is stored in mode, and downloadType is stored in type; both shorter
     * constructors pass 1 as downloadType. With a message, startTime comes from its getSts() and
     * an empty savePath falls back to the message's path.
     */
    public DownloadTask(MediaMessage message, String key, String name, int downloadType, int type, boolean isPause, String savePath) {
        this.message = message;
        this.type = downloadType;
        this.name = name == null ? "" : name;
        this.key = key == null ? "" : key;
        retryCount = 0;
        mode = type;
        paused = isPause;
        if (message == null) {
            startTime = System.currentTimeMillis();
            localPath = savePath;
        } else {
            startTime = message.getSts();
            localPath = TextUtils.isEmpty(savePath) ? message.getPath() : savePath;
        }
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public MediaMessage getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public int compareTo(@NonNull DownloadTask downloadTask) {
        return 0;
    }

    public void increaseRetryCount() {
        retryCount++;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getKey() {
        return key;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setName(String name) {
        // Keeps name non-null, as the constructor does, so equals never compares against null.
        if (name == null) {
            name = "";
        }
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setKey(String key) {
        if (key == null) {
            key = "";
        }
        this.key = key;
    }
}
