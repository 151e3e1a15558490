/*
 * Shows a title and cycles one text view through a list of summary strings, changing every 3000
 * ms, inside a layout that has a skeleton group and a body group. The three- and four-argument
 * constructors create a Handler and one rotateRunnable, then initView inflates the layout and
 * finds the views. setNoticeTitle hides the skeleton and shows the body, and setNoticeSummary
 * stores the list and starts the cycle. The cycle is a loop: showCurrentNotice shows the entry at
 * noticeIndex and posts rotateRunnable, and the runnable bumps noticeIndex through advanceIndex
 * and calls back through showNextNotice. Detaching from the window drops the list and every
 * pending callback, which ends the loop.
 */
package com.meituan.android.qcsc.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class QcscNoticeBar extends FrameLayout
{
    /**
     * Checked by every PatchProxy.isSupport call in this class; when that call returns true, the
     * work goes to PatchProxy.accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView titleView;
    private TextView summaryView;
    /**
     * Stored as the same reference the caller passed; null means there is nothing to rotate, and
     * setNoticeSummary compares each new list against it.
     */
    private List<String> notices;
    private Handler handler;
    /**
     * Grows by one per tick and is never reduced by the runnable; showCurrentNotice folds it back
     * into range before reading.
     */
    private int noticeIndex;
    /**
     * One shared instance, so removeCallbacks can cancel exactly the pending tick.
     */
    private Runnable rotateRunnable;
    private ViewGroup bodyLayout;
    private ViewGroup skeletonLayout;

    public QcscNoticeBar(Context context)
    {
        // Chains to the three-argument constructor, which builds the handler, runnable and views
        // before the patch check here runs.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "56c90e5a2d5393062fa588f376cd05f9", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "56c90e5a2d5393062fa588f376cd05f9", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public QcscNoticeBar(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "8cfae9bb07f866cb3ce30fc93ea1ea3a", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "8cfae9bb07f866cb3ce30fc93ea1ea3a", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public QcscNoticeBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "2eefa9e5cb35c93cafe7710b88fac2be", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "2eefa9e5cb35c93cafe7710b88fac2be", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The Handler binds to the Looper of the thread that builds the view, so every
            // rotation tick runs on that thread.
            this.handler = new Handler();
            this.rotateRunnable = new Runnable()
            {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run()
                {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f00c0c50aafcf0a8fd45227c7d5ae15d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f00c0c50aafcf0a8fd45227c7d5ae15d", new Class[0], Void.TYPE);
                    } else {
                        // Advance first, then redisplay; for a 3-entry list at index 2 this gives
                        // 3, which showCurrentNotice wraps to 0.
                        QcscNoticeBar.advanceIndex(QcscNoticeBar.this);
                        QcscNoticeBar.showNextNotice(QcscNoticeBar.this);
                    }
                }
            };
            initView(context, attrs, defStyleAttr);
        }


    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QcscNoticeBar(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "16d231f730119a9e28e58dd83e0acd40", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "16d231f730119a9e28e58dd83e0acd40", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Repeats the three-argument setup, because this constructor calls its own super and
            // cannot chain to it.
            this.handler = new Handler();
            this.rotateRunnable = new Runnable()
            {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run()
                {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f00c0c50aafcf0a8fd45227c7d5ae15d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f00c0c50aafcf0a8fd45227c7d5ae15d", new Class[0], Void.TYPE);
                    } else {
                        QcscNoticeBar.advanceIndex(QcscNoticeBar.this);
                        QcscNoticeBar.showNextNotice(QcscNoticeBar.this);
                    }
                }

            };
            initView(context, attrs, defStyleAttr);
        }


    }

    public final void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "eccb4062a274204a982b3569d60c3d95", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "eccb4062a274204a982b3569d60c3d95", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Inflates with this view as the root so the children attach directly, and the
        // findViewById lookups below depend on that.
        View.inflate(context, WidgetResources.LayoutRes.qcsc_layout_notice_bar, this);
        titleView = (TextView) findViewById(WidgetResources.IdRes.qcsc_notice_bar_title);
        summaryView = (TextView) findViewById(WidgetResources.IdRes.qcsc_notice_bar_summary);
        //获取ViewGroup
        bodyLayout = (ViewGroup) findViewById(WidgetResources.IdRes.qcsc_body_layout);
        // These two groups are toggled only in setNoticeTitle.
        skeletonLayout = (ViewGroup) findViewById(WidgetResources.IdRes.qcsc_skeleton_layout);
    }

    public void setNoticeTitle(CharSequence title)
    {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "d52dbab722464b071b8d98475bb74e8b", 4611686018427387904L, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "d52dbab722464b071b8d98475bb74e8b", new Class[]{CharSequence.class}, Void.TYPE);
        } else {
            // Visibility switches even for an empty title, which reveals the body but leaves the
            // previous title text in place.
            skeletonLayout.setVisibility(GONE);
            bodyLayout.setVisibility(VISIBLE);
            if (titleView != null && !TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    public void setNoticeSummary(List<String> notices)
    {
        if (PatchProxy.isSupport(new Object[]{notices}, this, changeQuickRedirect, false, "271ed60b146ad17c69560c3e38fe598e", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{notices}, this, changeQuickRedirect, false, "271ed60b146ad17c69560c3e38fe598e", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // An equal list, judged by List.equals, keeps the running cycle without a reset. A list
        // object changed by the caller and passed again equals itself, so that change does not
        // restart the cycle. A null argument while a list is set falls through, clears the list
        // and stops rotation.
        if (this.notices != null) {
            if (this.notices.equals(notices)) {
                return;
            }
        }
        this.notices = notices;
        this.noticeIndex = 0;
        // Cancels the old pending tick before showing. Without this, the old tick and the new post
        // would both run, giving two ticks per period.
        handler.removeCallbacks(rotateRunnable);
        showCurrentNotice();
    }

    public static int advanceIndex(QcscNoticeBar noticeBar)
    {
        // Post-increment returns the old value, which the runnable ignores. After enough ticks the
        // int overflows to a negative value, and showCurrentNotice handles that.
        return noticeBar.noticeIndex++;
    }

    public static void showNextNotice(QcscNoticeBar noticeBar)
    {
        noticeBar.showCurrentNotice();
    }

    private void showCurrentNotice()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8346385bdd71e72b9c3b5356693b7c72", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8346385bdd71e72b9c3b5356693b7c72", new Class[0], Void.TYPE);
            return;
        }
        if (notices != null && notices.size() > 0) {
            int size = notices.size();
            // Wraps the index with modulo; for example, size 3 and index 7 give 7 % 3 = 1.
            if (noticeIndex >= size) {
                noticeIndex = noticeIndex % size;
            }
            // The index is negative only after int overflow, and then the cycle restarts at the
            // first entry.
            if (noticeIndex < 0) {
                noticeIndex = 0;
            }
            CharSequence notice = notices.get(noticeIndex);
            if (TextUtils.isEmpty(notice)) {
                // An empty entry is skipped at once by advancing to the next entry synchronously,
                // without waiting for the 3000 ms delay, as long as some other entry is non-empty.
                for (int i = 1; i < size; i++) {
                    if (!TextUtils.isEmpty(notices.get((noticeIndex + i) % size))) {
                        // run() advances the index and calls showCurrentNotice synchronously, so
                        // this recurses until a non-empty entry is shown. For ["a", "", "b"] at
                        // index 1, it moves to index 2 and shows "b". If every other entry is
                        // empty, nothing is posted, the loop stops and the summary keeps its last
                        // text.
                        rotateRunnable.run();
                        break;
                    }
                }
            } else {
                if (summaryView != null) {
                    summaryView.setText(notice);
                }
                // A single entry stays shown without rotation. Each non-empty entry shown posts
                // exactly one next tick, so only one tick is pending at a time.
                if (size > 1) {
                    handler.postDelayed(rotateRunnable, 3000);
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86131ebf1071ad98ecfda99a5894c1e7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86131ebf1071ad98ecfda99a5894c1e7", new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        // Clearing the list means a later setNoticeSummary with an equal list is not skipped and
        // restarts rotation. Reattaching alone does not restart it.
        notices = null;
        // The null token removes every callback and message on this handler, including the pending
        // rotateRunnable, so no tick runs after detach.
        handler.removeCallbacksAndMessages(null);
    }
}
