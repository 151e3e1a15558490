/*
 * Exposes MSS file upload to the MSI bridge under the "mss" scope. uploadFileToMss checks auth
 * parameters, the page context, the file and a taskId taken from the call arguments, then builds
 * an UploadTask and submits it to the MssUploadManager singleton, which also supplies cached
 * clients and aborts tasks by that same taskId. Progress comes back through a task listener, is
 * throttled and dispatched as onMssProgressUpdate events, while the result and errors go through
 * an UploadMsiCallback that the annotated entry point adapts onto the ApiCallback.
 * requirePermissions derives the storage permission a call needs from the path scheme and a
 * grayscale switch. Most methods first offer the call to PatchProxy, which may run instead of the
 * body.
 */
package com.meituan.android.mss.msi;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.msi.upload.MssUploadManager;
import com.meituan.android.mss.msi.upload.MssUploadProcessMsiEvent;
import com.meituan.android.mss.msi.upload.UploadFileToMssParam;
import com.meituan.android.mss.msi.upload.UploadFileToMssResponse;
import com.meituan.android.mss.msi.upload.UploadMsiCallback;
import com.meituan.android.mss.msi.upload.UploadTask;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.YogaParentCallback;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.bean.ApiResponse;
import com.meituan.msi.util.GrayscaleManager;
import com.meituan.msi.util.file.PathUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public class MssUploadMsiApi implements IMsiApi, YogaParentCallback {
    /**
     * Patch redirect consulted by every PatchProxy.isSupport check in this class; while it is
     * null, the normal method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A filePath starting with this is treated as an absolute path and used as is, instead of
     * being resolved through the file provider.
     */
    public static final String FILE_ABS_SCHEME = "/";
    public static final String MSI_FILE_SCHEME = "msifile";
    // 不需要读取存储权限的文件scheme
    public static final List<String> schemesNotNeedPermission = new ArrayList<String>(
            Arrays.asList(
                    MSI_FILE_SCHEME,
                    "mscfile"));
    /**
     * Grayscale key for skipping the storage read permission. Only when this switch is on can the
     * scheme list above waive the permission.
     */
    public static String HORN_MSI_SKIP_EXTERNAL_STORAGE_READ_PERMISSION = "1230200_88610817_skip_external_storage_read_permission";
    /**
     * Event name shared by the progress dispatch in onProgress and the callback declaration below,
     * so the two must stay equal.
     */
    public static final String EVENT_UPLOAD_FILE_PROGRESS_UPDATE = "onMssProgressUpdate";
    /**
     * 上报进度门限值, 默认100ms
     */
    public static final int PROGRESS_DISPATCH_DURATION = 100;

    /**
     * 上传流程异常: 接入方参数异常
     * code: 20001
     * msg: 文件不存在
     * 上传流程异常: 接入方参数异常
     * code: 20002
     * msg: 缺少鉴权相关参数
     * 上传流程异常: 接入方参数异常
     * code: 20003
     * msg: taskId不存在
     * 上传流程异常
     * code: 20005
     * msg: 上传失败
     */
    public static final int ERROR_MSG_PARAMS_ERROR_FILE_NOT_EXIST_EXCEPTION = 20001;
    public static final int ERROR_CODE_LACK_AUTH_PARAMS_EXCEPTION = 20002;
    public static final int ERROR_MSG_PARAMS_ERROR_TASK_ID_NOT_EXIST_EXCEPTION = 20003;
    public static final int ERROR_UPLOAD_FILE_EXCEPTION = 20005;

    @Override
    public String[] requirePermissions(String s, Object obj) {
       // If a patch is registered for this method, its result is returned and the logic below is
       // skipped.
       if(PatchProxy.isSupport(new Object[]{s,obj},this, changeQuickRedirect,11189576)){
           return (String[])PatchProxy.accessDispatch(new Object[]{s,obj},this, changeQuickRedirect,11189576);
       }
	    // Any argument that is not an UploadFileToMssParam needs no permission and falls through
	    // to null.
	    if (obj instanceof UploadFileToMssParam) {
		    UploadFileToMssParam param = (UploadFileToMssParam) obj;
		    String filePath = param.filePath;
		    // Permission is waived only when the path has a listed scheme and the switch is on.
		    // For example, "msifile:a.png" with the switch off still requires "Storage.read", and
		    // "/sdcard/a.png" always does.
		    if (needPermission(filePath) || !GrayscaleManager.isGrayscale(HORN_MSI_SKIP_EXTERNAL_STORAGE_READ_PERMISSION)) {
			    //如果需要读取外部存储中的文件，则需要READ_EXTERNAL_STORAGE权限
			    return new String[] { "Storage.read" };
		    }
	    }
	    return null;
    }

    private boolean needPermission(String filePath) {
	    if(PatchProxy.isSupport(new Object[]{filePath},this, changeQuickRedirect,4142253)){
		    return (boolean)PatchProxy.accessDispatch(new Object[]{filePath},this, changeQuickRedirect,4142253);
	    }
	    // The match is a prefix on scheme plus colon, so "msifile:x" returns false, while
	    // "msifile/x" or a plain absolute path returns true.
	    for (String scheme : schemesNotNeedPermission) {
		    if (filePath.startsWith(scheme + ":")) {
			    return false;
		    }
	    }
	    return true;
    }

    @MsiApiMethod(scope = "mss", name = "abortUploadTask")
    public void abortUploadTask(ApiCallback callback) {
        if(PatchProxy.isSupport(new Object[]{callback},this, changeQuickRedirect,10475504)){
            PatchProxy.accessDispatch(new Object[]{callback},this, changeQuickRedirect,10475504);
            return;
        }
        try {
        // The task to abort is identified by the same "taskId" argument that uploadFileToMss used
        // when submitting it.
        String taskId = getTaskIdFromContext(callback);
        if(taskId != null) {
            MssUploadManager.getInstance().abortTask(taskId);
            callback.onSuccess(null);
        }else{
            // A missing taskId is reported as 1407. Any exception, including one raised while
            // reading the id, is reported as 1405 by the catch below.
            callback.onError(1407, "taskId不存在");
        }
        }catch (Exception e) {
            callback.onError(1405, "客户端终止任务中兜底错误");
        }
    }

    private UploadTask.UploadType calculateUploadType(@NotNull File file, int MaxThreshold, int partSize) {
        if(PatchProxy.isSupport(new Object[]{file,MaxThreshold,partSize},this, changeQuickRedirect,12887735)){
            return (UploadTask.UploadType)PatchProxy.accessDispatch(new Object[]{file,MaxThreshold,partSize},this, changeQuickRedirect,12887735);
        }
        long fileLength = file.length();
        // Integer division truncates to whole megabytes. A 5,500,000-byte file gives 5, so with a
        // threshold of 5 it still uploads in one piece, and only 6 MB or more switches to
        // multipart.
        long fileSizeMB = fileLength / 1024 / 1024;
        UploadTask.UploadType uploadType = fileSizeMB <= MaxThreshold ? UploadTask.UploadType.SAMPLE: UploadTask.UploadType.MULTIPART;
        if (uploadType == UploadTask.UploadType.MULTIPART) {
            // Only the multipart type carries a part size. The single-piece type keeps whatever
            // value it already holds.
            uploadType.partSize = partSize;
        }
        return uploadType;
    }

    @MsiApiMethod(scope = "mss", request = UploadFileToMssParam.class, response = UploadFileToMssResponse.class,name = "uploadFileToMss")
    public void uploadFileToMss(UploadFileToMssParam params, ApiCallback callback) {
        if(PatchProxy.isSupport(new Object[]{params,callback},this, changeQuickRedirect,2533399)){
            PatchProxy.accessDispatch(new Object[]{params,callback},this, changeQuickRedirect,2533399);
            return;
        }
        // Adapts the internal callback onto the MSI one: errors become onFailure with the same
        // code, message and IError, and successes pass through unchanged.
        uploadFileToMss(callback, params, new UploadMsiCallback<UploadFileToMssResponse>() {
            @Override
            public void onError(int code, String msg, IError error) {
                callback.onFailure(code, msg, error);
            }

            @Override
            public void onSuccess(ApiResponse<UploadFileToMssResponse> response) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 将参数对象转换为map, 类型不符时返回null
     */
    @Nullable
    private Map<String,String> castParamsToMap(@Nullable Object paramObj) {
        if(PatchProxy.isSupport(new Object[]{paramObj},this, changeQuickRedirect,16329057)){
            return (Map<String,String>)PatchProxy.accessDispatch(new Object[]{paramObj},this, changeQuickRedirect,16329057);
        }
        // Returns null both for a null header and for any non-Map value, so a wrong header type is
        // ignored rather than rejected. Map entries are not checked to be strings.
        if(paramObj == null) {
            return null;
        }
        if (!(paramObj instanceof Map)) return null;
        Map<String,String> paramMap = (Map<String,String>)paramObj;
        return paramMap;
    }

    @WorkerThread
    public void uploadFileToMss(ApiCallback callback , UploadFileToMssParam param, UploadMsiCallback<UploadFileToMssResponse> msiCallback) {
        if(PatchProxy.isSupport(new Object[]{callback,param,msiCallback},this, changeQuickRedirect,6906240)){
            PatchProxy.accessDispatch(new Object[]{callback,param,msiCallback},this, changeQuickRedirect,6906240);
            return;
        }
        //校验鉴权相关参数正确
        if (param == null || (TextUtils.isEmpty(param.authUrl) && param.stsAuthData == null)) {
            // A request needs either an authUrl or stsAuthData; with neither, it is rejected
            // before any client or file work.
            msiCallback.onError(1407, "缺少鉴权相关参数", ApiError.create(ERROR_CODE_LACK_AUTH_PARAMS_EXCEPTION));
            return;
        }
        //获取上下文中的部分内容
        Activity activity = callback.getActivity();
        // The application context is taken from the page's Activity, so a call without an attached
        // page fails here with inner code 58999.
        Context context = activity != null ? activity.getApplicationContext() : null;
        if (activity == null || context == null) {
            msiCallback.onError(1405, "获取页面context错误", ApiError.createInner(58999));
            return;
        }
        //创建client
        MssClient mssClient;
        // When both are present, authUrl wins, and stsAuthData is used only when no authUrl is
        // given.
        if(!TextUtils.isEmpty(param.authUrl)) {
            Map<String,String> defaultHeader = castParamsToMap(param.authHeader);
            mssClient = MssUploadManager.getInstance().getOrCreateClient(context, param.bizId, param.bucket, param.authUrl, defaultHeader, msiCallback);
        }
        else if(param.stsAuthData != null){
            mssClient = MssUploadManager.getInstance().getOrCreateStsClient(context, param.bizId, param.bucket, param.stsAuthData);
        }
        else{
            msiCallback.onError(1407, "缺少鉴权相关参数", ApiError.create(ERROR_CODE_LACK_AUTH_PARAMS_EXCEPTION));
            return;
        }
        if (!TextUtils.isEmpty(param.customHost)) {
            // A custom host overrides the endpoint of the client returned by the manager.
            mssClient.setHost(param.customHost);
        }
        // setLogEnabled is static, so the isOnline flag of the latest call sets logging for all
        // clients.
        MssClient.setLogEnabled(param.isOnline);
        //参数合法性校验: 文件是否存在, 绝对路径须在容器的文件目录内
        String absoluteFilePath = param.filePath.startsWith(FILE_ABS_SCHEME) ? param.filePath :
                callback.getFileProvider().getLocalPath(param.filePath);
        // An unresolved path becomes an empty path, which does not exist, so it ends in the "file
        // not found" error below.
        File file = new File(absoluteFilePath == null ? "" : absoluteFilePath);
        // && binds tighter than ||: the check fails if the file is missing, or if an absolute path
        // lies outside every root of the file provider. Resolved relative paths skip the root
        // check.
        if (!file.exists() || param.filePath.startsWith(FILE_ABS_SCHEME) && !PathUtils.isInsideAnyRoot(file, callback.getFileProvider())) {
            msiCallback.onError(400, "文件不存在",
                    ApiError.create(ERROR_MSG_PARAMS_ERROR_FILE_NOT_EXIST_EXCEPTION));
            return;
        }
        //上传taskId
        final String taskId = getTaskIdFromContext(callback);
        if(taskId == null) {
            msiCallback.onError(400, "taskId不存在",
                    ApiError.create(ERROR_MSG_PARAMS_ERROR_TASK_ID_NOT_EXIST_EXCEPTION));
            return;
        }
        //结合文件大小，计算上传方式
        UploadTask.UploadType uploadType = calculateUploadType(file, param.multiUploadThreshold, param.partSize);
        UploadTask uploadTask = new UploadTask(taskId, file, param.name, uploadType, param.resumeDataEnable);
        uploadTask.setBucket(param.bucket);
        uploadTask.setClient(mssClient);
        //上传
        MssUploadManager.getInstance().submitTask(uploadTask,new UploadTask.UploadTaskListener() {
            // The listener keeps one event object and reuses it for every report, locking on it
            // while filling and dispatching.
            final MssUploadProcessMsiEvent event = new MssUploadProcessMsiEvent();
            long lastReportTime = 0L;
            @Override
            public void onProgress(long uploaded, long total) {
                //上报进度
                if (Math.abs(SystemClock.elapsedRealtime() - lastReportTime) > PROGRESS_DISPATCH_DURATION || uploaded == total) {
                    synchronized (event) {
                        event.taskId = taskId;
                        event.totalBytesSent = uploaded;
                        event.totalBytesExpectedToSend = total;
                        event.progress = (double)uploaded / (double)total;
                        // The timestamp is reset only when a report is sent, so skipped updates do
                        // not push the next report back.
                        lastReportTime = SystemClock.elapsedRealtime();
                        callback.dispatchScopedEvent("mss", EVENT_UPLOAD_FILE_PROGRESS_UPDATE, event, taskId);
                    }
                }
            }

            @Override
            public void onSuccess(final UploadFileToMssResponse response) {
                //上报结果
                Map<String, String> statusDetail = new HashMap<String,String>();
                // The taskId is returned in the status detail so the caller can match this result
                // to its progress events.
                statusDetail.put("taskId",taskId);
                ApiResponse<UploadFileToMssResponse> message = new ApiResponse<>(response, statusDetail);
                msiCallback.onSuccess(message);
            }

            @Override
            public void onFail(int code, String msg) {
                //上报错误
                msiCallback.onError(code, msg, ApiError.create(ERROR_UPLOAD_FILE_EXCEPTION));
            }
        });
    }

    // 上传进度事件, 通过 onMssProgressUpdate 分发
    @MsiApiMethod(isCallback = true, response = MssUploadProcessMsiEvent.class, name = EVENT_UPLOAD_FILE_PROGRESS_UPDATE, scope = "mss")
    public void onUploadProgressUpdateEvent(ApiCallback callback){}

    @Nullable
    private String getTaskIdFromContext(@NotNull ApiCallback callback) {
        if(PatchProxy.isSupport(new Object[]{callback},this, changeQuickRedirect,11922745)){
            return (String)PatchProxy.accessDispatch(new Object[]{callback},this, changeQuickRedirect,11922745);
        }
        // Reads the taskId from the raw call arguments, not from the parsed parameter object.
        JsonObject context = callback.getArgs();
        if(context == null) {
            return null;
        }
        JsonElement element = context.get("taskId");
        // Returns null when the arguments or the key are absent. Gson's getAsString turns a
        // numeric id into its string form.
        return element == null ? null : element.getAsString();
    }
}
