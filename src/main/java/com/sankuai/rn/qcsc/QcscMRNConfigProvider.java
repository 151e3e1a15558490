/*
 * Supplies the MRN host with the React packages and bundle configuration for the "qcsc" business.
 * getReactPackages builds a new list of seven packages on each call: first the package made by the
 * shared packageFactory, then the fixed business packages, a map component and Lottie last. The
 * map component's delegate hands location requests for the "qcsc_fast" map name to
 * MrnLocationManager. getBundleConfigs initializes that same packageFactory and returns one config
 * named by getBizName. Each method with a PatchProxy guard first lets PatchProxy take over the
 * call and return its result, and runs its own body only when it does not.
 */
package com.sankuai.rn.qcsc;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.component.map.MapComponentDelegate;
import com.meituan.android.mrn.component.map.MapComponentPackage;
import com.meituan.android.mrn.config.BundleConfig;
import com.meituan.android.mrn.config.IMRNConfigProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.rn.qcsc.base.BaseRNPackage;
import com.sankuai.rn.qcsc.qcsccore.QcscCorePackage;
import com.sankuai.rn.qcsc.qcscnotcore.QcscNotCorePackage;
import com.sankuai.rn.qcsc.sfc.SfcPackage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QcscMRNConfigProvider extends IMRNConfigProvider {

    /**
     * Only a map whose name equals this value gets a location source from the delegate; every
     * other name gets null.
     */
    public static final String FAST_NAME = "qcsc_fast";

    /**
     * Static redirect target handed to every PatchProxy guard in this class; the anonymous
     * delegate declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by both entry points: getReactPackages asks it for a package and getBundleConfigs
     * calls init on it.
     */
    public QcscPackageFactory packageFactory = new QcscPackageFactory();

    @Override
    public List<ReactPackage> getReactPackages() {
        // When PatchProxy supports this method, the call goes to accessDispatch and its result is
        // returned as the package list, so the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, "82426fb1cea7493cfcd6a362640a87d6", 4611686018427387904L)) {
            return (List<ReactPackage>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "82426fb1cea7493cfcd6a362640a87d6");
        }
        // The list order is the registration order, with the factory-made package first and
        // LottiePackage last.
        ArrayList<ReactPackage> list = new ArrayList<>();
        list.add(packageFactory.createPackage());
        list.add(new BaseRNPackage());
        list.add(new QcscCorePackage());
        list.add(new QcscNotCorePackage());
        list.add(new SfcPackage());
        list.add(createMapComponent());
        list.add(new com.sankuai.rn.component.lottie.LottiePackage());
        return list;
    }


    private MapComponentPackage createMapComponent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, "acd6d3f476de294ee962ca718bb566be", 4611686018427387904L)) {
            return (MapComponentPackage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "acd6d3f476de294ee962ca718bb566be");
        }
        // Anonymous delegate whose behaviour for the map component is defined by the overrides
        // below.
        MapComponentDelegate delegate = new MapComponentDelegate() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getMapKey() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                        false, "d73a425b904de253274ed07b56e7fe48", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                            false, "d73a425b904de253274ed07b56e7fe48");
                }
                return "YOUR_MAPSDK_KEY";
            }

            @Override
            public File getMapFile() {
                return null;
            }

            @Override
            public void onMapInit(String name, Context context, MTMap map) {
            }

            @Override
            public LocationSource getLocationSource(String fastName) {
                if (PatchProxy.isSupport(new Object[]{fastName}, this, changeQuickRedirect,
                        false, "22c3249be0b3d0889feb45172bc8c431", 4611686018427387904L)) {
                    return (LocationSource) PatchProxy.accessDispatch(
                            new Object[]{fastName}, this, changeQuickRedirect,
                            false, "22c3249be0b3d0889feb45172bc8c431");
                }
                // TextUtils.equals treats null safely: a null fastName yields false and falls
                // through to null. For example, "qcsc_fast" reaches MrnLocationManager, while
                // "qcsc" returns null.
                if (TextUtils.equals(FAST_NAME, fastName)) {
                    return com.meituan.android.qcsc.business.bizmodule.lbs.mrnlocation.MrnLocationManager.getInstance().getLocationSource(fastName);
                }
                return null;
            }
        };
        return new MapComponentPackage(delegate);
    }

    @Override
    public List<BundleConfig> getBundleConfigs(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect,
                false, "632402b296f4a74e05170cb131c7d9a2", 4611686018427387904L)) {
            return (List<BundleConfig>) PatchProxy.accessDispatch(
                    new Object[]{s}, this, changeQuickRedirect,
                    false, "632402b296f4a74e05170cb131c7d9a2");
        }
        // Runs on every call, before the config list is built, whatever value s has.
        packageFactory.init();
        ArrayList<BundleConfig> directlyConfigs = new ArrayList<>();
        // The parameter s plays no part here, so each call that is not redirected returns a
        // one-element list for "qcsc" with a null second argument.
        directlyConfigs.add(new BundleConfig(getBizName(), null));
        return directlyConfigs;
    }

    @Override
    public String getBizName() {
        return "qcsc";
    }
}
