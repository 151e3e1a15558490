/*
 * Tests the adapters that turn View click and long-click listeners into Litho EventDispatchers,
 * and MarqueeForLitho.setNode with a TextNode left unset and then filled in.
 */
package com.sankuai.litho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.EventDispatcher;
import com.facebook.litho.LongClickEvent;
import com.meituan.android.dynamiclayout.viewnode.TextNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LithoEventsAndMarqueeTest {

    @Test
    public void aClickReachesTheListenerOnlyWithItsViewAndTheEventComesBack() {
        final List<View> clicked = new ArrayList<>();
        // getEventDispatcher gives the dispatcher that calls the wrapped OnClickListener.
        EventDispatcher dispatcher = new LithoClickEventDisPatcher(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add(v);
            }
        }).getEventDispatcher();
        ClickEvent withView = new ClickEvent();
        withView.view = new View(RuntimeEnvironment.application);

        // The dispatcher hands back the event object it was given. Only a ClickEvent that carries
        // a view reaches onClick; a ClickEvent without a view, or any other object, is dropped, so
        // exactly one click is recorded.
        assertSame(withView, dispatcher.dispatchOnEvent(null, withView));
        dispatcher.dispatchOnEvent(null, new ClickEvent());
        dispatcher.dispatchOnEvent(null, "not a click");

        assertEquals(1, clicked.size());
        assertSame(withView.view, clicked.get(0));
    }

    @Test
    public void aLongClickAnswersWhatTheListenerAnswersAndOtherEventsAreNotTaken() {
        EventDispatcher dispatcher = new LithoLongClickEventDisPatcher(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        }).getEventDispatcher();
        LongClickEvent withView = new LongClickEvent();
        withView.view = new View(RuntimeEnvironment.application);

        // A long click with a view returns the listener's answer, here true. A LongClickEvent
        // without a view, or an event of another type, answers false without asking the listener.
        assertEquals(true, dispatcher.dispatchOnEvent(null, withView));
        assertEquals(false, dispatcher.dispatchOnEvent(null, new LongClickEvent()));
        assertEquals(false, dispatcher.dispatchOnEvent(null, new ClickEvent()));
    }

    @Test
    public void aMarqueeRepeatsForeverWithoutALimitAndKeepsItsDefaultsForUnsetSizeAndColour() {
        // Text size and colour are read before setNode, so the test can show that an unset node
        // leaves them as they were.
        MarqueeForLitho marquee = new MarqueeForLitho(RuntimeEnvironment.application);
        float defaultSize = marquee.getTextSize();
        int defaultColor = marquee.getCurrentTextColor();
        TextNode node = new TextNode();

        marquee.setNode(node);

        // With no limit on the node the marquee repeats forever (-1). It is selected, which a
        // TextView needs before its marquee moves.
        assertEquals(-1, marquee.getMarqueeRepeatLimit());
        assertEquals(TextUtils.TruncateAt.MARQUEE, marquee.getEllipsize());
        assertTrue(marquee.isSelected());
        assertEquals(defaultSize, marquee.getTextSize(), 0.01f);
        assertEquals(defaultColor, marquee.getCurrentTextColor());

        // Once the node carries a limit of 3, a size of 30 and red, a second setNode applies all
        // three, and the text stays at one line at most.
        node.marqueeRepeatLimit = 3;
        node.textSize = 30;
        node.textColor = Color.RED;
        marquee.setNode(node);

        assertEquals(3, marquee.getMarqueeRepeatLimit());
        assertEquals(30f, marquee.getTextSize(), 0.01f);
        assertEquals(Color.RED, marquee.getCurrentTextColor());
        assertFalse(marquee.getMaxLines() > 1);
    }
}
