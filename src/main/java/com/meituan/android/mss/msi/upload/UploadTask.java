package com.meituan.android.mss.msi.upload;

import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.upload.UploadPartConfig;

import java.io.File;

/**
 * One upload asked for by a page: its taskId, the file, the object's name, how it is sent, the
 * client that sends it and the listener told of its progress and outcome.
 */
public class UploadTask {

    /**
     * How the file is sent: in one request, or in parts of partSize MB.
     */
    public enum UploadType {
        SAMPLE("sample"),
        MULTIPART("multipart");

        public final String typeName;
        public int partSize;

        UploadType(String typeName) {
            this.typeName = typeName;
        }
    }

    public interface UploadTaskListener {
        void onProgress(long uploaded, long total);

        void onSuccess(UploadFileToMssResponse response);

        void onFail(int code, String msg);
    }

    public String taskId;
    public File file;
    public String name;
    public UploadType uploadType;
    public boolean resumeDataEnable;
    public String bucket;
    public MssClient client;
    public UploadTaskListener listener;
    public UploadPartConfig uploadConfig;

    public UploadTask(String taskId, File file, String name, UploadType uploadType, boolean resumeDataEnable) {
        this.taskId = taskId;
        this.file = file;
        this.name = name;
        this.uploadType = uploadType;
        this.resumeDataEnable = resumeDataEnable;
    }

    public String getTaskId() {
        return taskId;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public UploadType getUploadType() {
        return uploadType;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public MssClient getClient() {
        return client;
    }

    public void setClient(MssClient client) {
        this.client = client;
    }

    public UploadTaskListener getListener() {
        return listener;
    }

    public void setListener(UploadTaskListener listener) {
        this.listener = listener;
    }

    public UploadPartConfig getUploadConfig() {
        return uploadConfig;
    }

    public void setUploadConfig(UploadPartConfig uploadConfig) {
        this.uploadConfig = uploadConfig;
    }
}
