/*
 * Keeps a static registry from string keys to fragment classes and builds fragments from it by
 * reflection. registerFragment stores a class only when the key is new and TypeTokens.isValidClass
 * accepts it. createFragment looks the key up and instantiates the class. An unknown key, or a
 * failed instantiation (reported through JsReporter first), yields null.
 */
package com.meituan.android.neohybrid.container;

import com.meituan.android.neohybrid.neo.report.JsReporter;
import com.meituan.android.neohybrid.util.TypeTokens;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class NeoFragmentRegister {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Plain HashMap shared by all callers. A key must be registered before createFragment is asked
     * for it, or null comes back.
     */
    public static final Map<String, Class<? extends NeoBaseFragment>> fragmentTypes = new HashMap<>();

    public static NeoBaseFragment createFragment(String str) {
        NeoBaseFragment neoBaseFragment = null;
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is installed for this method, accessDispatch runs it and its result
        // replaces the body below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10273609)) {
            return (NeoBaseFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10273609);
        }
        Class<? extends NeoBaseFragment> cls = fragmentTypes.get(str);
        if (cls != null) {
            try {
                // Class.newInstance needs an accessible no-argument constructor. Without one, the
                // exception is reported and the method falls through to return null.
                return cls.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                JsReporter.reportException(e, "NeoFragmentRegister_newInstance", null);
            }
        }
        return neoBaseFragment;
    }

    public static void registerFragment(String str, Class<? extends NeoBaseFragment> cls) {
        Object[] objArr = {str, cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8911515)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8911515);
        } else if (!fragmentTypes.containsKey(str) && TypeTokens.isValidClass(cls)) {
            // The first registration for a key wins
            fragmentTypes.put(str, cls);
        }
    }
}
