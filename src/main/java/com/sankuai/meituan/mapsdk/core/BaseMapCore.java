/*
 * Declares an abstract map core that joins the AbsMTMap map API with the AnnotationHolder
 * interface and adds only a static ChangeQuickRedirect field.
 */
package com.sankuai.meituan.mapsdk.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.core.interfaces.AnnotationHolder;
import com.sankuai.meituan.mapsdk.maps.AbsMTMap;

public abstract class BaseMapCore extends AbsMTMap implements AnnotationHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

}
