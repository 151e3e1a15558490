/*
 * Tracks the signed-in user's privacy info in one process-wide instance and broadcasts each
 * change. init binds to the passport UserCenter, fetches the remote config if the user is already
 * logged in, and subscribes to login events. A login event triggers a remote fetch, and a logout
 * resets the user to the shared EMPTY_USER. Every update goes through setCurrentUser, which stores
 * the value and pushes it to two streams: one replays the latest value to new subscribers, and one
 * delivers only later changes. Login events are followed only after init has run with a non-null
 * context.
 */
package com.meituan.android.qcsc.business.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.model.user.PrivacyInfo;
import com.meituan.android.qcsc.business.network.api.IUserService;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class UserManager {
    public UserCenter userCenter;
    public Subscription loginSubscription;

    public PrivacyInfo currentUser;
    /**
     * Shared placeholder for "no user". setCurrentUser substitutes it for null, so this class's
     * own code never leaves currentUser null, and identity with EMPTY_USER means no user is
     * loaded.
     */
    public static final PrivacyInfo EMPTY_USER = new PrivacyInfo();
    /**
     * Replays the latest value to each new subscriber. The constructor seeds it with EMPTY_USER,
     * so subscribers always get a value immediately.
     */
    public BehaviorSubject<PrivacyInfo> userSubject;
    /**
     * Delivers only values emitted after subscription. Nothing is pushed here at construction, so
     * subscribers see changes only.
     */
    public PublishSubject<PrivacyInfo> userPublisher;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * INSTANCE is created when UserHolder is first initialized, which the JVM does once and
     * thread-safely. This makes the singleton lazy without any locking.
     */
    public static class UserHolder {
        public static final UserManager INSTANCE = new UserManager();

        public static ChangeQuickRedirect changeQuickRedirect;

        public static UserManager getInstance() {
            return INSTANCE;
        }
    }

    public UserManager() {
        // When PatchProxy reports support for this method through changeQuickRedirect, the call is
        // routed there instead of the body. The same guard wraps the methods below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16576125)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16576125);
        } else {
            userSubject = BehaviorSubject.create();
            userPublisher = PublishSubject.create();
            this.currentUser = EMPTY_USER;
            // Only userSubject gets this first value. userPublisher stays silent until the first
            // setCurrentUser.
            userSubject.onNext(this.currentUser);
        }
    }

    public static UserManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13775741)) {
            return (UserManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13775741);
        } else {
            return UserHolder.getInstance();
        }
    }

    public void init(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3045217)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3045217);
        } else {
            // A null context skips the lookup and the fetch. A UserCenter kept from an earlier
            // init is still used for the subscription below.
            if (context != null) {
                userCenter = UserCenter.getInstance(context);
                if (userCenter.isLogin()) {
                    fetchRemoteUserConfig();
                }
            }
            // This runs on every init once a UserCenter is known. The previous login subscription
            // is dropped inside, so calling init again does not stack handlers.
            if (userCenter != null) {
                subscribeLoginEvents();
            }
        }
    }

    /**
     * Unlike init, this neither stores the UserCenter nor resubscribes. It only refetches when
     * logged in, and does nothing for a null context or a logged-out user.
     */
    public void refreshLogin(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5193815)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5193815);
        } else {
            if (context != null) {
                if (UserCenter.getInstance(context).isLogin()) {
                    fetchRemoteUserConfig();
                }
            }
        }
    }


    public final void fetchRemoteUserConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10675440)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10675440);
        } else {
            // The request runs on the IO scheduler and results arrive on the Android main thread,
            // so setCurrentUser from this path runs there. Any API error clears the user to
            // EMPTY_USER rather than keeping the previous value.
            ApiManager.getInstance().getApi(IUserService.class).getRemoteUserConfig()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberAdapter<PrivacyInfo>() {
                @Override
                public void onSuccess(PrivacyInfo data) {
                    setCurrentUser(data);
                }

                @Override
                public void onApiError(QcsNetworkException exception) {
                    setCurrentUser(null);
                }
            });
        }
    }

    public final void subscribeLoginEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2300402)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2300402);
        } else {
            // Dropping the old subscription first keeps one handler per manager. This needs
            // userCenter to be non-null, which init checks before calling.
            if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
                loginSubscription.unsubscribe();
            }

            loginSubscription = userCenter.loginEventObservable().subscribe(new Subscriber<UserCenter.LoginEvent>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(UserCenter.LoginEvent loginEvent) {
                    handleLoginEvent(loginEvent);
                }
            });
        }
    }

    public final void handleLoginEvent(UserCenter.LoginEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 8608907)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 8608907);
        } else {
            if (e == null) {
                return;
            }
            // Event types other than login and logout are ignored and leave the current user
            // unchanged.
            if (e.type.equals(UserCenter.LoginEventType.login)) {
                fetchRemoteUserConfig();
            } else if (e.type.equals(UserCenter.LoginEventType.logout)) {
                setCurrentUser(null);
            }
        }
    }

    public final void setCurrentUser(PrivacyInfo user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, 13378736)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, 13378736);
        } else {
            // Example: after a logout, setCurrentUser(null) stores EMPTY_USER and both streams
            // emit EMPTY_USER. Passing the same user again emits again, since there is no
            // duplicate check.
            if (user != null) {
                this.currentUser = user;
            } else {
                this.currentUser = EMPTY_USER;
            }
            userSubject.onNext(this.currentUser);
            userPublisher.onNext(this.currentUser);
        }
    }

    /**
     * Returns the field directly without notifying anyone. Because setCurrentUser replaces null
     * with EMPTY_USER, callers can rely on a non-null value.
     */
    @NonNull
    public PrivacyInfo getCurrentUser() {
        return currentUser;
    }

    /**
     * Change-only stream: a subscriber receives no current value, just each later setCurrentUser
     * result.
     */
    public Observable<PrivacyInfo> getUserObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 906188)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 906188);
        } else {
            return userPublisher.asObservable();
        }
    }

    /**
     * State stream: a new subscriber first gets the current user (EMPTY_USER before any load),
     * then every update.
     */
    public Observable<PrivacyInfo> getUserStateObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5809331)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5809331);
        } else {
            return userSubject.asObservable();
        }
    }
}
