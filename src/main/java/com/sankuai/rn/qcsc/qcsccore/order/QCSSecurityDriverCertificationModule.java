/*
 * Lets JS show and dismiss a native security-icon dialog about the driver and learn how the user
 * closed it. Both bridge methods post their work to the main handler, so the dialog is built,
 * shown and dismissed on the UI thread in posting order. One SecurityIconDialog is kept in
 * mSecurityDialog and reused by both methods. The module registers itself as a lifecycle listener
 * so that host destruction dismisses and drops that dialog.
 */
package com.sankuai.rn.qcsc.qcsccore.order;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.dialog.SecurityIconDialog;
import com.meituan.android.qcsc.business.util.ErrorReporter;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import javax.annotation.Nonnull;

public class QCSSecurityDriverCertificationModule extends QcscReactContextBaseJavaModule implements LifecycleEventListener {

    /**
     * The show method creates this lazily and reuses it on later calls. Only onHostDestroy sets it
     * back to null, after which the next show builds a new one.
     */
    public SecurityIconDialog mSecurityDialog;

    public QCSSecurityDriverCertificationModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        // Without this registration, onHostDestroy would never run and the dialog would not be
        // cleared.
        reactContext.addLifecycleEventListener(this);
    }

    @Nonnull
    @Override
    public String getName() {
        return "QCSSecurityDriverCertificationModule";
    }

    @ReactMethod
    public void showDriverCertificationPopupIfNeeded(final String driverIconBuyTime, final String driverIconInfo, final Callback callback) {
        QcscTracer.trace(getName() + ".showDriverCertificationPopupIfNeeded");
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mSecurityDialog == null) {
                    mSecurityDialog = new SecurityIconDialog();
                }
                try {
                    // This check is also false when there is no current activity. In that case
                    // nothing is shown and the callback is never invoked.
                    if (getCurrentActivity() instanceof FragmentActivity) {
                        // A one-element array lets both anonymous listeners share a mutable flag
                        // through a final variable. A new array is made for each show, so each
                        // display answers at most once.
                        final boolean[] answered = new boolean[1];
                        // Long.valueOf throws NumberFormatException for null or non-numeric text
                        // such as "12a". The catch below reports it, and the callback is not
                        // invoked.
                        mSecurityDialog.show((FragmentActivity) getCurrentActivity(),
                                driverIconBuyTime, Long.valueOf(driverIconInfo),
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        // Closing the dialog answers 0; the action button answers
                                        // -1, and only the first answer of one display is sent.
                                        if (!answered[0]) {
                                            answered[0] = true;
                                            callback.invoke(0);
                                        }
                                    }
                                }, new SecurityIconDialog.ActionListener() {

                                    @Override
                                    public void onAction() {
                                        if (!answered[0]) {
                                            answered[0] = true;
                                            callback.invoke(-1);
                                        }
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reports the failure under the "security" category with the full stack trace
                    // as detail.
                    ErrorReporter.report("security",
                            "show_driver_certification_popup_failed",
                            "\u663e\u793a\u53f8\u673a\u8eab\u4efd\u4fe1\u606f\u5f39\u7a97\u65f6\u5f02\u5e38",
                            Log.getStackTraceString(e));
                }
            }
        });

    }

    @ReactMethod
    public void dismissDriverCertificationPopupIfNeeded(final Callback callback) {
        QcscTracer.trace(getName() + ".dismissDriverCertificationPopupIfNeeded");
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The dialog is null before any show or after host destroy. The callback below is
                // invoked either way, so JS gets an answer.
                if (mSecurityDialog != null) {
                    mSecurityDialog.dismiss();
                }
                callback.invoke();
            }
        });

    }

    /**
     * Resume and pause need no handling, and only destroy affects the dialog.
     */
    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Dismissing and then dropping the reference keeps the dialog from outliving its host. It
        // also forces a fresh instance on the next show.
        if (mSecurityDialog != null) {
            mSecurityDialog.dismiss();
            mSecurityDialog = null;
        }
    }
}
