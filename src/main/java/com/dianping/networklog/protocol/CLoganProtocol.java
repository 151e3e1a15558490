package com.dianping.networklog.protocol;

/**
 * The Java side of the native log writer (library "logan") for the shared space: each method is
 * the library's. {@link LoganProtocolProxy} uses it only once the library has loaded.
 */
public class CLoganProtocol {

    public native int cInit(String cachePath, String path, int maxFile, String encryptKey16, int flag);

    public native int cOpen(String fileName);

    public native int cWrite(int type, String log, long time, long localTime, String threadName, long threadId, int isMainThread, String extraTag, int[] needCallback, long index);

    public native int cWriteFlush(int type, String log, long time, long localTime, String threadName, long threadId, int isMainThread, String extraTag, int[] needCallback, long index);

    public native void cFlush();

    public native long cCurrentLength();

    public native void cSetMaxFileLen(long maxLength);

    public native void cSetDebug(boolean debug);

    public native String cGetUplaodKey();
}
