/*
 * Reads an input stream into a byte array but stops at a byte cap, so memory use stays bounded.
 * The stream is left open for the caller to close.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    /**
     * Sets the chunk size for normal reads. It is also the margin below the cap where reading
     * switches to buffers sized exactly to the bytes left.
     */
    public static final int BUFFER_SIZE = 1024;

    /**
     * 读取stream，最多读取 maxByteSize 字节，超出部分不再读取
     *
     * @param in input stream, stream应该用其他方法关闭，此处只读取
     * @param maxByteSize max byte len
     * @return byte array
     */
    public static byte[] readLimited(InputStream in, int maxByteSize) throws IOException {
        if (PatchProxy.isSupport(new Object[]{in, new Integer(maxByteSize)}, null, changeQuickRedirect, 10158198)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{in, new Integer(maxByteSize)}, null, changeQuickRedirect, 10158198);
        }

        if (in == null) {
            // A null stream yields an empty array rather than an exception.
            return new byte[0];
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A cap smaller than one chunk gets a smaller buffer, so the first read cannot go past it.
        byte[] buffer = new byte[Math.min(BUFFER_SIZE, maxByteSize)];
        int readBytes;

        // Below this size, a full 1024-byte read cannot pass the cap. With maxByteSize 3000 this
        // is 1976: after two full reads out holds 2048, so the next buffer is 952 bytes.
        int nearLimitSize = maxByteSize - BUFFER_SIZE;

        while ((readBytes = in.read(buffer)) != -1) {
            out.write(buffer, 0, readBytes);
            // 读取得足够多，确保内存可承受
            if (out.size() > nearLimitSize) {
                if (out.size() == maxByteSize) {
                    break;
                }
                // 保证读取不超过限制
                buffer = new byte[maxByteSize - out.size()];
                // Each pass reallocates the buffer to exactly the bytes still allowed, so the
                // total never exceeds maxByteSize. The end of the stream also stops the loop.
                while ((readBytes = in.read(buffer)) != -1) {
                    out.write(buffer, 0, readBytes);
                    if (out.size() == maxByteSize) {
                        break;
                    }
                    buffer = new byte[maxByteSize - out.size()];
                }
                break;
            }
        }
        return out.toByteArray();
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
