/*
 * Answers yes/no questions about the running device by comparing android.os.Build.MODEL with
 * hard-coded model strings, holding no state and rebuilding each list on every call. The first six
 * methods need an exact, case-sensitive match through the list's contains, so a null model gives
 * false. isHuaweiLegacyModel and isVivoNex instead accept any model that contains a listed entry
 * as a substring.
 */
package com.dianping.video.util;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;

public class DeviceModels {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isRliOrTahOrRhaModel() {
        // When a patch redirect is active for a method, PatchProxy supplies its result and the
        // list check below is skipped; every method in this class starts the same way.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3786245)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3786245);
        }
        // Exact match only: RLI-AN00 answers true but RLI-AN00x does not, and SM-A2070 in the list
        // answers true as well.
        return new ArrayList<>(Arrays.asList("RLI-AN00", "RLI-N29", "TAH-AN00", "TAH-N29", "TAH-AN00m", "RHA-AN00m","SM-A2070")).contains(Build.MODEL);
    }

    public static boolean isVivoX9OrDigModel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11031456)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11031456);
        }
        // SM-C9000 is in this list too, so a device for which isSamsungC9000 is true also answers
        // true here.
        return new ArrayList<>(Arrays.asList("SM-C9000","DIG-AL00","1505-A02","Vivo X9")).contains(Build.MODEL);
    }

    public static boolean isSamsungC9000() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4885346)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4885346);
        }
        return new ArrayList<>(Arrays.asList("SM-C9000")).contains(Build.MODEL);
    }

    public static boolean isOD103() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9519441)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9519441);
        }
        return new ArrayList<String>(Arrays.asList("OD103")).contains(Build.MODEL);
    }

    public static boolean isNexus5X() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1308194)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1308194);
        }
        // Only the exact string Nexus 5X matches; Nexus 5 or nexus 5X answers false.
        return new ArrayList<String>(Arrays.asList("Nexus 5X")).contains(Build.MODEL);
    }

    public static boolean isNexus6P() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 521402)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 521402);
        }
        return new ArrayList<String>(Arrays.asList("Nexus 6P")).contains(Build.MODEL);
    }

    public static boolean isHuaweiLegacyModel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15061727)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15061727);
        }
        ArrayList<String> huaweiLegacyModelList = new ArrayList<>(Arrays.asList(
                "H60-L01",
                "H60-L11",
                "H60-L02",
                "H60-L12",
                "H60-L21",
                "H60-L03",
                "MT7-TL10",
                "MT7-TL00",
                "MT7-CL00",
                "MT7-UL00",
                "EVA-AL00",
                "EVA-AL10",
                "EVA-DL00",
                "EVA-TL00",
                "NXT-AL10",
                "NXT-TL00",
                "NXT-CL00",
                "NXT-DL00",
                "KNT-AL10",
                "KNT-AL20",
                "KNT-UL10",
                "KNT-TL10",
                "FRD-AL00",
                "FRD-DL00",
                "VIE-AL10",
                "FRD-AL10"
        ));
        // Substring match: a model such as H60-L01-X still answers true, as does any model
        // containing an entry.
        for (String model : huaweiLegacyModelList) {
            // The null check makes a missing model give false instead of throwing on contains.
            if (Build.MODEL != null && Build.MODEL.contains(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前机型名称是否包含 vivo NEX
     */
    public static boolean isVivoNex() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8381036)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8381036);
        }
        ArrayList<String> vivoNexModelList = new ArrayList<>(Arrays.asList(
                "vivo NEX"
        ));
        // vivo NEX S matches because it contains the entry, while VIVO NEX does not, since
        // contains is case-sensitive.
        for (String model : vivoNexModelList) {
            if (Build.MODEL != null && Build.MODEL.contains(model)) {
                return true;
            }
        }
        return false;
    }
}
