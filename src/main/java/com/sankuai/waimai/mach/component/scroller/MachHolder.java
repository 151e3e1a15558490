/*
 * Carries one mutable Mach reference, which ScrollerContainer reads through its config to call JS
 * methods.
 */
package com.sankuai.waimai.mach.component.scroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.waimai.mach.Mach;

public class MachHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Mach mach;

    public Mach getMach() {
        return mach;
    }

    public void setMach(Mach mach) {
        this.mach = mach;
    }
}
