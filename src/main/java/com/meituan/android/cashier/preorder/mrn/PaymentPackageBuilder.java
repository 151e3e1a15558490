/*
 * Supplies the MRN container with the payment React Native packages: a single PaymentReactPackage,
 * which carries the PaymentService native module.
 */
package com.meituan.android.cashier.preorder.mrn;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public class PaymentPackageBuilder implements IMRNPackageBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<ReactPackage> buildPackages() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11536333)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11536333);
        }
        // A new package is created on each call and returned inside a fixed-size list of one.
        return Arrays.asList(new ReactPackage[]{new PaymentReactPackage()});
    }
}
