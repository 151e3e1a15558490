/*
 * Runs the account-update dialog: the user confirms, a union request goes out with the user's
 * token, and a chain of view animations plays while the answer is awaited. ViewAnimationListener
 * turns animation start and end callbacks into Rx streams, so each step (button exits, four
 * looping dots, result text, window exit) starts the next, and two Handler subclasses add the
 * delays. The shared flags resultReady and updateSuccess link the request to the animations. The
 * dots keep looping until resultReady is set, and updateSuccess chooses between an automatic exit
 * and a failure message with a retry link. However the dialog goes away, userSubject emits the
 * user at most once.
 */
package com.meituan.passport.accountmerge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.meituan.passport.R;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.User;
import com.meituan.passport.util.ColorUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.Notification;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Dialog fragment whose views, listeners and animations are all set up in onViewCreated; user must
 * be assigned before onCreate runs, or the fragment removes itself.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AccountMergeFragment extends DialogFragment {

    /**
     * Read by the PatchProxy check in revealView before that method runs its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private View closeButton;
    private View rootView;
    private Animation rocketFlyAnimation;
    /**
     * Set once the merge outcome is known: by a reply, an error, or onResume after
     * markPendingResume. While it is false, each dot repeats its middle phase instead of moving on
     * to its end phase.
     */
    private boolean resultReady = false;
    /**
     * Chooses what showResult displays. It starts true, and only onMergeError sets it false; the
     * retry link and onResume set it back to true.
     */
    private boolean updateSuccess = true;
    /**
     * Set by markPendingResume. The next onResume treats the update as succeeded, starts the
     * update animations and clears the flag.
     */
    private boolean pendingResume = false;
    private AppCompatTextView rocketView;
    private Animation windowExitAnimation;
    private View window;
    private View background;
    private Animation backgroundExitAnimation;
    private Animation resultAnimation;
    private Animation closeButtonExitAnimation;
    private Animation updateButtonExitAnimation;
    private Animation pointAnimation;
    private TextView resultText;
    /**
     * The four dots, in start order. The array length is also the count PointEndAction waits for
     * before showing the result.
     */
    private View[] pointViews;
    /**
     * Guard that lets dismissWithResult act at most once, whichever of close, dismiss, cancel or
     * background exit reaches it first.
     */
    private boolean dismissed = false;
    private View updateButton;
    /**
     * Account being updated. onCreate removes the fragment while this is null, and onUnionClick
     * and the retry link need its token.
     */
    protected User user;
    /**
     * Emits user when the dialog goes away, to whatever subscribes to this subject.
     */
    protected PublishSubject<User> userSubject = PublishSubject.create();
    /**
     * API client for the union request, created when the fragment is constructed.
     */
    private AccountApi accountApi = AccountApiFactory.getInstance().create();

    public AccountMergeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.PassportDialogFragment);

        // Without a user there is nothing to merge, so the fragment removes itself. The state-loss
        // commit lets this run even after the activity has saved its state.
        if (user == null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        // Only a top-level fragment may be retained across configuration changes, so nested
        // instances skip setRetainInstance.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the dialog hosts the view.
        rootView = inflater.inflate(R.layout.passport_fragment_account_merge, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every click and animation method uses these views, so none of them may run before
        // onViewCreated.
        closeButton = view.findViewById(R.id.passport_am_window_close);
        updateButton = view.findViewById(R.id.passport_am_update_button);
        window = view.findViewById(R.id.passport_am_window);
        rocketView = (AppCompatTextView) view.findViewById(R.id.passport_am_window_rocket);
        background = view.findViewById(R.id.passport_am_background);
        resultText = (TextView) view.findViewById(R.id.passport_am_result);
        // Position in this array sets each dot's start delay: animatePoints delays message i by i
        // * 63 ms.
        pointViews = new View[]{
                view.findViewById(R.id.passport_am_point1),
                view.findViewById(R.id.passport_am_point2),
                view.findViewById(R.id.passport_am_point3),
                view.findViewById(R.id.passport_am_point4)};

        ((TextView) view.findViewById(R.id.passport_am_window_plane_title)).setText(getString(R.string.passport_am_account_update));
        ((TextView) view.findViewById(R.id.passport_am_window_plane_text)).setText(showMobile(R.string.passport_am_plane_text, user));
        // Both the window background and the rocket are tinted with the theme color from
        // ColorUtils.
        ViewCompat.setBackgroundTintList(view.findViewById(R.id.passport_am_window_bg), ColorStateList.valueOf(ColorUtils.getThemeColor(getContext())));
        ViewCompat.setBackgroundTintList(rocketView, ColorStateList.valueOf(ColorUtils.getThemeColor(getContext())));

        // Click listeners are bound first. The exit animations built next remove them again as
        // they start, so a button cannot be clicked during its own exit.
        hideKeyboard();
        bindClickListeners();
        createAnimations();
    }

    /**
     * Loads the given string and replaces the mobile placeholder with the user's mobile number.
     */
    private String showMobile(int resId, User user) {
        // Example: a template "Phone ${user.mobile}" with mobile "123" becomes "Phone 123", and
        // with no mobile it becomes "Phone ". An empty resource gives "", and text without the
        // placeholder is returned unchanged.
        String text = getString(resId);
        if (TextUtils.isEmpty(text)) {
            text = "";
        } else if (text.contains("${user.mobile}")) {
            if (user != null && !TextUtils.isEmpty(user.mobile)) {
                text = text.replace("${user.mobile}", user.mobile);
            } else {
                text = text.replace("${user.mobile}", "");
            }
        }
        return text;
    }

    private void createAnimations() {
        // Each listener hides its view when the animation ends and only then emits it, so any end
        // subscriber that needs the view shown must make it visible again.
        ViewAnimationListener updateButtonListener = new ViewAnimationListener(updateButton, AccountMergeFragment.this);
        ViewAnimationListener closeButtonListener = new ViewAnimationListener(closeButton, AccountMergeFragment.this);
        ViewAnimationListener backgroundListener = new ViewAnimationListener(background, AccountMergeFragment.this);
        ViewAnimationListener resultListener = new ViewAnimationListener(resultText, AccountMergeFragment.this);
        // This listener is bound to closeButton, so when pointAnimation ends it hides the close
        // button, and showCloseButton then shows it again with a dismiss click.
        ViewAnimationListener pointListener = new ViewAnimationListener(closeButton, AccountMergeFragment.this);

        // As the close-button exit starts, its click listener is removed; when it ends,
        // onRetryClick starts the dots.
        closeButtonListener.getStartEvents()
                .subscribe(com.meituan.passport.util.ObservableWrapper.wrap(AccountMergeFragment::detachCloseClickListener));
        closeButtonListener.getEndEvents()
                .subscribe(com.meituan.passport.util.ObservableWrapper.wrap(this::onRetryClick));
        // As the update-button exit starts, its click listener is removed, so the merge cannot be
        // sent twice.
        updateButtonListener.getStartEvents()
                .subscribe(com.meituan.passport.util.ObservableWrapper.wrap(AccountMergeFragment::detachUpdateClickListener));
        // Dismissal happens only after the background exit has finished.
        backgroundListener.getEndEvents()
                .subscribe(com.meituan.passport.util.ObservableWrapper.wrap(this::onBackgroundExitEnd));
        // The result text's own end event hides it, so revealView shows it again and, on success,
        // schedules the exit.
        resultListener.getEndEvents()
                .subscribe(com.meituan.passport.util.ObservableWrapper.wrap(view -> revealView(this, view)));
        pointListener.getEndEvents()
                .subscribe(com.meituan.passport.util.ObservableWrapper.wrap(this::showCloseButton));

        // resultAnimation and pointAnimation load the same point_start resource but are separate
        // instances, each with its own listener. backgroundExitAnimation reuses the close-button
        // exit resource.
        updateButtonExitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_update_button_exit);
        closeButtonExitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_close_button_exit);
        rocketFlyAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_rocket_fly);
        windowExitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_window_exit);
        backgroundExitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_close_button_exit);
        resultAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_point_start);
        pointAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_point_start);

        updateButtonExitAnimation.setAnimationListener(updateButtonListener);
        closeButtonExitAnimation.setAnimationListener(closeButtonListener);
        // AnticipateInterpolator with tension 2 makes the window pull back before it moves out.
        windowExitAnimation.setInterpolator(new AnticipateInterpolator(2));
        // This listener has no subscribers; it only hides the window once the exit ends.
        windowExitAnimation.setAnimationListener(new ViewAnimationListener(window, AccountMergeFragment.this));
        backgroundExitAnimation.setAnimationListener(backgroundListener);
        resultAnimation.setAnimationListener(resultListener);
        pointAnimation.setAnimationListener(pointListener);
    }

    public final void markPendingResume() {
        pendingResume = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pendingResume) {
            resultReady = true;
            updateSuccess = true;
            pendingResume = false;
            startUpdateAnimations();
        }

        // If the first dot is still shown, a fresh round of dots is posted with the short delays.
        if (pointViews[0].getVisibility() == View.VISIBLE) {
            animatePoints(true);
        }
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this::onCloseClick);
        updateButton.setOnClickListener(this::onUnionClick);
    }

    /**
     * The three animations start together. The close-button exit is the one whose end leads on to
     * the dots.
     */
    private void startUpdateAnimations() {
        updateButton.startAnimation(updateButtonExitAnimation);
        closeButton.startAnimation(closeButtonExitAnimation);
        rocketView.startAnimation(rocketFlyAnimation);
    }

    private void hideKeyboard() {
        // The application context is enough to reach the input method service.
        final InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hide the keyboard.
        if (imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void detachCloseClickListener(View view) {
        view.setOnClickListener(null);
    }

    /**
     * Runs when the close-button exit ends. It starts the dots at 0, 63, 126 and 189 ms.
     */
    public final void onRetryClick(View v) {
        animatePoints(true);
    }

    public static void detachUpdateClickListener(View view) {
        view.setOnClickListener(null);
    }

    public final void onCloseClick(View v) {
        dismissWithResult();
    }

    /**
     * Dismisses even after state save, then emits the user. Because the flag is set first, later
     * calls do nothing.
     */
    private void dismissWithResult() {
        if (!dismissed) {
            dismissed = true;
            dismissAllowingStateLoss();
            userSubject.onNext(user);
        }
    }

    public final void onDismissClick(View v) {
        dismissWithResult();
    }

    public final void onBackgroundExitEnd(View v) {
        dismissWithResult();
    }

    /**
     * needVerifyUnion 2 with a jump URL hands off to an outside activity. 1 sends the merge from
     * here and starts the update animations. Any other value, or 2 with an empty URL, does
     * nothing.
     */
    public final void onUnionClick(View v) {
        if (user == null || user.token == null) {
            return;
        }
        if (user.needVerifyUnion == 2 && !TextUtils.isEmpty(user.unionJumpUrl)) {
            callExtBridge();
        } if (user.needVerifyUnion == 1) {
            mergeAccount(user.token);
            startUpdateAnimations();
        }
    }

    private void callExtBridge() {
        // The outside activity receives the token and the jump URL as extras.
        Bundle bridgeData = new Bundle();
        bridgeData.putString("token", user.token);
        bridgeData.putString("jumpUrl", user.unionJumpUrl);

        Intent extBridgeIntent = new Intent("com.meituan.android.intent.action.accountmerge");
        extBridgeIntent.putExtras(bridgeData);
        // The result is delivered to the host activity under request code 12, not to this
        // fragment.
        getActivity().startActivityForResult(extBridgeIntent, 12);
    }

    private void mergeAccount(String token) {
        // The token is fed through the union request once, and its notifications are published
        // through a subject that is split below, so every outcome reaches exactly one handler.
        final PublishSubject<Notification<Result>> notifications = PublishSubject.create();
        // Error notifications whose throwable is an ApiException are unwrapped to that throwable.
        final Observable<Throwable> resultNotifications = notifications
                .filter(AccountMergeFragment::isAccountMergeError)
                .map((Notification<Result> notification) -> notification.getThrowable());
        // ofType narrows the stream to ApiException, so the code checks below can read error.code.
        final Observable<ApiException> errors = resultNotifications
                .ofType(ApiException.class);
        // Errors of every other type are unwrapped separately.
        final Observable<Throwable> confirmNotifications = notifications
                .filter(AccountMergeFragment::isOtherError)
                .map((Notification<Result> notification) -> notification.getThrowable());
        final Observable<ApiException> mergeErrors = errors
                .filter(AccountMergeFragment::isNotMergeConflict);

        // Code 101178 goes to onMergeError, which records a failed update. Any other ApiException
        // joins the non-API errors in onError, which records a ready, successful result.
        errors.filter(AccountMergeFragment::isMergeConflict)
                .subscribe(com.meituan.passport.util.ObservableWrapper.wrap(this::onMergeError));
        Observable.merge(confirmNotifications, mergeErrors)
                .subscribe(com.meituan.passport.util.ObservableWrapper.wrap(this::onError));
        // Value notifications carry the server's Result to onResult. The completion notification
        // from materialize matches none of the three filters and is dropped.
        notifications.filter(ResultNotificationFilter.create())
                .map(ResultValueMapper.create())
                .subscribe(com.meituan.passport.util.ObservableWrapper.wrap(this::onResult));
        // The request is subscribed last, so every handler above is attached before the first
        // notification is published; a PublishSubject does not replay. Example: a failure with
        // code 101178 passes isAccountMergeError and then isMergeConflict, leaving resultReady
        // true and updateSuccess false.
        Observable.just(token)
                .flatMap(UnionRequestFunc.create(this))
                .materialize()
                .subscribe(com.meituan.passport.util.ObservableWrapper.wrap(notifications::onNext));
    }

    /**
     * Raw Observable straight from the API. UnionRequestFunc casts it to Observable of Result.
     */
    public final Observable requestUnion(String token, String pwd, String callback) {
        return accountApi.unionUser(token, pwd, callback);
    }

    /**
     * isAccountMergeError and isOtherError split error notifications by whether the throwable is
     * an ApiException. Value and completion notifications fail both.
     */
    public static Boolean isAccountMergeError(Notification notification) {
        return notification.isOnError() && notification.getThrowable() instanceof ApiException;
    }

    public static Boolean isOtherError(Notification notification) {
        return notification.isOnError() && !(notification.getThrowable() instanceof ApiException);
    }

    /**
     * isNotMergeConflict and isMergeConflict are exact complements on error code 101178.
     */
    public static Boolean isNotMergeConflict(ApiException error) {
        return 101178 != error.code;
    }

    public static Boolean isMergeConflict(ApiException error) {
        return 101178 == error.code;
    }

    /**
     * Starts no animation itself. The dots read the flags at the end of each middle phase.
     */
    public final void onMergeError(ApiException error) {
        resultReady = true;
        updateSuccess = false;
    }

    /**
     * The error value is not inspected; the outcome is recorded like a successful reply.
     */
    public final void onError(Throwable error) {
        markResultReady();
    }

    public final void onResult(Result result) {
        markResultReady();
    }

    private void markResultReady() {
        resultReady = true;
        updateSuccess = true;
    }

    /**
     * Static, so a lambda can pass the fragment explicitly. When PatchProxy reports support, the
     * call goes through accessDispatch and the body below is skipped.
     */
    public static void revealView(AccountMergeFragment fragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, fragment, patchRedirect, false, "5b46fa85c8d95710a7cf48de0a255758", 4611686018427387904L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, fragment, patchRedirect, false, "5b46fa85c8d95710a7cf48de0a255758", new Class[]{View.class}, void.class);
            return;
        }
        View v = view;
        // Needed because ViewAnimationListener set the result text GONE just before emitting it.
        v.setVisibility(View.VISIBLE);
        if (fragment.updateSuccess) {
            // On success the exit starts 800 ms later. On failure the dialog stays open for the
            // retry link or the close button.
            new ExitHandler(fragment).sendEmptyMessageDelayed(0, 800L);
        }
    }

    /**
     * Shows the close button again after its listener hid it, now wired to onDismissClick. That
     * handler also ends in dismissWithResult.
     */
    public final void showCloseButton(View v) {
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this::onDismissClick);
    }

    /**
     * The background's exit end dismisses the dialog; the window's exit only hides the window.
     */
    public final void startExitAnimation() {
        background.startAnimation(backgroundExitAnimation);
        window.startAnimation(windowExitAnimation);
    }

    /**
     * One handler per round, so its dot count starts at 0 each round. Delays are base + i * 63 ms:
     * start true gives 0, 63, 126 and 189 ms, and false gives 1000, 1063, 1126 and 1189 ms.
     */
    private void animatePoints(boolean start) {
        final PointAnimationHandler handler = new PointAnimationHandler(AccountMergeFragment.this);
        for (int i = 0; i < pointViews.length; i++) {
            Message m = handler.obtainMessage(0, pointViews[i]);
            handler.sendMessageDelayed(m, (start ? 0 : 1000) + i * 63);
        }
    }

    /**
     * Cancelling the dialog also goes through dismissWithResult, so the user is emitted on this
     * path too.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        dismissWithResult();
    }

    /**
     * Called by PointEndAction once all four dots have finished. Success shows selected text;
     * failure shows the failure text followed by a colored, clickable retry segment.
     */
    public static void showResult(AccountMergeFragment fragment) {
        fragment.resultText.setVisibility(View.VISIBLE);
        if (fragment.updateSuccess) {
            fragment.resultText.setSelected(true);
            fragment.resultText.setText(R.string.passport_am_update_success);
        } else {
            fragment.resultText.setSelected(false);
            SpannableStringBuilder span = new SpannableStringBuilder();
            SpannableString spannableString = new SpannableString(fragment.getString(R.string.passport_am_repart_update));
            // Both spans cover only the retry segment, not the failure text that precedes it in
            // the builder.
            spannableString.setSpan(new RepartClickSpan(fragment), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(fragment.getContext(), R.color.passport_am_union_failed)),
                    0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            span.append(fragment.getString(R.string.passport_am_update_failed)).append(spannableString);
            // LinkMovementMethod lets the ClickableSpan receive taps on the text.
            fragment.resultText.setMovementMethod(LinkMovementMethod.getInstance());
            fragment.resultText.setText(span);
            fragment.closeButton.setVisibility(View.VISIBLE);
            // Attaches pointAnimation to the close button. When it ends, pointListener passes the
            // button to showCloseButton.
            fragment.closeButton.setAnimation(fragment.pointAnimation);
        }
        // When this animation ends the text is hidden, and revealView shows it again and, on
        // success, schedules the exit.
        fragment.resultText.startAnimation(fragment.resultAnimation);
    }

    /**
     * Bridges Animation callbacks to two PublishSubjects. Weak references keep a running animation
     * from holding the view or fragment. Events are dropped once either is gone or the fragment is
     * no longer added.
     */
    private static final class ViewAnimationListener implements Animation.AnimationListener {

        public static ChangeQuickRedirect patchRedirect;
        public WeakReference<View> viewRef;
        public WeakReference<Fragment> fragmentRef;
        private PublishSubject<View> endSubject;
        private PublishSubject<View> startSubject;

        public ViewAnimationListener(View view, Fragment fragment) {
            // As in each PatchProxy check in this file, a supported redirect replaces the rest of
            // the body.
            if (PatchProxy.isSupport(new Object[]{view, fragment}, this, patchRedirect, false, "837b1c3695a95739ce06109c0b514062", 4611686018427387904L, new Class[]{View.class, Fragment.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view, fragment}, this, patchRedirect, false, "837b1c3695a95739ce06109c0b514062", new Class[]{View.class, Fragment.class}, void.class);
                return;
            }
            View v = view;
            this.viewRef = new WeakReference<>(v);
            Fragment f = fragment;
            this.fragmentRef = new WeakReference<>(f);
            this.endSubject = PublishSubject.create();
            this.startSubject = PublishSubject.create();
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public final void onAnimationStart(Animation animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, "87cfae45362eea780b44dc02988975c4", 4611686018427387904L, new Class[]{Animation.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, "87cfae45362eea780b44dc02988975c4", new Class[]{Animation.class}, void.class);
                return;
            }
            View view = this.viewRef.get();
            Fragment fragment = this.fragmentRef.get();
            if (view != null && fragment != null && fragment.isAdded()) {
                this.startSubject.onNext(view);
            }
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, "ee008c5637770ee5a102fbd8dce15e84", 4611686018427387904L, new Class[]{Animation.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, "ee008c5637770ee5a102fbd8dce15e84", new Class[]{Animation.class}, void.class);
                return;
            }
            View view = this.viewRef.get();
            Fragment fragment = this.fragmentRef.get();
            if (view != null && fragment != null && fragment.isAdded()) {
                // The view is cleared and set GONE before subscribers run, so each subscriber that
                // needs the view must show it again.
                view.clearAnimation();
                view.setVisibility(View.GONE);
                this.endSubject.onNext(view);
            }
        }

        public final Observable<View> getEndEvents() {
            return this.endSubject;
        }

        public final Observable<View> getStartEvents() {
            return this.startSubject;
        }
    }

    /**
     * Starts the exit animation when its delayed message arrives. The weak reference and the
     * isVisible check skip it if the fragment is gone or not visible by then.
     */
    private static final class ExitHandler extends Handler {
        public static ChangeQuickRedirect patchRedirect;
        public WeakReference<AccountMergeFragment> fragmentRef;

        public ExitHandler(AccountMergeFragment fragment) {
            if (PatchProxy.isSupport(new Object[]{fragment}, this, patchRedirect, false, "bf060aeaf5db86b01bb0e515c0ec1405", 4611686018427387904L, new Class[]{AccountMergeFragment.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{fragment}, this, patchRedirect, false, "bf060aeaf5db86b01bb0e515c0ec1405", new Class[]{AccountMergeFragment.class}, void.class);
                return;
            }
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, "1bb43ccd5a71f54c3dce1ab764c49a82", 4611686018427387904L, new Class[]{Message.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, "1bb43ccd5a71f54c3dce1ab764c49a82", new Class[]{Message.class}, void.class);
                return;
            }
            Message msg2 = msg;
            super.handleMessage(msg2);
            AccountMergeFragment fragment = this.fragmentRef.get();
            if (fragment != null && fragment.isVisible()) {
                fragment.startExitAnimation();
            }
        }
    }

    static class PointAnimationHandler extends Handler {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Boxed counter that the four PointEndAction instances of one round share; compared with
         * pointViews.length.
         */
        public Integer count = 0;
        public WeakReference<AccountMergeFragment> fragmentRef;

        public PointAnimationHandler(AccountMergeFragment fragment) {
            if (PatchProxy.isSupport(new Object[]{fragment}, this, patchRedirect, false, "f857458986f32c07d069ed1a2f529cfe", 4611686018427387904L, new Class[]{AccountMergeFragment.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{fragment}, this, patchRedirect, false, "f857458986f32c07d069ed1a2f529cfe", new Class[]{AccountMergeFragment.class}, void.class);
                return;
            }
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Shows again the dot that the end of its previous phase hid, then runs the next phase.
         */
        public static void startPointAnimation(Animation animation, View view) {
            if (PatchProxy.isSupport(new Object[]{animation, view}, null, patchRedirect, true, "b17934c4ffda18509642488c5c6d032d", 4611686018427387904L, new Class[]{Animation.class, View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{animation, view}, null, patchRedirect, true, "b17934c4ffda18509642488c5c6d032d", new Class[]{Animation.class, View.class}, void.class);
                return;
            }
            View point = view;
            point.setVisibility(View.VISIBLE);
            point.startAnimation(animation);
        }

        /**
         * Decides after each middle phase. If resultReady is set, the dot runs its end phase;
         * otherwise middle runs again, and its listener calls this method again. Example: a reply
         * that arrives during a dot's third middle pass makes the next decision choose the end
         * phase.
         */
        public static void startResultAnimation(AccountMergeFragment fragment, Animation animation, Animation animation2, View view) {
            if (PatchProxy.isSupport(new Object[]{fragment, animation, animation2, view}, null, patchRedirect, true, "24b10085925bfbe84fd7b9565fe92ffa", 4611686018427387904L, new Class[]{AccountMergeFragment.class, Animation.class, Animation.class, View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{fragment, animation, animation2, view}, null, patchRedirect, true, "24b10085925bfbe84fd7b9565fe92ffa", new Class[]{AccountMergeFragment.class, Animation.class, Animation.class, View.class}, void.class);
                return;
            }
            AccountMergeFragment fragment1 = fragment;
            Animation resultAnimation = animation;
            Animation pointAnimation_ = animation2;
            View resultText = view;
            resultText.setVisibility(View.VISIBLE);
            if (fragment1.resultReady) {
                resultText.startAnimation(resultAnimation);
            } else {
                resultText.startAnimation(pointAnimation_);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, "edf5fc5cb6f276d301e592204118c620", 4611686018427387904L, new Class[]{Message.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, "edf5fc5cb6f276d301e592204118c620", new Class[]{Message.class}, void.class);
                return;
            }
            Message msg2 = msg;
            super.handleMessage(msg2);
            View point = (View) msg2.obj;
            AccountMergeFragment fragment = this.fragmentRef.get();

            // Messages for a fragment that is gone or not visible are dropped, which also stops
            // that round.
            if (fragment == null || !fragment.isVisible()) {
                return;
            }

            if (point != null) {
                // Each dot gets fresh Animation objects, because each carries its own listener and
                // the four dots overlap in time.
                Animation start = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.passport_am_point_start);
                Animation middle = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.passport_am_point_middle);
                Animation end = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.passport_am_point_end);
                // Three listeners on the same dot: the start phase's end runs middle, the middle
                // phase's end runs end or middle again, and the end phase's end counts the dot.
                final ViewAnimationListener endListener = new ViewAnimationListener(point, fragment);
                final ViewAnimationListener startListener = new ViewAnimationListener(point, fragment);
                final ViewAnimationListener middleListener = new ViewAnimationListener(point, fragment);

                start.setAnimationListener(startListener);
                middle.setAnimationListener(middleListener);
                end.setAnimationListener(endListener);

                startListener.getEndEvents().subscribe(com.meituan.passport.util.ObservableWrapper.wrap(view -> startPointAnimation(middle, view)));
                middleListener.getEndEvents().subscribe(com.meituan.passport.util.ObservableWrapper.wrap(view -> startResultAnimation(fragment, end, middle, view)));
                endListener.getEndEvents().subscribe(com.meituan.passport.util.ObservableWrapper.wrap(PointEndAction.create(this, fragment)));

                point.startAnimation(start);
                point.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The merge request of a token: the union call of the fragment (no password, no callback).
     */
    static final class UnionRequestFunc implements rx.functions.Func1<String, Observable<Result>> {
        private final AccountMergeFragment fragment;

        private UnionRequestFunc(AccountMergeFragment fragment) {
            this.fragment = fragment;
        }

        static UnionRequestFunc create(AccountMergeFragment fragment) {
            return new UnionRequestFunc(fragment);
        }

        @Override
        @SuppressWarnings("unchecked")
        public Observable<Result> call(String token) {
            // Passes a null password and callback. The unchecked conversion turns the raw
            // Observable from requestUnion into Observable of Result.
            return fragment.requestUnion(token, null, null);
        }
    }

    /**
     * Lets only the value notifications (the server's answer) through.
     */
    static final class ResultNotificationFilter implements rx.functions.Func1<Notification<Result>, Boolean> {

        static ResultNotificationFilter create() {
            return new ResultNotificationFilter();
        }

        @Override
        public Boolean call(Notification<Result> notification) {
            // isOnNext is false for both error and completion notifications.
            return notification.isOnNext();
        }
    }

    /**
     * The answer a value notification carries.
     */
    static final class ResultValueMapper implements rx.functions.Func1<Notification<Result>, Result> {

        static ResultValueMapper create() {
            return new ResultValueMapper();
        }

        @Override
        public Result call(Notification<Result> notification) {
            // Only reached after ResultNotificationFilter, so each notification here carries a
            // value.
            return notification.getValue();
        }
    }

    /**
     * The retry link of a failed update: sends the merge again and runs the close button's exit,
     * whose end starts the dots again until the new result is in.
     */
    static final class RepartClickSpan extends android.text.style.ClickableSpan {
        private final WeakReference<AccountMergeFragment> fragmentRef;

        RepartClickSpan(AccountMergeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View widget) {
            // Resets resultReady so the next round of dots loops until the new reply arrives.
            // Resets updateSuccess so any outcome other than 101178 shows success. The
            // close-button exit started last removes the close click as it starts.
            AccountMergeFragment fragment = fragmentRef.get();
            // Nothing happens when the fragment or its token is gone, or when the fragment is
            // detached.
            if (fragment == null || !fragment.isAdded() || fragment.user == null || fragment.user.token == null) {
                return;
            }
            fragment.resultReady = false;
            fragment.updateSuccess = true;
            fragment.resultText.setVisibility(View.GONE);
            fragment.mergeAccount(fragment.user.token);
            fragment.closeButton.startAnimation(fragment.closeButtonExitAnimation);
        }
    }

    /**
     * The end of one dot; once every dot of the round has ended the result shows.
     */
    static final class PointEndAction implements rx.functions.Action1<View> {
        private final PointAnimationHandler handler;
        private final AccountMergeFragment fragment;

        private PointEndAction(PointAnimationHandler handler, AccountMergeFragment fragment) {
            this.handler = handler;
            this.fragment = fragment;
        }

        static PointEndAction create(PointAnimationHandler handler, AccountMergeFragment fragment) {
            return new PointEndAction(handler, fragment);
        }

        @Override
        public void call(View view) {
            // Example: with four dots, the fourth end raises count from 3 to 4, which equals
            // pointViews.length and shows the result. The count lives on the round's handler, so
            // each new round starts again at 0.
            handler.count++;
            if (handler.count == fragment.pointViews.length) {
                showResult(fragment);
            }
        }
    }
}
