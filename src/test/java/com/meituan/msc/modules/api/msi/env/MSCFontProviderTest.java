/*
 * Checks MSCFontProvider against a real FontfaceModule registered on an engine. The provider is
 * asked for the same family twice, first without a MultiPageContainer module and then with one.
 */
package com.meituan.msc.modules.api.msi.env;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Typeface;

import com.meituan.msc.lib.interfaces.IFontfaceModule;
import com.meituan.msc.modules.container.MultiPageContainer;
import com.meituan.msc.modules.core.FontfaceModule;
import com.meituan.msc.modules.engine.AppEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class MSCFontProviderTest {

    /**
     * A family is loaded through the engine's font module with the container's screen, and kept by
     * that module; without a container there is no typeface.
     */
    @Test
    public void familyLoadsThroughTheEngineFontModuleOnlyWithAContainer() {
        AppEngine engine = new AppEngine("app");
        FontfaceModule fonts = new FontfaceModule();
        engine.addModule(IFontfaceModule.class, fonts);
        MSCFontProvider provider = new MSCFontProvider(engine);
        assertNull(provider.getTypeface("serif"));

        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A container proxy that answers `getHostActivity` with the activity and null for
        // everything else. It is added after the provider was built and the next lookup succeeds,
        // which shows the provider reads the container from the engine on each call.
        engine.addModule(MultiPageContainer.class, (MultiPageContainer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MultiPageContainer.class},
                (proxy, method, args) -> "getHostActivity".equals(method.getName()) ? activity : null));
        Typeface typeface = provider.getTypeface("serif");

        assertNotNull(typeface);
        // The exact instance returned is the one held in the module's `typefaceCache` under the
        // family name.
        assertSame(typeface, fonts.typefaceCache.get("serif"));
    }
}
