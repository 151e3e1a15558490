package com.meituan.android.nom.lyingkit.base;

import java.util.HashMap;

/**
 * Gives the extra fields that go with a component's report; null when there are none.
 */
public interface ExtraMapProvider {
    HashMap<String, Object> getExtraMap();
}
