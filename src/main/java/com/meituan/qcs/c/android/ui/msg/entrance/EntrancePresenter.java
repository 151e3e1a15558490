/*
 * Keeps an attached view and one Rx subscription, and on stop unsubscribes that subscription if it
 * is still live. The subscription is a public field this class never assigns, so stop does nothing
 * until something stores one there.
 */
package com.meituan.qcs.c.android.ui.msg.entrance;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;

public class EntrancePresenter implements EntranceContract.Presenter {
    /**
     * Robust patch redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; cancelSubscription checks for that before unsubscribing.
     */
    public Subscription subscription;
    public EntranceContract.View2 view;

    @Override
    public void attachView(EntranceContract.View2 v) {
        // Only stores the view; nothing in this class calls it.
        this.view = v;
    }


    public final void cancelSubscription() {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 4464118;

            final Object[] args = new Object[0];
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            // When Robust reports a patch for this method id, accessDispatch runs the patched body
            // and the original code below is skipped.
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // Skips a missing subscription and one that has already been unsubscribed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void stop() {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 8064352;

            final Object[] args = new Object[0];
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // Stopping only cancels the subscription; the view reference stays set.
        cancelSubscription();
    }
}
