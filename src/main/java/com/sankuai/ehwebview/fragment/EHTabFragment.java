/*
 * Shows a web page inside a fragment and builds its content only after the first resume. onCreate
 * gets a web controller from a factory, rewrites a leading "eh" in the "url" argument to http or
 * https, builds the action bar and progress bar, and sends web client callbacks to the listener
 * held by EHWebManager. onCreateView only inflates an empty FrameLayout. The first onResume posts
 * loadRunnable, which creates the controller's view, wraps it in a WebModule from ModuleFactory,
 * adds the module's view to that layout and starts loading. onDestroy releases the module, drops a
 * pending runnable and destroys the controller.
 */
package com.sankuai.ehwebview.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dianping.titans.ui.TitansUIManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehwebview.EHWebManager;
import com.sankuai.ehwebview.ModuleFactory;
import com.sankuai.ehwebview.R;
import com.sankuai.ehwebview.util.WebUtils;
import com.sankuai.ehwebview.module.ModuleListener;
import com.sankuai.ehwebview.module.WebModule;
import com.sankuai.ehwebview.view.DefaultPageView;
import com.sankuai.ehwebview.view.PageHost;
import com.sankuai.ehwebview.view.PageView;
import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.android.knb.listener.AbsOnWebClientListener;

public class EHTabFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built by initActionBar and handed to the controller's web settings as its UI manager, so it
     * must exist before that hand-off in onCreate.
     */
    protected TitansUIManager actionBar;
    protected KNBWebCompat knbController;
    private WebModule ehView;
    private View contentView;
    private FrameLayout rootLayout;
    /**
     * Makes sure loadRunnable is posted at most once per fragment instance. It is never reset, so
     * resuming again does not rebuild the web view.
     */
    private boolean posted = false;
    /**
     * Starts false and must be true, together with isEhUrl, before page-finished events reach
     * ehView.
     */
    private boolean flagEnabled = false;
    /**
     * Holds the result of convertEhUrl from onCreate: true only when the "url" argument began with
     * "eh" and was rewritten.
     */
    private boolean isEhUrl = false;
    /**
     * The Handler is bound to the looper of the thread that constructs the fragment, so
     * loadRunnable runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Because it is posted rather than called, it runs on a later pass of the message loop, after
     * onResume has returned. It needs the controller from onCreate, rootLayout from onCreateView
     * and progressBar from initActionBar, and the lifecycle order guarantees all three before the
     * first resume.
     */
    private Runnable loadRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e8d44f99f47eb22c9fb7cb290590c31c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e8d44f99f47eb22c9fb7cb290590c31c", new Class[0], Void.TYPE);
                return;
            }
            // The controller builds its own view, with rootLayout passed as the container. This
            // view is shared by the container args below and by DefaultPageView.
            EHTabFragment.this.contentView = EHTabFragment.this.knbController.onCreateView(LayoutInflater.from(EHTabFragment.this.getActivity()), EHTabFragment.this.rootLayout);
            // The module gets container arguments derived from the controller's view, a host that
            // supplies its page view, and a listener that runs its scripts through the controller.
            EHTabFragment.this.ehView = ModuleFactory.create(EHTabFragment.this.getActivity(), WebUtils.getContainerArgs(EHTabFragment.this.contentView), 1, new PageHost() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final PageView createPageView() {
                    // The page view reuses the controller's content view and the progress bar
                    // created in initActionBar. Without that bar, this page view would get no
                    // progress bar.
                    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0fe551bce159e4350bb646b56d4c640e", 4611686018427387904L, new Class[0], PageView.class) ? (PageView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0fe551bce159e4350bb646b56d4c640e", new Class[0], PageView.class) : new DefaultPageView(EHTabFragment.this.getActivity(), EHTabFragment.this.contentView, EHTabFragment.this.progressBar);
                }
            }, new ModuleListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void loadJs(String str) {
                    if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "f192fc5be868fc13bec94e4acca9175a", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "f192fc5be868fc13bec94e4acca9175a", new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    // Turns a bare script into a javascript URL, for example "init()" becomes
                    // "javascript:init()".
                    String script = "javascript:" + str;
                    if (EHTabFragment.this.knbController.getWebView() != null && !TextUtils.isEmpty(script) && script.startsWith("javascript:")) {
                        // Runs the script only when the controller has a target for it
                        EHTabFragment.this.knbController.getWebHandler().loadJs(script);
                    }
                }

                @Override
                public final boolean handleUrl(String str, Bundle bundle) {
                    // Declines every URL the module offers, returning false whatever the URL or
                    // bundle.
                    return false;
                }
            });
            // The module's view, not the controller's view, is added to the layout. With -1
            // (MATCH_PARENT) in both directions it fills rootLayout.
            View a = EHTabFragment.this.ehView.getView();
            EHTabFragment.this.rootLayout.addView(a, new FrameLayout.LayoutParams(-1, -1));
            // Loads the "url" argument, which convertEhUrl may already have rewritten in onCreate.
            // The fragment must have been given arguments, or this call and onCreate fail with a
            // NullPointerException.
            EHTabFragment.this.knbController.getWebHandler().loadUrl(EHTabFragment.this.getArguments().getString("url"));
            // ehView is assigned before loading starts, so any page-finished callback that reaches
            // it finds a module rather than null.
            EHTabFragment.this.ehView.load();
        }
    };
    /**
     * Created in initActionBar and shared by the action bar and the DefaultPageView built in
     * loadRunnable.
     */
    private ProgressBar progressBar;

    /**
     * The public no-argument constructor lets the framework re-create the fragment. Its only step
     * is the patch check.
     */
    public EHTabFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b294f93d721a948dd0857e164f1a84fc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b294f93d721a948dd0857e164f1a84fc", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "68432582b098e6b0aa81532d485ac0ee", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "68432582b098e6b0aa81532d485ac0ee", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Every overridden method first asks the patch proxy whether a replacement exists and, if
        // so, runs that instead and skips the body. Here this means the controller may come from a
        // patch rather than from the factory.
        this.knbController = PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b75e32fa2aaf17f62eda0db691647ae", 4611686018427387904L, new Class[0], KNBWebCompat.class) ? (KNBWebCompat) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b75e32fa2aaf17f62eda0db691647ae", new Class[0], KNBWebCompat.class) : KNBWebCompactFactory.getKNBCompact(1);
        // This is the same bundle object that convertEhUrl edits and that the controller and
        // loadRunnable later read. It must not be null.
        Bundle arguments = getArguments();
        // convertEhUrl edits the arguments bundle in place, so it must run before the controller
        // is given the same bundle on the next line. It also fixes isEhUrl, which the
        // page-finished callback below depends on.
        this.isEhUrl = PatchProxy.isSupport(new Object[]{arguments}, this, changeQuickRedirect, false, "61773ff935e2a3831cdd1ddd786b0377", 4611686018427387904L, new Class[]{Bundle.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{arguments}, this, changeQuickRedirect, false, "61773ff935e2a3831cdd1ddd786b0377", new Class[]{Bundle.class}, Boolean.TYPE)).booleanValue() : convertEhUrl(arguments);
        // The controller gets the activity before its own onCreate receives the possibly rewritten
        // arguments.
        this.knbController.setActivity(getActivity());
        this.knbController.onCreate(getActivity(), arguments);
        // This must come before setUIManager below, which would otherwise get a null action bar.
        // It also creates the progress bar that loadRunnable later needs.
        initActionBar();
        // Hides the controller's own title bar.
        this.knbController.getWebSettings().invisibleTitleBar();
        this.knbController.getWebSettings().setUIManager(this.actionBar);
        this.knbController.setOnWebViewClientListener(new AbsOnWebClientListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // The manager's listener is read once, when this callback object is created; a
            // listener set on the manager later is not picked up. When it is null, every callback
            // becomes a no-op and shouldOverrideUrlLoading returns false.
            private AbsOnWebClientListener delegate = EHWebManager.getInstance().getWebListener();

            @Override
            public final boolean shouldOverrideUrlLoading(String str) {
                // With no shared listener, it returns false, so nothing is intercepted here.
                return PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "c74bb35e39544da862db8d4339c9aca0", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "c74bb35e39544da862db8d4339c9aca0", new Class[]{String.class}, Boolean.TYPE)).booleanValue() : this.delegate == null ? false : this.delegate.shouldOverrideUrlLoading(str);
            }

            @Override
            public final void onPageStarted(String str, Bitmap bitmap) {
                if (PatchProxy.isSupport(new Object[]{str, bitmap}, this, changeQuickRedirect, false, "14e9a02fabd38afb10200884754bb531", 4611686018427387904L, new Class[]{String.class, Bitmap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{str, bitmap}, this, changeQuickRedirect, false, "14e9a02fabd38afb10200884754bb531", new Class[]{String.class, Bitmap.class}, Void.TYPE);
                } else if (this.delegate != null) {
                    this.delegate.onPageStarted(str, bitmap);
                }
            }

            @Override
            public final void onPageFinished(String str) {
                if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "de8c1e84f491c99f057cf1cc00639202", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "de8c1e84f491c99f057cf1cc00639202", new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // The module hears about finished pages only for converted "eh" URLs with the flag
                // set. This runs before the shared listener is told.
                if (EHTabFragment.this.flagEnabled && EHTabFragment.this.isEhUrl) {
                    EHTabFragment.this.ehView.onPageFinished();
                }
                // The shared listener is told about every finished page, whether or not the module
                // was told.
                if (this.delegate != null) {
                    this.delegate.onPageFinished(str);
                }
            }

            @Override
            public final void onReceivedError(int i, String str, String str2) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), str, str2}, this, changeQuickRedirect, false, "3dc3c201b005af2357105fbc3ddaf6a1", 4611686018427387904L, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), str, str2}, this, changeQuickRedirect, false, "3dc3c201b005af2357105fbc3ddaf6a1", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE);
                } else if (this.delegate != null) {
                    this.delegate.onReceivedError(i, str, str2);
                }
            }

            @Override
            public final void onReceivedSslError(SslErrorHandler sslErrorHandler, SslError sslError) {
                if (PatchProxy.isSupport(new Object[]{sslErrorHandler, sslError}, this, changeQuickRedirect, false, "47a0c75bb7a46e7ad6b435b509b4a371", 4611686018427387904L, new Class[]{SslErrorHandler.class, SslError.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{sslErrorHandler, sslError}, this, changeQuickRedirect, false, "47a0c75bb7a46e7ad6b435b509b4a371", new Class[]{SslErrorHandler.class, SslError.class}, Void.TYPE);
                } else if (this.delegate != null) {
                    this.delegate.onReceivedSslError(sslErrorHandler, sslError);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "34183859e54b14aeec51363c675b0518", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "34183859e54b14aeec51363c675b0518", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the framework attaches the returned view itself. The
        // layout's root must be a FrameLayout, or the cast throws a ClassCastException.
        this.rootLayout = (FrameLayout) layoutInflater.inflate(R.layout.eh_tab_fragment, viewGroup, false);
        return this.rootLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "0782329d59b78287a1ce5c57c0668bbd", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "0782329d59b78287a1ce5c57c0668bbd", new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            // Only hands off to the base class. The web content is built later by loadRunnable.
            super.onViewCreated(view, bundle);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "fa676d28efddcf13acceec2af7184d8c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "fa676d28efddcf13acceec2af7184d8c", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // Only hands off to the base class. Nothing here depends on the activity's state.
            super.onActivityCreated(bundle);
        }
    }

    // Replaces a leading "eh" scheme in the "url" argument with http(s); returns whether it did
    private boolean convertEhUrl(Bundle arguments) {
        String url = arguments.getString("url");
        if (!TextUtils.isEmpty(url) && url.startsWith("eh")) {
            arguments.putString("url", url.replaceFirst("eh", WebUtils.isHttps() ? "https" : "http"));
            return true;
        }
        return false;
    }

    /**
     * Configures the UI manager's icons, error mask layout and progress drawable, then builds the
     * progress bar. It calls getActivity(), so it needs the fragment to be attached, as it is
     * during onCreate.
     */
    private void initActionBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2637df53a4964ceee942b7614b95524a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2637df53a4964ceee942b7614b95524a", new Class[0], Void.TYPE);
        } else {
            this.actionBar = new TitansUIManager();
            this.actionBar.setBackIconId(R.drawable.eh_ic_actionbar_back);
            this.actionBar.setCustomBackIconId(R.drawable.eh_ic_actionbar_back);
            this.actionBar.setCloseIconId(R.drawable.eh_ic_web_close);
            this.actionBar.setProgressDrawableResId(R.drawable.eh_horizontal_progress);
            this.actionBar.setMaskLayoutResId(R.layout.paybase__network_error);
            this.actionBar.setShareIconId(R.drawable.eh_ic_web_share);
            // This horizontal progress bar, created in code, is the same object given to the
            // action bar and to DefaultPageView.
            this.progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
            this.progressBar.setBackgroundResource(R.color.eh_white);
            this.actionBar.setProgressBar(this.progressBar);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f221c6b4810cd23efc5b3269e9490d8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f221c6b4810cd23efc5b3269e9490d8", new Class[0], Void.TYPE);
        } else {
            super.onStart();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7e14f88ec6de257491ad51880d8dfeb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7e14f88ec6de257491ad51880d8dfeb", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // A second patch check guards the posting step on its own, after super.onResume() has
        // already run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75c872b3614d705b1a47ba0a10feb1b9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75c872b3614d705b1a47ba0a10feb1b9", new Class[0], Void.TYPE);
        } else if (!this.posted) {
            this.posted = true;
            // The load is posted rather than run inline, and only on the first resume.
            this.handler.post(this.loadRunnable);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6376b46b2a7afd45940c9057f0e6ab8f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6376b46b2a7afd45940c9057f0e6ab8f", new Class[0], Void.TYPE);
        } else {
            // Only hands off to the base class. The web controller is not paused here.
            super.onPause();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f912cf50f1bff8740e18ba31443143bf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f912cf50f1bff8740e18ba31443143bf", new Class[0], Void.TYPE);
        } else {
            // Only hands off to the base class. The controller keeps its state until onDestroy.
            super.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4544b862d2a6c87825c725567f6456bd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4544b862d2a6c87825c725567f6456bd", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // ehView is still null if the fragment is destroyed before loadRunnable ran, so the
        // release is skipped.
        if (this.ehView != null) {
            this.ehView.release();
        }
        // Removes a load that was posted but has not run, so it cannot build views or load a URL
        // after destruction. Because release runs on the same thread just before, the runnable
        // cannot run in between.
        this.handler.removeCallbacks(this.loadRunnable);
        // The controller is destroyed last, after the module that used its view and web handler
        // has been released.
        this.knbController.onDestroy();
    }
}
