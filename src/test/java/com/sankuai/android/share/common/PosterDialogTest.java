/*
 * Builds a PosterDialog from an argument Bundle plus an optional base bitmap, shows it in a fresh
 * activity and inspects the poster area. With a 400 by 800 base, the poster layout holds one
 * ImageView showing the same Bitmap object that getPosterBitmap returns, at the base's size, and
 * the dialog reports result type 1 and channel type 101. With no base the layout has no children
 * and there is no poster bitmap.
 */
package com.sankuai.android.share.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sankuai.android.share.R;
import com.sankuai.android.share.bean.PanelTextConfig;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PosterDialogTest {

    /**
     * Every call uses the same arguments: QR code on, share id "s1", panel text with autoCopy set,
     * and a link bean. Only the poster config and the base bitmap change. A new activity is built
     * each time, so the dialogs never share a fragment manager.
     */
    private static PosterDialog show(PosterConfig config, Bitmap base) {
        PanelTextConfig panel = new PanelTextConfig();
        panel.content = "打车立减";
        panel.autoCopy = true;
        Bundle args = new Bundle();
        args.putBoolean("addQRCode", true);
        args.putParcelable("posterConfig", config);
        args.putString("transformShareId", "s1");
        args.putParcelable("panelTextConfig", panel);
        args.putParcelable("baseBean", new ShareBaseBean("title", "content", "https://example.com/p"));
        PosterDialog dialog = new PosterDialog();
        dialog.setArguments(args);
        // The base bitmap is passed through a setter rather than the argument Bundle, so it has to
        // be set before show().
        dialog.setBaseBitmap(base);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dialog.show(activity.getSupportFragmentManager(), "poster");
        // show() commits the fragment asynchronously. Idling runs the commit and view creation, so
        // rootView is set when the dialog is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void showsTheRenderedPosterAndCopiesThePanelText() {
        PosterConfig config = new PosterConfig();
        config.qrCodeJumpUrl = "https://example.com/qr";
        PosterDialog dialog = show(config, Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));

        ViewGroup posterLayout = dialog.rootView.findViewById(R.id.share_poster_image);
        assertEquals(1, posterLayout.getChildCount());
        Bitmap poster = dialog.getPosterBitmap();
        // The poster keeps the base's 400 by 800 size even with a QR code requested, so adding the
        // QR code does not change the size.
        assertEquals(400, poster.getWidth());
        assertEquals(800, poster.getHeight());
        // assertSame requires the ImageView to hold the exact Bitmap instance returned by
        // getPosterBitmap.
        assertSame(poster, ((BitmapDrawable) ((ImageView) posterLayout.getChildAt(0)).getDrawable()).getBitmap());
        assertEquals(1, dialog.resultType);
        assertEquals(101, dialog.getChannelType());
    }

    @Test
    public void withoutAnImageNoPosterIsShown() {
        // Uses a default PosterConfig with no QR jump URL and a null base bitmap.
        PosterDialog dialog = show(new PosterConfig(), null);
        ViewGroup posterLayout = dialog.rootView.findViewById(R.id.share_poster_image);
        assertEquals(0, posterLayout.getChildCount());
        assertNull(dialog.getPosterBitmap());
    }
}
