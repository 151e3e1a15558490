/*
 * A RelativeLayout base class for a chat message view that stores the bound ChatMessage and routes
 * updates to hooks that subclasses override, all of which do nothing by default. Callers pass a
 * bit mask to updateWithFlags, which tests each bit with hasFlag and calls the matching hooks in a
 * fixed order. onMeasure lets a wrap-content view take the size of its largest visible child.
 * Several methods first ask PatchProxy whether to redirect the call, and if so they dispatch
 * through it instead of running their own body.
 */
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.session.entity.ChatMessage;

public abstract class BaseMessageView extends RelativeLayout implements MessageLifecycle {

    /**
     * This is passed to PatchProxy.isSupport in the guarded methods; when that check succeeds, the
     * call goes through PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These are the update bits for updateWithFlags, one per hook, combined with bitwise OR.
     */
    public static final int FLAG_ATTACH = 1 << 0;
    public static final int FLAG_STATUS = 1 << 1;
    public static final int FLAG_CONTENT = 1 << 2;
    public static final int FLAG_HEADER = 1 << 3;
    public static final int FLAG_FOOTER = 1 << 4;
    public static final int FLAG_TRAILER = 1 << 5;

    /**
     * FLAG_ALL_EXTRAS is 4|8|16|32 = 60, so it triggers the content, header and footer hooks but
     * not attach or status.
     */
    public static final int FLAG_ATTACH_STATUS = FLAG_ATTACH | FLAG_STATUS;
    public static final int FLAG_FOOTER_TRAILER = FLAG_FOOTER | FLAG_TRAILER;
    public static final int FLAG_HEADER_CONTENT = FLAG_HEADER | FLAG_CONTENT;
    public static final int FLAG_ALL_EXTRAS = FLAG_HEADER_CONTENT | FLAG_FOOTER_TRAILER;

    /**
     * These position bits reuse the update bit values (FLAG_LEFT equals FLAG_ATTACH), so the two
     * sets must not share one mask. FLAG_NONE is -1 with all bits set, so hasFlag is true for any
     * mask tested against it.
     */
    public static final int FLAG_LEFT = 1 << 0;
    public static final int FLAG_RIGHT = 1 << 1;
    public static final int FLAG_TOP = 1 << 2;
    public static final int FLAG_BOTTOM = 1 << 3;
    public static final int FLAG_CENTER = 1 << 4;
    public static final int FLAG_NONE = -1;

    /**
     * This is null until setMessage runs, and getMessage reads it back.
     */
    @Deprecated
    public ChatMessage message;

    /**
     * The constructors chain to the three-argument form, so the super constructor runs once; each
     * PatchProxy dispatch runs after that chain.
     */
    public BaseMessageView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5193328)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5193328);
        }
    }

    public BaseMessageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 7797232)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 7797232);
        }
    }

    public BaseMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 10597349)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 10597349);
        }
    }

    @Override
    public void onAttachMessage(ChatMessage message) {

    }

    /**
     * An override must call super so that getMessage keeps returning the current message.
     */
    @CallSuper
    @Override
    public void setMessage(ChatMessage chatMessage) {
        this.message = chatMessage;
    }

    public ChatMessage getMessage() {
        return this.message;
    }

    @Override
    public void onUpdateStatus(ChatMessage message) {

    }

    @Override
    public void onUpdateContent(ChatMessage message) {

    }

    /**
     * The header and footer hooks are not part of MessageLifecycle; updateWithFlags calls them for
     * FLAG_HEADER and FLAG_FOOTER.
     */
    public void onBindHeader(ChatMessage message) {

    }

    public void onBindFooter(ChatMessage message) {

    }

    /**
     * Dispatches the message to each callback whose flag is set in flags.
     */
    @CallSuper
    public final void updateWithFlags(ChatMessage message, int flags) {
        // When PatchProxy takes the call, no hook runs.
        if (PatchProxy.isSupport(new Object[]{message, flags}, this, changeQuickRedirect, 6400643)) {
            PatchProxy.accessDispatch(new Object[]{message, flags}, this, changeQuickRedirect, 6400643);
            return;
        }

        // The hooks run in the order attach, status, content, header, footer. For example, flags
        // FLAG_ATTACH_STATUS (3) calls onAttachMessage and then onUpdateStatus.
        if (hasFlag(flags, FLAG_ATTACH)) {
            onAttachMessage(message);
        }

        if (hasFlag(flags, FLAG_STATUS)) {
            onUpdateStatus(message);
        }

        if (hasFlag(flags, FLAG_CONTENT)) {
            onUpdateContent(message);
        }

        if (hasFlag(flags, FLAG_HEADER)) {
            onBindHeader(message);
        }

        if (hasFlag(flags, FLAG_FOOTER)) {
            onBindFooter(message);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, 6683594)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, 6683594);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        boolean mMatchContentWidth = false;
        boolean mMatchContentHeight = false;

        // A dimension is recomputed only when it is wrap-content and the parent did not fix it
        // exactly. getLayoutParams() is dereferenced here, so the view needs layout params before
        // it is measured.
        if (getLayoutParams().width == LayoutParams.WRAP_CONTENT && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            mMatchContentWidth = true;
        }

        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            mMatchContentHeight = true;
        }

        if (mMatchContentWidth || mMatchContentHeight) {
            int childCount = getChildCount();
            int maxWidth = 0, maxHeight = 0;

            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                // Inside this subclass, LayoutParams means RelativeLayout.LayoutParams, so each
                // child must carry that type or the cast throws.
                LayoutParams lp = (LayoutParams) child.getLayoutParams();

                // 竖向
                if (child.getMeasuredHeight() > 0) {
                    int height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                    if (height > maxHeight) {
                        maxHeight = height;
                    }
                }

                // 横向
                if (child.getMeasuredWidth() > 0) {
                    int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    if (width > maxWidth) {
                        maxWidth = width;
                    }
                }
            }

            // Children 100 and 150 wide with 10 margins on each side give maxWidth 170, and 8
            // start plus 8 end padding give 186. A dimension not recomputed, or with no child
            // larger than zero, keeps the super result.
            int width = maxWidth > 0 && mMatchContentWidth ? maxWidth + getPaddingStart() + getPaddingEnd() : getMeasuredWidth();
            int height = maxHeight > 0 && mMatchContentHeight ? maxHeight + getPaddingTop() + getPaddingBottom() : getMeasuredHeight();
            if (width > 0 && height > 0) {
                setMeasuredDimension(width, height);
            }
        }
    }

    /**
     * check int flags
     */
    public boolean hasFlag(int flags, int mask) {
        if (PatchProxy.isSupport(new Object[]{flags, mask}, this, changeQuickRedirect, 2258770)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{flags, mask}, this, changeQuickRedirect, 2258770);
        }
        // This is true only when every bit of mask is set: flags 3 with mask 2 gives 2 == 2
        // (true), while flags 1 with mask 3 gives 1 != 3 (false).
        return (flags & mask) == mask;
    }
}
