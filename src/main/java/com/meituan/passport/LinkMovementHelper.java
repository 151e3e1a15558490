/*
 * Extends the platform's link movement method so that a listener is told when a touch lifts over a
 * clickable span of the text; the event then goes on to the usual link handling, so the link's own
 * click still runs. One shared instance is handed out, holding a single listener.
 */
package com.meituan.passport;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Makes the links of a text view's text clickable.
 */
public class LinkMovementHelper extends LinkMovementMethod {

    private static LinkMovementHelper instance;

    private OnLinkClick onLinkClick;

    /**
     * Created on the first call and shared after that, so setOnLinkClick on any caller's helper
     * replaces the listener for every user.
     */
    public static LinkMovementHelper getInstance() {
        if (instance == null) {
            instance = new LinkMovementHelper();
        }
        return instance;
    }

    /**
     * Told each time a link of the text is clicked, before the link's own click.
     */
    public interface OnLinkClick {
        void onLinkClick();
    }

    public void setOnLinkClick(OnLinkClick onLinkClick) {
        this.onLinkClick = onLinkClick;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (onLinkClick != null && event.getAction() == MotionEvent.ACTION_UP) {
            // Turns the touch point into text-layout coordinates by removing the padding and
            // adding the scroll; for example, a touch at x=50 with 10 of left padding and no
            // scroll gives x=40.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                if (buffer.getSpans(offset, offset, ClickableSpan.class).length > 0) {
                    onLinkClick.onLinkClick();
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
