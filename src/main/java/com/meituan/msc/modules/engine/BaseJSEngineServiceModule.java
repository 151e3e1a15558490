package com.meituan.msc.modules.engine;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.common.utils.DioFileReader;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.page.render.webview.ErrorListener;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.service.ServiceRuntime;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.io.IOException;
import java.util.Set;

/**
 * A module backed by a script runtime of the service, made by the subclass the first time it is
 * needed. Global fields go into the runtime's global scope; a package's files are read into the
 * runtime's cache ahead of the renderer that needs them, and a file that can't be read goes to the
 * error listener.
 */
public abstract class BaseJSEngineServiceModule<T extends ServiceRuntime> extends ModuleBase {
    public static final String TAG = "JSEngineServiceModule";

    public final ErrorListener errorListener;
    public volatile T service;

    public BaseJSEngineServiceModule(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public abstract T createService();

    public final synchronized T getService() {
        if (service == null) {
            service = createService();
        }
        return service;
    }

    public void injectGlobalField(String name, String value) {
        getService().injectGlobalField(name, value);
    }

    /**
     * Reads the named files (paths inside the package) of a loaded package into the runtime's
     * cache for a page drawn by the renderer type.
     */
    public void cachePackageResources(PackageInfoWrapper packageInfo, Set<String> fileNames, RendererType rendererType) {
        String root = packageInfo.getPackagePath();
        if (root == null || fileNames == null) {
            return;
        }
        ReporterLogger.debug(TAG, "cachePackageResources", packageInfo.getPackageName(), rendererType, fileNames.size());
        for (String fileName : fileNames) {
            try {
                getService().cacheResource(fileName, DioFileReader.readBytes(new DioFile(root, fileName)));
            } catch (IOException e) {
                if (errorListener != null) {
                    errorListener.onError(e);
                }
            }
        }
    }
}
