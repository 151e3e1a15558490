/*
 * Produces a Context whose resources follow the app-chosen locale. wrapContext defers to a
 * registered II18n service. Otherwise it reads LocaleManager's locale, pushes that locale into the
 * default Locale and the base Resources configuration when it differs, and wraps the context.
 * getLocale reads the current locale from a Configuration across API levels.
 */
package com.sankuai.xm.base.util.locale;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.service.AppServiceManager;

import java.util.Locale;

/**
 * locale context wrapper
 */

public class LocaleContextWrapper extends ContextWrapper {
    /**
     * Redirect hook consulted by PatchProxy.isSupport at the start of each method; when support is
     * reported, the method returns PatchProxy.accessDispatch's result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Locale getLocale(Configuration config) {
        Object[] params = {config};
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 15209463)) {
            return (Locale) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 15209463);
        }
        // On Android N and later the configuration holds a list of locales and the first entry is
        // taken; older versions keep a single locale field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }

    public static Context wrapContext(Context context) {
        Object[] params = {context};
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 11267162)) {
            return (Context) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 11267162);
        }
        II18n i18n = AppServiceManager.getService(II18n.class);
        if (i18n != null) {
            return i18n.wrapContext(context);
        }

        Locale newLocale = LocaleManager.getInstance(context).getLocale();
        // EMPTY_LOCALE means no app-level override, so the context is wrapped with its
        // configuration and the default Locale left as they are.
        if (newLocale != null && newLocale.equals(LocaleManager.EMPTY_LOCALE)) {
            return new LocaleContextWrapper(context);
        }

        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        // Only a differing locale is written: for example, a stored en_US against a zh_CN
        // configuration sets both the JVM default and the configuration to en_US.
        if (newLocale != null && !newLocale.equals(getLocale(config))) {
            Locale.setDefault(newLocale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(newLocale);
            } else {
                config.locale = newLocale;
            }
        }
        // The Configuration obtained from the Resources is pushed back here on every non-empty
        // path, even when nothing was changed.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return new LocaleContextWrapper(context);
    }

    public LocaleContextWrapper(Context base) {
        super(base);
        Object[] params = {base};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 12453112)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 12453112);
        }
    }
}
