package com.meituan.passport;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.passport.api.webapi.PassportUnlockUrls;
import com.meituan.passport.dialogs.UserLockDialogFragment;
import com.meituan.passport.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Unlocks the locked account of the "username" argument: opens the unlock web page and waits for
 * its KNB channel broadcast. unlockObservable tells the user info the page sets once the account
 * is unlocked, or fails with a LockException (the argument's "message") when the unlock fails or
 * the page is left. Added without a view; it removes itself once the page answered.
 */
public class UserUnlockFragment extends Fragment {

    public static final String ACTION_SET_USER_INFO = "KNB.Channel.Account.SetUserInfo";
    public static final String ACTION_UNLOCK_FAIL = "KNB.Channel.Account.UnlockFail";

    private final PublishSubject<String> unlockSubject = PublishSubject.create();
    public final Observable<String> unlockObservable = unlockSubject;
    private UnlockBroadcastReceiver receiver;
    private boolean finished;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new UnlockBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SET_USER_INFO);
        filter.addAction(ACTION_UNLOCK_FAIL);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
        KnbChannelRouter.getInstance().register(receiver, new KnbChannelRouter.EventTarget() {
            @Override
            public void onReceive(Intent intent) {
                String data = intent.getStringExtra("data");
                finish(null, data == null ? "" : data);
            }

            @Override
            public void onCancel(Intent intent) {
                finish(new UserLockDialogFragment.LockException(message()), null);
            }
        });
        if (savedInstanceState == null) {
            Map<String, String> params = new HashMap<>();
            params.put("username", getArguments() == null ? null : getArguments().getString("username"));
            Utils.openWebPage(getActivity(), PassportUnlockUrls.getUnlockYodaUrl(), params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page was left without an answer.
        finish(new UserLockDialogFragment.LockException(message()), null);
    }

    private String message() {
        return getArguments() == null ? null : getArguments().getString("message");
    }

    private void finish(Throwable error, String userInfo) {
        if (finished) {
            return;
        }
        finished = true;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        KnbChannelRouter.getInstance().unregister(receiver);
        if (error != null) {
            unlockSubject.onError(error);
        } else {
            unlockSubject.onNext(userInfo);
            unlockSubject.onCompleted();
        }
        if (isAdded() && !isRemoving()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
