/*
 * Supplies the map's native-library loader: getLibraryLoader returns a new SystemLibraryLoader,
 * whose load call either loads the named library through DynLoader or starts a download of it.
 */
package com.meituan.mtmap.mtsdk.api.module.loader;

import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynDownloadListener;
import com.meituan.android.loader.c;
import com.meituan.mtmap.mtsdk.api.provider.LibraryLoaderProvider;

import java.util.ArrayList;
import java.util.List;

public class LibraryLoaderProviderImpl implements LibraryLoaderProvider {


    public LibraryLoaderProviderImpl() {
    }

    @Override
    public LibraryLoader getLibraryLoader() {
        return new SystemLibraryLoader();
    }

    static class SystemLibraryLoader extends LibraryLoader {

        private SystemLibraryLoader() {
        }

        @Override
        public boolean load(String mapLibraryName) {
            // Loads right away only when DynLoader reports the library available for argument 1,
            // and returns DynLoader.load's result.
            if(DynLoader.available(mapLibraryName, 1)) {
                return DynLoader.load(mapLibraryName);
            }
            else {
                List<String> libs = new ArrayList<>();
                libs.add(mapLibraryName);
                c config = new c.a().a(libs).a();
                // Otherwise starts a download of just this library and returns false without
                // waiting; the empty callbacks mean the outcome is not acted on here.
                DynLoader.toggleDownload(new DynDownloadListener() {
                    @Override
                    public void onDynDownloadSuccess() {
                    }

                    @Override
                    public void onDynDownloadFailure() {
                    }
                }, config, false);
            }
            return false;
        }
    }
}
