/*
 * Downloads layout template bytes over HTTP for the template loader callback, and can report each
 * download to a monitor service. The constructors first settle the OkHttpClient, taken from a
 * ClientProvider or newly created and hooked. The Context constructor then also builds the
 * monitor. load() runs a blocking GET with that client and returns the whole body for paths ending
 * in ".xml", or the first zip entry otherwise. It stores a failure message that error() hands
 * back, and finally reports the status, size and elapsed time when a monitor exists.
 */
package com.meituan.android.dynamiclayout.adapters;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Keep;

import com.dianping.monitor.MonitorService;
import com.dianping.monitor.impl.BaseMonitorService;
import com.meituan.android.common.unionid.UnionIdHelper;
import com.meituan.android.dynamiclayout.controller.ControllerCallbacks;
import com.meituan.metrics.traffic.reflection.OkHttpClientHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.IOUtils;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 联网加载template文件的默认类
 */
@Keep
public class LayoutLoader implements ControllerCallbacks.TemplateLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null unless setNetMonitor gets a non-null context, and load() skips reporting while it
     * is null.
     */
    public MonitorService monitorService;

    /**
     * Written only on the failure paths of load() and read back through error().
     */
    public String errorMsg;
    /**
     * Shared by every load() call on this instance.
     */
    public OkHttpClient client;

    public LayoutLoader(Context context, ClientProvider clientProvider) {
        // The client is set up by the delegated constructor before the monitor is created here.
        this(clientProvider);
        Object[] os = {context, clientProvider};
        ChangeQuickRedirect changeQuickRedirect = LayoutLoader.changeQuickRedirect;
        // When PatchProxy reports support for this call through changeQuickRedirect,
        // accessDispatch handles it and the body below is skipped; the same guard opens every
        // method here.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f98345176f29ee488440939198b0dd6e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "f98345176f29ee488440939198b0dd6e");
            return;
        }
        setNetMonitor(context);
    }

    public LayoutLoader(ClientProvider clientProvider) {
        super();
        Object[] os = {clientProvider};
        ChangeQuickRedirect changeQuickRedirect = LayoutLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "756f5c88c93bb58c2aeb6162ab54912c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "756f5c88c93bb58c2aeb6162ab54912c");
            return;
        }
        if (clientProvider != null) {
            // The provider's client is used as given, without the hook applied to a self-made
            // client.
            client = clientProvider.provideClient();
        } else {
            client = new OkHttpClient();
            OkHttpClientHook.hook(client);
        }
    }

    public LayoutLoader() {
        this((ClientProvider) null);
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LayoutLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "e8daf0ca8176a271bc82182b399c8385",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "e8daf0ca8176a271bc82182b399c8385");
            return;
        }
    }

    public void setNetMonitor(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = LayoutLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9a6deb5a8a0d40bab3ab883e4ddc4a3b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "9a6deb5a8a0d40bab3ab883e4ddc4a3b");
            return;
        }
        // A null context leaves any existing monitorService unchanged.
        if (context == null) {
            return;
        }
        monitorService = new BaseMonitorService(context, 10) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final String getUnionid() {
                Object[] unionidArgs = new Object[0];
                ChangeQuickRedirect unionidRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(unionidArgs, this, unionidRedirect, false, "098a8884e254e8cf222cf3d61a89eebe",
                        4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(unionidArgs, this, unionidRedirect, false,
                            "098a8884e254e8cf222cf3d61a89eebe");
                }
                String unionid = null;
                try {
                    // Any exception from the lookup is printed and treated like a missing id.
                    unionid = UnionIdHelper.getUnionIdFromLocal(context.getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The monitor always gets a non-null id, with an empty string as the fallback.
                if (unionid == null) {
                    unionid = "";
                }
                return unionid;
            }
        };
    }

    /**
     * 通过给定的路径加载 template 文件
     *
     * @param path 文件的网络地址，以 .xml 结尾时直接读取，否则按 zip 读取第一个条目
     * @return template 数据
     */
    @Override
    public byte[] load(String path) {
        Object[] os = {path};
        ChangeQuickRedirect changeQuickRedirect = LayoutLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c8c37d957c0c1fc616089a989aa3500b",
                4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "c8c37d957c0c1fc616089a989aa3500b");
        }
        InputStream inputStream = null;
        byte[] data = null;
        // Stays 1503 when no response object comes back, becomes the HTTP code when one does, and
        // becomes 1404 if anything is thrown.
        int resCode = 1503;
        // Uptime is used so that wall-clock changes do not distort the spentTime reported below.
        long uptime = SystemClock.uptimeMillis();
        long contentLength = 0;
        try {
            Request request = new Request.Builder().url(path).method("GET", (RequestBody) null).build();
            Response response = client.newCall(request).execute();
            if (response != null) {
                resCode = response.code();
            }
            // Failed responses and responses without a body fall through to the else branch, so
            // data stays null.
            if (response != null && response.isSuccessful() && response.body() != null) {
                inputStream = response.body().byteStream();
                contentLength = response.body().contentLength();
                // The suffix test is on the request path, not on the response content type.
                if (path.endsWith(".xml")) {
                    try {
                        Object[] xmlArgs = {inputStream};
                        // The copy to a byte array runs inline behind IOUtils' own dispatch guard,
                        // with a null target because it stands in for a static helper.
                        ChangeQuickRedirect utilsRedirect = IOUtils.changeQuickRedirect;
                        if (PatchProxy.isSupport(xmlArgs, null, utilsRedirect, true,
                                "408ab5ac0be4af9e54aea0e4e11847d5", 4611686018427387904L)) {
                            data = (byte[]) PatchProxy.accessDispatch(xmlArgs, null, utilsRedirect, true,
                                    "408ab5ac0be4af9e54aea0e4e11847d5");
                        } else {
                            ByteArrayOutputStream xmlStream = new ByteArrayOutputStream();
                            IOUtils.copy(inputStream, xmlStream);
                            data = xmlStream.toByteArray();
                        }
                    } finally {
                        IOUtils.closeQuietly((Closeable) inputStream);
                    }
                } else {
                    ZipInputStream zipInputStream = new ZipInputStream(inputStream);
                    try {
                        // Only the first entry is read, and an archive with no entries leaves data
                        // null.
                        ZipEntry entry = zipInputStream.getNextEntry();
                        if (entry != null) {
                            ByteArrayOutputStream entryStream = new ByteArrayOutputStream();
                            IOUtils.copy(zipInputStream, entryStream);
                            // Closes the entry before the bytes are taken; any later entries are
                            // never read.
                            zipInputStream.closeEntry();
                            data = entryStream.toByteArray();
                        }
                    } finally {
                        // Closing the zip stream also closes the response body stream beneath it.
                        // The ".xml" branch closes that stream in its own finally block.
                        IOUtils.closeQuietly((Closeable) zipInputStream);
                    }
                }
            } else {
                if (response != null && response.body() != null) {
                    // The unread body stream is closed so the connection is not left holding it.
                    IOUtils.closeQuietly((Closeable) response.body().byteStream());
                }
                errorMsg = "loadTemplateFile failed, " + (response == null ? "response==null" : "response code " + response.code());
            }
        } catch (Throwable throwable) {
            // Catching Throwable means load() never throws; callers see null data and read the
            // reason through error().
            errorMsg = "loadTemplateFile failed " + throwable.getMessage();
            resCode = 1404;
        }
        if (monitorService != null) {
            long spentTime = SystemClock.uptimeMillis() - uptime;
            String reportPath = path;
            try {
                // The report drops the file name, so "a/b/t.zip" is reported as "a/b". A path with
                // no "/" makes substring(0, -1) throw, and the catch below then skips the report.
                reportPath = reportPath.substring(0, reportPath.lastIndexOf("/"));
                // contentLength and spentTime are narrowed from long to int for the report.
                monitorService.pv4(0L, reportPath, 0, 0, resCode, 0, (int) contentLength, (int) spentTime, "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    @Override
    public String error() {
        return errorMsg;
    }

    @Override
    public int netCode() {
        return 0;
    }

    /**
     * Lets callers supply their own client; when it is null, a new OkHttpClient is created and
     * passed to OkHttpClientHook.
     */
    public interface ClientProvider {
        OkHttpClient provideClient();
    }
}
