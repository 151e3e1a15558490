/*
 * Checks ResFilesEnsurer against a real AppEngine's package registry. A path in a registered main
 * package whose file exists passes, and a path under an unregistered subpackage throws
 * LoadException. A registered subpackage without a file first fails, then passes once a
 * PackageDownloadService is added that reports the package ready.
 */
package com.meituan.msc.common.ensure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.webview.WebViewHost;
import com.meituan.msc.modules.update.PackageDownloadService;
import com.meituan.msc.modules.update.PackageUpdateListener;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class ResFilesEnsurerTest {
    private AppEngine engine;
    private ResFilesEnsurer ensurer;

    @Before
    public void setUp() {
        engine = new AppEngine("app");
        ensurer = new ResFilesEnsurer(engine.getPackageUpdateManager());
    }

    /**
     * Runs ensureResources and requires a LoadException with exactly the given message.
     */
    private void assertFails(String message, String zipType, String... paths) {
        try {
            ensurer.ensureResources(true, zipType, paths);
            fail();
        } catch (WebViewHost.LoadException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void aFileOfAPackageOnDiskIsReadyAndAnUnknownPackageFails() throws Exception {
        PackageInfoWrapper main = new PackageInfoWrapper();
        main.mainPackage = true;
        // createTempFile gives the main package a real file on disk, which the call below accepts.
        main.setResource(new DDResource("main_app", "1", File.createTempFile("main", ".zip").getPath(), ""));
        engine.getPackageRegistry().register(main);
        // An empty path in the list is accepted alongside pages/a.js.
        ensurer.ensureResources(true, "", new String[]{"pages/a.js", ""});
        assertFails("path is not illegal.", "", "/__app/sub/b.js");
    }

    @Test
    public void aPackageNotOnDiskIsLoadedThroughTheEnginesLoader() throws Exception {
        PackageInfoWrapper sub = new PackageInfoWrapper();
        sub.packageName = "sub";
        engine.getPackageRegistry().register(sub);
        // The spaced path still resolves to the sub package; it fails because no
        // PackageDownloadService has been added yet.
        assertFails("runtime is not suitable.", "/__app/", " /sub/b.js ");

        // The proxy answers any call by telling the listener in the third argument that the
        // package in the first argument is ready, so the load completes at once.
        engine.addModule(PackageDownloadService.class, (PackageDownloadService) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{PackageDownloadService.class}, (proxy, method, args) -> {
                    ((PackageUpdateListener) args[2]).onPackageReady((PackageInfoWrapper) args[0]);
                    return null;
                }));
        ensurer.ensureResources(true, "/__app/", new String[]{"/sub/b.js"});
    }
}
