/*
 * Reference counter that runs onStart when the count rises from 0 to 1 and onStop when it falls
 * back to 0, so several users can share one resource with a single start and stop. Subclasses
 * supply both callbacks and getName, which prefixes each log line.
 */
package com.meituan.android.common.locate.megrez.library.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用于计数的类，计数从0变为1则认为开始计数，当计数回到0则认为停止
 */
public abstract class UsedCounterUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    public UsedCounterUtils() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2c73c5dfac3c813f3e5ad615fad4714", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2c73c5dfac3c813f3e5ad615fad4714", new Class[0], Void.TYPE);
            return;
        }
        // The count starts at 0; a patched constructor skips this line, leaving Java's default,
        // which is also 0.
        UseCount = 0;
    }

    private int UseCount;

    public abstract void onStart();

    public abstract void onStop();

    public abstract String getName();

    public int getUseCount() {
        return UseCount;
    }

    public void increase() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd89963e483a9a99ab95799e388a4ccb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd89963e483a9a99ab95799e388a4ccb", new Class[0], Void.TYPE);
            return;
        }
        MegrezLogUtils.d(getName() + "increase");
        // The count rises before onStart runs, so getUseCount inside onStart reads 1; two
        // increases give count 2 with onStart run once.
        UseCount++;
        if(UseCount == 1)
        {
            MegrezLogUtils.d(getName() + "onStart");
            onStart();
        }
    }

    public boolean decrease() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4954245aed0232908eaca8ec93ed200f", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4954245aed0232908eaca8ec93ed200f", new Class[0], Boolean.TYPE)).booleanValue();
        }
        MegrezLogUtils.d(getName() + "decrease");
        // At 0 the call returns false and changes nothing, so extra decreases cannot push the
        // count negative or run onStop twice. Example: after two increases, the first decrease
        // leaves 1 and returns true, the second reaches 0, runs onStop and returns true, and a
        // third returns false.
        if(UseCount != 0) {
            UseCount--;
            if (UseCount == 0) {
                MegrezLogUtils.d(getName() + "onStop");
                onStop();
            }
            return true;
        }
        else {
            return false;
        }
    }

}
