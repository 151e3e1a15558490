package com.dianping.networklog.protocol;

import com.dianping.networklog.LogCallback;

public interface LoganProtocol {
    /**
     * Returns the callback flag set by the native write, 0 if nothing was written.
     */
    int write(int type, String content, long localId, long mockTime, String thread, long timestamp, int tag, String info, long bizId);

    long getCurrentLength(int type);

    void openSpace(int type, String key);

    void open(String key);

    void setDebug(boolean isDebug);

    /**
     * write log in v2 api
     *
     * Returns the callback flag set by the native write, 0 if nothing was written.
     */
    int writeV2(int spaceType, int subSpaceType, String content, long localId, long mockTime, String thread, long timestamp, int tag, String info, long bizId);

    String getUploadKey();

    void flush();

    @Deprecated
    void setCallback(LogCallback callback);

    void reportOversize(int spaceType, int subSpaceType, long timestamp, long timestampV2, String threadName, long logFixedPos, int metaHash, String meta, long tid);
    boolean isOversize(int spaceType);

    /**
     * Set max log file length
     *
     * @param maxLogSizeInMB max log file length
     */
    void setMaxFileLength(int spaceType, long maxLogSizeInMB);

    /**
     * Implementations ignore repeated calls once initialized.
     */
    void init(String cachePath, String path, int maxFile, String encryptKey16, String pubKey);
}
