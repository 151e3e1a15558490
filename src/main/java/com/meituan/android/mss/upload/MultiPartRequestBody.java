/*
 * Streams one 1-based part of a file as a request body: the constructor records the file, the
 * part's position and the declared length, and writeTo copies just that part's byte span from the
 * file into the sink. contentLength and contentType return the values given to the constructor.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.utils.MssLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MultiPartRequestBody extends RequestBody {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "MultiPartRequestBody";
    public File file;
    public long partContentLength;
    public String mediaType;

    public long fileLength;

    public int partIndex;
    public long partSize;

    public MultiPartRequestBody(File file, long partContentLength, String mediaType, int partIndex, long partSize) {

        // When PatchProxy.isSupport is true, the arguments go to accessDispatch and none of the
        // fields below are assigned.
        if (PatchProxy.isSupport(new Object[]{file, new Long(partContentLength), mediaType, new Integer(partIndex), new Long(partSize)}, this, changeQuickRedirect, 11026696)) {
            PatchProxy.accessDispatch(new Object[]{file, new Long(partContentLength), mediaType, new Integer(partIndex), new Long(partSize)}, this, changeQuickRedirect, 11026696);
            return;
        }
        this.file = file;
        this.partContentLength = partContentLength;
        this.mediaType = mediaType;

        // The file length is read once here, so writeTo clamps the last part to the size the file
        // had when this body was built.
        this.fileLength = file.length();
        this.partIndex = partIndex;
        this.partSize = partSize;
    }

    @Override
    public void writeTo(OutputStream sink) throws IOException {

        if (PatchProxy.isSupport(new Object[]{sink}, this, changeQuickRedirect, 2314272)) {
            PatchProxy.accessDispatch(new Object[]{sink}, this, changeQuickRedirect, 2314272);
            return;
        }
        FileInputStream fileInputStream = new FileInputStream(file);
        try {
            MssLogger.logDebug(TAG, "partIndex:" + partIndex + ";partLength:" + partSize);
            //计算start和end
            long partStart = (partIndex - 1) * partSize;
            long partEnd = Math.min(partStart + partSize, fileLength);
            MssLogger.logDebug(TAG, "start:" + partStart + ";end:" + partEnd + ";length:" + fileLength);
            //复位流
            fileInputStream.skip(partStart);
            //写入到流
            long total = 0;
            int len = 0;
            byte[] buffers = new byte[1024];
            // Each read asks for up to 1024 bytes, never more than what remains of the part's
            // span, so reading ends at the part boundary.
            while ((len = fileInputStream.read(buffers, 0, (int) Math.min(buffers.length, partEnd - partStart - total))) > 0) {
                sink.write(buffers, 0, len);
                total += len;
                // Copying also stops once the declared part length has been written, even if the
                // span is longer.
                if (total == partContentLength) {
                    break;
                }
            }
        } finally {
            // The stream is closed in finally, so a failed write to the sink still releases the
            // file.
            fileInputStream.close();
        }
    }

    @Override
    public long contentLength() {
        return partContentLength;
    }

    @Override
    public String contentType() {
        return mediaType;
    }
}
