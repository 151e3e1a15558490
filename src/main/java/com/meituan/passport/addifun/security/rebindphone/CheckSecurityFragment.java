/*
 * Runs a security risk check before the user changes or binds a phone number, showing a looping
 * checking image and three timed status texts while the request is in flight. The risk-check
 * request and a chain of handler messages run side by side, and checkInProgress acts as a
 * two-party latch: whichever of the network response or the last message arrives first clears it,
 * and the second one shows the result. An empty request code means the check passed and the button
 * leads to entering a new number. A non-empty one starts a further Yoda verification whose outcome
 * is forwarded to the hosting activity. Outcomes that arrive while the fragment is detached are
 * stored as values and replayed when the view is recreated.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.PresenterFactory;
import com.meituan.passport.addifun.AppResources;
import com.meituan.passport.callback.Callback;
import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.error.ApiError;
import com.meituan.passport.pojo.Ticket;
import com.meituan.passport.pojo.request.RiskCheckParams;
import com.meituan.passport.presenter.ActionType;
import com.meituan.passport.presenter.OAuthPresenter;
import com.meituan.passport.util.Analytics;

import java.lang.ref.WeakReference;

public class CheckSecurityFragment extends BaseFragment implements Handler.Callback {
    private String ticket;
    private String requestCode;
    /**
     * Set when a check starts. The first of the ticket response and message 4 clears it, and the
     * second to arrive sees it false and shows the result.
     */
    private boolean checkInProgress;
    /**
     * When true, the action button reruns the check instead of moving on, and handleMessage drops
     * every message.
     */
    private boolean checkFailed;
    private ImageView stateImage;
    private TextView stateText;
    private ImageView shieldImage;
    private Button actionButton;
    private Animation checkingAnimation;
    /**
     * Built on the first check and reused for every retry, so the same params and callbacks stay
     * attached.
     */
    private OAuthPresenter<RiskCheckParams, Ticket> riskRequest;

    private Handler handler;
    private Callback<Ticket> ticketCallback;
    private ErrorCallback errorCallback;

    public CheckSecurityFragment() {
        // Bound to the main looper with this fragment as callback, so the timed status messages
        // are handled by handleMessage on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
        ticketCallback = this::onTicketReceived;
        errorCallback = this::onRequestError;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.passport_fragment_check_security, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // analytics
        Analytics.logView(getActivity(), "b_y1169plb", "c_submkp3u");

        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // A missing key defaults to true, the change-number mode; false switches the title and
        // texts to the bind-number mode.
        boolean hasMobile = getValueOrDefault("hasMobile", true);
        if (actionBar != null) {
            actionBar.setTitle(hasMobile ? AppResources.StringRes.passport_change_mobile : AppResources.StringRes.passport_bind_mobile);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(AppResources.DrawableRes2.passport_actionbar_back);
        }

        stateImage = (ImageView) view.findViewById(AppResources.IdRes.passsport_checking);
        stateText = (TextView) view.findViewById(AppResources.IdRes.passport_check_state_text);
        actionButton = (Button) view.findViewById(AppResources.IdRes.passport_check_to_rebind);
        if (!hasMobile) {
            actionButton.setText(AppResources.StringRes.passport_rebind_checksecurity_tobind);
        }
        shieldImage = (ImageView) view.findViewById(AppResources.IdRes.passsport_check_shield);
        actionButton.setOnClickListener(this::onRebindClicked);

        checkingAnimation = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.passport_cs_checking);
        // Restarting the animation each time it ends keeps the checking image looping until a
        // result screen clears it with setAnimation(null).
        checkingAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                stateImage.startAnimation(checkingAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // YodaVerifyListener writes these flags when an outcome arrives while the fragment is
        // detached. Checked in this order, a stored failure wins over cancel and success, and a
        // fresh check starts only when none is stored.
        if (containsKey("state_failed")) {
            showFailure();
        } else if (containsKey("state_cancel")) {
            getActivity().finish();
        } else if (containsKey("state_success")) {
            String requestCode = (String) getValue("requestCode");
            String responseCode = (String) getValue("responseCode");
            String ticket = (String) getValue("ticket");
            notifyActivity(requestCode, responseCode, ticket);
        } else {
            startRiskCheck();
        }
    }

    /**
     * The same button serves two roles. After a failure it reruns the check. After a success it
     * opens the new-number input with the ticket and empty request and response codes, because no
     * extra verification was needed.
     */
    public final void onRebindClicked(View view) {
        if (checkFailed) {
            startRiskCheck();
        } else {
            Analytics.logClick(getActivity(), "b_j9qcp5ln", "c_submkp3u");
            if (getActivity() instanceof RebindPhoneActivity) {
                RebindPhoneActivity activity = (RebindPhoneActivity) getActivity();
                activity.showInputNewMobile("", "", ticket);
            }
        }
    }

    private void startRiskCheck() {
        checkInProgress = true;
        checkFailed = false;
        stateImage.setImageResource(AppResources.DrawableRes2.passport_checksecurity_checking);
        stateImage.startAnimation(checkingAnimation);
        shieldImage.setVisibility(View.VISIBLE);
        // Clearing pending messages first stops an earlier run's timed chain from racing the new
        // one. The new chain takes about 3 × 667 ms ≈ 2 s to reach message 4.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(1);
        actionButton.setVisibility(View.GONE);

        generateRiskCheckKey();
        riskRequest.execute();
    }

    /**
     * Only the first call creates and configures the presenter; later calls leave it unchanged.
     */
    private void generateRiskCheckKey() {
        if (riskRequest == null) {
            riskRequest = PresenterFactory.getInstance().create(ActionType.TYPE_RP_RISK_CHECK);
            riskRequest.setActivity(getActivity());
            RiskCheckParams user = new RiskCheckParams();
            riskRequest.setParam(user);
            riskRequest.setSuccessCallback(ticketCallback);
            riskRequest.setErrorCallback(errorCallback);
        }
    }

    public final void notifyActivity(String requestCode, String responseCode, String ticket) {
        // Skips the call when the fragment is not attached. The cast assumes the host is
        // RebindPhoneActivity.
        if (isAdded()) {
            RebindPhoneActivity activity = (RebindPhoneActivity) getActivity();
            activity.showInputNewMobile(requestCode, responseCode, ticket);
        }
    }

    /**
     * Stores ticket and requestCode before touching the latch, so whichever path calls
     * showVerifyResult can read them. Example: a response at 800 ms clears the flag, and message 4
     * at about 2 s shows the result. A response at 3 s finds the flag already cleared by message 4
     * and shows the result itself.
     */
    public final void onTicketReceived(Ticket ticket) {
        this.ticket = ticket.ticket;
        requestCode = ticket.requestCode;
        if (checkInProgress) { // waiting for animation end.
            checkInProgress = false;
        } else {
            showVerifyResult();
        }
    }

    private void showVerifyResult() {
        // An empty or null requestCode shows the success state. Otherwise a Yoda confirmation is
        // started with that code, but only when the host is RebindPhoneActivity.
        if (TextUtils.isEmpty(requestCode)) {
            stateImage.setImageResource(AppResources.DrawableRes2.passport_checksecurity_success);
            shieldImage.setVisibility(View.GONE);
            stateImage.setAnimation(null);
            boolean hasMobile = getValueOrDefault("hasMobile", true);
            stateText.setText(hasMobile ? AppResources.StringRes.passport_rebind_checksecurity_success : AppResources.StringRes.passport_bind_checksecurity_success);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(hasMobile ? AppResources.StringRes.passport_rebind_checksecurity_torebind : AppResources.StringRes.passport_rebind_checksecurity_tobind);
        } else if (getActivity() instanceof RebindPhoneActivity) {
            try {
                // The listener carries the risk-check ticket so it can be passed on together with
                // the codes Yoda returns.
                YodaVerifyListener listener = new YodaVerifyListener(this, ticket);
                String title = getString(AppResources.StringRes.passport_change_mobile);
                com.meituan.android.yoda.YodaConfirm.getInstance(getActivity(), listener)
                        .registerBusinessUIConfig(com.meituan.android.yoda.YodaUiConfig.create().setTitle(title).setStyleRes(AppResources.StyleRes.PassportYodaStyle))
                        .startConfirm(requestCode);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Every API error shows the failure state, and the method returns true whatever defaultHandled
     * is.
     */
    public final boolean onRequestError(ApiError error, boolean defaultHandled) {
        showFailure();
        return true;
    }

    private void showFailure() {
        // A later message 4 is ignored while checkFailed is set. ticket and
        // requestCode keep whatever values they last had.
        checkInProgress = false;
        checkFailed = true;
        stateImage.setImageResource(AppResources.DrawableRes2.passport_rebind_check_failed);
        shieldImage.setVisibility(View.GONE);
        stateImage.setAnimation(null);
        stateText.setText(AppResources.StringRes.passport_rebind_checksecurity_failed);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(AppResources.StringRes.passport_rebind_checksecurity_recheck);
    }

    /**
     * Messages 1 to 3 each set the next status text and queue the following message 667 ms later.
     * Message 4 is the animation's side of the latch on checkInProgress. The method returns true
     * in every case.
     */
    @Override
    public boolean handleMessage(Message message) {
        // Messages are processed unless the check has failed.
        if (!checkFailed) {
            switch (message.what) {
                case 1:
                    stateText.setText(AppResources.StringRes.passport_rebind_checksecurity_checking1);
                    handler.sendEmptyMessageDelayed(2, 667);
                    break;
                case 2:
                    stateText.setText(AppResources.StringRes.passport_rebind_checksecurity_checking2);
                    handler.sendEmptyMessageDelayed(3, 667);
                    break;
                case 3:
                    stateText.setText(AppResources.StringRes.passport_rebind_checksecurity_checking3);
                    handler.sendEmptyMessageDelayed(4, 667);
                    break;
                case 4:
                    if (checkInProgress) { // waiting for network response.
                        checkInProgress = false;
                    } else {
                        showVerifyResult();
                    }
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Holds the fragment only through a weak reference, so a pending Yoda callback does not keep
     * it alive. If the fragment is gone, the callback does nothing. If it is detached, the outcome
     * is stored for onViewCreated to act on.
     */
    private static final class YodaVerifyListener implements com.meituan.android.yoda.YodaResponseListener {
        private WeakReference<CheckSecurityFragment> fragmentRef;
        private String ticket;

        public YodaVerifyListener(CheckSecurityFragment fragment, String ticket) {
            fragmentRef = new WeakReference<>(fragment);
            this.ticket = ticket;
        }

        @Override
        public void onYodaResponse(String requestCode, String responseCode) {
            // When the fragment is attached, the codes and ticket go straight to the activity.
            // Otherwise they are stored along with state_success.
            CheckSecurityFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.notifyActivity(requestCode, responseCode, ticket);
            } else if (fragment != null) {
                fragment.putValue("requestCode", requestCode);
                fragment.putValue("responseCode", responseCode);
                fragment.putValue("ticket", ticket);
                fragment.putValue("state_success", true);
            }
        }

        @Override
        public void onError(String s, com.meituan.android.yoda.retrofit.Error error) {
            // An attached fragment shows the failure at once. A detached one records state_failed,
            // so the failure screen appears when the view is recreated.
            CheckSecurityFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.showFailure();
            } else if (fragment != null) {
                fragment.putValue("state_failed", true);
            }
        }

        @Override
        public void onCancel(String s) {
            // Cancelling finishes the host activity. It is stored as state_cancel when detached,
            // so onViewCreated finishes the activity later.
            CheckSecurityFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.getActivity().finish();
            } else if (fragment != null) {
                fragment.putValue("state_cancel", true);
            }
        }
    }
}
