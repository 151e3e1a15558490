/*
 * Hosts a full-screen campaign web page inside a popup and decides, from a status broadcast sent
 * by the page, whether the popup is shown or dismissed. onCreate reads the URL and page data from
 * the arguments, saves the data to shared storage, configures a transparent web view with no title
 * bar, registers the status receiver and arms a ten-second timeout. The receiver, the timeout
 * runnable, the web-client error callbacks and the finish handler all reach the host activity's
 * PopupController. They call show on success and dismiss otherwise. onDestroy unregisters the
 * receiver, notifies the dismiss listener and cancels any pending timeout.
 */
package com.meituan.android.qcsc.business.operation.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.PopupHost;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.PopupController;
import com.meituan.android.qcsc.business.mainprocess.state.AppState;
import com.meituan.android.qcsc.business.mainprocess.state.AppStateHolder;
import com.meituan.android.qcsc.business.monitor.EventTracker;
import com.meituan.android.qcsc.business.monitor.AdEventTracker;
import com.meituan.android.qcsc.business.util.BusinessConstants;
import com.meituan.android.qcsc.business.util.UrlResolver;
import com.meituan.android.qcsc.business.util.UrlBuilder;
import com.meituan.qcs.c.android.app.log.CrashLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebFragment;
import com.sankuai.meituan.android.knb.listener.AbsOnWebClientListener;
import com.sankuai.meituan.android.knb.listener.OnFinishHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides lifecycle hooks of the base KNBWebFragment. onCreate, onWebCompatCreated,
 * onHiddenChanged and onDestroy add the popup behaviour, while onWebCompatViewCreated,
 * onCreateView and onStart only forward to super.
 */
public class FullScreenOperationKNBFragment extends KNBWebFragment {
    /**
     * Argument key for the raw page URL, which parseArguments resolves and rebuilds into loadUrl.
     */
    public static final String URL_KEY = "url";
    /**
     * Used both as the argument key for the page data and as the key of the JSON string extra read
     * from the status broadcast.
     */
    public static final String DATA_KEY = "data";
    /**
     * Shared-storage key under which onCreate writes pageData before the page loads.
     */
    public static final String PAGE_DATA_KEY = "fullscreen_campaign_page_data";
    /**
     * When this is set and supports a method, each method below except setOnDismissListener routes
     * its call through PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Intent action the status receiver listens for. Such broadcasts are expected to carry a
     * DATA_KEY extra holding JSON with a status field.
     */
    public static final String NOTIFICATION_ACTION = "QCS_C:fullscreen_campaign_page_notification";
    /**
     * Only this exact status value counts as a successful load. Any other value dismisses the
     * popup through onLoadFailed.
     */
    public static final String LOADED_STATUS = "loaded";
    public static final String DATA_PARSE_ERROR = "dataParseError";
    /**
     * new Handler() binds to the looper of the thread that constructs the fragment, so the timeout
     * runnable runs on that thread.
     */
    public Handler timeoutHandler;
    public Runnable timeoutRunnable;
    public BroadcastReceiver statusReceiver;
    /**
     * Delay in milliseconds before timeoutRunnable fires: 10 seconds after onCreate unless a
     * status broadcast, a load failure or onDestroy cancels it first.
     */
    public static final int TIMEOUT_MS = 10000;
    /**
     * URL handed to the web settings in onCreate. It stays empty when the fragment has no
     * arguments.
     */
    public String loadUrl;

    /**
     * Called from onDestroy with a null dialog argument whenever a listener has been set.
     */
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * Page data from the arguments, written to shared storage in onCreate.
     */
    public String pageData;

    public FullScreenOperationKNBFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41750fd61541993e9872b2654e8633e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41750fd61541993e9872b2654e8633e8");
            return;
        }
        // The handler and runnable are created in the constructor, so removeCallbacks in
        // onLoadFailed and onDestroy has objects to work with even if onCreate never posted the
        // timeout.
        this.timeoutHandler = new Handler();
        // Closes the popup when the page has not reported its status in time.
        this.timeoutRunnable = new Runnable() {
            @Override
            public final void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "57fee5fc12036f9333486f338ffe246e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "57fee5fc12036f9333486f338ffe246e");
                    return;
                }
                // Uses the same dismissal path as closePopup. Nothing is dismissed when the
                // activity is not a PopupHost or has no controller, but the timeout event is still
                // tracked.
                FragmentActivity activity = FullScreenOperationKNBFragment.this.getActivity();
                if (activity instanceof PopupHost) {
                    PopupController popupController = ((PopupHost) activity).getPopupController();
                    if (popupController != null) {
                        popupController.dismiss();
                    }
                }
                EventTracker.getInstance().track("qcs_popup_fullscreenwebview_load_timeout_key", "1");
            }
        };
        // Decides the load outcome from the page's broadcast. Example: data {"status":"loaded"}
        // while AppStateHolder.currentState is HOME shows the popup. The same data in another
        // state dismisses it and tracks show_failed. {"status":"error"}, malformed JSON or a
        // missing extra all dismiss it.
        this.statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "3c7ea6e162e0d49d96723c4a3d6021d9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "3c7ea6e162e0d49d96723c4a3d6021d9");
                    return;
                }
                if (intent != null && intent.getExtras() != null) {
                    String data = intent.getExtras().getString(DATA_KEY);

                    try {
                        // A null extra becomes an empty string, which JSONObject rejects with
                        // JSONException. A missing payload therefore lands in the catch branch and
                        // fails the load.
                        JSONObject jsonObject = new JSONObject(data != null ? data : "");
                        // getString throws JSONException when the status field is absent, so that
                        // case is also treated as a failure.
                        String status = jsonObject.getString("status");
                        // onLoadFailed cancels the timeout itself, so returning here skips only
                        // the removeCallbacks call below.
                        if (!LOADED_STATUS.equals(status)) {
                            FullScreenOperationKNBFragment.this.onLoadFailed();
                            return;
                        } else if (AppStateHolder.currentState == AppState.HOME) {
                            FullScreenOperationKNBFragment.this.onLoadSuccess();
                            AdEventTracker.getInstance().track("qcs_ad_popupview_viewloadfinish_key");
                        } else {
                            EventTracker.getInstance().track("qcs_popup_fullscreenwebview_show_failed_key", "1");
                            FullScreenOperationKNBFragment.this.onLoadFailed();
                        }

                        // Reached after both the HOME and non-HOME branches. It stops the pending
                        // timeout so it cannot dismiss a popup that has already been shown.
                        FullScreenOperationKNBFragment.this.timeoutHandler.removeCallbacks(FullScreenOperationKNBFragment.this.timeoutRunnable);
                    } catch (JSONException exception) {
                        // Reports the parse failure together with this receiver's class and method
                        // names, then fails the load.
                        CrashLogger.Instance.report(exception,
                                "com.meituan.android.qcsc.business.operation.dialog.FullScreenOperationKNBFragment$2",
                                "com.meituan.android.qcsc.business.operation.dialog.FullScreenOperationKNBFragment$2.onReceive(android.content.Context,android.content.Intent)");
                        FullScreenOperationKNBFragment.this.onLoadFailed();
                    }

                } else {
                    // A null intent, or one without extras, counts as a failed load.
                    FullScreenOperationKNBFragment.this.onLoadFailed();
                }
            }
        };
        // These defaults stay in place when the arguments are null, because parseArguments then
        // changes neither field.
        this.loadUrl = "";
        this.pageData = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "89393eafd392d1d1f6e03cc90cf90bbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "89393eafd392d1d1f6e03cc90cf90bbe");
            return;
        }
        // Order matters here: parseArguments must fill loadUrl and pageData before they are stored
        // and passed to the web settings below.
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        parseArguments(bundle);
        registerStatusReceiver();
        // pageData is stored exactly as parsed, so it is null if the arguments lacked DATA_KEY.
        StorageUtil.putSharedValue(getContext(), PAGE_DATA_KEY, pageData, 0);
        getWebSettings().invisibleTitleBar();
        getWebSettings().setLoadUrl(loadUrl);
        getWebSettings().setBackgroundColor(Color.TRANSPARENT);
        // Arms the timeout. If no status broadcast or failure cancels it within TIMEOUT_MS (10000
        // ms), the popup is dismissed.
        timeoutHandler.postDelayed(timeoutRunnable, TIMEOUT_MS);
        EventTracker.getInstance().track("qcs_popup_fullscreenwebview_startload_key", "1");
        // Both timers start together. onLoadSuccess stops only the success timer and onLoadFailed
        // only the failed timer, so each outcome stops just its own timer.
        EventTracker.getInstance().startTimer("qcs_popup_fullscreenwebview_load_success_time_key");
        EventTracker.getInstance().startTimer("qcs_popup_fullscreenwebview_load_failed_time_key");
        AdEventTracker.getInstance().track("qcs_ad_popupview_startview_key");
    }

    private void registerStatusReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "568899253c2b7610c4ca63aeac1ba015", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "568899253c2b7610c4ca63aeac1ba015");
            return;
        }
        // Registration is skipped when no context is attached. In that case no status broadcast
        // can arrive, and only the timeout or a web error ends the load.
        if (this.getContext() != null) {
            BusinessConstants.registerAppReceiver(this.getContext(), this.statusReceiver, new IntentFilter(NOTIFICATION_ACTION));
        }
    }

    private void unregisterStatusReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0beef7c14d63c2720cf4e838f502df3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0beef7c14d63c2720cf4e838f502df3");
            return;
        }
        // Called from onDestroy. It is skipped when no context is attached.
        if (this.getContext() != null) {
            this.getContext().unregisterReceiver(this.statusReceiver);
        }
    }

    private void parseArguments(Bundle arguments) {
        if (PatchProxy.isSupport(new Object[]{arguments}, this, changeQuickRedirect, false, "d7e7deedfb408d5a7e22d8aac95ea434", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{arguments}, this, changeQuickRedirect, false, "d7e7deedfb408d5a7e22d8aac95ea434");
            return;
        }
        if (arguments != null) {
            // The raw URL is first resolved with the context, then passed through UrlBuilder with
            // the flag true. The result becomes loadUrl.
            String composedUrl = UrlResolver.resolve(arguments.getString(URL_KEY), getContext());
            loadUrl = UrlBuilder.getInstance().build(composedUrl, true);
            // Bundle.getString returns null for a missing key, so pageData can become null here.
            pageData = arguments.getString(DATA_KEY);
        }
    }

    @Override
    public void onWebCompatCreated() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7f29d7d4068d1f83afe2810839a999b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7f29d7d4068d1f83afe2810839a999b");
            return;
        }
        super.onWebCompatCreated();

        // Forwards each web-client callback to the base listener and adds popup handling. Errors
        // and SSL errors close the popup and track a delegate failure, while a finished page only
        // tracks a delegate success.
        knbWebCompat.setOnWebViewClientListener(new AbsOnWebClientListener() {
            @Override
            public final boolean shouldOverrideUrlLoading(String s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "00deeef8419d7e7c8521e3142c4aadd2", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "00deeef8419d7e7c8521e3142c4aadd2");
                }
                return super.shouldOverrideUrlLoading(s);
            }

            @Override
            public final void onPageStarted(String url, Bitmap bitmap) {
                if (PatchProxy.isSupport(new Object[]{url, bitmap}, this, changeQuickRedirect, false, "bb558ebebab3f116eedf268998f7d150", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{url, bitmap}, this, changeQuickRedirect, false, "bb558ebebab3f116eedf268998f7d150");
                    return;
                }
                super.onPageStarted(url, bitmap);
            }

            @Override
            public final void onPageFinished(String url) {
                if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "b90f548f33b45a7b4e3704c6d73119c8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "b90f548f33b45a7b4e3704c6d73119c8");
                    return;
                }
                super.onPageFinished(url);
                // A finished page does not show the popup by itself. Showing waits for the loaded
                // status broadcast handled by statusReceiver.
                EventTracker.getInstance().track("qcs_popup_fullscreenwebview_delegate_success_key", "1");
            }

            @Override
            public final void onReceivedError(int i, String s, String s1) {
                if (PatchProxy.isSupport(new Object[]{i, s, s1}, this, changeQuickRedirect, false, "3b4d471c4ed17b8c65d4d07a6195a600", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{i, s, s1}, this, changeQuickRedirect, false, "3b4d471c4ed17b8c65d4d07a6195a600");
                    return;
                }
                super.onReceivedError(i, s, s1);
                // A network or page error closes the popup at once instead of waiting for the
                // ten-second timeout.
                FullScreenOperationKNBFragment.this.closePopup();
                EventTracker.getInstance().track("qcs_popup_fullscreenwebview_delegate_failed_key", "1");
            }

            @Override
            public final void onReceivedSslError(SslErrorHandler sslErrorHandler, SslError sslError) {
                if (PatchProxy.isSupport(new Object[]{sslErrorHandler, sslError}, this, changeQuickRedirect, false, "4a4e71cf9aa6a75885f0b4fc316be356", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{sslErrorHandler, sslError}, this, changeQuickRedirect, false, "4a4e71cf9aa6a75885f0b4fc316be356");
                    return;
                }
                // The base listener handles the SSL error itself. This override only adds the
                // dismissal and the failure event.
                super.onReceivedSslError(sslErrorHandler, sslError);
                FullScreenOperationKNBFragment.this.closePopup();
                EventTracker.getInstance().track("qcs_popup_fullscreenwebview_delegate_failed_key", "1");
            }
        });

        // Returning true reports the finish as handled, because the popup was dismissed. It
        // returns false when the activity is not a PopupHost or has no controller.
        knbWebCompat.setOnFinishHandler(new OnFinishHandler() {
            @Override
            public final boolean onFinish() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67f97d4952cfc23f6be099ee13fd1a55", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67f97d4952cfc23f6be099ee13fd1a55");
                }

                FragmentActivity activity = FullScreenOperationKNBFragment.this.getActivity();
                if (activity instanceof PopupHost) {
                    PopupController popupController = ((PopupHost) activity).getPopupController();
                    if (popupController != null) {
                        popupController.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    @Override
    public View onWebCompatViewCreated(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e06b69054a7be582bf137cda7b445a1e", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e06b69054a7be582bf137cda7b445a1e");
        }
        return super.onWebCompatViewCreated(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "669869d709402440607f96f18c41352e", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "669869d709402440607f96f18c41352e");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00014da5a51c77e03ca738a96868c6e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00014da5a51c77e03ca738a96868c6e1");
            return;
        }
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{hidden ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "cbba8c7d336bdebb2ed327aa91152238", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hidden ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "cbba8c7d336bdebb2ed327aa91152238");
            return;
        }
        super.onHiddenChanged(hidden);
        // Counts a successful show each time the fragment changes from hidden to visible, so
        // repeated unhiding tracks the event repeatedly.
        if (!hidden) {
            EventTracker.getInstance().track("qcs_popup_fullscreenwebview_show_success_key", "1");
            AdEventTracker.getInstance().track("qcs_ad_popupview_viewshowt_key");
        }
    }

    /**
     * Called only from the status receiver after a loaded status in the HOME state. It asks the
     * host's PopupController to show the popup, then records success and stops the success timer.
     */
    private void onLoadSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a710053472603d8bc6c83f090dcbca12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a710053472603d8bc6c83f090dcbca12");
            return;
        }
        FragmentActivity activity = FullScreenOperationKNBFragment.this.getActivity();
        if (activity instanceof PopupHost) {
            PopupController popupController = ((PopupHost) activity).getPopupController();
            if (popupController != null) {
                popupController.show();
            }
        }
        EventTracker.getInstance().track("qcs_popup_fullscreenwebview_load_success_key", "1");
        EventTracker.getInstance().stopTimer("qcs_popup_fullscreenwebview_load_success_time_key");
    }

    /**
     * Reached from every failure path of the status receiver. It dismisses the popup, records the
     * failure, stops the failed timer and cancels the timeout so it cannot fire a second
     * dismissal.
     */
    private void onLoadFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "560ea52144ff5291f80353da8109d7b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "560ea52144ff5291f80353da8109d7b9");
            return;
        }
        closePopup();
        EventTracker.getInstance().track("qcs_popup_fullscreenwebview_load_failed_key", "1");
        EventTracker.getInstance().stopTimer("qcs_popup_fullscreenwebview_load_failed_time_key");
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Shared dismissal used by onLoadFailed and by the web-client error callbacks. It does nothing
     * when the activity is not a PopupHost or its controller is null.
     */
    private void closePopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6004dc121bb704c86c89d54e6ac4de39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6004dc121bb704c86c89d54e6ac4de39");
            return;
        }
        FragmentActivity activity = FullScreenOperationKNBFragment.this.getActivity();
        if (activity instanceof PopupHost) {
            PopupController popupController = ((PopupHost) activity).getPopupController();
            if (popupController != null) {
                popupController.dismiss();
            }
        }
    }

    /**
     * Not wrapped in the redirect check. It stores the listener that onDestroy later calls.
     */
    public final void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7fd20387883cedfdf2fff2c5624cbd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7fd20387883cedfdf2fff2c5624cbd0");
            return;
        }

        // Cleanup after super.onDestroy: the receiver is removed so later broadcasts no longer
        // reach this fragment, the dismiss listener is notified with a null dialog, and the
        // timeout is cancelled so it cannot dismiss the popup after destruction.
        super.onDestroy();
        unregisterStatusReceiver();
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }

}
