/*
 * Holds the presenter logic for the one-tap sign-in page. It reads the pre-login token and phone
 * number from OperatorLoginManager and sends results back to the view as Runnables handed to the
 * base class's postIfAttached. fetchPhoneNumber keeps the token in accessToken and posts
 * CacheEntry, which shows the number only when that token is non-empty. startLogin, when an
 * operator plugin exists, posts CancelClickFactory to show the loading dialog. The constructor
 * reads clientId from the plugin, and onDestroy clears the fragment reference that getFragment
 * returns.
 */
package com.meituan.passport.mtui.login.chinamobile;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.onekeylogin.OperatorLoginManager;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class ChinaMobileLoginPresenter extends BasePresenter<ChinaMobileContract.View> implements ChinaMobileContract.Presenter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Overwritten on every fetchPhoneNumber call; null or empty means no pre-login token was
     * available.
     */
    private String accessToken;

    /**
     * Stays null when no operator plugin is registered.
     */
    private String clientId;
    private Context context;
    private Fragment fragment;

    @Keep
    private static class DelayRegisterData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Placeholder mobile;
        public String ticket;

        public DelayRegisterData() {
        }

        private static final class Placeholder {
        }
    }

    public ChinaMobileLoginPresenter(Fragment fragment, ChinaMobileContract.View view) {
        super(view);
        if (PatchProxy.isSupport(new Object[]{fragment, view}, this, changeQuickRedirect, false, "a444bf8859c114e88edecbe73ce6c8b9", 4611686018427387904L, new Class[]{Fragment.class, ChinaMobileContract.View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, view}, this, changeQuickRedirect, false, "a444bf8859c114e88edecbe73ce6c8b9", new Class[]{Fragment.class, ChinaMobileContract.View.class}, Void.TYPE);
            return;
        }
        this.fragment = fragment;
        // Taken from ContextSingleton rather than from the fragment, so it does not depend on the
        // fragment being attached.
        this.context = ContextSingleton.getContext();
        if (PluginManager.getInstance().getOperatorPlugin() != null) {
            this.clientId = PluginManager.getInstance().getOperatorPlugin().getAppId();
        }
    }

    @Override // com.meituan.passport.mtui.login.chinamobile.ChinaMobileContract.Presenter
    public final void fetchPhoneNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec055e407c78edc5e73d2fba0d2755d3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec055e407c78edc5e73d2fba0d2755d3", new Class[0], Void.TYPE);
            return;
        }
        // Reread on every call, so a later fetch picks up a newer token.
        this.accessToken = OperatorLoginManager.INSTANCE.getPreloginToken();
        String accessToken = this.accessToken;
        // A patch can take over posting the token-based update.
        if (PatchProxy.isSupport(new Object[]{accessToken}, this, changeQuickRedirect, false, "153223aa367ae2a421dd19051152d0a3", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{accessToken}, this, changeQuickRedirect, false, "153223aa367ae2a421dd19051152d0a3", new Class[]{String.class}, Void.TYPE);
        } else if (getView() != null) {
            postIfAttached(CacheEntry.create(this, accessToken));
        }
    }

    @Override // com.meituan.passport.mtui.login.chinamobile.ChinaMobileContract.Presenter
    public final void startLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e82ca58da89332fb7be30334ded6f8d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e82ca58da89332fb7be30334ded6f8d", new Class[0], Void.TYPE);
        } else if (PluginManager.getInstance().getOperatorPlugin() != null) {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "329a40047fdba835889f59bd2c1f7709", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "329a40047fdba835889f59bd2c1f7709", new Class[0], Void.TYPE);
            } else if (getView() != null) {
                postIfAttached(CancelClickFactory.create(this));
            }
            // Captures the start time and the fragment; the instance itself is not kept.
            new Object() {
                public long startTime = System.currentTimeMillis();
                public WeakReference<Fragment> fragmentRef = new WeakReference<>(ChinaMobileLoginPresenter.getFragment(ChinaMobileLoginPresenter.this));
            };
        }
    }

    @Override // com.meituan.passport.presenter.BasePresenter, com.meituan.passport.mtui.login.chinamobile.ChinaMobileContract.Presenter
    public final void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8f7e0436cbf4cdf7f5462e8d8b8bd0f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8f7e0436cbf4cdf7f5462e8d8b8bd0f", new Class[0], Void.TYPE);
            return;
        }
        // Runs the base cleanup, then drops the fragment, so getFragment returns null from here
        // on.
        super.onDestroy();
        this.fragment = null;
    }

    /**
     * Static accessor that reads the fragment field, used from code inside this class.
     */
    public static Fragment getFragment(ChinaMobileLoginPresenter presenter) {
        return presenter.fragment;
    }

    /**
     * Shows the masked phone number of the pre-login that gave the token; nothing without a token.
     */
    static final class CacheEntry implements Runnable {
        /**
         * Keeps the presenter and the token captured when fetchPhoneNumber posted this Runnable.
         */
        private final ChinaMobileLoginPresenter presenter;
        private final String accessToken;

        private CacheEntry(ChinaMobileLoginPresenter presenter, String accessToken) {
            this.presenter = presenter;
            this.accessToken = accessToken;
        }

        static CacheEntry create(ChinaMobileLoginPresenter presenter, String accessToken) {
            return new CacheEntry(presenter, accessToken);
        }

        @Override
        public void run() {
            // TextUtils.isEmpty treats both null and "" as empty. Example: with a null token
            // nothing is shown and the phone number view keeps its layout text.
            if (!TextUtils.isEmpty(accessToken)) {
                // The number is read from the manager at run time, not derived from the stored
                // token.
                presenter.getView().showPhoneNumber(OperatorLoginManager.INSTANCE.getPhoneNumber());
            }
        }
    }

    /**
     * Shows the page's loading while the one-tap sign-in runs.
     */
    static final class CancelClickFactory implements Runnable {
        private final ChinaMobileLoginPresenter presenter;

        private CancelClickFactory(ChinaMobileLoginPresenter presenter) {
            this.presenter = presenter;
        }

        static CancelClickFactory create(ChinaMobileLoginPresenter presenter) {
            return new CancelClickFactory(presenter);
        }

        @Override
        public void run() {
            // Shows the loading dialog through the view's showLoading, which hosts it in the
            // fragment's child fragment manager.
            presenter.getView().showLoading();
        }
    }
}
