/*
 * Caches Typeface objects loaded from the app's asset fonts directory, keyed by file name, behind
 * one shared instance. init must run first with a Context: it creates the cache map and takes the
 * AssetManager. Until then the lookup, caching and removal methods return null or do nothing.
 * getTypeface serves from the map and, on a miss, calls loadTypeface, which reads the asset and
 * stores only a usable result, so a failed load is retried on the next call.
 */
package com.meituan.android.qcsc.business.widget.iconfont;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FontManager {
    /**
     * A method for which PatchProxy.isSupport reports a redirect runs PatchProxy.accessDispatch in
     * place of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String FONT_DIR = "fonts";
    public AssetManager assets;
    /**
     * This field is volatile and written last in init, so a thread that reads true also sees the
     * map and assets assigned before it.
     */
    public volatile boolean initialized;
    public ConcurrentHashMap<String, Typeface> typefaces;

    public static FontManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7304498)) {
            return (FontManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7304498);
        }
        // The instance lives in the nested holder class, which is initialized on first access, so
        // it is created once without locking.
        return InstanceHolder.getInstance();
    }

    public FontManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10789520)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10789520);
            return;
        }
        this.typefaces = null;
        this.assets = null;
        this.initialized = false;
    }

    public void cacheTypeface(String filename, Typeface typeface) {
        Object[] objArr = {filename, typeface};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7832255)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7832255);
        } else if (isInitialized() && !TextUtils.isEmpty(filename) && !this.typefaces.containsKey(filename)) {
            // The first write wins: an existing entry for the name is kept, and an empty or null
            // name is ignored.
            this.typefaces.put(filename, typeface);
        }
    }

    public Typeface loadTypeface(String filename, String path) {
        Object[] objArr = {filename, path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8157271)) {
            return (Typeface) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8157271);
        } else if (!isInitialized()) {
            return null;
        } else {
            Typeface typeface = null;
            try {
                // createFromAsset throws a RuntimeException when the asset cannot be read; it is
                // logged and the method returns null.
                typeface = Typeface.createFromAsset(this.assets, path);
            } catch (RuntimeException e) {
                ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.widget.iconfont.FontManager", "com.meituan.android.qcsc.business.widget.iconfont.FontManager.addFontFromAssets(java.lang.String,java.lang.String)");
                e.printStackTrace();
            }
            // Null and the default typeface are returned but never cached, so a failed load is
            // attempted again on the next lookup instead of staying in the map.
            if (!(typeface == null || typeface == Typeface.DEFAULT)) {
                cacheTypeface(filename, typeface);
            }
            return typeface;
        }
    }

    public void clearCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3661137)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3661137);
        } else if (isInitialized()) {
            this.typefaces.clear();
        }
    }

    public Typeface getTypeface(String filename) {
        Object[] objArr = {filename};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12443171)) {
            return (Typeface) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12443171);
        } else if (!isInitialized()) {
            return null;
        } else {
            Typeface typeface = this.typefaces.get(filename);
            // On a miss the name maps to fonts/<name>.ttf; for example, "icon" is read from
            // fonts/icon.ttf.
            return typeface == null ? loadTypeface(filename, FONT_DIR + "/" + filename + ".ttf") : typeface;
        }
    }

    public void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12793417)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12793417);
        } else if (context != null) {
            // A repeated init replaces the map, so typefaces cached earlier are dropped.
            this.typefaces = new ConcurrentHashMap<>();
            this.assets = context.getAssets();
            this.initialized = true;
        }
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void removeTypeface(String filename) {
        Object[] objArr = {filename};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1392583)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1392583);
        } else if (isInitialized()) {
            // Removing an entry makes the next getTypeface read that font from assets again.
            this.typefaces.remove(filename);
        }
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static FontManager instance = new FontManager();

        public static FontManager getInstance() {
            return instance;
        }
    }

    public void cacheAll(Map<String, Typeface> typefaces2) {
        Object[] objArr = {typefaces2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6195007)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6195007);
            return;
        }
        // Unlike cacheTypeface, putAll overwrites existing entries and has no initialization
        // check, so call it only after init has created the map.
        this.typefaces.putAll(typefaces2);
    }
}
