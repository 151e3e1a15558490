/*
 * Works out which Android ROM family and version the device runs, and caches both in static
 * fields. Each is* check and both getters go through matchesRom. On its first run, matchesRom
 * probes vendor system properties in a fixed order via getSystemProperty, then falls back to
 * Build.DISPLAY and Build.MANUFACTURER. Every public method first asks PatchProxy whether
 * changeQuickRedirect takes the call under that method's id, and if so returns the dispatched
 * value instead of running its body.
 */
package com.meituan.msi.util.rom;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.msi.log.MsiLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public class RomUtils2 {

  public static final String ROM_PREFIX = "Rom";

  public static final String MIUI = "MIUI";

  public static final String EMUI = "EMUI";

  /**
   * Passed to PatchProxy by every method here; when PatchProxy reports no support, the method runs
   * its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public static final String FLYME = "FLYME";

  public static final String OPPO = "OPPO";

  public static final String SMARTISAN = "SMARTISAN";

  public static final String VIVO = "VIVO";

  public static final String QIKU = "QIKU";

  /**
   * These property keys are tried by matchesRom in the order MIUI, EMUI, OPPO, VIVO, Smartisan,
   * which is not the order they are declared in.
   */
  public static final String MIUI_VERSION_PROP = "ro.miui.ui.version.name";

  public static final String EMUI_VERSION_PROP = "ro.build.version.emui";

  public static final String OPPO_VERSION_PROP = "ro.build.version.opporom";

  public static final String SMARTISAN_VERSION_PROP = "ro.smartisan.version";

  public static final String VIVO_VERSION_PROP = "ro.vivo.os.version";

  /**
   * Null until the first matchesRom call completes; every detection branch assigns it, and nothing
   * here resets it.
   */
  public static String romName;

  public static String romVersion;

  /**
   * Reflective handles for SystemProperties.get(String), cached by the first getSystemProperty
   * call.
   */
  public static Class systemPropertiesClass;
  public static Method getPropMethod;

  public static boolean isMiui() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 13257895)) {
      return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 13257895);
    }
    return matchesRom(MIUI);
  }

  public static boolean isFlyme() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 6075803)) {
      return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 6075803);
    }
    return matchesRom(FLYME);
  }

  public static boolean isEmui() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 13298341)) {
      return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 13298341);
    }
    return matchesRom(EMUI);
  }

  public static boolean isOppo() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 3482180)) {
      return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 3482180);
    }
    return matchesRom(OPPO);
  }

  public static boolean isSmartisan() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 12938933)) {
      return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 12938933);
    }
    return matchesRom(SMARTISAN);
  }

  public static boolean isVivo() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 9107896)) {
      return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 9107896);
    }
    return matchesRom(VIVO);
  }

  public static boolean isQiku() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 4454521)) {
      return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 4454521);
    }
    // A device with no vendor property and manufacturer "360" is named "360" by the manufacturer
    // fallback rather than QIKU, so both names are accepted.
    return matchesRom(QIKU) || matchesRom("360");
  }

  public static boolean matchesRom(String rom) {
    Object[] args = {rom};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 4592799)) {
      return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 4592799);
    }
    // Later calls only compare against the cached name and skip all property reads.
    if (romName != null) {
      return romName.equals(rom);
    }

    // Each condition stores the value it read into romVersion before testing it, so the winning
    // branch leaves its own value behind. The first non-empty property decides: a device reporting
    // both MIUI and EMUI keys counts as MIUI.
    if (!TextUtils.isEmpty(romVersion = getSystemProperty(MIUI_VERSION_PROP))) {
      romName = MIUI;
    } else if (!TextUtils.isEmpty(romVersion = getSystemProperty(EMUI_VERSION_PROP))) {
      romName = EMUI;
    } else if (!TextUtils.isEmpty(romVersion = getSystemProperty(OPPO_VERSION_PROP))) {
      romName = OPPO;
    } else if (!TextUtils.isEmpty(romVersion = getSystemProperty(VIVO_VERSION_PROP))) {
      romName = VIVO;
    } else if (!TextUtils.isEmpty(romVersion = getSystemProperty(SMARTISAN_VERSION_PROP))) {
      romName = SMARTISAN;
    } else {
      // No vendor property matched, so Flyme is recognised only by its name appearing, in any
      // letter case, in the build display string.
      romVersion = Build.DISPLAY;
      if (romVersion.toUpperCase().contains(FLYME)) {
        romName = FLYME;
      } else {
        romVersion = Build.UNKNOWN;
        // The manufacturer name is upper-cased, so a manufacturer of "oppo" without the OPPO
        // property still matches OPPO.
        romName = Build.MANUFACTURER.toUpperCase();
      }
    }
    return romName.equals(rom);
  }

  public static String getRomName() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 4274715)) {
      return (String) PatchProxy.accessDispatch(args, null, redirect, 4274715);
    }
    if (romName == null) {
      // Runs detection only to fill the cache; the result of comparing against the empty string is
      // discarded.
      matchesRom("");
    }
    return romName;
  }

  public static String getRomVersion() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 2069654)) {
      return (String) PatchProxy.accessDispatch(args, null, redirect, 2069654);
    }
    if (romVersion == null) {
      matchesRom("");
    }
    return romVersion;
  }

  public static String getSystemProperty(String propName) {
    Object[] args = {propName};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 2942648)) {
      return (String) PatchProxy.accessDispatch(args, null, redirect, 2942648);
    }
    // Failures are logged and leave getPropMethod null.
    if (systemPropertiesClass == null) {
      try {
        systemPropertiesClass = Class.forName("android.os.SystemProperties");
        getPropMethod = systemPropertiesClass.getMethod("get", String.class);
      } catch (Exception e) {
        MsiLogger.log(e.getMessage());
      }
    }
    try {
      // SystemProperties.get is static, so the receiver is null. Any exception, including one from
      // a null getPropMethod, returns "", which matchesRom treats as an absent property.
      return (String) getPropMethod.invoke(null, propName);
    } catch (Exception e) {
      return "";
    }
  }
}
