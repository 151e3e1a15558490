/*
 * Tests MRNBundleManagerModule together with BundleUpdater under DebugUpdateConfig. A bundle
 * folder is packed into a .dio file with FilePacker, wrapped as the only entry of a zip, and
 * handed either straight to installBundleFromZipFile or, through a file URL, to BundleUpdater.
 * After install, the test locks and deletes the bundle and reads it back through MRNBundleManager.
 * Each test starts with LocalBundleStore cleared, so no bundle from an earlier test is left.
 */
package com.meituan.android.mrn.debug.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.common.aidata.ai.utils.Md5Utils;
import com.meituan.android.mrn.debug.DebugUpdateConfig;
import com.meituan.android.mrn.engine.LocalBundleStore;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.update.BundleUpdateCallback;
import com.meituan.android.mrn.update.BundleUpdater;
import com.meituan.android.mrn.update.ResponseBundle;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.dio.FilePacker;
import com.sankuai.rn.qcsc.base.BaseRNPackage;
import com.sankuai.rn.qcsc.base.BaseRNPackageTest.RecordingPromise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MRNBundleManagerModuleTest {

    private Application app;
    private MRNBundleManagerModule module;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextSingleton.setContext(app);
        // Clearing the store before each test keeps bundles installed by earlier tests from
        // changing the lookups below.
        LocalBundleStore.getInstance().clearAll();
        for (NativeModule m : new BaseRNPackage().createNativeModules(new ReactApplicationContext(app))) {
            if (MRNBundleManagerModule.MODULE_NAME.equals(m.getName())) {
                module = (MRNBundleManagerModule) m;
            }
        }
        assertNotNull(module);
    }

    @Test
    public void aZippedDioBundleIsInstalledLockedAndDeleted() throws Exception {
        File source = new File(app.getCacheDir(), "src");
        source.mkdirs();
        write(new File(source, "meta.json"), "{\"name\":\"rn_qcsc_demo\",\"version\":\"1.0.2\",\"bundleType\":1}");
        write(new File(source, "index.js"), "AppRegistry.registerComponent('demo', ...)");
        File dio = new File(app.getCacheDir(), "rn_qcsc_demo.dio");
        // The .dio file packs meta.json and index.js taken from the source folder.
        new FilePacker(source, new File[]{new File(source, "meta.json"), new File(source, "index.js")}).writeToFile(dio);
        File zip = zip("rn_qcsc_demo.dio", dio);

        // Version 1.0.2 and bundleType 1 must come from the packed meta.json, and the JS file must
        // read back as the packed script.
        MRNBundle bundle = module.installBundleFromZipFile(Uri.fromFile(zip), app);
        assertNotNull(bundle);
        assertEquals("1.0.2", bundle.version);
        assertEquals(1, bundle.bundleType);
        Scanner script = new Scanner(bundle.getJSFileInputStream(), "UTF-8");
        assertTrue(script.nextLine().startsWith("AppRegistry"));
        script.close();

        RecordingPromise lock = new RecordingPromise();
        // Locking is checked through MRNBundleManager, which must return this exact version marked
        // as locked.
        module.lockSpecifiedBundle("rn_qcsc_demo", "1.0.2", true, lock);
        assertEquals(true, lock.value);
        assertTrue(MRNBundleManager.sharedInstance().getBundle("rn_qcsc_demo", "1.0.2").isLocked());

        // both name and version are needed, and only an installed version is found
        RecordingPromise noVersion = new RecordingPromise();
        // An empty version is refused as WRONG_ARGUMENT before any lookup; 9.9.9 passes that check
        // but isn't installed, so it gives NOT_FOUND.
        module.deleteBundle("rn_qcsc_demo", "", noVersion);
        assertEquals("WRONG_ARGUMENT", noVersion.errorCode);
        RecordingPromise otherVersion = new RecordingPromise();
        module.deleteBundle("rn_qcsc_demo", "9.9.9", otherVersion);
        assertEquals("NOT_FOUND", otherVersion.errorCode);
        RecordingPromise deleted = new RecordingPromise();
        module.deleteBundle("rn_qcsc_demo", "1.0.2", deleted);
        assertEquals(true, deleted.value);
        // Once 1.0.2 is deleted, no version of rn_qcsc_demo is left, so the lookup by name returns
        // null.
        assertNull(MRNBundleManager.sharedInstance().getBundle("rn_qcsc_demo"));
    }

    @Test
    public void aZipWhoseEntryIsNoDioOrLeavesTheBundleFolderIsRefused() throws Exception {
        File other = new File(app.getCacheDir(), "readme.txt");
        write(other, "x");
        // An entry that is not a .dio file and an entry whose path starts with "../" must both
        // install nothing and return null.
        assertNull(module.installBundleFromZipFile(Uri.fromFile(zip("readme.txt", other)), app));
        assertNull(module.installBundleFromZipFile(Uri.fromFile(zip("../outside.dio", other)), app));
    }

    @Test
    public void theDebugUpdaterInstallsADownloadedZipOnlyWhenItsMd5Matches() throws Exception {
        File source = new File(app.getCacheDir(), "upd");
        source.mkdirs();
        write(new File(source, "meta.json"), "{\"name\":\"rn_qcsc_upd\",\"version\":\"2.0.0\"}");
        File dio = new File(app.getCacheDir(), "rn_qcsc_upd.dio");
        new FilePacker(source, new File[]{new File(source, "meta.json")}).writeToFile(dio);
        File zip = zip("rn_qcsc_upd.dio", dio);
        ResponseBundle bundle = new ResponseBundle();
        bundle.name = "rn_qcsc_upd";
        bundle.version = "2.0.0";
        // The zip is served through a file: URI, so the updater reads it from the cache folder
        // with no network.
        bundle.url = zip.toURI().toString();
        bundle.zipMd5 = "00000000000000000000000000000000";
        RecordingCallback wrong = new RecordingCallback();
        new BundleUpdater(app, new DebugUpdateConfig()).update(bundle, true, wrong);
        // The first update uses a zipMd5 other than the file's own and must report an error and
        // leave the bundle uninstalled.
        assertNotNull(wrong.error);
        assertNull(MRNBundleManager.sharedInstance().getBundle("rn_qcsc_upd"));

        // The second update uses the zip's own MD5 from Md5Utils and must install version 2.0.0.
        bundle.zipMd5 = Md5Utils.getFileMd5(zip);
        RecordingCallback right = new RecordingCallback();
        new BundleUpdater(app, new DebugUpdateConfig()).update(bundle, true, right);
        assertEquals("2.0.0", right.installed.version);
    }

    /**
     * Records the bundle from the last success and the error from the last failure; progress
     * reports are ignored.
     */
    private static class RecordingCallback implements BundleUpdateCallback {
        MRNBundle installed;
        Throwable error;

        @Override
        public void onSuccess(Success success) {
            installed = success.bundle;
        }

        @Override
        public void onProgress(Progress progress) {
        }

        @Override
        public void onFailure(Failure failure) {
            error = failure.error;
        }
    }

    private File zip(String entryName, File content) throws Exception {
        // The nanoTime suffix gives each call its own file name, so zips made in one test don't
        // overwrite each other.
        File zip = new File(app.getCacheDir(), "bundle-" + System.nanoTime() + ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry(entryName));
        FileInputStream in = new FileInputStream(content);
        byte[] buffer = new byte[4096];
        int count;
        // Copies the file in chunks of up to 4096 bytes until read returns -1; a 10000-byte file
        // goes over as 4096, 4096 and 1808.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        out.closeEntry();
        out.close();
        return zip;
    }

    /**
     * Writes the text as UTF-8 bytes, replacing whatever the file held before.
     */
    private static void write(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
