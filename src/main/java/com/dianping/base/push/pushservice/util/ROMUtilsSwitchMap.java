/*
 * Builds a lookup table from each ROMUtils.RomType ordinal to a case number from 1 to 6, so code
 * can switch on a ROM type by indexing with its ordinal; any type not listed keeps the default 0.
 */
package com.dianping.base.push.pushservice.util;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 厂商push，switch映射
 */
public class ROMUtilsSwitchMap {

    public static ChangeQuickRedirect changeQuickRedirect;

    // Maps each ROM type's ordinal to its case label in the ROM switch
    public static final int[] ROM_TYPE_SWITCH_MAP = new int[ROMUtils.RomType.values().length];

    static {
        // Each assignment has its own try so that a constant missing from RomType at run time
        // (NoSuchFieldError) only leaves that slot at 0. Without the try, the class would fail to
        // initialize.
        try {
            ROM_TYPE_SWITCH_MAP[ROMUtils.RomType.MIUI_ROM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ROM_TYPE_SWITCH_MAP[ROMUtils.RomType.EMUI_ROM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ROM_TYPE_SWITCH_MAP[ROMUtils.RomType.HONOR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ROM_TYPE_SWITCH_MAP[ROMUtils.RomType.FLYME_ROM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ROM_TYPE_SWITCH_MAP[ROMUtils.RomType.FUNTOUCH_ROM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ROM_TYPE_SWITCH_MAP[ROMUtils.RomType.COLOROS_ROM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }

}
