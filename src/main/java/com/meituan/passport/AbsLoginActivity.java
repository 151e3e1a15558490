/*
 * Base login activity that checks content-provider setup at creation, reports a cancelled login
 * when back closes the screen, and routes two request codes from child screens. onCreate looks up
 * this process's name through getProcessName and then fails on a particular provider authority.
 * onBackPressed goes through finishOnBack, which notifies UserCenter. onActivityResult either
 * finishes with RESULT_OK or tells the account-merge fragment to resume. When PatchProxy reports
 * support, each method hands the call to accessDispatch.
 */
package com.meituan.passport;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.passport.accountmerge.AccountMergeFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.List;

public abstract class AbsLoginActivity extends BasePassportActivity implements LoginView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbsLoginActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13ba2a17f2f66049dfbcf462ccb70f4e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13ba2a17f2f66049dfbcf462ccb70f4e", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "4d90630d9087ed447d4b224cb7dd6334", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "4d90630d9087ed447d4b224cb7dd6334", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        if (PatchProxy.isSupport(new Object[]{this}, this, changeQuickRedirect, false, "7affcd6cacc83165f94e09b7d1a30192", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{this}, this, changeQuickRedirect, false, "7affcd6cacc83165f94e09b7d1a30192", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Lists the content providers registered for this process name and uid, so only providers
        // running in the current process are checked.
        List queryContentProviders = getPackageManager().queryContentProviders(getProcessName(this, android.os.Process.myPid()), android.os.Process.myUid(), 0);
        if (queryContentProviders != null) {
            Iterator it = queryContentProviders.iterator();
            while (it.hasNext()) {
                // Any matching authority throws right away, so the activity never finishes
                // creation; the exception message asks for the application id in the gradle file.
                if ("com.meituan.passport.passport".equals(((ProviderInfo) it.next()).authority)) {
                    throw new RuntimeException("You haven't configure applicationid in your gradle file");
                }
            }
        }
    }

    /**
     * Walks the running app processes and returns the name of the one whose pid equals i.
     */
    private String getProcessName(Context context, int i) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(i)}, this, changeQuickRedirect, false, "ceea37320aa3682e3e013cee2fee44e8", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Integer(i)}, this, changeQuickRedirect, false, "ceea37320aa3682e3e013cee2fee44e8", new Class[]{Context.class, Integer.TYPE}, String.class);
        }
        try {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getApplicationContext().getSystemService("activity")).getRunningAppProcesses()) {
                if (runningAppProcessInfo.pid == i) {
                    return runningAppProcessInfo.processName;
                }
            }
        } catch (Exception unused) {
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a060ee1f347340963141166587555b57", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a060ee1f347340963141166587555b57", new Class[0], Void.TYPE);
        } else {
            // Goes through finishOnBack so that the system back key and any caller of finishOnBack
            // share the same cancel notification.
            finishOnBack();
        }
    }

    public final void finishOnBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "938c2115d3f1612fa3b3197b2685dc21", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "938c2115d3f1612fa3b3197b2685dc21", new Class[0], Void.TYPE);
            return;
        }
        super.onBackPressed();
        // Back may only pop a fragment; the cancel is reported only when the default handling
        // actually finished the activity.
        if (isFinishing()) {
            UserCenter.getInstance(this).notifyLoginCancel();
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "c2de326c6556609b913918520d3e92f0", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "c2de326c6556609b913918520d3e92f0", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(i, i2, intent);
        // For request code 11, RESULT_OK (-1) is passed back to this activity's own caller and the
        // screen closes; any other result leaves it open.
        if (i == 11) {
            if (i2 == -1) {
                setResult(-1);
                finish();
            }
        } else if (i != 12) {
        } else {
            if (i2 == -1) {
                // For request code 12 with RESULT_OK, the fragment is looked up by its tag, and
                // nothing happens if it is no longer attached.
                Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag("accountmergefragment");
                if (findFragmentByTag != null) {
                    ((AccountMergeFragment) findFragmentByTag).markPendingResume();
                }
            }
        }
    }
}
