/*
 * Hosts a hybrid page inside a support fragment. It builds a CompatDelegate from the fragment
 * arguments or from the activity intent's data URI, then passes lifecycle, result, permission and
 * back events to that delegate. The delegate is created early by newInstance when a context is
 * given, and otherwise later in onCreate. Before the delegate starts, onCreate reads the "ui" and
 * "loading" plugin configs to choose the activity's window animation. Most methods first let
 * PatchProxy run a registered patch in their place; when one runs, its result is returned and the
 * method body is skipped.
 */
package com.meituan.android.neohybrid.framework.container;

import android.content.Context;
import android.content.Intent;
import android.meituan.com.neohybrid.R;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.android.neohybrid.framework.compat.CompatDelegate;
import com.meituan.android.neohybrid.protocol.config.LoadingConfig;
import com.meituan.android.neohybrid.protocol.config.UIConfig;
import com.meituan.android.neohybrid.protocol.container.ContainerActions;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.utils.ProtocolUtils;
import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Thin fragment that forwards every lifecycle callback to a CompatDelegate. The delegate stays null
 * only when onCreate closes the activity for want of a page; the lifecycle callbacks skip it then.
 */
public class NeoFragment extends Fragment {
    /**
     * Set by initDelegate or by onCreate. Lifecycle methods that check it for null skip forwarding
     * while it is unset.
     */
    public CompatDelegate delegate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When PatchProxy reports a patch for this method, the patch's result is returned instead
        // of running the body. The same check opens the other patched methods.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 7515735)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 7515735);
        }
        // With no delegate, null is returned, so the fragment shows no view.
        return delegate == null ? null : delegate.onCreateView(inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 16041908)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 16041908);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        if (delegate != null) {
            delegate.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, 14500015)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, 14500015);
            return;
        }
        // PrivacyAop's begin and end calls wrap both the framework's and the delegate's handling
        // of the result. End runs only after the delegate has returned.
        PrivacyAop.beginActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
        PrivacyAop.endActivityResult();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 1686082)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 1686082);
            return;
        }
        super.onCreate(savedInstanceState);
        // A delegate already built by newInstance with a context is kept. Otherwise the source is
        // chosen in this order: the fragment arguments, then the activity intent's data URI parsed
        // into a Bundle, and failing both, no page.
        if (delegate == null) {
            if (getArguments() != null) {
                delegate = CompatDelegate.newInstance(getActivity(), getArguments());
            } else if (getActivity().getIntent().getData() != null) {
                delegate = CompatDelegate.newInstance(getActivity(), ProtocolUtils.parseUriToBundle(getActivity().getIntent().getData().toString()));
            } else {
                // With no page source, debug builds throw, while release builds close the host
                // activity.
                if (NeoSdk.getContext().getAppInfo().isDebugMode()) {
                    throw new RuntimeException("Url is null");
                }
                // finish does not stop this method, so return here; delegate stays null on this
                // path.
                getActivity().finish();
                return;
            }
        }
        // Both configs are cast unchecked, so the plugin configs stored under "ui" and "loading"
        // must be UIConfig and LoadingConfig.
        final UIConfig uiConfig = (UIConfig) delegate.getContainerContext().getConfigHost().getConfig().getPluginConfig("ui");
        final LoadingConfig loadingConfig = (LoadingConfig) delegate.getContainerContext().getConfigHost().getConfig().getPluginConfig("loading");
        // The window animation changes only when push animation is on. For example, push with
        // loading hidden in an LTR locale selects MyLTRAnimationStyle, and push with loading
        // visible in an RTL locale selects neoActivityCloseAnimationRTL.
        if (uiConfig.isPushAnimation()) {
            if (loadingConfig.isLoadingVisible()) {
                getActivity().getWindow().getAttributes().windowAnimations = delegate.getContainerContext().getConfigHost().getConfig().isRTLLocale() ?
                        R.style.neoActivityCloseAnimationRTL : R.style.neoActivityCloseAnimationLTR;
            } else {
                getActivity().getWindow().getAttributes().windowAnimations = delegate.getContainerContext().getConfigHost().getConfig().isRTLLocale() ?
                        R.style.MyRTLAnimationStyle : R.style.MyLTRAnimationStyle;
            }
        }
        // The delegate is started only after the window animation has been written to the
        // activity's window attributes.
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1901635)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1901635);
            return;
        }
        // Pause, stop and destroy notify the delegate before calling super. This is the reverse of
        // start, resume and activity-created, which call super first.
        if (delegate != null) {
            delegate.onDestroy2();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 6099201)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 6099201);
            return;
        }
        if (delegate != null) {
            delegate.onPause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, 5316854)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, 5316854);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9316345)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9316345);
            return;
        }
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, 9946420)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, 9946420);
            return;
        }
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 8348221)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 8348221);
            return;
        }
        super.onStart();
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11951785)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11951785);
            return;
        }
        if (delegate != null) {
            delegate.onStop();
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 6103371)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 6103371);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        delegate.onViewCreated(view);
    }

    /**
     * Android recreates fragments through this public no-argument constructor. onCreate then
     * rebuilds the delegate from the restored arguments, since the field itself is not carried
     * over.
     */
    public NeoFragment() {
    }

    /**
     * The bundle is always set as the fragment's arguments so that onCreate can rebuild the
     * delegate. A null bundle throws in debug builds and returns null in release builds.
     */
    public static NeoFragment newInstance(Context context, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{context, bundle}, null, changeQuickRedirect, 9935672)) {
            return (NeoFragment) PatchProxy.accessDispatch(new Object[]{context, bundle}, null, changeQuickRedirect, 9935672);
        }
        if (bundle == null) {
            if (NeoSdk.getContext().getAppInfo().isDebugMode()) {
                throw new RuntimeException("arguments must not be null!");
            }
            return null;
        }
        NeoFragment fragment = new NeoFragment();
        fragment.setArguments(bundle);
        // Without a context, the delegate is left for onCreate, which builds it from these same
        // arguments with the activity as context.
        if (context != null) {
            fragment.initDelegate(context, bundle);
        }
        return fragment;
    }

    /**
     * Parses the URL into an arguments Bundle and passes no context, so the delegate is created
     * only later, in onCreate.
     */
    public static NeoFragment newInstanceFromUrl(@NonNull String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 14325090)) {
            return (NeoFragment) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 14325090);
        }
        return newInstance(null, ProtocolUtils.parseUriToBundle(url));
    }

    public ContainerContext getProtocolContext() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9912109)) {
            return (ContainerContext) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9912109);
        }
        // Reads through the delegate, so either newInstance with a context or onCreate must have
        // run first.
        return delegate.getContainerContext();
    }

    public CompatDelegate getDelegate() {
        return delegate;
    }

    /**
     * Replaces any existing delegate. Because onCreate keeps a delegate that is already set,
     * calling this before onCreate decides which delegate the fragment uses.
     */
    public void initDelegate(Context context, Bundle arguments) {
        if (PatchProxy.isSupport(new Object[]{context, arguments}, this, changeQuickRedirect, 1544436)) {
            PatchProxy.accessDispatch(new Object[]{context, arguments}, this, changeQuickRedirect, 1544436);
            return;
        }
        delegate = CompatDelegate.newInstance(context, arguments);
    }

    public boolean isBackHandled() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 14630307)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 14630307);
        }
        // The answer comes from ContainerActions.shouldIntercept on the delegate's container view,
        // not from the fragment itself.
        return ContainerActions.shouldIntercept(delegate.getContainerContext().getContainerView());
    }

    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3150175)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3150175);
            return;
        }
        delegate.onBackPressed();
    }

    /**
     * Static patch handle shared by every PatchProxy check in this class, for both the instance
     * methods and the static factories.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

}
