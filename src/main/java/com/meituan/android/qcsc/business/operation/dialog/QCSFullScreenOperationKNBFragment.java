/*
 * Hosts a full-screen web page in a child TitansFragment and tracks whether it loads, reporting
 * each stage to QcsIndicatorReporter and QcscOperationReporter. onCreate reads the URL and data
 * from the arguments, stores the data in shared storage, registers a receiver for CAMPAIGN_ACTION
 * and posts a timeout; onCreateView then adds the web fragment built with the adapter from
 * getIContainerAdapter. The page's outcome arrives as a broadcast whose JSON status is compared
 * with LOADED_STATUS, and through the web page lifecycle callbacks of the inner plugin class. The
 * timeout, success and failure paths each call the BizHost of the hosting activity when it is a
 * BizHostProvider. onDestroy unregisters the receiver, notifies the dismiss listener and cancels
 * the pending timeout.
 */
package com.meituan.android.qcsc.business.operation.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHost;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHostProvider;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateController;
import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.meituan.android.qcsc.business.monitor.QcscOperationReporter;
import com.meituan.android.qcsc.business.screen.ScreenChangeNotifier;
import com.meituan.android.qcsc.business.util.BusinessConstants;
import com.meituan.android.qcsc.business.util.ServerUtils;
import com.meituan.android.qcsc.business.util.WebSkipUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.base.TitansFragment;
import com.sankuai.titans.protocol.context.ITitansContext;
import com.sankuai.titans.protocol.context.ITitansWebPageContext;
import com.sankuai.titans.protocol.lifecycle.IContainerLifeCycle;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.IWebPageLifeCycle;
import com.sankuai.titans.protocol.lifecycle.WebPageLifeCycleAdapter;
import com.sankuai.titans.protocol.services.IContainerAdapter;
import com.sankuai.titans.protocol.services.IContainerProvider;
import com.sankuai.titans.protocol.utils.SslErrorHandler;
import com.sankuai.titans.protocol.webcompat.jshost.OnActivityFinishListener;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class QCSFullScreenOperationKNBFragment extends Fragment implements FullScreenOperationContract, IContainerProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the fragment, and timeoutRunnable runs on that thread.
     */
    public Handler handler = new Handler();

    /**
     * Posted in onCreate with LOAD_TIMEOUT_MS; it is removed when the page reports "loaded", when a
     * load failure is reported, or when the fragment is destroyed.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // getActivity() is null once the fragment is detached; instanceof is then false, so
            // the host call is skipped but the timeout is still reported.
            Activity activity = getActivity();
            if (activity instanceof BizHostProvider) {
                BizHost host = ((BizHostProvider) activity).getHost();
                if (host != null) {
                    host.isInteractive();
                }
            }

            QcsIndicatorReporter.report("qcs_popup_fullscreenwebview_load_timeout_key", "1");
        }
    };

    /**
     * Null until setDismissListener is called; onDestroy only notifies it when set.
     */
    public DialogInterface.OnDismissListener dismissListener;

    public BroadcastReceiver campaignReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an intent or extras is treated as a load failure.
            if (intent != null && intent.getExtras() != null) {
                // A missing entry defaults to an empty string, which does not parse as a JSON
                // object and so ends in the catch branch, as does a JSON object without a "status"
                // key.
                String campaignData = intent.getExtras().getString(DATA_KEY, "");
                try {
                    JSONObject call = new JSONObject(campaignData);
                    String status = call.getString("status");
                    if (LOADED_STATUS.equals(status)) {
                        // The load only counts as a success while the page state is HOME; a page
                        // that loads after the user has left home is reported as a show failure
                        // and handled as a failed load.
                        if (PageStateController.currentState == PageState.HOME) {
                            onLoadSuccess();
                            QcscOperationReporter.getInstance().saveIndex("qcs_ad_popupview_viewloadfinish_key");
                        } else {
                            QcsIndicatorReporter.report("qcs_popup_fullscreenwebview_show_failed_key", "1");
                            onLoadFailed();
                        }
                        // Cancels the timeout on both outcomes of a loaded status; the failure
                        // paths rely on onLoadFailed to cancel it.
                        handler.removeCallbacks(timeoutRunnable);
                    }  else {
                        onLoadFailed();
                    }
                } catch (JSONException e) {
                    ErrorLogger.Instance.logException(e,
                            "com.meituan.android.qcsc.business.operation.dialog.QCSFullScreenOperationKNBFragment$2",
                            "com.meituan.android.qcsc.business.operation.dialog.QCSFullScreenOperationKNBFragment$2.onReceive(android.content.Context,android.content.Intent)");
                    onLoadFailed();
                }

            } else {
                onLoadFailed();
            }
        }
    };

    /**
     * Replaced in parseArguments; onCreateView passes it to the web fragment, so parseArguments
     * must have run first.
     */
    public String url = "";

    /**
     * Stays as passed in the arguments; Bundle.getString gives null when the key is absent.
     */
    public String data = "";

    /**
     * A null bundle keeps the empty defaults. The URL first goes through applyTestSwimLane and
     * then has the common parameters appended, so those parameters are added to the lane-adjusted
     * URL.
     */
    public final void parseArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String incomingUrl = bundle.getString(URL_KEY);
        incomingUrl = ServerUtils.applyTestSwimLane(incomingUrl, getContext());
        this.url = WebSkipUtils.getInstance().appendCommonParams(incomingUrl, true);
        this.data = bundle.getString(DATA_KEY);
    }

    public final void registerCampaignReceiver() {
        if (getContext() != null) {
            // Not exported from API 33, and below it the sender must hold the app's signature
            // permission, so only broadcasts from this app reach the receiver. Without a context
            // nothing is registered, and the later unregister call would then see a receiver it
            // never registered.
            BusinessConstants.registerAppReceiver(getContext(), campaignReceiver, new IntentFilter(CAMPAIGN_ACTION));
        }
    }

    /**
     * Mirrors registerCampaignReceiver and, like it, does nothing when the fragment has no
     * context.
     */
    public final void unregisterCampaignReceiver() {
        if (getContext() != null) {
            getContext().unregisterReceiver(campaignReceiver);
        }
    }


    /**
     * Does not remove this fragment itself; it only calls isInteractive on the activity's host,
     * and does nothing when the activity is missing or not a BizHostProvider.
     */
    @Override
    public void dismissFullScreen() {
        Activity activity = getActivity();
        if (activity instanceof BizHostProvider) {
            BizHost host = ((BizHostProvider) activity).getHost();
            if (host != null) {
                host.isInteractive();
            }
        }
    }

    /**
     * Stops only the failure timer; the success timer started in onCreate is left running on this
     * path.
     */
    @Override
    public void onLoadFailed() {
        dismissFullScreen();
        QcsIndicatorReporter.report("qcs_popup_fullscreenwebview_load_failed_key", "1");
        QcsIndicatorReporter.stopTimer("qcs_popup_fullscreenwebview_load_failed_time_key");
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Leaves the timeout running; the receiver cancels it right after this call.
     */
    @Override
    public void onLoadSuccess() {
        Activity activity = getActivity();
        if (activity instanceof BizHostProvider) {
            BizHost host = ((BizHostProvider) activity).getHost();
            if (host != null) {
                host.isBackable();
            }
        }
        QcsIndicatorReporter.report("qcs_popup_fullscreenwebview_load_success_key", "1");
        QcsIndicatorReporter.stopTimer("qcs_popup_fullscreenwebview_load_success_time_key");
    }

    //提供给APP的接口，用于监听QCSFullScreenOperationKNBFragment的关闭
    @Override
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Arguments are parsed before data is written to shared storage, and the receiver is
     * registered before the timeout is posted, so a status broadcast sent at any point after this
     * can cancel it. Both timers start here and only the one matching the outcome is stopped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments(getArguments());
        registerCampaignReceiver();
        StorageUtil.putSharedValue(getContext(), CAMPAIGN_DATA_KEY, data, 0);
        handler.postDelayed(timeoutRunnable, FullScreenOperationContract.LOAD_TIMEOUT_MS);
        QcsIndicatorReporter.report("qcs_popup_fullscreenwebview_startload_key", "1");
        QcsIndicatorReporter.startTimer("qcs_popup_fullscreenwebview_load_success_time_key");
        QcsIndicatorReporter.startTimer("qcs_popup_fullscreenwebview_load_failed_time_key");
        QcscOperationReporter.getInstance().saveIndex("qcs_ad_popupview_startview_key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.LayoutRes2.qcsc_fragment_knb_full_screen, container, false);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // When the view is created again, the child manager may still hold the earlier "titans"
        // fragment; removing it in the same transaction keeps a single web fragment in
        // knb_container.
        Fragment originalFragment = getChildFragmentManager().findFragmentByTag("titans");
        if (originalFragment != null) {
            transaction.remove(originalFragment);
        }
        // Only the URL is passed to the web fragment; the campaign data reaches the page through
        // shared storage.
        Bundle originalParams = new Bundle();
        originalParams.putString(URL_KEY, url);
        TitansFragment fragment = TitansFragment.newInstance(originalParams, getIContainerAdapter());
        // commitAllowingStateLoss lets the add go through after the state has been saved, at the
        // price of the add being lost if that state is restored.
        transaction.add(AppResources.IdRes2.knb_container, fragment, "titans").commitAllowingStateLoss();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only called on show and hide transactions, so the show is reported each time the fragment
     * becomes visible, not when it is first added.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            QcsIndicatorReporter.report("qcs_popup_fullscreenwebview_show_success_key", "1");
            QcscOperationReporter.getInstance().saveIndex("qcs_ad_popupview_viewshowt_key");
        }
    }

    /**
     * The listener receives null because no dialog is involved. clearListeners acts on the shared
     * ScreenChangeNotifier instance, not only on listeners this fragment added.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCampaignReceiver();
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
        handler.removeCallbacks(timeoutRunnable);
        ScreenChangeNotifier.getInstance().clearListeners();
    }

    @NotNull
    @Override
    public IContainerAdapter getIContainerAdapter() {
        // Each call returns a new adapter, and each adapter call creates a new plugin and a new
        // finish listener.
        return new IContainerAdapter() {
            @Override
            public ITitansPlugin getBusinessPlugin() {
                return new TitansBusinessPlugin();
            }

            @Override
            public OnActivityFinishListener getActivityFinishListener() {
                // Returns true only after calling isInteractive on an existing host; it returns
                // false when the activity is missing, is not a BizHostProvider or has no host.
                return new OnActivityFinishListener() {
                    @Override
                    public boolean onActivityFinish() {
                        Activity activity = getActivity();
                        if (activity instanceof BizHostProvider) {
                            BizHost host = ((BizHostProvider) activity).getHost();
                            if (host != null) {
                                host.isInteractive();
                                return true;
                            }
                        }
                        return false;
                    }
                };
            }

            @Override
            public String scheme() {
                return "qcsfulscre://fullscreen";
            }

            @Override
            public boolean showTitleBar() {
                return false;
            }

            @Override
            public int getWebViewBackgroundColor(Context context) {
                return Color.TRANSPARENT;
            }

            @Override
            public String h5UrlParameterName() {
                return "url";
            }
        };
    }

    /**
     * Being an inner class, each instance keeps a reference to the enclosing fragment so its
     * callbacks can call dismissFullScreen.
     */
    public class TitansBusinessPlugin implements ITitansPlugin  {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TitansBusinessPlugin() {
            // When PatchProxy reports support for this constructor, the arguments are sent through
            // accessDispatch; construction then continues as usual.
            if (PatchProxy.isSupport(new Object[]{QCSFullScreenOperationKNBFragment.this}, this, changeQuickRedirect, 15998781)) {
                PatchProxy.accessDispatch(new Object[]{QCSFullScreenOperationKNBFragment.this}, this, changeQuickRedirect, 15998781);
            }
        }

        /**
         * No work is done when Titans is ready, and no debug item or container lifecycle is
         * provided.
         */
        @Override
        public void onTitansReady(ITitansContext titansContext) {
        }

        @Override
        public View getDebugItem(Activity activity) {
            return null;
        }

        @Override
        public IContainerLifeCycle getContainerLifeCycle() {
            return null;
        }

        @Override
        public IWebPageLifeCycle getWebPageLifeCycle() {
            // When PatchProxy reports support for this method, its accessDispatch result is
            // returned in place of the adapter below.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2563641)) {
                return (IWebPageLifeCycle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2563641);
            }
            return new WebPageLifeCycleAdapter() {
                @Override
                public void onWebPageFinish(ITitansWebPageContext webPageContext) {
                    // Only reports that the page finished; success is decided by the broadcast,
                    // not here.
                    QcsIndicatorReporter.report("qcs_popup_fullscreenwebview_delegate_success_key", "1");
                    super.onWebPageFinish(webPageContext);
                }

                @Override
                public boolean onWebReceivedSslError(ITitansWebPageContext titansWebPageContext, SslErrorHandler handler, SslError error) {
                    // Dismisses before the default handling and returns the result of the default
                    // handling.
                    dismissFullScreen();
                    QcsIndicatorReporter.report("qcs_popup_fullscreenwebview_delegate_failed_key", "1");
                    return super.onWebReceivedSslError(titansWebPageContext, handler, error);
                }

                @Override
                public void onWebReceivedError(ITitansWebPageContext titansWebPageContext, String s, int i, String s1) {
                    // Unlike the SSL case, the default handling runs first and the dismiss follows
                    // it.
                    super.onWebReceivedError(titansWebPageContext, s, i, s1);
                    dismissFullScreen();
                    QcsIndicatorReporter.report("qcs_popup_fullscreenwebview_delegate_failed_key", "1");
                }
            };
        }


    }

}
