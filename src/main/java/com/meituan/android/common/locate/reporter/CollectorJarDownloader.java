/*
 * Downloads a collector jar into a per-process directory under the app's files directory, and
 * decides when that jar must be fetched again. needUpdateJar compares two timestamps kept in the
 * config SharedPreferences and checks whether the stored jar is empty. fetchCollectorFile uses the
 * Retrofit path when MtRetrofitFactory.isValid() holds and the HttpClient path otherwise. Both
 * paths treat a JSON Content-Type as "no jar configured"; otherwise they stream the body through
 * writeResponseDataToFile, which writes a .tmp sibling and renames it over the jar. A successful,
 * non-empty download is then passed to MegrezNativeLibManager.onNewZipDownloaded.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.common.locate.megrez.MegrezNativeLibManager;
import com.meituan.android.common.locate.provider.LocateSdkVersionProvider;
import com.meituan.android.common.locate.provider.ProcessInfoProvider;
import com.meituan.android.common.locate.remote.IJarDownloadApi;
import com.meituan.android.common.locate.remote.MtRetrofitFactory;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class CollectorJarDownloader {
    /**
     * The name and suffix combine into "collectReport.jar", the file that getCollectJarFile
     * resolves inside the directory from getOutputDirPath.
     */
    public static final String COLLECT_JAR_NAME = "collectReport";
    public static final String COLLECT_JAR_SUFFIX_NAME = ".jar";
    public static final String TAG = "CollectorJarDownloader ";
    /**
     * This class only reads this field, passing it to the PatchProxy check at the start of every
     * method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built from the HTTPS Retrofit instance on the first Retrofit download and reused by later
     * calls; it stays null while that Retrofit is unavailable.
     */
    private static IJarDownloadApi retrofitJarDownloadApi;

    public CollectorJarDownloader() {
        // When PatchProxy.isSupport reports a redirect for this member, the call goes to
        // accessDispatch instead; each method below opens with the same check and runs its own
        // body only when no redirect is supported.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02ad00a379c950fe08d59ee994924ad8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02ad00a379c950fe08d59ee994924ad8", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns true when the jar is empty or when last_update_time is older than update_time.
     * File.length() is 0 for a missing file, so a missing jar also counts. Example: update_time
     * 2000, last_update_time 1500 and a non-empty jar give true; both at 2000 give false. Both
     * keys default to 0, so when neither is stored only the file length decides. Calling
     * getCollectJarFile also creates the output directory if it is absent.
     */
    public static boolean needUpdateJar(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "6e388d4fe2415e24d3e77340d62325cb", 4611686018427387904L, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "6e388d4fe2415e24d3e77340d62325cb", new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        long needUpdate;
        SharedPreferences configSharePreference = ConfigCenter.getConfigSharePreference(context);
        long updateTime = configSharePreference.getLong("update_time", 0);
        long lastJarUpdateTime = configSharePreference.getLong("last_update_time", 0);
        if (getCollectJarFile(context).length() == 0 || lastJarUpdateTime < updateTime) {
            LogUtils.d("CollectorJarDownloader " + getCollectJarFile(context).length() + " lastJarUpdateTime: " + lastJarUpdateTime + " updateTime: " + updateTime);
            needUpdate = 1;
        } else {
            needUpdate = 0;
        }
        return needUpdate != 0;
    }

    /**
     * Returns false for a null context. Any Throwable from either download path is logged and
     * counts as failure. A reported success still becomes false if the jar is missing or empty
     * afterwards, so onNewZipDownloaded only ever receives a non-empty file.
     */
    public static boolean fetchCollectorFile(Context context) {
        boolean success = false;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "0ebe20527392406252a04dd399d9970e", 4611686018427387904L, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "0ebe20527392406252a04dd399d9970e", new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            LogUtils.d("CollectorJarDownloader start fetchCollectorFile");
            try {
                // The Retrofit path is chosen only when the factory reports itself valid;
                // otherwise the shared HttpClient from LocationInfoReporter does the request.
                success = MtRetrofitFactory.isValid() ? downloadNewJarByRetrofit(context) : downloadNewJarByClient(context);
            } catch (Throwable e) {
                LogUtils.log(e);
            }
            if (success) {
                File collectJarFile = getCollectJarFile(context);
                if (!collectJarFile.exists() || collectJarFile.length() == 0) {
                    return false;
                }
                MegrezNativeLibManager.onNewZipDownloaded(context, collectJarFile);
            }
            return success;
        }
    }

    /**
     * The two branches below send the same request. The first branch runs only while the cached
     * API is null: it builds the API first and returns false if the HTTPS Retrofit or the created
     * API is null. The request carries the app package name, the short SDK version and the app
     * version.
     */
    private static boolean downloadNewJarByRetrofit(Context context) {
        Response<ResponseBody> response;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "5698e78dc22a9b25af7b21c9f7ce5adc", 4611686018427387904L, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "5698e78dc22a9b25af7b21c9f7ce5adc", new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else if (retrofitJarDownloadApi == null) {
            Retrofit mtHttpsRetrofit = MtRetrofitFactory.getMtHttpsRetrofit();
            if (mtHttpsRetrofit == null) {
                return false;
            }
            retrofitJarDownloadApi = mtHttpsRetrofit.create(IJarDownloadApi.class);
            if (retrofitJarDownloadApi == null) {
                return false;
            }
            LocateSdkVersionProvider instance = LocateSdkVersionProvider.getInstance();
            LogUtils.d("CollectorJarDownloader downloadNewJarByRetrofit");
            Call<ResponseBody> call = retrofitJarDownloadApi.downloadMegrezJar(instance.getAppPackageName(), instance.getShortSdkVersion(), instance.getAppVersion());
            try {
                // An exception from execute() is logged and turned into a null response, which is
                // then reported as false.
                response = call.execute();
            } catch (Throwable e) {
                LogUtils.log(e);
                response = null;
            }
            if (response == null) {
                return false;
            }
            // A successful response goes on to be written only when its status is exactly 200 and
            // its Content-Type is not JSON.
            if (response.isSuccessful()) {
                if (response.code() != 200) {
                    return false;
                }
                if (isCollectJarNotConfiged(response)) {
                    LogUtils.d("CollectorJarDownloader not configed,download failed");
                    return false;
                }
            }
            try {
                // writeResponseDataToFile wraps any write or rename failure in a RuntimeException;
                // this catch logs it and turns it into false.
                writeResponseDataToFile(context, ((ResponseBody) response.body()).source());
                LogUtils.d("CollectorJarDownloader retrofit download ok");
                return true;
            } catch (Throwable e) {
                LogUtils.log(e);
                return false;
            }
        } else {
            LocateSdkVersionProvider instance = LocateSdkVersionProvider.getInstance();
            LogUtils.d("CollectorJarDownloader downloadNewJarByRetrofit");
            Call<ResponseBody> call = retrofitJarDownloadApi.downloadMegrezJar(instance.getAppPackageName(), instance.getShortSdkVersion(), instance.getAppVersion());
            try {
                response = call.execute();
            } catch (Throwable e) {
                LogUtils.log(e);
                response = null;
            }
            if (response == null) {
                return false;
            }
            if (response.isSuccessful()) {
                if (response.code() != 200) {
                    return false;
                }
                if (isCollectJarNotConfiged(response)) {
                    LogUtils.d("CollectorJarDownloader not configed,download failed");
                    return false;
                }
            }
            try {
                // Same write step as the first branch, using the cached API's response.
                writeResponseDataToFile(context, ((ResponseBody) response.body()).source());
                LogUtils.d("CollectorJarDownloader retrofit download ok");
                return true;
            } catch (Throwable e) {
                LogUtils.log(e);
                return false;
            }
        }
    }

    // A JSON content type instead of the jar means no jar is configured on the server.
    private static boolean isCollectJarNotConfiged(HttpResponse httpResponse) {
        if (PatchProxy.isSupport(new Object[]{httpResponse}, null, changeQuickRedirect, true, "3f161d6e844399181eb1c2e2a0b53546", 4611686018427387904L, new Class[]{HttpResponse.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{httpResponse}, null, changeQuickRedirect, true, "3f161d6e844399181eb1c2e2a0b53546", new Class[]{HttpResponse.class}, Boolean.TYPE)).booleanValue();
        }
        // Matches any Content-Type header whose value contains application/json, for example
        // "application/json; charset=utf-8". Null headers and empty values are skipped.
        for (Header header : httpResponse.getHeaders("Content-Type")) {
            if (!(header == null || !"Content-Type".equalsIgnoreCase(header.getName()) || TextUtils.isEmpty(header.getValue()) || !header.getValue().contains("application/json"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the same JSON rule as the HttpResponse overload to the Retrofit header list. Here
     * every header is scanned, so the case-insensitive name check is what limits the match to
     * Content-Type.
     */
    private static boolean isCollectJarNotConfiged(Response<ResponseBody> response) {
        if (PatchProxy.isSupport(new Object[]{response}, null, changeQuickRedirect, true, "d291fc06a04b759b17bc1ffb32e1edd0", 4611686018427387904L, new Class[]{Response.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{response}, null, changeQuickRedirect, true, "d291fc06a04b759b17bc1ffb32e1edd0", new Class[]{Response.class}, Boolean.TYPE)).booleanValue();
        }
        for (com.sankuai.meituan.retrofit2.HeaderEntry header : response.headers()) {
            if (!(header == null || !"Content-Type".equalsIgnoreCase(header.name()) || TextUtils.isEmpty(header.value()) || !header.value().contains("application/json"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when LocationInfoReporter supplies no client. Sends a GET carrying the header
     * parse: false to the URL from createDownloadUrl. Only status 200 with a non-JSON body is
     * written to disk. Any Throwable, including the RuntimeException from writing the file, is
     * logged and yields false.
     */
    private static boolean downloadNewJarByClient(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "7b68d380b11b6d3932a1c0aee7731ca3", 4611686018427387904L, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "7b68d380b11b6d3932a1c0aee7731ca3", new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        boolean success = true;
        HttpClient threadSafeClient = LocationInfoReporter.getThreadSafeClient();
        if (threadSafeClient == null) {
            LogUtils.d("httpclient null");
            return false;
        }
        try {
            URL url = createDownloadUrl(context);
            LogUtils.d("CollectorJarDownloader fetch new Jar from " + url.toString());
            HttpGet httpGet = new HttpGet(url.toString());
            httpGet.addHeader("parse", "false");
            HttpResponse response = threadSafeClient.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            // On any status other than 200, the entity is drained and the method returns false at
            // once instead of falling through to the shared return.
            if (statusLine.getStatusCode() == 200) {
                if (isCollectJarNotConfiged(response)) {
                    if (response.getEntity() != null) {
                        // consumeContent reads the rest of the entity so the client's connection
                        // is released even though the body is not used.
                        response.getEntity().consumeContent();
                    }
                    success = false;
                } else {
                    writeResponseDataToFile(context, response.getEntity().getContent());
                }
            } else {
                LogUtils.d("CollectorJarDownloader HttpClient return status code is: " + statusLine.getStatusCode());
                if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
                return false;
            }
        } catch (Throwable e) {
            LogUtils.log(CollectorJarDownloader.class, e);
            success = false;
        }
        return success;
    }

    /**
     * Takes the base from repo_url_new in the config preferences, or an empty string if that key
     * is unset, and appends three query parameters. Example: base "B" becomes
     * "B?appPackageName=p&locationSDKVersion=s&appVersion=v", with each value encoded by
     * Uri.Builder. Returns null if the built string is not a valid URL.
     */
    private static URL createDownloadUrl(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "bb14f30077945ae8894577d794d1a8a1", 4611686018427387904L, new Class[]{Context.class}, URL.class)) {
            return (URL) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "bb14f30077945ae8894577d794d1a8a1", new Class[]{Context.class}, URL.class);
        }
        Uri.Builder builder = Uri.parse(ConfigCenter.getConfigSharePreference(context).getString("repo_url_new", "")).buildUpon();
        LocateSdkVersionProvider instance = LocateSdkVersionProvider.getInstance();
        builder.appendQueryParameter("appPackageName", instance.getAppPackageName());
        builder.appendQueryParameter("locationSDKVersion", instance.getShortSdkVersion());
        builder.appendQueryParameter("appVersion", instance.getAppVersion());
        try {
            return new URL(builder.build().toString());
        } catch (Exception e) {
            LogUtils.d("Create download URL error");
            return null;
        }
    }

    /**
     * Streams the body into collectReport.jar.tmp in 4096-byte chunks, closes it, then renames it
     * onto the jar, so the jar path is replaced only after the whole body has been written. On any
     * failure the temp file is deleted and the cause is rethrown inside a RuntimeException. The
     * finally block closes both streams, including the InputStream the caller passed in.
     */
    private static void writeResponseDataToFile(Context context, InputStream inputStream) {
        if (PatchProxy.isSupport(new Object[]{context, inputStream}, null, changeQuickRedirect, true, "c07c2eed284da71fec4313f9900a16ec", 4611686018427387904L, new Class[]{Context.class, InputStream.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, inputStream}, null, changeQuickRedirect, true, "c07c2eed284da71fec4313f9900a16ec", new Class[]{Context.class, InputStream.class}, Void.TYPE);
        } else {
            FileOutputStream fileOutputStream = null;
            File jarFile = getCollectJarFile(context);
            File tempFile = new File(jarFile.getPath() + ".tmp");
            try {
                fileOutputStream = new FileOutputStream(tempFile);
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = inputStream.read(buffer, 0, 4096);
                    // read returns -1 only at end of stream; a 0-byte read just writes nothing and
                    // the loop continues.
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                // Closing before the rename flushes every byte to the file; nulling the reference
                // keeps finally from closing the stream a second time.
                fileOutputStream.close();
                fileOutputStream = null;
                // A false result from renameTo becomes an IOException, so it takes the same
                // delete-and-rethrow path as a write error.
                if (!tempFile.renameTo(jarFile)) {
                    throw new IOException("rename jar file failed");
                }
            } catch (Exception e) {
                LogUtils.d("Write Jar to file error");
                tempFile.delete();
                throw new RuntimeException(e);
            } finally {
                closeQuietly(fileOutputStream);
                closeQuietly(inputStream);
            }
        }
    }

    /**
     * Ignores null and logs an IOException from close instead of throwing it, so cleanup in a
     * finally block cannot replace the exception that is already propagating.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtils.log(e);
            }
        }
    }

    /**
     * Resolves collectReport.jar inside the output directory. The directory is created if missing,
     * but the file itself is not, so callers check exists() or length() themselves.
     */
    public static File getCollectJarFile(Context context) {
        return PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "92237639ed278f77216d13e0d7e773c5", 4611686018427387904L, new Class[]{Context.class}, File.class) ? (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "92237639ed278f77216d13e0d7e773c5", new Class[]{Context.class}, File.class) : getFileObj(context, "collectReport", COLLECT_JAR_SUFFIX_NAME);
    }

    public static File getFileObj(Context context, String name, String suffix) {
        if (PatchProxy.isSupport(new Object[]{context, name, suffix}, null, changeQuickRedirect, true, "2c130a0f525a76999f0f606852f93175", 4611686018427387904L, new Class[]{Context.class, String.class, String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context, name, suffix}, null, changeQuickRedirect, true, "2c130a0f525a76999f0f606852f93175", new Class[]{Context.class, String.class, String.class}, File.class);
        }
        // mkdirs creates every missing parent, including repo/report, and its result is not
        // checked; the returned File points at the path whether or not creation succeeded.
        File file = new File(getOutputDirPath(context));
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, name + suffix);
    }

    public static String getOutputDirPath(Context context) {
        // Builds "<filesDir>/repo/report/<process name>/", with the process name taken from
        // ProcessInfoProvider's directory-safe form, so each process reads and writes its own jar.
        return PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "acdb61827eaae0f67bcc178d512fddd6", 4611686018427387904L, new Class[]{Context.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "acdb61827eaae0f67bcc178d512fddd6", new Class[]{Context.class}, String.class) : context.getFilesDir() + "/repo/report/" + ProcessInfoProvider.getInstance(context).getDirSafeProcessName() + "/";
    }

    public static String getOutputDirInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "7b5027315277c71dc1c96ca0eaaa5717", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "7b5027315277c71dc1c96ca0eaaa5717", new Class[]{Context.class}, String.class);
        }
        File file = new File(getOutputDirPath(context));
        if (!file.exists()) {
            return "no dir exist";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (File child : file.listFiles()) {
            stringBuilder.append("name:").append(child.getName()).append(":").append(child.length() / 1024).append(" ");
        }
        return stringBuilder.toString();
    }
}
