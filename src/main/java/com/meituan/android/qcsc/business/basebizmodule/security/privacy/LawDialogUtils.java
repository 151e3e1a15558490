/*
 * Decides whether the privacy-law dialog should appear by comparing the privacyVersion in a
 * PrivacyInfo with the version last stored for the current user in multi-process CoreStorage. The
 * storage key ends with the logged-in user id, so each account keeps its own stored version, while
 * all logged-out sessions share the key ending in 0. saveLawDialogState writes under the same key
 * that getLawDialogState reads. Saving a version at or above the server's version therefore makes
 * the next check return hidden.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.privacy;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.model.user.PrivacyInfo;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LawDialogUtils {

    public static final int STATE_HIDDEN = 0;
    public static final int STATE_SHOWN = 1;
    public static final int STATE_PENDING = 2;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source-only int enum: lint checks that getLawDialogState returns one of the three states,
     * and nothing of it is kept at runtime.
     */
    @IntDef({STATE_HIDDEN, STATE_SHOWN, STATE_PENDING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LawState {}

    @LawState
    public static int getLawDialogState(Context context, PrivacyInfo privacyInfo) {
        // When a patch is set in changeQuickRedirect, PatchProxy handles the call and the body
        // below is skipped; every method in this file follows this pattern.
        if (PatchProxy.isSupport(new Object[]{context, privacyInfo}, null, changeQuickRedirect, 3140031)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context, privacyInfo}, null, changeQuickRedirect, 3140031);
        }
        if (privacyInfo == null || !privacyInfo.showPrivacyText) {
            return STATE_HIDDEN;
        }
        String key = getLawDialogKey(context);
        // -1 means no version was ever saved under this user's key.
        int oldVersion = CoreStorage.getMultiProcess(context).getInt(key, -1);
        // 没有保存过弹窗版本号时，新用户与其他用户返回不同状态
        if (oldVersion == -1) {
            return privacyInfo.isNewUser() ? STATE_SHOWN : STATE_PENDING;
        }
        // 如果弹窗版本号有变化，则还需要展示弹窗
        if (oldVersion < privacyInfo.privacyVersion) {
            return STATE_PENDING;
        }

        return STATE_HIDDEN;
    }

    public static long getUserId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 490359)) {
            return (long) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 490359);
        }
        // Returns 0 when nobody is logged in, which is also the key suffix for logged-out
        // sessions.
        return UserCenter.getInstance(context).isLogin() ? UserCenter.getInstance(context).getUser().id : 0;
    }

    public static void saveLawDialogState(Context context, int oldVersion) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(oldVersion)}, null, changeQuickRedirect, 2501022)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(oldVersion)}, null, changeQuickRedirect, 2501022);
            return;
        } else {
            String key = getLawDialogKey(context);
            // The caller decides which version to store; getLawDialogState hides the dialog once
            // this value is at least the server version.
            CoreStorage.getMultiProcess(context).putInt(key, oldVersion);
        }
    }

    public static String getLawDialogKey(@Nullable Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 14524018)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 14524018);
        }
        return "law_dialog_is_first_" + getUserId(context);
    }
}
