package com.dianping.networklog.protocol;

/**
 * The Java side of the native log writer (library "logan") for one space of its own, such as the
 * warning space 50001: each method is the library's, on the space given at creation.
 */
public class CLoganProtocolV2 {

    public final int spaceType;

    public CLoganProtocolV2(int spaceType) {
        this.spaceType = spaceType;
    }

    public long getCurrentLength() {
        return currentLength();
    }

    public native int init(String cachePath, String path, int maxFile, String encryptKey16, int flag);

    public native int open(String fileName);

    public native int write(int subSpaceType, String log, long time, long localTime, String threadName, long threadId, int isMainThread, String extraTag, int[] needCallback, long index);

    public native void flush();

    public native long currentLength();

    public native void setMaxFileLen(long maxLength);
}
