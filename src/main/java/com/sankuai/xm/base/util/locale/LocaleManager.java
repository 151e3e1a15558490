/*
 * Resolves, caches and persists the locale for this module: getLocale defers to a registered II18n
 * service when one exists, otherwise it loads the locale from preferences once and keeps it in a
 * field. setLocale forwards to that service, updates the cache and stores the value as text.
 * formatLocale and parseLocale convert between Locale and "language_country" text. Each method
 * first lets PatchProxy take over the call when it reports support.
 */
package com.sankuai.xm.base.util.locale;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.PreferenceStore;
import com.sankuai.xm.base.service.AppServiceManager;

import java.util.Locale;

public class LocaleManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final static Locale EMPTY_LOCALE = new Locale("", "");

    public static final String SEPARATOR = "_";
    public static final String LOCALE_SETTING_KEY = "LOCALE_SETTING";



    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    public static volatile LocaleManager instance;
    /**
     * Cached locale, filled lazily by getLocale or by setLocale; stays null while the II18n
     * service answers getLocale.
     */
    public Locale locale;

    /**
     * The context argument is only passed to PatchProxy; the body never uses it.
     */
    public static LocaleManager getInstance(Context context) {
        Object[] params = {context};
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 655375)) {
            return (LocaleManager) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 655375);
        }
        if (instance == null) {
            synchronized (LocaleManager.class) {
                if (instance == null) {
                    instance = new LocaleManager();
                }
            }
        }
        return instance;
    }

    public Locale getLocale() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 16671548)) {
            return (Locale) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 16671548);
        }
        // A registered service wins over the cached field and the stored preference.
        II18n i18n = AppServiceManager.getService(II18n.class);
        if (i18n != null) {
            return i18n.getLocale();
        }

        // Only the first call reads preferences; later calls return the cached value even if the
        // stored text changes.
        if (locale == null) {
            locale = parseLocale(PreferenceStore.getPreferences().getString(LOCALE_SETTING_KEY,
                    formatLocale(Locale.SIMPLIFIED_CHINESE)));
        }
        return locale;
    }

    public final Locale parseLocale(String localeStr) {
        Object[] params = {localeStr};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 2822002)) {
            return (Locale) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 2822002);
        }
        if (TextUtils.isEmpty(localeStr)) {
            return Locale.SIMPLIFIED_CHINESE;
        }

        // Lets the stored text of EMPTY_LOCALE map back to that constant, so it survives a
        // format-parse round trip.
        if (localeStr.equals(formatLocale(EMPTY_LOCALE))) {
            return EMPTY_LOCALE;
        }

        // split drops trailing empty pieces: "zh_CN" gives two pieces and Locale("zh", "CN");
        // "en_" gives ["en"] and Locale("en"); "__" gives no pieces; "en" has no separator and
        // falls back to Chinese.
        String[] strs = localeStr.split(SEPARATOR);
        if (strs.length < 1) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if (strs.length < 2) {
            if (localeStr.endsWith(SEPARATOR)) {
                return new Locale(strs[0]);
            }
            return Locale.SIMPLIFIED_CHINESE;
        } else {
            return new Locale(strs[0], strs[1]);
        }
    }

    public void setLocale(Locale newLocale) {
        Object[] params = {newLocale};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 5099972)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 5099972);
            return;
        }
        // Compares with the cached field, so a repeated value is neither forwarded to the service
        // nor written again.
        if (newLocale == null || newLocale.equals(locale)) {
            return;
        }
        II18n i18n = AppServiceManager.getService(II18n.class);
        if (i18n != null) {
            i18n.setLocale(newLocale);
        }

        locale = newLocale;
        PreferenceStore.getPreferences().edit().putString(LOCALE_SETTING_KEY, formatLocale(newLocale)).apply();
    }

    public final String formatLocale(Locale locale) {
        Object[] params = {locale};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 12559554)) {
            return (String) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 12559554);
        }
        if(locale == null) {
            return null;
        }
        // Locale("en", "US") becomes "en_US", which parseLocale turns back into the same language
        // and country.
        return locale.getLanguage() + SEPARATOR + locale.getCountry();
    }
}
