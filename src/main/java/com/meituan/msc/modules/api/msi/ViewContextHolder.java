/*
 * Lets a view carry the MsiViewContext that initViewContext assigns.
 */
package com.meituan.msc.modules.api.msi;

public interface ViewContextHolder {
    MsiViewContext getViewContext();

    void setViewContext(MsiViewContext viewContext);
}
