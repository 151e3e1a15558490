/*
 * Loads a font through the portal with an engine whose file module roots app files at `appRoot`
 * and whose fontface module keeps typefaces in the test's own `fonts` map. `setUp` builds that
 * engine and binds it to the portal's FontApi instance before any call. `load` sends one request
 * and stores the outcome in `answer`. The tests then check `answer`, `fonts` and the application
 * cache's fontface directory to see whether the font was copied and registered.
 */
package com.meituan.msc.modules.api.msi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.google.gson.JsonObject;
import com.meituan.dio.easy.DioFile;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.lib.interfaces.IFontfaceModule;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.bean.ApiRequestContext;
import com.meituan.msi.bean.ContainerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The container's loadFontFace, called by the portal with the call's context: the font file is
 * found, copied into the font cache when it is an app file, and handed to the fontface module.
 */
@RunWith(RobolectricTestRunner.class)
public class FontApiTest {
    /**
     * Built fresh in `setUp`. Its portal routes the calls and holds the FontApi instance that the
     * engine is bound to.
     */
    MsiTestPortal container;
    File appRoot;
    /**
     * Typefaces registered through the engine's fontface module, keyed by family. `loadTypeface`
     * reads from it and `cacheTypeface` writes to it, so it shows exactly what `loadFontFace`
     * handed over.
     */
    final Map<String, Typeface> fonts = new HashMap<>();
    /**
     * Slot 0 holds the success response and slot 1 the failure message. Both stay null when no
     * callback fires, which fails the first assert of either test.
     */
    final Object[] answer = new Object[2];

    @Before
    public void setUp() throws Exception {
        // The host environment gets the Robolectric application before the portal and the engine
        // are built.
        MSCEnvHelper.startHostInit(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
        // The same directory that `AppFiles` reports as the app root. The success test writes to
        // `appRoot/fonts/icons.ttf` and loads it as `/fonts/icons.ttf`, so it relies on the source
        // being resolved under this root.
        appRoot = new File(activity.getFilesDir(), "app1");
        AppEngine engine = new AppEngine("app1");
        engine.addModule(IFileModule.class, new AppFiles());
        // `loadTypeface` ignores style and asset manager and answers from `fonts`, and
        // `cacheTypeface` stores there, so a family cached by the API can be loaded back under the
        // same name.
        engine.addModule(IFontfaceModule.class, new IFontfaceModule() {
            @Override
            public Typeface loadTypeface(String fontFamily, int style, AssetManager am) {
                return fonts.get(fontFamily);
            }

            @Override
            public void cacheTypeface(String family, Typeface typeface) {
                fonts.put(family, typeface);
            }
        });
        ((FontApi) container.portal.apiOf(FontApi.class)).setEngine(engine);
    }

    /**
     * Builds a loadFontFace request carrying family and source and calls the portal with a method
     * entry found by reflection. The tests read `answer` right after `load` returns, so they rely
     * on the callback having fired before then.
     */
    void load(String family, String source) throws Exception {
        JsonObject args = new JsonObject();
        args.addProperty("family", family);
        args.addProperty("source", source);
        ApiRequest request = new ApiRequest();
        request.name = "loadFontFace";
        request.args = args;
        // `getMethod` must name the exact parameter types, FontFaceParams then ApiRequestContext;
        // any mismatch throws NoSuchMethodException out of `load`.
        container.portal.call(new ApiPortal.Entry(FontApi.class.getMethod("loadFontFace",
                FontApi.FontFaceParams.class, ApiRequestContext.class), FontApi.class), request, new ApiCallback(request) {
            @Override
            public void onSuccess(Object response) {
                answer[0] = response;
            }

            @Override
            public void onFail(String message, ApiError error) {
                answer[1] = message;
            }

            // Events are ignored; only the success and failure outcomes are checked.
            @Override
            public void dispatchEvent(String name, Object data, String taskId) {
            }

            @Override
            public void dispatchScopedEvent(String scope, String name, Object data, String taskId) {
            }
        });
    }

    @Test
    public void appFontIsCopiedToTheCacheAndRegistered() throws Exception {
        File font = new File(appRoot, "fonts/icons.ttf");
        // `mkdirs` creates `appRoot/fonts`, which does not exist in a fresh activity's files dir.
        // The four bytes are never checked; the test asserts the copy and the registration, not
        // the content.
        font.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(font);
        out.write(new byte[]{0, 1, 0, 0});
        out.close();

        load("icons", "/fonts/icons.ttf");

        assertEquals("success", answer[0]);
        assertNotNull(fonts.get("icons"));
        // `listFiles` returns null when the fontface directory doesn't exist. A font that was
        // never copied therefore fails here with a NullPointerException rather than on the count.
        File[] cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fontface").listFiles();
        assertEquals(1, cached.length);
        assertTrue(cached[0].getName().endsWith("icons.ttf"));
    }

    @Test
    public void missingFontFailsWithoutRegistering() throws Exception {
        // No file is written, so the source does not exist under `appRoot`. The message must match
        // verbatim and `fonts` must stay empty, so nothing was cached.
        load("icons", "/fonts/none.ttf");

        assertEquals("error: fontface path is error.", answer[1]);
        assertTrue(fonts.isEmpty());
    }

    /** The app's files under appRoot; the rest of the module is not used by the font loading. */
    class AppFiles implements IFileModule {
        @Override
        public String getAppRootPath() {
            // The only path this module reports; the directory and temp getters all return null.
            return appRoot.getPath();
        }

        @Override
        public File getCacheDir() {
            return null;
        }

        @Override
        public String getBundlePath() {
            return null;
        }

        @Override
        public String getPackageName() {
            return null;
        }

        @Override
        public String getTempPath() {
            return null;
        }

        @Override
        public String getDocumentPath() {
            return null;
        }

        @Override
        public DioFile openDioFile(String path) {
            return new DioFile(path);
        }

        @Override
        public boolean isDirectory(String path) {
            return false;
        }

        @Override
        public boolean isFileExists(String path) {
            // Existence is checked on the path exactly as given, against the plain filesystem.
            return new File(path).exists();
        }

        @Override
        public boolean deleteFile(String path) {
            return false;
        }

        @Override
        public String readFile(String path) {
            return null;
        }

        @Override
        public void setBundleRoot(String footBundleRoot) {
        }
    }
}
