package com.dianping.networklog;

import android.text.TextUtils;

import com.dianping.networklog.store.LogTrace;
import com.dianping.networklog.store.ProcessNames;
import com.dianping.networklog.store.SizeFormatter;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Uploads the files an upload has collected, one post each, tells the result, then reports it to
 * the log server.
 * An upload that needs Wi-Fi without it, or whose posts fail, stays in {@link PendingLogStore} for
 * a later try.
 */
public class NetUploadRequest extends UploadRequest {

    public static final String UPLOAD_PATH = "/logan/upload";

    public final SendAction action;

    public NetUploadRequest(SendAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        int status;
        try {
            status = upload();
        } catch (Throwable e) {
            LogTrace.log("NetUploadRequest", "upload failed: " + e.getMessage());
            status = ArenaAbTestConfig.StatusCode.ERROR_101;
        }
        PendingLogStore.getInstance().updateRecord(action, status == ArenaAbTestConfig.StatusCode.STATUS_OK
                ? LogRecord.UploadState.UPLOAD_SUCCESS : LogRecord.UploadState.UPLOAD_FAIL);
        action.sendStatus = status;
        notifyStatus(action.sendDate, status);
        notifyState(STATUS_DONE);
        LogSender.getInstance().send(action.getUrl(), action.getBody());
    }

    /**
     * 200 when every file went up (or there was none), -102 without the Wi-Fi the task asks for,
     * -101 when a post failed.
     */
    public int upload() throws Exception {
        if (action.isMustWifi && !action.isWifi) {
            return ArenaAbTestConfig.StatusCode.ERROR_102;
        }
        List<SendAction.FileInfo> files = action.files;
        action.isUploadFile = files != null && !files.isEmpty();
        if (!action.isUploadFile) {
            return ArenaAbTestConfig.StatusCode.STATUS_OK;
        }
        String processName = ProcessNames.getProcessName(Logan.getContext());
        int total = files.size();
        for (int i = 0; i < total; i++) {
            SendAction.FileInfo info = files.get(i);
            Map<String, String> form = action.buildFormParams(info.fileNamePrefix, i + 1, total, processName);
            form.values().removeAll(Collections.singleton(null));
            String response = LoganHttpClient.getInstance().doPostRequest(UPLOAD_PATH, new FileInputStream(info.file), form);
            if (!isAccepted(response)) {
                return ArenaAbTestConfig.StatusCode.ERROR_101;
            }
        }
        if (action.sendFileDir != null) {
            for (File dir : action.sendFileDir) {
                SizeFormatter.deleteFile(dir);
            }
        }
        return ArenaAbTestConfig.StatusCode.STATUS_OK;
    }

    /**
     * The server answers {"code":200} for a file it took.
     */
    public static boolean isAccepted(String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        try {
            return new JSONObject(response).optInt("code") == ArenaAbTestConfig.StatusCode.STATUS_OK;
        } catch (Exception e) {
            return false;
        }
    }
}
