/*
 * Plain state holder for one multipart upload, with no behaviour beyond its constructor. The
 * constructor stores the identifying strings, the source stream, the resumable flag and the
 * callback, and prepares an empty call list; the current call, the byte counters and the status
 * are public fields that nothing here changes after construction.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.Callback2;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;

import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MultipartUploadTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bucket;
    public String objectKey;
    /**
     * 上传任务对应的uploadId
     */

    public String uploadId;

    /**
     * 文件数据流
     */

    public FileInputStream fileStream;

    /**
     * 上传任务对应的回调
     */

    public Callback2<InitiateMultipartUploadResult, MssError> callback;

    /**
     * 上传任务保存的上传文件块<Break Point>
     */

    public List<Call> calls;

    /**
     * 是否支持断点续传
     */

    public boolean resumable;

    /**
     * 上传对应的网络请求的Call
     */

    public Call currentCall;

    /**
     * 任务对应的状态
     */

    public int status;

    /**
     * 上传总项目文件的大小
     */
    public long totalBytes;
    /**
     * 上传已经完成的文件的大小
     */
    public long uploadedBytes;

    public MultipartUploadTask(String bucket, String objectKey, String uploadId, FileInputStream fileStream,
                               boolean resumable, Callback2<InitiateMultipartUploadResult, MssError> callback) {
        if (PatchProxy.isSupport(new Object[]{bucket, objectKey, uploadId, fileStream, new Byte(resumable ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, 9238771)) {
            PatchProxy.accessDispatch(new Object[]{bucket, objectKey, uploadId, fileStream, new Byte(resumable ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, 9238771);
            return;
        }
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.uploadId = uploadId;
        this.fileStream = fileStream;
        this.resumable = resumable;
        this.callback = callback;
        // A CopyOnWriteArrayList lets calls be iterated while other threads add to it, because its
        // iterators work on a snapshot.
        calls = new CopyOnWriteArrayList<>();
        // Every task built here starts with status 2; when PatchProxy handles the constructor
        // instead, status stays at the int default 0 and calls stays null.
        status = 2;
    }
}
