package com.dianping.networklog.protocol;

/**
 * The Java side of the native log writer (library "logan") for the spaces of the log types that
 * have their own quota: each method is the library's, with the space type.
 */
public class CLoganProtocolNew {

    public native int cInit(String cachePath, String path, int maxFile, String encryptKey16, int flag, int spaceType);

    public native int cOpen(String fileName, int spaceType);

    public native int cWrite(int spaceType, String log, long time, long localTime, String threadName, long threadId, int isMainThread, String extraTag, int[] needCallback, long index);

    public native void cFlush(int spaceType);

    public native long cCurrentLength(int spaceType);

    public native void cSetMaxFileLen(long maxLength, int spaceType);
}
