/*
 * Pairs a preload name with the service that issues its request, plus a priority type of first or
 * second. Every constructor first offers the call to the PatchProxy redirect and returns early
 * when one handles it; otherwise the type starts at TYPE_FIRST. Only the three-argument
 * constructor accepts a caller-chosen type.
 */
package com.meituan.android.base.homepage.preload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreloadItem<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only two type values the three-argument constructor keeps.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public String name;
    public PreloadService<T> service;
    public int type;

    /**
     * Leaves name and service null, so the caller must assign both before use.
     */
    public PreloadItem() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4557138)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4557138);
            return;
        }
        this.type = TYPE_FIRST;
    }

    public PreloadItem(String name, PreloadService<T> service) {
        Object[] objArr = {name, service};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9349447)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9349447);
            return;
        }
        this.type = TYPE_FIRST;
        this.name = name;
        this.service = service;
    }

    /**
     * For example, a type of 5 is stored as TYPE_FIRST, while TYPE_SECOND is kept as given.
     */
    public PreloadItem(String name, int type, PreloadService<T> service) {
        Object[] objArr = {name, Integer.valueOf(type), service};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15473074)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15473074);
            return;
        }
        // Assigned first so the field holds a valid value even before validation runs.
        this.type = TYPE_FIRST;
        this.name = name;
        // unknown types fall back to the first type
        if (type != TYPE_FIRST && type != TYPE_SECOND) {
            type = TYPE_FIRST;
        }
        this.type = type;
        this.service = service;
    }
}
