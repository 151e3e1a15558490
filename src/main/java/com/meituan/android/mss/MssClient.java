/*
 * Entry point for uploading files to object storage. Each static factory picks an auth interceptor
 * (AK/SK, signer or STS) and a ClientConfig. The constructor wires them into one RetrofitTunnel,
 * which is shared by a DirectUploader and a MultipartUploadManager. uploadFile compares the file
 * with the part size and starts either a multipart or a direct upload. It records the part count
 * on the UploadPartConfig so that cancelUpload later takes the same path. The lower-level
 * multipart steps delegate to the UploadManager singleton with this client's networkService. Venus
 * uploads are gated by CoreConfig's snapshot flag and the configured service type.
 */
package com.meituan.android.mss;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.mss.model.ClientConfig;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.monitor.MssMonitor;
import com.meituan.android.mss.net.AuthInterceptor;
import com.meituan.android.mss.net.NetConstants;
import com.meituan.android.mss.net.RetrofitTunnel;
import com.meituan.android.mss.net.SignAuthInterceptor;
import com.meituan.android.mss.net.StsAuthInterceptor;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.upload.CompleteResult;
import com.meituan.android.mss.upload.DirectUploader;
import com.meituan.android.mss.upload.MultipartUploadManager;
import com.meituan.android.mss.upload.UploadManager;
import com.meituan.android.mss.upload.UploadPartConfig;
import com.meituan.android.mss.utils.MssEndpoint;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.android.mss.utils.UrlValidator;
import com.sankuai.meituan.retrofit2.b0;

import java.io.File;

public class MssClient {
    public static final String TAG = "Mss";
    public static final String PLATFORM_NAME = "mss_android";
    public RetrofitTunnel networkService;
    public DirectUploader directUploader;
    public MultipartUploadManager uploadHelper;
    public ClientConfig config;

    /**
     * 根据业务名使用
     *
     * @param context        application context
     * @param authIntercept  云平台约定的鉴权方式
     * @param businessName   后台分配的业务名
     */
    public MssClient(Context context, b0 authIntercept, String businessName) {
        // A bare business name always produces an S3Plus service type. Callers needing another
        // type must use the ClientConfig constructor.
        this(context, authIntercept, new ClientConfig.Builder()
                .setName(businessName)
                .setServiceType(NetConstants.ServiceType.S3Plus)
                .build()
        );
    }

    /**
     * 根据ClientConfig自定义业务配置
     *
     * @param context       application context
     */
    public MssClient(Context context, b0 authInterceptor, ClientConfig clientConfig) {
        MssLogger.logWarn("MssClient", clientConfig.getName() + " bizId init...");
        // Registers the Horn callbacks only on the first client in the process; later clients
        // reuse the same static settings.
        CoreConfig.registerHornCallbacks(context);
        this.networkService = RetrofitTunnel.create(context, authInterceptor, clientConfig);
        this.directUploader = new DirectUploader(networkService);
        // The multipart manager receives this client before config is assigned, which happens on
        // the last line of the constructor.
        this.uploadHelper = new MultipartUploadManager(this);
        MssMonitor.init(context);
        this.config = clientConfig;
    }

    /**
     * 通过 AK+SK 构造client
     *
     * @param context
     * @param accessKeyId     云平台提供AccessKeyId
     * @param accessKeySecret 云平台提供AccessKeySecret，注意不能直接硬编码至客户端
     * @param businessName    云平台分配范围
     * @return MssClient
     */
    @Deprecated
    public static MssClient createWithAkSkAndName(@NonNull Context context,
                                                  @NonNull String accessKeyId,
                                                  @NonNull String accessKeySecret,
                                                  String businessName) {
        // ak sk not empty
        if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret)) {
            // Empty or null keys fail at construction time with NullPointerException rather than
            // later at request time.
            throw new NullPointerException("ak和sk不能为空");
        }
        AuthInterceptor authInterceptor = new AuthInterceptor(accessKeyId, accessKeySecret);
        return new MssClient(context, authInterceptor, businessName);
    }

    /**
     * 通过 AK+SK 构造client
     *
     * @param context
     * @param accessKeyId     云平台提供AccessKeyId
     * @param accessKeySecret 云平台提供AccessKeySecret，注意不能直接硬编码至客户端
     * @return MssClient
     */
    @Deprecated
    public static MssClient createWithAkSk(@NonNull Context context,
                                           @NonNull String accessKeyId,
                                           @NonNull String accessKeySecret) {
        return createWithAkSkAndName(context, accessKeyId, accessKeySecret, "default");
    }

    /**
     * 通过 signer 构造client
     *
     * @param context       application context
     * @param transformSign
     * @return MssClient
     */
    public static MssClient createBySigner(@NonNull Context context,
                                           @NonNull Transformer transformSign) {
        return createBySignerNamed(context, transformSign, "default");
    }

    /**
     * 通过signer构造带后台分配的业务名client
     *
     * @param context
     * @param transformSign
     * @param name          mss后台分配业务名
     * @return
     */
    public static MssClient createBySignerNamed(@NonNull Context context,
                                                @NonNull Transformer transformSign,
                                                String name) {

        // The name is passed to both the interceptor and the client config, so each factory call
        // uses one business name for both.
        return new MssClient(context, new SignAuthInterceptor(name, transformSign), name);
    }

    /**
     * 通过signer和clientConfig构造client
     *
     * @param context        application context
     * @param transformerSig signer
     * @param clientConfig   业务配置
     * @return
     */
    public static MssClient createBySignerAndConfig(Context context,
                                                    @NonNull Transformer transformerSig,
                                                    ClientConfig clientConfig) {
        // Unlike the other factories, this one returns null instead of throwing when context or
        // clientConfig is missing, so callers must check the result.
        if (context == null || clientConfig == null) return null;
        return new MssClient(context, new SignAuthInterceptor(
                clientConfig.getName(),
                clientConfig.getServiceType(),
                transformerSig),
                clientConfig);
    }

    /**
     * 根据sts和clientConfig构造client
     *
     * @param context        application context
     * @param stsCredentials signer
     * @param clientConfig   业务配置
     * @return
     */
    public static MssClient createByProviderAndConfig(Context context,
                                                      @NonNull StsCredentials stsCredentials,
                                                      ClientConfig clientConfig) {
        // Same null-returning contract as createBySignerAndConfig, but with an STS-based
        // interceptor.
        if (context == null || clientConfig == null) return null;
        return new MssClient(context, new StsAuthInterceptor(
                clientConfig.getName(),
                clientConfig.getServiceType(),
                stsCredentials),
                clientConfig);
    }

    /**
     * 通过 sts provider创建client，需提供StsCredentials接口
     *
     * @param context        application context
     * @param stsCredentials sts提供者
     * @return MssClient
     */
    public static MssClient createByProvider(@NonNull Context context,
                                             @NonNull StsCredentials stsCredentials) {
        return createByProviderNamed(context, stsCredentials, "default");
    }

    /**
     * 通过 sts provider创建client，需提供StsCredentials接口
     *
     * @param context        application context
     * @param stsCredentials sts提供者
     * @param name           mss后台分配的业务名称
     * @return MssClient
     */
    public static MssClient createByProviderNamed(@NonNull Context context,
                                                  @NonNull StsCredentials stsCredentials,
                                                  String name) {

        return new MssClient(context, new StsAuthInterceptor(name, stsCredentials), name);
    }

    /**
     * 设置埋点，用于区分用户
     *
     * @param uuid  用户id
     * @param appId 平台为app指定的id
     */
    public static void setMonitorConfig(Context context, int appId, String uuid) {
        // Monitoring is initialised before the identifiers are set; the same init also runs in
        // every constructor.
        MssMonitor.init(context);
        MssMonitor.appId = appId;
        MssMonitor.unionId = uuid;
    }

    /**
     * 按debug开关设置MssEndpoint环境（1或0）
     *
     * @param debug
     */
    public static void setLogEnabled(boolean debug) {
        // Maps true to environment 1 and false to 0; nothing about logging is changed here.
        MssEndpoint.setEnvironment(debug ? 1 : 0);
    }

    /**
     * 上传文件,若分片大小不小于5M,会采用分片上传的方式;否则采用直传方式
     *
     * @param filePath 文件的路径
     * @param callback
     */
    public void uploadFile(@NonNull UploadPartConfig config,
                           @NonNull String filePath,
                           @NonNull Callback2<CompleteResult, MssError> callback) {

        File file = new File(filePath);
        // A missing file is reported through onFailure with ClientException(1, 102, ...) and no
        // request is made. A null callback still gets the warning log and an early return.
        if (!file.exists()) {
            if (callback != null) {
                callback.onFailure(new MssError(
                        new ClientException(1,
                                102,
                                new IllegalArgumentException("待上传文件不存在")), null));
            }
            MssLogger.logWarn(TAG, "error upload file is not exist!!!");
            return;
        }

        long pn = calculatePartNumber(file, config.partSize);
        // Storing the count on config is what cancelUpload later reads to decide which uploader to
        // cancel.
        config.partNumber = pn;
        // Example: partSize 5242880 with a 12,000,000-byte file gives 3 parts and a multipart
        // upload. partSize 1,000,000 gives 0 and a direct upload, as does an empty file at any
        // part size.
        if (pn > 0) {
            MssLogger.logWarn(TAG, "use multipart, part num:" + pn + ";object:" + config.objectKey);
            uploadHelper.initiateMultipartUpload(filePath, config, pn, callback);
        } else {
            MssLogger.logWarn(TAG, "use direct upload");
            directUploader.upload(config, filePath, callback);
        }
    }

    /**
     * Routes by the partNumber that uploadFile stored, so cancellation must use the same
     * UploadPartConfig object that was uploaded.
     */
    public void cancelUpload(UploadPartConfig config) {
        if (config.partNumber > 0) {
            MssLogger.logWarn(TAG, "cancel multipart, part num:" + config.partNumber + ";object:" + config.objectKey);
            UploadManager.getInstance().cancelMultipartUpload(config);
        } else {
            MssLogger.logWarn(TAG, "cancel direct upload");
            directUploader.cancel(config);
        }
    }

    /**
     * Returns 0 to mean direct upload. Otherwise it returns the number of parts, rounded up so
     * that a final short part still counts.
     */
    public final long calculatePartNumber(File file, int partSize) {
        long pn = 0;
        long fileLength = file.length();
        // 分片大小小于5M(5242880字节)时不分片
        if (partSize < 5242880) {
            pn = 0;
        } else {
            // Example: 10,485,761 bytes / 5,242,880 is about 2.0000002, which ceil turns into 3
            // parts.
            pn = (int) Math.ceil((double) file.length() / (double) partSize);
        }
        MssLogger.logWarn(TAG, "file size byte: " + fileLength + ";partNumber: " + pn + ";partSize:" + partSize);
        return pn;
    }

    /**
     * 设置自定义域名
     */
    public void setHost(String endpoint) {
        // Rejects non-http(s) endpoints with a RuntimeException before the current endpoint is
        // replaced.
        if (!UrlValidator.isHttpUrl(endpoint)) {
            throw new RuntimeException("请输入正确的http/https 地址");
        }
        this.config.endpoint = new MssEndpoint(endpoint);
    }

    public void cancelAll() {
        // Delegates only to directUploader.cancelAll.
        directUploader.cancelAll();
    }


    public void initiateMultipartUpload(
            @NonNull UploadPartConfig config,
            @NonNull String objectKey,
            @NonNull Callback2<InitiateMultipartUploadResult, MssError> callback) {
        // The lower-level multipart steps bypass uploadFile, so no part count is computed or
        // stored on config here.
        UploadManager.getInstance().initiateMultipartUpload(networkService, config, objectKey, callback);
    }

    public void uploadPart(
            @NonNull UploadPartConfig config,
            @NonNull long partSize,
            @NonNull String objectKey,
            @NonNull String uploadId,
            @NonNull int partNumber,
            @NonNull Callback2<Part, MssError> callback) {
        // Sends the request through this client's networkService via the shared UploadManager
        // singleton.
        UploadManager.getInstance().uploadPart(networkService, config, partSize, objectKey, partNumber, callback, true);
    }

    public void completeMultipartUpload(
            @NonNull UploadPartConfig config,
            @NonNull String objectKey,
            @NonNull String uploadId,
            @NonNull CompleteMultipartUpload completeMultipartUpload,
            @NonNull Callback2<CompleteResult, MssError> callback) {

        UploadManager.getInstance().completeMultipartUpload(networkService, config, objectKey, completeMultipartUpload, callback);
    }

    /**
     * 上传至venus节点,仅在venus开关开启且服务类型为Venus时可用;
     * 否则或文件不存在时,会回调callback.onFailure
     *
     * @param bizId    客户端约定的bizId
     * @param filePath 文件路径
     * @param callback
     */
    public void uploadToVenus(@NonNull String bizId, @NonNull String filePath, @NonNull Callback2<CompleteResult, MssError> callback) {
        // With no callback there is no way to report anything, so the call silently does nothing.
        if (callback == null) {
            return;
        }

        // The Venus switch is checked before the service type. Because isVenusEnabled returns a
        // snapshot, turning the switch on remotely after the first check does not enable it here.
        if (!isVenusEnabled()) {
            callback.onFailure(new MssError(new ClientException("venus is not enable!!!"), null));
            return;
        }

        if (this.config.getServiceType() != NetConstants.ServiceType.Venus) {
            callback.onFailure(new MssError(new ClientException("only support venus!!!"), null));
            return;
        }

        // Goes through uploadFile, so the missing-file failure and the part-size rule apply. The
        // new config keeps its default partSize.
        uploadFile(new UploadPartConfig(
                bizId,
                ""),
                filePath,
                callback
        );
    }

    /**
     * venus开关
     */
    public static boolean isVenusEnabled() {
        // Returns the value that CoreConfig.isEnabled captured on its first call in the process.
        return CoreConfig.isEnabled();
    }
}
