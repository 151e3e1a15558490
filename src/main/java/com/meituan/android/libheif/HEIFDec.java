/*
 * Loads the native HEIF library and declares its decode entry point. init returns at once when
 * HeifDecoder.libraryLoaded is true. Otherwise, once DynLoader reports the Glide group ready, it
 * loads the library if it is available, and requests a download when it is not or when loading
 * throws. decode is native and needs the library loaded first, which HeifDecoder.isNativeSupported
 * checks through the same flag.
 */
package com.meituan.android.libheif;

import android.support.annotation.Keep;

import com.meituan.android.loader.DownloadCallback;
import com.meituan.android.loader.DownloadConfig;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.ReadyCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

//JNI entry to decode heif image
@Keep
public class HEIFDec {
    public static final String HEIF_SO_NAME = "heif-jni";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14892664)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14892664);
            return;
        }
        if (HeifDecoder.libraryLoaded) return;

        DynLoader.whenReady("Glide", new ReadyCallback() {
            @Override
            public void onReady() {
                boolean loadSuccess = false;
                if (DynLoader.available(HEIF_SO_NAME, 1)) {
                    try {
                        boolean success = DynLoader.load(HEIF_SO_NAME);
                        if (success) {
                            HeifDecoder.libraryLoaded = true;
                        }
                        // This flag is set even when load returns false, so only an unavailable
                        // library or a thrown error leads to the download below.
                        loadSuccess = true;
                    } catch (Throwable t) {
                    }
                }
                if (!loadSuccess) {
                    List<String> cAbis = new ArrayList<>();
                    cAbis.add(HEIF_SO_NAME);
                    final DownloadConfig request = new DownloadConfig.Builder().setSoNames(cAbis).build();
                    // Both callbacks are empty, so nothing here loads the library after the
                    // download.
                    DynLoader.toggleDownload(new DownloadCallback() {
                        @Override
                        public void onDynDownloadSuccess() {
                        }

                        @Override
                        public void onDynDownloadFailure() {
                        }
                    }, request, false);
                }
            }
        });
    }

    public static native HEIFItem decode(byte[] bytes, int length);
}
