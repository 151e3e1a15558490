/*
 * Checks the container info that MRNMsiContainerImpl builds, either from an MRNBundle or from a
 * React context. From a bundle, the info's version field carries the bundle name, getVersion
 * returns the bundle version, and the extras include "isDebug". Built from a context that no
 * engine runs, both come out as empty strings.
 */
package com.meituan.android.mrn.module.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.msi.bean.ContainerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MRNMsiContainerImplTest {

    @Test
    public void aBundleContainerNamesThePageByItsBundle() {
        MRNBundle bundle = new MRNBundle();
        bundle.name = "rn_qcsc_home";
        bundle.version = "1.2.0";

        MRNMsiContainerImpl container = new MRNMsiContainerImpl(bundle);
        ContainerInfo info = container.getContainerInfo();

        // The field named version holds the bundle's name, not its version.
        assertEquals("rn_qcsc_home", info.version);
        assertEquals("1.2.0", container.getVersion());
        assertTrue(info.getExtras().containsKey("isDebug"));
    }

    @Test
    public void aContextNoEngineRunsHasNoPageOrVersion() {
        MRNMsiContainerImpl container = new MRNMsiContainerImpl(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()));

        // An empty string, not null, when there is no bundle behind the context.
        assertEquals("", container.getContainerInfo().version);
        assertEquals("", container.getVersion());
    }
}
