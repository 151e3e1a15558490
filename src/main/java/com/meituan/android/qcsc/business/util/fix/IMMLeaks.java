/*
 * Clears a hidden field of the system InputMethodManager by reflection, so the manager drops the
 * view that field points to. The Field object is looked up once and cached in a static. If the
 * lookup fails, the error is reported and the lookup is tried again on the next call. enabled is a
 * static switch: while it is false, every call returns at once.
 */
package com.meituan.android.qcsc.business.util.fix;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

/**
 * 修复InputMethodManager.mLastSrvView里的内存泄漏
 *
 */
public class IMMLeaks {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static Field lastServedViewField;
  public static boolean enabled = true;

  public static final String LAST_SERVED_VIEW_FIELD_NAME = "mLastSrvView";

  public static void fixInputMethodManagerLeak(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 2814874)) {
      PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 2814874);
      return;
    }
    if (!enabled) {
      return;
    }
    if (context == null) {
      return;
    }
    // The method returns early when the system service is missing.
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm == null) {
      return;
    }
    try {
      if (lastServedViewField == null) {
        // getDeclaredField looks only at the manager's runtime class, not at its superclasses. A
        // field declared in a parent class therefore ends in NoSuchFieldException.
        lastServedViewField = imm.getClass().getDeclaredField(LAST_SERVED_VIEW_FIELD_NAME);
      }
      if (lastServedViewField == null) {
        enabled = false;
        return;
      }
      // setAccessible lets set() skip Java access checks. Setting the field to null removes the
      // manager's reference to the view.
      lastServedViewField.setAccessible(true);
      lastServedViewField.set(imm, null);
    } catch (NoSuchFieldException e) {
      // The error is reported and printed, and the method returns normally. The cached field stays
      // null, so the next call looks it up again.
      ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.fix.IMMLeaks", "com.meituan.android.qcsc.business.util.fix.IMMLeaks.fixInputMethodManagerLeak(android.content.Context)");
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.fix.IMMLeaks", "com.meituan.android.qcsc.business.util.fix.IMMLeaks.fixInputMethodManagerLeak(android.content.Context)");
      e.printStackTrace();
    }
  }

}
