/*
 * Optional coordinates for choosing a location, with a check that rejects either coordinate when
 * it is present and out of range.
 */
package com.meituan.msi.addapter.location;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class ChooseLocationParam {
    /**
     * 纬度，范围为-90~90，负数表示南纬
     */
    public Double latitude;

    /**
     * 经度，范围为-180~180，负数表示西经
     */
    public Double longitude;
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12703941)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12703941);
        }
        // A null coordinate counts as valid and only a set value outside the bounds fails. For
        // example, latitude 91.0 returns false, while a null latitude with longitude 120.0 returns
        // true.
        if (latitude != null && (latitude < -90.0 || latitude > 90.0)) {
            return false;
        }

        if (longitude != null && (longitude < -180.0 || longitude > 180)) {
            return false;
        }
        return true;
    }
}
