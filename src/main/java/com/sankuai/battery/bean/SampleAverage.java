package com.sankuai.battery.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SampleAverage {

    public static ChangeQuickRedirect changeQuickRedirect;
    public long total;
    public int count;

    public SampleAverage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8940312)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8940312);
            return;
        }
        // Count starts at 0 with total 0; getAverage returns 0 until a sample is added. After one
        // sample of 90, total=90 and count=1, giving an average of 90.
        this.count = 0;
    }

    public void addSample(long sample) {
        if (PatchProxy.isSupport(new Object[] { new Long(sample) }, this, changeQuickRedirect, 7546698)) {
            PatchProxy.accessDispatch(new Object[] { new Long(sample) }, this, changeQuickRedirect, 7546698);
            return;
        }
        this.total += sample;
        this.count++;
    }

    /**
     * Integer division truncates; total 7 over count 2 returns 3.
     */
    public long getAverage() {
        return count == 0 ? 0 : total / count;
    }
}
