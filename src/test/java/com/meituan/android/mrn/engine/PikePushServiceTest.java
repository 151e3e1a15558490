/*
 * Tests how offline push messages remove installed bundles, and how byte code files are kept for
 * QuickJS bundles. install() fakes an installed bundle by writing only a meta.json into a folder
 * named by MRNBundle.getCompleteName under the storage manager's download dir, and
 * MRNBundleManager then finds that bundle by name and version. setUp clears the local bundle store
 * and nulls the static bundle list and ByteCodeManager singleton, so each test starts empty.
 * PikePushService gets messages from offline(), which carry the offline target type and the JSON
 * payload as bytes.
 */
package com.meituan.android.mrn.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.sdk.pike.message.PikeMessage;
import com.meituan.android.mrn.bytecode.ByteCodeManager;
import com.meituan.android.mrn.update.BundleListManager;
import com.meituan.android.mrn.update.ResponseBundle;
import com.meituan.android.singleton.ContextSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PikePushServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextSingleton.setContext(app);
        // These singletons are static and outlive a single test, so resetting them keeps one
        // test's installs and lists from leaking into the next.
        LocalBundleStore.getInstance().clearAll();
        BundleListManager.bundleList = null;
        ByteCodeManager.INSTANCE = null;
    }

    @Test
    public void anOfflineMessageForThisAppRemovesThatVersion() throws Exception {
        install("rn_qcsc_a", "1.0.0", "{\"name\":\"rn_qcsc_a\",\"version\":\"1.0.0\"}");
        install("rn_qcsc_a", "1.0.1", "{\"name\":\"rn_qcsc_a\",\"version\":\"1.0.1\"}");
        List<ResponseBundle> list = new ArrayList<>();
        list.add(bundle("rn_qcsc_a", "1.0.0", "home;;trip"));
        BundleListManager.setBundleList(list);
        // The tags string "home;;trip" carries more than one tag, so a lookup by "trip" finds this
        // one bundle.
        assertEquals(1, BundleListManager.getBundlesByTag("trip").size());

        // The service is made for "qcsc", while the payload that takes effect lists "QCSC", so the
        // app match shown here does not depend on letter case.
        PikePushService service = new PikePushService("qcsc");
        // another app's offline changes nothing
        service.handleMessage(offline("{\"dynamicAppType\":\"mrn\",\"platformList\":[\"Android\"],\"appList\":[\"other\"],"
                + "\"name\":\"rn_qcsc_a\",\"version\":\"1.0.0\"}"));
        // An offline message for an app the service does not serve leaves the named version
        // installed.
        assertNotNull(MRNBundleManager.sharedInstance().getBundle("rn_qcsc_a", "1.0.0"));

        service.handleMessage(offline("{\"dynamicAppType\":\"mrn\",\"platformList\":[\"Android\"],\"appList\":[\"QCSC\"],"
                + "\"name\":\"rn_qcsc_a\",\"version\":\"1.0.0\"}"));
        // Only the named version goes: 1.0.0 is removed, 1.0.1 stays, and the single list entry
        // for 1.0.0 is dropped, which leaves the list empty.
        assertNull(MRNBundleManager.sharedInstance().getBundle("rn_qcsc_a", "1.0.0"));
        assertNotNull(MRNBundleManager.sharedInstance().getBundle("rn_qcsc_a", "1.0.1"));
        assertTrue(BundleListManager.getBundleList().isEmpty());
    }

    @Test
    public void aQuickJsBundleStartsFromItsByteCode() throws Exception {
        install("rn_qcsc_q", "2.0.0", "{\"name\":\"rn_qcsc_q\",\"version\":\"2.0.0\",\"productType\":\"QUICKJS\"}");
        install("rn_qcsc_v", "2.0.0", "{\"name\":\"rn_qcsc_v\",\"version\":\"2.0.0\"}");
        // A meta with productType QUICKJS gives the entry file index.qbc; without it the entry is
        // index.js.
        assertEquals("index.qbc", MRNBundleMetaCache.getEntryFile(MRNBundleManager.sharedInstance().getBundle("rn_qcsc_q")));
        assertEquals("index.js", MRNBundleMetaCache.getEntryFile(MRNBundleManager.sharedInstance().getBundle("rn_qcsc_v")));

        ByteCodeManager manager = ByteCodeManager.createInstance(app);
        // Byte code files are keyed by the joined name and version, here "rn_qcsc_q_2.0.0", and by
        // engine type.
        File byteCode = manager.getByteCodeFile(MRNEngine.EngineType.QUICKJS, "rn_qcsc_q_2.0.0");
        // The test makes the parent folders itself, and an empty file is enough for hasByteCode to
        // answer true.
        byteCode.getParentFile().mkdirs();
        assertTrue(byteCode.createNewFile());
        assertTrue(manager.hasByteCode(MRNEngine.EngineType.QUICKJS, "rn_qcsc_q_2.0.0"));
        // The same key under V8 finds nothing, because files are kept separately for each engine
        // type.
        assertFalse(manager.hasByteCode(MRNEngine.EngineType.V8, "rn_qcsc_q_2.0.0"));
        // Removal takes the name and version separately rather than the joined key, and it deletes
        // the file made above.
        manager.removeByteCode(MRNEngine.EngineType.QUICKJS, "rn_qcsc_q", "2.0.0", 1);
        assertFalse(byteCode.exists());
    }

    private static PikeMessage offline(String payload) {
        PikeMessage message = new PikeMessage();
        message.setTarget(PikePushService.OFFLINE_INFO_TYPE);
        // getBytes() uses the platform default charset, which is enough because the payloads are
        // plain ASCII JSON.
        message.setPayload(payload.getBytes());
        return message;
    }

    private static ResponseBundle bundle(String name, String version, String tags) {
        ResponseBundle bundle = new ResponseBundle();
        bundle.name = name;
        bundle.version = version;
        bundle.tags = tags;
        return bundle;
    }

    private static void install(String name, String version, String meta) throws Exception {
        // The folder name comes from getCompleteName, which is the layout MRNBundleManager looks
        // up.
        File dir = new File(MRNStorageManager.getInstance().getBundleDownloadDir(), MRNBundle.getCompleteName(name, version));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "meta.json"))) {
            out.write(meta.getBytes("UTF-8"));
        }
    }
}
