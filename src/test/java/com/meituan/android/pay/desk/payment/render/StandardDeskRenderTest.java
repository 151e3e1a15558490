/*
 * Checks how the standard desk render turns a desk bean, parsed with Gson from server-style JSON,
 * into the brand header's info. That info is the name joined with its suffix, the right image, the
 * default-background flag and the icon URL. Every case goes through the static toDeskItem.
 */
package com.meituan.android.pay.desk.payment.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.meituan.android.pay.desk.payment.bean.standarddesk.StandardDeskBean;
import com.meituan.android.pay.desk.payment.view.BrandView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The brand header of the standard desk as the server's desk gives it: the name with its suffix,
 * the theme's image only with a colour, the greyed icon for a desk that can't be used.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardDeskRenderTest {

    private static BrandView.BrandInfo render(String json) {
        return StandardDeskRender.toDeskItem(new Gson().fromJson(json, StandardDeskBean.class));
    }

    @Test
    public void aUsableDeskWithAFullThemeShowsItsImageAndEnabledIcon() {
        // With status 2 the enable icon ("on") is chosen. A theme that has both an image and a
        // colour keeps the image and turns off the default background.
        BrandView.BrandInfo info = render("{\"name\":\"Pay\",\"name_suffix\":\" Plus\",\"status\":2,"
                + "\"icon\":{\"enable\":\"on\",\"disable\":\"off\"},"
                + "\"mtpay_theme\":{\"right_img_url\":\"img\",\"bg_color\":\"#FFFFFF\"}}");
        assertEquals("Pay Plus", info.getName());
        assertEquals("img", info.getRightImgUrl());
        assertFalse(info.isDefaultBackground());
        assertEquals("on", info.getIconUrl());
    }

    @Test
    public void aThemeWithoutColourOrAnUnusableDeskFallsBack() {
        // Status 1 selects the disable icon ("off"). A theme without bg_color drops the image and
        // falls back to the default background.
        BrandView.BrandInfo info = render("{\"name\":\"Pay\",\"status\":1,"
                + "\"icon\":{\"enable\":\"on\",\"disable\":\"off\"},\"mtpay_theme\":{\"right_img_url\":\"img\"}}");
        assertEquals("Pay", info.getName());
        assertNull(info.getRightImgUrl());
        assertTrue(info.isDefaultBackground());
        assertEquals("off", info.getIconUrl());

        // This bean has no status and an empty icon object. An empty bg_color still gives the
        // default background, but unlike a missing bg_color the image is kept.
        info = render("{\"name\":\"Pay\",\"icon\":{},\"mtpay_theme\":{\"right_img_url\":\"img\",\"bg_color\":\"\"}}");
        assertEquals("img", info.getRightImgUrl());
        assertTrue(info.isDefaultBackground());
    }
}
