/*
 * Adapts an RxJava Subscriber of KQPullResult to one abstract onResult callback: onNext passes the
 * result on, onError turns the throwable into KQPullResult.error(), and onCompleted does nothing.
 * KqPullListener declares no members.
 */
package com.meituan.android.paykeqing;

import com.meituan.android.paykeqing.core.action.KQPullResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;

public class KqPull {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface KqPullListener{
    }

    public static abstract class KqPullSubscriber extends Subscriber<KQPullResult> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if(PatchProxy.isSupport(new Object[]{e},this,changeQuickRedirect,4800153)){
                PatchProxy.accessDispatch(new Object[]{e},this,changeQuickRedirect,4800153);
                return;
            }
            // The throwable is dropped, so subclasses see a failure only as the error result, on
            // the same path as successes.
            onResult(KQPullResult.error());
        }

        @Override
        public void onNext(KQPullResult kqPullResult) {
            if(PatchProxy.isSupport(new Object[]{kqPullResult},this,changeQuickRedirect,7331069)){
                PatchProxy.accessDispatch(new Object[]{kqPullResult},this,changeQuickRedirect,7331069);
                return;
            }
            onResult(kqPullResult);
        }

        public abstract void onResult(KQPullResult kqPullResult);
    }
}
