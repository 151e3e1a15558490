/*
 * Resolves SharedPreferences by name: getPrefs maps "status" to the store held by statusHolder and
 * "devmode" to the application's default preferences. SharedPrefsHolder builds its store in
 * create, using the Application from ApplicationSingleton, which therefore must be available
 * before a lookup reaches it. Every method first asks PatchProxy whether a dispatched call should
 * replace its body.
 */
package com.meituan.android.singleton;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class SharedPrefsSingleton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String DEFAULT_PREFS_FILE = "default.xml";
    public static final String STATUS_PREFS = "status";
    public static final String DEV_PREFS = "devmode";

    public static class SharedPrefsHolder extends Lazy<SharedPreferences> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String prefsName;

        public SharedPrefsHolder(String str) {
            // When PatchProxy supports this constructor id, the dispatched call runs instead and
            // prefsName is left unset.
            if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 10545900)) {
                PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 10545900);
                return;
            }
            this.prefsName = str;
        }

        @Override
        public SharedPreferences create() {
            SharedPreferences sharedPreferences;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5018384)) {
                sharedPreferences = (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5018384);
            } else {
                Application application = ApplicationSingleton.getApplication();
                String str = this.prefsName;
                // A non-null name opens that file in mode 0 (private to the app). With a null
                // name, the readable shared_prefs/default.xml under dataDir is used if present,
                // otherwise the default preferences.
                if (str != null) {
                    sharedPreferences = application.getSharedPreferences(str, 0);
                } else if (new File(application.getApplicationInfo().dataDir, "shared_prefs/default.xml").canRead()) {
                    sharedPreferences = application.getSharedPreferences(SharedPrefsSingleton.DEFAULT_PREFS_FILE, 0);
                } else {
                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
                }
            }
            return sharedPreferences;
        }
    }


    /**
     * Built with "status", so its create always takes the named-file branch.
     */
    public static final SharedPrefsHolder statusHolder = new SharedPrefsHolder(STATUS_PREFS);

    public static SharedPreferences getPrefs(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 1889977)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 1889977);
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            if (STATUS_PREFS.equals(str)) {
                return statusHolder.get();
            }
            if (DEV_PREFS.equals(str)) {
                return PreferenceManager.getDefaultSharedPreferences(ApplicationSingleton.getApplication());
            }
            // Any other name also returns null, and the comparisons above are case sensitive, so
            // "Status" ends here too.
            return null;
        }
    }
}
