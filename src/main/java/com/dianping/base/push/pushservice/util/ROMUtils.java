/*
 * Sorts the device into a vendor system by searching the lowercased manufacturer and brand for
 * vendor names, checked in a fixed order where the first match wins; the helper checks all compare
 * against that result.
 */
package com.dianping.base.push.pushservice.util;

import android.os.Build;

/**
 * Tells the phone maker's system from the build's manufacturer and brand.
 */
public class ROMUtils {

    public enum RomType {
        MIUI_ROM,
        EMUI_ROM,
        HONOR,
        FLYME_ROM,
        FUNTOUCH_ROM,
        COLOROS_ROM,
        OTHER
    }

    public static RomType getRomType() {
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
        if (maker.contains("xiaomi") || maker.contains("redmi")) {
            return RomType.MIUI_ROM;
        }
        // Honor is tested before Huawei, so a build whose manufacturer is "HUAWEI" and brand
        // "HONOR" reads "huawei honor" and is HONOR, not EMUI_ROM.
        if (maker.contains("honor")) {
            return RomType.HONOR;
        }
        if (maker.contains("huawei")) {
            return RomType.EMUI_ROM;
        }
        if (maker.contains("meizu")) {
            return RomType.FLYME_ROM;
        }
        if (maker.contains("vivo")) {
            return RomType.FUNTOUCH_ROM;
        }
        if (maker.contains("oppo") || maker.contains("oneplus") || maker.contains("realme")) {
            return RomType.COLOROS_ROM;
        }
        return RomType.OTHER;
    }

    public static boolean isXiaomiRom() {
        return getRomType() == RomType.MIUI_ROM;
    }

    public static boolean isVivo() {
        return getRomType() == RomType.FUNTOUCH_ROM;
    }

    /** Platform code 4 of the live switch: Huawei's system. */
    public static boolean isRomTypeFour() {
        // Honor devices fall outside this check, because getRomType returns HONOR for them first.
        return getRomType() == RomType.EMUI_ROM;
    }

    /** Platform code 2 of the live switch: Xiaomi's system. */
    public static boolean isRomTypeTwo() {
        return isXiaomiRom();
    }
}
