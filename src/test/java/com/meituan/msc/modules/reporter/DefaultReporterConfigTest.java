/*
 * Checks the log tag that a reporter config derives from the current process name, both before and
 * after the environment helper is initialised.
 */
package com.meituan.msc.modules.reporter;

import static org.junit.Assert.assertEquals;

import com.meituan.msc.extern.IEnvInfo;
import com.meituan.msc.extern.MSCEnvHelper;
import com.sankuai.common.utils.ProcessUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class DefaultReporterConfigTest {

    /**
     * Runs both before and after each test, clearing the helper, its static context and the cached
     * process name, so neither initialisation nor a set process name carries over to another test.
     */
    @Before
    @After
    public void reset() {
        MSCEnvHelper.init(null);
        ReflectionHelpers.setStaticField(MSCEnvHelper.class, "context", null);
        ReflectionHelpers.setStaticField(ProcessUtils.class, "currentProcessName", null);
    }

    /**
     * Before the host's init the log tag is empty and not kept; after it, the tag names the
     * container's process the code runs in, or "?" for another process.
     */
    @Test
    public void logTagNamesTheContainerProcessOnceInited() {
        DefaultReporterConfig config = new DefaultReporterConfig();
        assertEquals("", config.getLogTag());

        // The IEnvInfo is a proxy that returns the application for getApplicationContext, false
        // for methods returning boolean, and null for everything else.
        MSCEnvHelper.init((IEnvInfo) Proxy.newProxyInstance(IEnvInfo.class.getClassLoader(), new Class<?>[]{IEnvInfo.class},
                (proxy, method, args) -> method.getName().equals("getApplicationContext") ? RuntimeEnvironment.getApplication()
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The cached process name is set directly, and the part after the package and colon,
        // mscMiniApp0, appears in the tag in brackets.
        ReflectionHelpers.setStaticField(ProcessUtils.class, "currentProcessName", packageName + ":mscMiniApp0");
        assertEquals("[mscMiniApp0]", config.getLogTag());

        ReflectionHelpers.setStaticField(ProcessUtils.class, "currentProcessName", packageName + ":push");
        // A new config is built for the push process, so no tag worked out by the first config can
        // affect this result.
        assertEquals("[?]", new DefaultReporterConfig().getLogTag());
    }
}
