/*
 * Base view for the avatar shown beside a chat message. Subclasses draw the image through
 * loadAvatar. bindMessage stores the message and wires click and long-click to the adapter that
 * getCommonAdapter finds through SessionHelper. That adapter is looked up lazily and cached in
 * commonAdapter, so it can only be found once the view sits where SessionHelper.findCommonAdapter
 * can reach it. onMeasure lets a wrap_content avatar shrink to its largest visible child. Several
 * methods first ask PatchProxy.isSupport and, when it reports support, dispatch through
 * accessDispatch and skip their own body.
 */
package com.sankuai.xm.imui.common.view.avatar;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;

public abstract class AbstractMsgAvatarView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached adapter. It stays null while lookup fails, so each later getCommonAdapter call tries
     * again.
     */
    public ICommonAdapter commonAdapter;
    /**
     * The message from the latest bindMessage call; subclasses read it through getMessage when
     * loading.
     */
    public ChatMessage message;

    /**
     * Implemented by subclasses to show the image at url, with defaultResId as the fallback
     * picture.
     */
    public abstract void loadAvatar(String url, int defaultResId);

    public AbstractMsgAvatarView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6790652)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6790652);
        }
    }

    /**
     * Overrides must call super so the message is stored and the listeners are reset. Listeners
     * are set only when shouldHandleClick allows it and an adapter is found. Otherwise both
     * listeners are cleared, so a recycled view does not keep handlers bound to an earlier
     * message.
     */
    @CallSuper
    public void bindMessage(final ChatMessage chatMessage) {
        Object[] objArr = {chatMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 501416)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 501416);
            return;
        }
        this.message = chatMessage;
        if (shouldHandleClick(chatMessage) && getCommonAdapter() != null) {
            setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // getCommonAdapter is called again at click time and returns the cached
                    // adapter found during binding.
                    AbstractMsgAvatarView.this.getCommonAdapter().onAvatarClick(AbstractMsgAvatarView.this, chatMessage);
                }
            });
            setOnLongClickListener(new View.OnLongClickListener() {
                @Override // android.view.View.OnLongClickListener
                public boolean onLongClick(View view) {
                    AbstractMsgAvatarView.this.getCommonAdapter().onAvatarLongClick(AbstractMsgAvatarView.this, chatMessage);
                    // Returning true consumes the long press, so the view does not also handle it
                    // as a normal press.
                    return true;
                }
            });
            return;
        }
        // Reached when shouldHandleClick returns false or no adapter can be found.
        setOnClickListener(null);
        setOnLongClickListener(null);
    }

    /**
     * Final, so subclasses cannot bypass the cache. Subclasses call it before using
     * adapter-supplied sizes.
     */
    public final ICommonAdapter getCommonAdapter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6111776)) {
            return (ICommonAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6111776);
        }
        if (this.commonAdapter == null) {
            this.commonAdapter = SessionHelper.findCommonAdapter(this);
        }
        return this.commonAdapter;
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11218610)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11218610);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int index = 0;
        // -2 is LayoutParams.WRAP_CONTENT and 1073741824 is MeasureSpec.EXACTLY, so an exact spec
        // from the parent overrides wrap_content on that axis.
        boolean wrapWidth = getLayoutParams().width == -2 && View.MeasureSpec.getMode(widthMeasureSpec) != 1073741824;
        boolean wrapHeight = true;
        if (getLayoutParams().height != -2 || View.MeasureSpec.getMode(heightMeasureSpec) == 1073741824) {
            wrapHeight = false;
        }
        if (!wrapWidth && !wrapHeight) {
            return;
        }
        // wrap_content without an exact spec: size to the largest visible child plus margins
        int maxWidth = 0;
        int maxHeight = 0;
        while (index < getChildCount()) {
            View childAt = getChildAt(index);
            // 8 is View.GONE. Gone children are skipped, but invisible children still count
            // because they keep their space.
            if (childAt.getVisibility() != 8) {
                // The cast is to RelativeLayout's own LayoutParams, which carry the margins added
                // below.
                LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
                if (childAt.getMeasuredHeight() > 0) {
                    int measuredHeight = childAt.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
                    if (measuredHeight > maxHeight) {
                        maxHeight = measuredHeight;
                    }
                }
                if (childAt.getMeasuredWidth() > 0) {
                    int measuredWidth = childAt.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                    if (measuredWidth > maxWidth) {
                        maxWidth = measuredWidth;
                    }
                }
            }
            index++;
        }
        // Example: a child 40 px tall with 4 px top and bottom margins, plus 2 px padding above
        // and below, gives 40+8+4 = 52. An axis that is not wrapped, or has no child with a
        // positive size, keeps the size super.onMeasure produced.
        if (maxHeight > 0 && wrapHeight) {
            maxHeight += getPaddingTop() + getPaddingBottom();
        } else {
            maxHeight = getMeasuredHeight();
        }
        if (maxWidth > 0 && wrapWidth) {
            maxWidth += getPaddingLeft() + getPaddingRight();
        } else {
            maxWidth = getMeasuredWidth();
        }
        // If either size is still 0, the measurement from super.onMeasure is left in place.
        if (maxWidth > 0 && maxHeight > 0) {
            setMeasuredDimension(maxWidth, maxHeight);
        }
    }

    public AbstractMsgAvatarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11640328)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11640328);
        }
    }

    public AbstractMsgAvatarView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12082138)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12082138);
        }
    }

    /**
     * Hook for subclasses. Returning false makes bindMessage clear both listeners.
     */
    public boolean shouldHandleClick(ChatMessage chatMessage) {
        return true;
    }

    public final ChatMessage getMessage() {
        return this.message;
    }
}
