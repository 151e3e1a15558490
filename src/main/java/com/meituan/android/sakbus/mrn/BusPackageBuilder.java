/*
 * Supplies the host React runtime with a one-element list containing a new BusReactPackage each
 * time buildPackages is called.
 */
package com.meituan.android.sakbus.mrn;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;

import java.util.ArrayList;
import java.util.List;

public class BusPackageBuilder implements IMRNPackageBuilder {

    @Override
    public List<ReactPackage> buildPackages() {
        List<ReactPackage> modules = new ArrayList<>();
        modules.add(new BusReactPackage());
        return modules;
    }
}
