package com.sankuai.xm.base.util.locale;

import static org.junit.Assert.assertEquals;

import com.sankuai.xm.base.IMToolsInstaller;
import com.sankuai.xm.base.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * The chat SDK's locale setting: kept as "language_country" in the SDK's preferences of the app
 * that the installer provider registered.
 */
@RunWith(RobolectricTestRunner.class)
public class LocaleManagerTest {

    @Test
    public void chosenLocaleIsStoredAndReadBackByTheNextManager() {
        IMToolsInstaller.init(RuntimeEnvironment.getApplication());
        LocaleManager.instance = null;
        LocaleManager manager = LocaleManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setLocale(Locale.US);
        assertEquals("en_US", PreferenceStore.getPreferences().getString(LocaleManager.LOCALE_SETTING_KEY, null));

        LocaleManager.instance = null;
        assertEquals(Locale.US, LocaleManager.getInstance(RuntimeEnvironment.getApplication()).getLocale());

        // "_" follows the system; a language with no separator is not a stored value.
        assertEquals(LocaleManager.EMPTY_LOCALE, manager.parseLocale("_"));
        assertEquals(new Locale("en"), manager.parseLocale("en_"));
        assertEquals(Locale.SIMPLIFIED_CHINESE, manager.parseLocale("fr"));
    }
}
