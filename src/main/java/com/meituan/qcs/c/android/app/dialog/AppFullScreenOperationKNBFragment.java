/*
 * Hosts a full-screen operation popup as a KNB web page, and decides from a broadcast sent while
 * it loads whether the popup counts as loaded or failed. onCreate reads the url and data
 * arguments, stores the data in shared storage, registers the status receiver, posts a 10-second
 * timeout and starts the load indicators. The receiver parses a JSON status and routes to
 * onLoadSuccess or onLoadFailed. Web client errors and the page's finish request call the host
 * directly. onDestroy unregisters the receiver, notifies the dismiss listener and cancels the
 * timeout, so the handler, runnable and receiver are shared by the whole lifecycle.
 */
package com.meituan.qcs.c.android.app.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHost;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHostProvider;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateController;
import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.meituan.android.qcsc.business.monitor.QcscOperationReporter;
import com.meituan.android.qcsc.business.operation.dialog.FullScreenOperationContract;
import com.meituan.android.qcsc.business.util.BusinessConstants;
import com.meituan.android.qcsc.business.util.ServerUtils;
import com.meituan.android.qcsc.business.util.WebSkipUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebFragment;
import com.sankuai.meituan.android.knb.listener.AbsOnWebClientListener;
import com.sankuai.meituan.android.knb.listener.OnFinishHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏运营弹窗
 */
public class AppFullScreenOperationKNBFragment extends KNBWebFragment
        implements FullScreenOperationContract {
    /**
     * Read by the PatchProxy checks that open most methods here; when a dispatch is supported for
     * a method id, the call goes there and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor with no Looper argument, so it posts to the looper of the thread
     * that builds the fragment; it runs timeoutRunnable.
     */
    public Handler handler;
    /**
     * Wrapped page address built by readArguments; stays "" when no arguments bundle is given.
     */
    public String url;
    /**
     * Raw "data" argument, copied into shared storage in onCreate; becomes null if the bundle has
     * no "data" key.
     */
    public String data;
    /**
     * Invoked from onDestroy with a null DialogInterface, because the popup is a fragment and has
     * no dialog to pass.
     */
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * Posted for 10 000 ms in onCreate; removed on a "loaded" status, by onLoadFailed and in
     * onDestroy.
     */
    public Runnable timeoutRunnable;

    /**
     * Listens for the page's status notification between onCreate and onDestroy.
     */
    public BroadcastReceiver receiver;

    @Override
    public void onLoadSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3810027)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3810027);
            return;
        }
        // The host is reached only when the activity implements BizHostProvider and returns a
        // non-null host; otherwise only the indicators below run.
        FragmentActivity activity = getActivity();
        if (activity instanceof BizHostProvider) {
            BizHost host = ((BizHostProvider) activity).getHost();
            if (host != null) {
                host.isBackable();
            }
        }
        // Stops only the success timer; the failed timer started in onCreate is stopped only by
        // onLoadFailed.
        QcsIndicatorReporter.report("qcs_popup_fullscreenwebview_load_success_key", "1");
        QcsIndicatorReporter.stopTimer("qcs_popup_fullscreenwebview_load_success_time_key");
    }

    @Override
    public void onLoadFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6739583)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6739583);
            return;
        }
        // A failed load hands control back to the host and removes the timeout, so no timeout is
        // reported afterwards.
        dismissFullScreen();
        QcsIndicatorReporter.report("qcs_popup_fullscreenwebview_load_failed_key", "1");
        QcsIndicatorReporter.stopTimer("qcs_popup_fullscreenwebview_load_failed_time_key");
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public void dismissFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7926007)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7926007);
            return;
        }
        // Both guards keep this a no-op when the fragment is detached (getActivity() null) or the
        // activity has no host.
        FragmentActivity activity = getActivity();
        if (activity instanceof BizHostProvider) {
            BizHost host = ((BizHostProvider) activity).getHost();
            if (host != null) {
                host.isInteractive();
            }
        }
    }

    /**
     * When the constructor dispatch is taken, none of handler, timeoutRunnable, receiver, url or
     * data is assigned here.
     */
    public AppFullScreenOperationKNBFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 622173)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 622173);
            return;
        }
        handler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the handler's thread after the delay; it repeats the host check of
                // dismissFullScreen and then records a timeout.
                FragmentActivity activity = getActivity();
                if (activity instanceof BizHostProvider) {
                    BizHost host = ((BizHostProvider) activity).getHost();
                    if (host != null) {
                        host.isInteractive();
                    }
                }
                QcsIndicatorReporter.report("qcs_popup_fullscreenwebview_load_timeout_key", "1");
            }
        };
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Status comes only from the "data" extra; a missing intent or missing extras
                // counts as a failure.
                if (intent == null || intent.getExtras() == null) {
                    onLoadFailed();
                    return;
                }
                // The "" default makes a missing extra fail in the JSON parser. For example, new
                // JSONObject("") throws JSONException, which leads to the catch block and
                // onLoadFailed.
                String data = intent.getExtras().getString("data", "");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws JSONException when "status" is absent. So
                    // {"status":"loaded"} takes the branch below, {"status":"error"} goes to
                    // onLoadFailed, and {} is caught as an exception.
                    String status = jsonObject.getString("status");
                    if ("loaded".equals(status)) {
                        // A "loaded" status counts as success only while the main page state is
                        // HOME. In any other state the popup is reported as a show failure and
                        // handled like a failed load.
                        if (PageStateController.currentState == PageState.HOME) {
                            onLoadSuccess();
                            // 掌千埋点 【曝光完成】
                            QcscOperationReporter.getInstance().saveIndex("qcs_ad_popupview_viewloadfinish_key");
                        } else {
                            QcsIndicatorReporter.report("qcs_popup_fullscreenwebview_show_failed_key", "1");
                            onLoadFailed();
                        }
                        // The timeout is cancelled on a "loaded" status, whether or not the page
                        // was on HOME, and by onLoadFailed.
                        handler.removeCallbacks(timeoutRunnable);
                    } else {
                        onLoadFailed();
                    }
                } catch (JSONException e) {
                    // The two strings name the anonymous receiver class and its onReceive
                    // signature for the error log.
                    ErrorLogger.Instance.log(e,
                            "com.meituan.qcs.c.android.app.dialog.AppFullScreenOperationKNBFragment$2",
                            "com.meituan.qcs.c.android.app.dialog.AppFullScreenOperationKNBFragment$2.onReceive(android.content.Context,android.content.Intent)");
                    onLoadFailed();
                }
            }
        };
        url = "";
        data = "";
    }

    /**
     * Called from onCreate before url and data are used. The url first goes through the test
     * swim-lane mapping and then through WebSkipUtils wrapping.
     */
    public final void readArguments(Bundle arguments) {
        if (PatchProxy.isSupport(new Object[]{arguments}, this, changeQuickRedirect, 10101870)) {
            PatchProxy.accessDispatch(new Object[]{arguments}, this, changeQuickRedirect, 10101870);
            return;
        }
        if (arguments != null) {
            String skipUrl = ServerUtils.applyTestSwimLane(arguments.getString("url"), getContext());
            url = WebSkipUtils.getInstance().wrapUrl(skipUrl, true);
            data = arguments.getString("data");
        }
    }

    public final void registerReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15738531)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15738531);
            return;
        }
        // Without a context there is no registration, so no status broadcast arrives and only the
        // timeout can end the wait.
        if (getContext() != null) {
            IntentFilter intentFilter = new IntentFilter("QCS_C:fullscreen_campaign_page_notification");
            BusinessConstants.registerAppReceiver(getContext(), receiver, intentFilter);
        }
    }

    public final void unregisterReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8709665)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8709665);
            return;
        }
        // Unregisters through getContext(), while registration went through
        // BusinessConstants.registerAppReceiver.
        if (getContext() != null) {
            getContext().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 7340876)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 7340876);
            return;
        }
        // Order matters: arguments must be read before data is stored and url is set on the web
        // settings, and the receiver is registered before loading so an early status broadcast is
        // not lost.
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
        registerReceiver();
        // Shared under the key "fullscreen_campaign_page_data", presumably so the loaded page can
        // read the popup's data.
        StorageUtil.putSharedValue(getContext(), "fullscreen_campaign_page_data", data, 0);
        getWebSettings().invisibleTitleBar();
        getWebSettings().setLoadUrl(url);
        // Colour 0 is fully transparent ARGB, so whatever lies behind the fragment shows through
        // any unpainted part of the page.
        getWebSettings().setBackgroundColor(0);
        // If no status broadcast comes within 10 000 ms, the timeout hands interaction back to
        // the host and records a timeout.
        handler.postDelayed(timeoutRunnable, 10000L);
        QcsIndicatorReporter.report("qcs_popup_fullscreenwebview_startload_key", "1");
        // Both timers start together, and whichever of onLoadSuccess or onLoadFailed runs stops
        // its own one.
        QcsIndicatorReporter.startTimer("qcs_popup_fullscreenwebview_load_success_time_key");
        QcsIndicatorReporter.startTimer("qcs_popup_fullscreenwebview_load_failed_time_key");
        // 掌千埋点 【开始曝光】
        QcscOperationReporter.getInstance().saveIndex("qcs_ad_popupview_startview_key");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14344339)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14344339);
            return;
        }
        // Cancelling the timeout here keeps it from firing after the fragment is gone, when
        // getActivity() would return null.
        super.onDestroy();
        unregisterReceiver();
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, for the dispatch check.
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2498355)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2498355);
            return;
        }
        super.onHiddenChanged(hidden);
        // Reported each time the fragment turns visible, so repeated hide/show cycles are counted
        // more than once.
        if (!hidden) {
            QcsIndicatorReporter.report("qcs_popup_fullscreenwebview_show_success_key", "1");
            // 掌千埋点 【展示成功】
            QcscOperationReporter.getInstance().saveIndex("qcs_ad_popupview_viewshowt_key");
        }
    }


    @Override
    public void onWebCompatCreated() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9262815)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9262815);
            return;
        }
        super.onWebCompatCreated();
        // Listeners are installed after super.onWebCompatCreated(), on the knbWebCompat instance
        // used afterwards.
        knbWebCompat.setOnWebViewClientListener(
                new AbsOnWebClientListener() {
                    @Override
                    public void onPageFinished(String url) {
                        super.onPageFinished(url);
                        // Page finish only records a delegate success; whether the popup counts as
                        // loaded still depends on the status broadcast.
                        QcsIndicatorReporter.report("qcs_popup_fullscreenwebview_delegate_success_key", "1");
                    }

                    @Override
                    public void onPageStarted(String url, Bitmap favicon) {
                        super.onPageStarted(url, favicon);
                    }

                    @Override
                    public void onReceivedError(int code, String errorDesc, String failingUrl) {
                        super.onReceivedError(code, errorDesc, failingUrl);
                        // Network and SSL errors call the host through dismissFullScreen and
                        // report a delegate failure. The timeout is removed only by the broadcast
                        // path, onLoadFailed or onDestroy.
                        dismissFullScreen();
                        QcsIndicatorReporter.report("qcs_popup_fullscreenwebview_delegate_failed_key", "1");
                    }

                    @Override
                    public void onReceivedSslError(SslErrorHandler handler, SslError error) {
                        super.onReceivedSslError(handler, error);
                        dismissFullScreen();
                        QcsIndicatorReporter.report("qcs_popup_fullscreenwebview_delegate_failed_key", "1");
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(String url) {
                        return super.shouldOverrideUrlLoading(url);
                    }
                }
        );
        knbWebCompat.setOnFinishHandler(new OnFinishHandler() {
            @Override
            public boolean onFinish() {
                // Returns true only after a host was found and called; with no BizHostProvider
                // activity or a null host it returns false.
                FragmentActivity activity = getActivity();
                if (activity instanceof BizHostProvider) {
                    BizHost host = ((BizHostProvider) activity).getHost();
                    if (host != null) {
                        host.isInteractive();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        // No dispatch check here; the listener is stored and used only in onDestroy.
        dismissListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 8141832)) {
            // Both this and the next override only forward to the superclass unless a dispatch is
            // supported.
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 8141832);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public View onWebCompatViewCreated(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 8932726)) {
            return (View) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 8932726);
        } else {
            return super.onWebCompatViewCreated(view);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4486852)) {
            // Unlike the other overrides, onStart has no early return; the else branch calls
            // super.onStart() only when no dispatch is taken.
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4486852);
        } else {
            super.onStart();
        }
    }
}
