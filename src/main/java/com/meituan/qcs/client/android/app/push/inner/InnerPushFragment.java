/*
 * Hosts an InnerPushDialog inside a DialogFragment, so the popup follows the activity's fragment
 * lifecycle. newInstance stores the message in the arguments, onCreate reads it back, and
 * onCreateDialog builds the dialog bound to it. While the fragment is started, the activity's
 * system UI is in low-profile mode. On stop, the earlier flags are restored and the fragment
 * dismisses itself, and destroying its view lets InnerPushManager move on to the next queued
 * message.
 */
package com.meituan.qcs.client.android.app.push.inner;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InnerPushFragment extends DialogFragment {

    public static final String MESSAGE_KEY = "pushMessage";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the activity decor's system UI flags as they were before onStart changed them; onStop
     * restores them.
     */
    public int systemUiVisibility;

    public InnerPushMessage message;

    /**
     * The message travels in the arguments Bundle as a Parcelable, so it is still available when
     * the framework re-creates the fragment from saved state.
     */
    public static InnerPushFragment newInstance(InnerPushMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect,
                5842430)) {
            return (InnerPushFragment) PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, 5842430);
        }
        InnerPushFragment fragment = new InnerPushFragment();
        Bundle args = new Bundle();
        args.putParcelable(MESSAGE_KEY, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 10203690)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 10203690);
        }

        Activity activity = getActivity();
        // By this point onCreate has run and set message from the arguments.
        return new InnerPushDialog(activity).bindMessage(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                6744852)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 6744852);
            return;
        }
        super.onCreate(savedInstanceState);
        // Depends on the arguments set by newInstance, which is the only place in this code that
        // sets them.
        this.message = (InnerPushMessage) getArguments().get(InnerPushFragment.MESSAGE_KEY);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16134797)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16134797);
            return;
        }
        // Clears the manager's loading flag and schedules its next poll, so the queue advances
        // only after this popup's view is gone.
        InnerPushManager.getInstance().clearLoading();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13301719)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13301719);
            return;
        }
        View decorView = getActivity().getWindow().getDecorView();

        // Saved before LOW_PROFILE is ORed in, so onStop can restore exactly the previous flags;
        // for example, flags of 0 become 1 while started and return to 0 after stop.
        this.systemUiVisibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(systemUiVisibility |
                View.SYSTEM_UI_FLAG_LOW_PROFILE
        );

        super.onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1970969)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1970969);
            return;
        }
        super.onStop();
        getActivity().getWindow().getDecorView().setSystemUiVisibility(this.systemUiVisibility);
        // Any stop, including the app going to the background, closes the popup rather than
        // keeping it for later. State loss is allowed because onStop can come after the activity
        // has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2904323)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2904323);
            return;
        }
        // Exceptions from the dismissal are logged and swallowed, so a failed dismiss does not
        // propagate into the lifecycle callback that triggered it.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            ErrorLogger.Instance.record(e, "com.meituan.qcs.c.android.app.push.inner.InnerPushFragment", "com.meituan.qcs.c.android.app.push.inner.InnerPushFragment.dismissAllowingStateLoss()");
            e.printStackTrace();
        }
    }
}
