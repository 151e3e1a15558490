/*
 * Acts as a routing entry point: it hands its launch Intent to a QcscRouteUrlDispatcher and
 * forwards activity results and its own destruction to that same router. Both startActivity
 * overloads end in the two-argument form, which starts the target, overrides the pending
 * transition and finishes this activity. As a result, this activity does not stay open after it
 * launches a screen. Each method first lets PatchProxy redirect the call.
 */
package com.meituan.qcs.c.android.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.android.qcsc.business.router.RouteDispatcher;
import com.meituan.qcs.c.android.router.QcscRouteUrlDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainActivity extends Activity {

    /**
     * Created in onCreate; onActivityResult and onDestroy use it and assume onCreate has already
     * run.
     */
    public RouteDispatcher router;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 2765905)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 2765905);
            return;
        }

        // The router's result handling runs between the PrivacyAop begin and end calls.
        PrivacyAop.beginActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        router.onActivityResult(this, requestCode, resultCode, data);
        PrivacyAop.endActivityResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15182788)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15182788);
            return;
        }

        super.onCreate(savedInstanceState);
        router = new QcscRouteUrlDispatcher();
        // The Intent that launched this activity decides where the router sends the user.
        router.dispatch(this, getIntent());
    }

    @Override
    public void onDestroy() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9445691)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9445691);
            return;
        }

        super.onDestroy();
        router.onDestroy(this);
    }

    @Override
    public void startActivity(Intent intent) {

        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 15694239)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 15694239);
            return;
        }

        // Delegates to the two-argument overload so that both entry points finish this activity in
        // the same way.
        startActivity(intent, null);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {

        if (PatchProxy.isSupport(new Object[]{intent, options}, this, changeQuickRedirect, 5506749)) {
            PatchProxy.accessDispatch(new Object[]{intent, options}, this, changeQuickRedirect, 5506749);
            return;
        }

        super.startActivity(intent, options);
        overridePendingTransition(-1, -1);
        // Finishing right after each launch closes this screen every time it starts another
        // activity.
        finish();
    }
}
