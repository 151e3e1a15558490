/*
 * Hosts the pay container as a Neo hybrid web page. handleConfig builds the NeoConfig from data
 * parsed out of the launch intent, through PayContainerConfigurator: the URL gets version query
 * parameters, and the scene, UI colors, nsf plugin, tunnel params, loading plugin and downgrade
 * timeout are set. onCreate creates a BusinessAdapter and registers back-press and activity-result
 * observers in the activity's ObservableRegistry. Back presses go through PayContainerBackHelper,
 * which gives other fragments the first chance. A blocked URL fails every registered
 * ResultService, and a reload re-notifies ReadyListener observers. Each method first offers the
 * call to the Robust changeQuickRedirect hook and runs its own body only when PatchProxy.isSupport
 * is false.
 */
package com.meituan.android.pay.common.component.container;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.container.NeoBaseFragment;
import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.core.listener.BackPressListener;
import com.meituan.android.neohybrid.init.NeoInit;
import com.meituan.android.neohybrid.util.gson.GsonFactory;
import com.meituan.android.pay.base.utils.exception.ThrowableWrapper;
import com.meituan.android.pay.base.utils.json.JsonValue;
import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.android.pay.base.utils.observable.interfaces.ActivityResultListener;
import com.meituan.android.pay.base.utils.observable.interfaces.BackPressHandler;
import com.meituan.android.pay.base.utils.serialize.GsonUtils2;
import com.meituan.android.pay.common.bridge.ContainerObservableConsumer;
import com.meituan.android.pay.common.component.container.adapter.BusinessAdapter;
import com.meituan.android.pay.common.component.container.data.PayContainerData;
import com.meituan.android.pay.common.component.container.data.PayContainerDowngradeOptions;
import com.meituan.android.pay.common.component.container.observable.CallbackListener;
import com.meituan.android.pay.common.component.container.observable.ReadyListener;
import com.meituan.android.pay.common.component.container.service.ResultService;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paycommon.lib.result.PayResultBean;
import com.meituan.android.payrouter.remake.router.manager.RouterManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.ListIterator;

public class PayContainerHybridNeoFragment extends NeoBaseFragment implements CallbackListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate and told to destroy itself in onDestroy, so it is set only between those
     * two callbacks.
     */
    public BusinessAdapter businessAdapter;

    /**
     * Static helpers that work on any NeoBaseFragment; each returns early or reports false when
     * the fragment is null.
     */
    public static class PayContainerBackHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static void clearRouterTrace(NeoBaseFragment neoBaseFragment) {
            Object[] params = {neoBaseFragment};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // Clears the "hybrid_cashier" router trace only when the host activity's intent has a
            // non-empty "router_trace" extra. A null fragment, activity or intent makes the call
            // do nothing.
            if (!PatchProxy.isSupport(params, null, redirect, 6062662)) {
                if (neoBaseFragment != null) {
                    Activity activity = neoBaseFragment.getActivity();
                    if (activity != null) {
                        Intent intent = activity.getIntent();
                        if (intent != null) {
                            String stringExtra = intent.getStringExtra("router_trace");
                            if (!TextUtils.isEmpty(stringExtra)) {
                                RouterManager.activityTrace(activity).clearTrace("hybrid_cashier");
                            }
                        }
                    }
                }
            } else {
                PatchProxy.accessDispatch(params, null, redirect, 6062662);
            }
        }

        public static boolean finishWithResult(@Nullable NeoBaseFragment neoBaseFragment, PayResultBean payResultBean) {
            Object[] params = {neoBaseFragment, payResultBean};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, null, redirect, 280367)) {
                return ((Boolean) PatchProxy.accessDispatch(params, null, redirect, 280367)).booleanValue();
            } else if (neoBaseFragment == null) {
                return false;
            } else {
                // -1 is Activity.RESULT_OK. The PayResultBean is sent back as a JSON string under
                // "pay_result", serialized with Neo's shared Gson, and only then is the host
                // finished. A null fragment returns false with no result set.
                neoBaseFragment.setActivityResult(-1, new Intent().putExtra("pay_result", GsonFactory.getGson().toJson(payResultBean)));
                neoBaseFragment.finishHost();
                return true;
            }
        }

        public static boolean handleBackPressed(@Nullable NeoBaseFragment neoBaseFragment) {
            Object[] params = {neoBaseFragment};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, null, redirect, 9653100)) {
                return ((Boolean) PatchProxy.accessDispatch(params, null, redirect, 9653100)).booleanValue();
            } else if (neoBaseFragment == null) {
                return false;
            } else {
                FragmentActivity activity = neoBaseFragment.getActivity();
                if (activity == null) {
                    return false;
                }
                // Returning false here means the back press was not consumed, as it also is for a
                // null fragment or activity.
                List fragments = activity.getSupportFragmentManager().getFragments();
                if (CollectionUtils.isEmpty(fragments)) {
                    return false;
                }
                // Let the topmost other fragments consume the back press before this one.
                ListIterator listIterator = fragments.listIterator(fragments.size());
                // Walks from the end of the list toward the start, skipping this fragment. The
                // first BackPressListener whose onBackPressed returns true ends the walk. Example:
                // for fragments [A, this, B], B is asked first, this is skipped, then A.
                while (listIterator.hasPrevious()) {
                    Fragment fragment = (Fragment) listIterator.previous();
                    if (fragment != neoBaseFragment && (fragment instanceof BackPressListener) && ((BackPressListener) fragment).onBackPressed()) {
                        return true;
                    }
                }
                // Reached when no other fragment consumed the press; the result is true whatever
                // this fragment's own onBackPressed does.
                neoBaseFragment.onBackPressed();
                return true;
            }
        }
    }

    /**
     * Pairs the NeoConfig being filled with the parsed container data; apply is the entry point,
     * and each applyX method reads data and writes config.
     */
    public static class PayContainerConfigurator {
        public static ChangeQuickRedirect changeQuickRedirect;
        public NeoConfig config;
        public PayContainerData data;

        public PayContainerConfigurator(NeoConfig neoConfig, PayContainerData payContainerData) {
            Object[] params = {neoConfig, payContainerData};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, 9369159)) {
                PatchProxy.accessDispatch(params, this, redirect, 9369159);
                return;
            }
            this.config = neoConfig;
            this.data = payContainerData;
        }

        public void applyNsf() {
            Object[] params = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, 7194981)) {
                PatchProxy.accessDispatch(params, this, redirect, 7194981);
                return;
            }
            // Picks the plugin-config array entry whose "plugin_name" is "nsf". When there is no
            // such entry, getObject is null and the nsf config keeps its earlier values.
            JsonValue nsfPlugin = JsonValue.wrap(this.data.getPluginConfig()).findInArray("plugin_name", "nsf");
            if (nsfPlugin.getObject() != null) {
                String nsfUrl = nsfPlugin.getField("nsf_url").getString();
                JsonObject nsfParams = nsfPlugin.getField("nsf_params").getObject();
                JsonObject nsfResponse = nsfPlugin.getField("nsf_response").getObject();
                this.config.nsfConfig().setNsf(nsfUrl);
                // nsf_params is turned into a map, while nsf_response is serialized back into a
                // JSON string and stored as predata.
                this.config.nsfConfig().setNsfParamsMap(GsonUtils2.toObjectMap(nsfParams));
                this.config.nsfConfig().setPredata(GsonUtils2.toJsonString(nsfResponse));
            }
        }

        public static void apply(NeoConfig neoConfig, PayContainerData payContainerData) {
            Object[] params = {neoConfig, payContainerData};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, null, redirect, 16256374)) {
                PatchProxy.accessDispatch(params, null, redirect, 16256374);
                return;
            }
            // Each step writes a different part of the config (URL, scene and UI; nsf; tunnel
            // params; loading; downgrade), so no step overwrites another's values.
            PayContainerConfigurator payContainerConfigurator = new PayContainerConfigurator(neoConfig, payContainerData);
            payContainerConfigurator.applyUrlAndUi();
            payContainerConfigurator.applyNsf();
            payContainerConfigurator.applyTunnelParams();
            payContainerConfigurator.applyLoading();
            payContainerConfigurator.applyDowngrade();
        }

        public void applyTunnelParams() {
            Object[] params = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, 5380364)) {
                PatchProxy.accessDispatch(params, this, redirect, 5380364);
                return;
            }
            JsonObject businessParams = this.data.getBusinessParams();
            // A null or empty business_params object leaves the config's tunnel params as they
            // were.
            if (!GsonUtils2.isJsonEmpty(businessParams)) {
                this.config.setNeoTunnelParams(GsonUtils2.toObjectMap(businessParams));
            }
        }

        public void applyDowngrade() {
            Object[] params = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, 15825858)) {
                PatchProxy.accessDispatch(params, this, redirect, 15825858);
                return;
            }
            PayContainerDowngradeOptions downgradeOptions = this.data.getDowngradeOptions();
            if (downgradeOptions != null) {
                // The no-response time is set only when downgrade options exist and the first
                // bridge call is required. The timeout is passed through unchanged.
                if (downgradeOptions.isFirstBridgeCalledRequired()) {
                    this.config.downgradeConfig().setNoResponseTime(downgradeOptions.getFirstBridgeCalledTimeout());
                }
            }
        }

        public void applyLoading() {
            Object[] params = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, 6167425)) {
                PatchProxy.accessDispatch(params, this, redirect, 6167425);
                return;
            }
            // Same lookup as applyNsf, keyed on "loading". Loading is turned on only when that
            // plugin entry exists.
            JsonValue loadingPlugin = JsonValue.wrap(this.data.getPluginConfig()).findInArray("plugin_name", "loading");
            if (loadingPlugin.getObject() != null) {
                long loadingDuration = loadingPlugin.getField("loading_duration").getLong();
                // Inverted: loading_visible true gives setLoadingNoView(false), and false gives
                // true.
                boolean loadingNoView = !loadingPlugin.getField("loading_visible").getBoolean();
                this.config.loadingConfig().setLoadingEnabled(true);
                this.config.loadingConfig().setLoadingDuration(loadingDuration);
                this.config.loadingConfig().setLoadingNoView(loadingNoView);
            }
        }

        public void applyUrlAndUi() {
            Object[] params = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, 13315390)) {
                PatchProxy.accessDispatch(params, this, redirect, 13315390);
                return;
            }
            String url = this.data.getUrl();
            // Query parameters are added only to a non-empty URL. A null or empty URL is passed to
            // setUrl unchanged. Example: a URL ending in "?a=1" becomes
            // "?a=1&app_pay_sdk_version=…&app_version=…&is_debug=0" in a non-debug build.
            // Uri.Builder appends, so a parameter already in the URL appears twice.
            if (!TextUtils.isEmpty(url)) {
                Uri.Builder buildUpon = Uri.parse(url).buildUpon();
                buildUpon.appendQueryParameter("app_pay_sdk_version", PayConfig.getProvider().getPayVersion());
                buildUpon.appendQueryParameter("app_version", PayConfig.getProvider().getAppVersionName());
                buildUpon.appendQueryParameter("is_debug", NeoInit.isDebug() ? "1" : "0");
                url = buildUpon.toString();
            }
            this.config.setUrl(url);
            this.config.setNeoScene(this.data.getScene());
            // An alpha of 00 makes the progress color fully transparent. The title bar and status
            // bar share one light gray.
            this.config.uiConfig().setProgressColor("#00000000");
            this.config.uiConfig().setTitleBarColor("#f4f4f4");
            this.config.uiConfig().setStatusBarColor("#f4f4f4");
        }
    }

    public static PayContainerHybridNeoFragment newInstance() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 16042085)) {
            return (PayContainerHybridNeoFragment) PatchProxy.accessDispatch(params, null, redirect, 16042085);
        }
        return new PayContainerHybridNeoFragment();
    }

    @Override
    public void onCallback() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Titles the page with the configured URL. Any exception, for example from a missing Neo
        // core or config, is logged rather than thrown.
        if (!PatchProxy.isSupport(params, this, redirect, 7211795)) {
            try {
                setPageTitle(getNeoCore().getConfig().getUrl());
            } catch (Exception e) {
                ThrowableWrapper.wrap(e).logError();
            }
        } else {
            PatchProxy.accessDispatch(params, this, redirect, 7211795);
        }
    }

    @Override
    public void onReload() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 2319307)) {
            PatchProxy.accessDispatch(params, this, redirect, 2319307);
            return;
        }
        // After the base reload, each ReadyListener registered for this activity is handed to
        // ContainerObservableConsumer.INSTANCE.
        super.onReload();
        ObservableRegistry.ofExisting(getActivity()).observersOf(ReadyListener.class).forEach(ContainerObservableConsumer.INSTANCE);
    }

    public static void finishServiceWithFailure(ResultService resultService) {
        Object[] params = {resultService};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, null, redirect, 4916155)) {
            // Fails the service with a null argument, so no failure detail is passed along.
            resultService.finishWithFailure(null);
        } else {
            PatchProxy.accessDispatch(params, null, redirect, 4916155);
        }
    }

    /**
     * Matches the one-argument consumer shape, so isUrlBlocked can pass it as a method reference.
     */
    public static void dispatchBlocked(ResultService resultService) {
        finishServiceWithFailure(resultService);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Object[] params = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, this, redirect, 2442881)) {
            super.onCreate(bundle);
            // The adapter type comes from the launch intent, and the adapter gets this fragment as
            // its callback listener, which is how onCallback can be reached.
            this.businessAdapter = BusinessAdapter.newInstance(PayContainerLauncher.getBusinessAdapterType(getIntent()), getActivity(), this);
            this.businessAdapter.onCreate(bundle);
            // Back presses sent through the activity's registry go to handleBackPress, and
            // activity results are forwarded to the Neo core.
            ObservableRegistry.ofExisting(getActivity())
                    .observeForever(BackPressHandler.class, (BackPressHandler) () -> handleBackPress())
                    .observeForever(ActivityResultListener.class,
                            (ActivityResultListener) (requestCode, resultCode, data) -> dispatchActivityResult(requestCode, resultCode, data));
            return;
        }
        PatchProxy.accessDispatch(params, this, redirect, 2442881);
    }

    @Override
    public void onDestroy() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, this, redirect, 11859752)) {
            // The adapter is torn down before the base fragment's own onDestroy.
            this.businessAdapter.onDestroy();
            super.onDestroy();
            return;
        }
        PatchProxy.accessDispatch(params, this, redirect, 11859752);
    }

    @Override
    public String getBizName() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 12443682)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, 12443682);
        }
        return "c_pay_7c9fc4b4";
    }

    @Override
    public String getPageInfoKey() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 9936595)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, 9936595);
        }
        // Delegates to the tracer, so the page-info key comes from the tracer and not from a
        // literal here.
        return getTracer().getPageInfoKey();
    }

    @Override
    public boolean handleConfig(NeoConfig neoConfig) {
        Object[] params = {neoConfig};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 6905460)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, redirect, 6905460)).booleanValue();
        }
        // Parses PayContainerData from the host intent on every call and applies it to the given
        // config. The result is false whenever no patch handles the call.
        PayContainerConfigurator.apply(neoConfig, PayContainerLauncher.parseFromIntent(getIntent()));
        return false;
    }

    private void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] params = {new Integer(requestCode), new Integer(resultCode), data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, this, redirect, 4712797)) {
            // Results that reach the activity's registry are handed to the Neo core so its
            // handlers can match the request code.
            getNeoCore().onActivityResult(requestCode, resultCode, data);
        } else {
            PatchProxy.accessDispatch(params, this, redirect, 4712797);
        }
    }

    @Override
    public boolean isUrlBlocked(String str) {
        Object[] params = {str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 8557371)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, redirect, 8557371)).booleanValue();
        }
        // The URL argument is not inspected. Every call fails each ResultService registered for
        // the activity and reports the URL as blocked.
        ObservableRegistry.ofExisting(getActivity()).observersOf(ResultService.class).forEach(PayContainerHybridNeoFragment::dispatchBlocked);
        return true;
    }

    private boolean handleBackPress() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 15301648)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, redirect, 15301648)).booleanValue();
        }
        // Used as the registry BackPressHandler; the result of the helper's walk decides whether
        // the press counts as consumed.
        return PayContainerBackHelper.handleBackPressed(this);
    }
}
