/*
 * Setter contract that applies one named property value, possibly null, to a view of type T.
 */
package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;
import android.view.View;

public interface ViewPropertyUpdater<T extends View> {
    void updateProperty(T viewToUpdate, String propName, @Nullable Object propValue);
}
