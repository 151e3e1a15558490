package com.meituan.passport.successcallback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.LoginCallback;

/**
 * The answer of a request made for a page of the recommend sign-in: a page (a fragment) gets
 * it through onFragmentSuccess, a screen without a page through onActivitySuccess. The reports of
 * the result and whether the screen closes and the page goes are the subclass's to honour; a
 * caller that does that itself turns them off.
 */
public abstract class RecommendSuccessCallback<T> implements LoginCallback<T> {

    protected final Fragment fragment;
    protected final FragmentActivity activity;
    /** Whether the identity result is reported; on unless a caller turns it off. */
    public boolean reportIdentifyResult = true;
    /** Whether the sign-in result is reported; on unless a caller turns it off. */
    public boolean reportLoginResult = true;
    protected boolean finishActivity = true;
    protected boolean dismissFragment = true;
    /** Whether a page's sign-in goes on to the recommend navigation; on unless a caller turns it off. */
    public boolean needRecommend = true;
    /** Whether the answer is passed over, as a step that answers the request itself sets. */
    protected boolean skipped;

    public RecommendSuccessCallback(Fragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    /**
     * For a screen without a page: the answer goes to onActivitySuccess.
     */
    public RecommendSuccessCallback(FragmentActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public void setFinishActivity(boolean finishActivity) {
        this.finishActivity = finishActivity;
    }

    public void setDismissFragment(boolean dismissFragment) {
        this.dismissFragment = dismissFragment;
    }

    public abstract void onFragmentSuccess(T result, Fragment fragment);

    public abstract void onActivitySuccess(T result, FragmentActivity activity);

    @Override
    public void onSuccess(T result) {
        if (skipped) {
            return;
        }
        if (fragment != null && fragment.isAdded()) {
            onFragmentSuccess(result, fragment);
        } else {
            onActivitySuccess(result, fragment == null ? activity : fragment.getActivity());
        }
    }
}
