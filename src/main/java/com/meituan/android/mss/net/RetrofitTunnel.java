/*
 * Builds one Retrofit instance per tunnel and uses it to upload a file in one of two ways, chosen
 * by the config's service type. upload wraps the file in a body that reports progress. For Venus
 * it sends the file as a multipart POST and judges success from the parsed response body; for
 * every other type it sends a putObject request and judges success from the status code through
 * ResultCallback. On both paths the call is stored on the task before it is enqueued, and results
 * go to an UploadCallback that may be null.
 */
package com.meituan.android.mss.net;

import android.content.Context;
import android.net.Uri;

import com.meituan.android.mss.converterxml.XmlConverter;
import com.meituan.android.mss.model.ClientConfig;
import com.meituan.android.mss.model.UploadResponse;
import com.meituan.android.mss.model.UploadResult;
import com.meituan.android.mss.model.UrlResult;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ErrorDetail;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.upload.CompleteResult;
import com.meituan.android.mss.upload.UploadTask;
import com.meituan.android.mss.utils.FileUtils;
import com.meituan.android.mss.utils.UrlUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.l0;
import com.sankuai.meituan.retrofit2.s0;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class RetrofitTunnel {
    public static final String TAG = "MssRetrofitTunnel";

    public Retrofit retrofit;
    public Context context;
    public ClientConfig config;

    public RetrofitTunnel(Context context, b0 interceptor, ClientConfig config) {
        this.context = context;
        this.config = config;
        // The injector's canSwitchChannel() always returns false here.
        com.sankuai.meituan.kernel.net.INetInjector request = new com.sankuai.meituan.kernel.net.INetInjector() {
            @Override
            public boolean canSwitchChannel() {
                return false;
            }
        };

        // Both upload paths build absolute URLs from config.endpoints instead of relying on this
        // base URL.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://storage.example")
                .addConverterFactory(XmlConverter.create())
                .callFactoryWithInjector(request);

        // With a null interceptor no interceptor is added, and requests go out as built.
        if (null != interceptor) {
            builder.addInterceptor(interceptor);
        }

        retrofit = builder.build();
    }

    public void upload(UploadTask task, final UploadCallback callback) {
        String filePath = task.getFilePath();

        // The anonymous listener passes each progress report, bytes written and total length, on
        // to the callback when one is given.
        RequestBody body = s0.d(new File(filePath), FileUtils.getContentType(filePath),
                new s0.c() {
                    @Override
                    public void a(long bytesWritten, long contentLength) {
                        if (null != callback) {
                            callback.onProgress(bytesWritten, contentLength);
                        }
                    }
                });

        // Venus takes a multipart POST, every other service a putObject request
        if (config.getServiceType() == ServiceType.Service2.Venus) {
            // The multipart filename is the decimal hashCode of the file's name, so a name hashing
            // to 12345 is sent as "12345" and the local name itself is not sent.
            String postfix = String.valueOf(
                    (new File(filePath).getName()).hashCode());
            l0.b part = l0.b.f("file", postfix, body);
            // The URL is the Venus endpoint plus a slash and the bucket, with isHttps=true and,
            // only when an object name is set, a filename parameter encoded by UrlUtils.encodeUri.
            Uri.Builder url = Uri.parse(config.endpoints.getEndpoint(ServiceType.Service2.Venus) + "/" + task.getBucket()).buildUpon()
                    .appendQueryParameter("isHttps", "true");
            if (!UrlUtils.isEmpty(task.getObjectName())) {
                url.appendQueryParameter("filename", UrlUtils.encodeUri(task.getObjectName(), false));
            }

            // Storing the call on the task gives whoever holds the task access to the call that is
            // in flight.
            task.call = retrofit.create(IVenusService.class).uploadVenus(url.build().toString(), part, task.headers);

            task.call.enqueue(new com.sankuai.meituan.retrofit2.Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    MssError error = new MssError(new ClientException(0, t), null);
                    if (null != callback) {
                        callback.onError(error);
                    }
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A failed read is reported as an error and nothing is parsed.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ResponseBody responseBody = response.body();
                    // A missing body goes through onFailure, so the callback sees a
                    // ClientException with code 0, the same as for a transport error.
                    if (null == responseBody) {
                        onFailure(call, new IOException("empty response body"));
                        return;
                    }
                    InputStream inputStream = null;
                    try {
                        inputStream = responseBody.source();
                        byte[] buffer = new byte[1024];
                        int len;
                        // Copies the body in chunks of up to 1024 bytes and stops once read
                        // returns 0 or -1.
                        while ((len = inputStream.read(buffer, 0, buffer.length)) > 0) {
                            out.write(buffer, 0, len);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        onFailure(call, e);
                        return;
                    } finally {
                        // The finally block closes the stream on every path, including the early
                        // return after a read error.
                        if (null != inputStream) {
                            try {
                                inputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }

                    // the outcome of a Venus upload is reported in the response body
                    UploadResponse uploadResponse = UploadResponse.parse(out.toByteArray());
                    UploadResult result;
                    // The HTTP status is not checked on this path. A body that reports failure
                    // becomes an MssError with code 0 and the body's data as its detail.
                    if (uploadResponse.success) {
                        if (null != callback) {
                            result = new CompleteResult(uploadResponse);
                            callback.onSuccess(result);
                        }
                    } else {
                        MssError error;
                        error = new MssError(null, new ErrorDetail(0, uploadResponse.data));
                        if (null != callback) {
                            callback.onError(error);
                        }
                    }
                }
            });
        } else {
            // Despite its name, objectName holds the full URL: the S3Plus endpoint, bucket and
            // object name joined by slashes. For example, endpoint E, bucket b and object a/c.png
            // give E/b/a/c.png. The object name is not encoded here.
            String objectName = config.endpoints.getEndpoint(ServiceType.Service2.S3Plus) + "/" + task.getBucket() + "/" + task.getObjectName();
            final UploadCallback finalCallback = callback;
            // The file goes as the raw request body with the task's headers, and ResultCallback
            // decides success from the status code.
            task.call = retrofit.create(IMssService.class).putObject(objectName, body, task.headers);
            task.call.enqueue(new ResultCallback<Void>() {
                @Override
                public void onError(ClientException clientException, ErrorDetail errorDetail) {
                    MssError error = new MssError(clientException, errorDetail);
                    if (finalCallback != null) {
                        finalCallback.onError(error);
                    }
                }

                @Override
                public void onSuccess(Response<Void> response) {
                    UploadResult result;
                    UrlResult uResult = new UrlResult();
                    // The response's final URL is the only data the result keeps.
                    uResult.url = response.url();
                    if (null != finalCallback) {
                        result = new CompleteResult(uResult);
                        finalCallback.onSuccess(result);
                    }
                }
            });


        }
    }

    /**
     * Storing the application context means the tunnel does not keep a shorter-lived context, such
     * as an Activity, alive.
     */
    public static RetrofitTunnel create(Context context, b0 interceptor, ClientConfig config) {
        return new RetrofitTunnel(context.getApplicationContext(), interceptor, config);
    }

    public String getEndpoint() {
        return this.config.getEndpoint();
    }

    public ClientConfig getConfig() {
        return this.config;
    }

    public Retrofit getRetrofit() {
        return this.retrofit;
    }
}
