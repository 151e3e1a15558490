/*
 * Hosts a payment background view in a sized LinearLayout inside a real activity. It applies a
 * desk's theme map twice, reading the GradientDrawable's fill colour and the bottom padding after
 * each apply.
 */
package com.meituan.android.pay.desk.payment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import com.meituan.android.pay.desk.payment.bean.standarddesk.StandardDeskBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The desk's payment card: the theme's colour gives the marketing card, a colour that can't be
 * read leaves the plain white one.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentBackgroundViewTest {

    @Test
    public void aThemeColourMakesTheMarketingCardAndABadOneThePlainCard() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentBackgroundView card = new PaymentBackgroundView(screen);
        LinearLayout parent = new LinearLayout(screen);
        parent.addView(card, new LinearLayout.LayoutParams(100, 100));
        StandardDeskBean desk = new StandardDeskBean();
        // The theme is a plain map keyed by field names such as bg_color. The same map is reused,
        // so the second put replaces the first colour.
        desk.mtPayThemeBean = new HashMap<>();

        desk.mtPayThemeBean.put("bg_color", "#FF0000");
        card.applyTheme(desk);
        // A colour that parses fills the drawable with it, so #FF0000 reads back as Color.RED. The
        // card also gets some bottom padding.
        assertEquals(Color.RED, ((GradientDrawable) card.getBackground()).getColor().getDefaultColor());
        assertTrue(card.getPaddingBottom() > 0);

        // "red1" is not a colour string, so this apply sets the fill back to white and the bottom
        // padding back to 0. applyTheme therefore resets the card rather than keeping the previous
        // theme.
        desk.mtPayThemeBean.put("bg_color", "red1");
        card.applyTheme(desk);
        assertEquals(Color.WHITE, ((GradientDrawable) card.getBackground()).getColor().getDefaultColor());
        assertEquals(0, card.getPaddingBottom());
    }
}
