/*
 * Handles a picture picked from the album: it shows a web widget while the image is decoded and
 * sent to the presenter for recognition, then removes the widget and passes the result back to the
 * presenter. showScanner creates the WebContainer on first use and stores it in the scanner field,
 * which hideScanner reuses, so hideScanner depends on a showScanner run queued before it. Both
 * methods route widget changes through the UI thread, while decoding runs on the thread that calls
 * handleImage.
 */
package com.meituan.android.edfu.cardscanner.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.WebContainer;
import com.meituan.android.edfu.cardscanner.constants.ErrorCodes;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.utils.ImageUtils;
import com.meituan.android.edfu.cardscanner.utils.LogUtils;
import com.meituan.android.privacy.interfaces.ContentResolverGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultAlbumActionHandler implements AlbumActionHandler {
    /**
     * When PatchProxy reports a patch for a method's id, that method hands its arguments to the
     * patch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "DefaultAlbumActionHandler";
    public FragmentActivity activity;

    /**
     * Stays null until showScanner's runnable first runs on the UI thread.
     */
    public WebContainer scanner;
    public AlbumPresenter presenter;
    public ViewGroup container;

    public DefaultAlbumActionHandler(FragmentActivity activity, ViewGroup container, AlbumPresenter presenter) {
        // If a patch handles the constructor, the fields below are never assigned.
        if (PatchProxy.isSupport(new Object[]{activity, container, presenter}, this, changeQuickRedirect, 12348041)) {
            PatchProxy.accessDispatch(new Object[]{activity, container, presenter}, this, changeQuickRedirect, 12348041);
            return;
        }
        this.presenter = presenter;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public int getType() {
        // The album page lets the user pick one picture with this handler (AlbumFragment reads the
        // type as the number of pictures to pick).
        return 1;
    }

    @Override
    public void handleImage(Intent data, int requestCode, int resultCode, ContentResolverGuard context) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(requestCode), new Integer(resultCode), context}, this, changeQuickRedirect, 2403240)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(requestCode), new Integer(resultCode), context}, this, changeQuickRedirect, 2403240);
            return;
        }
        showScanner();

        // data must not be null, because this line sits outside the try block and the exception
        // would reach the caller.
        Uri uri = data.getData();
        try {
            // The image is decoded down-sampled to the configured size limit. If opening or
            // decoding throws, the error is logged, the widget shown above is removed and the
            // page ends with error 1006.
            Bitmap bitmap = ImageUtils.decodeSampled(context.openInputStream(uri), CardScanner.getInstance().getConfig().getImageSizeLimit());
            // The callback may run on any thread, since hideScanner posts the widget removal to
            // the UI thread itself.
            presenter.recognize(bitmap, new RecognizeCallback() {
                @Override
                public void onResult(RecognizeResult result) {
                    hideScanner();
                    presenter.onRecognized(result);
                }
            });
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            hideScanner();
            CardScanner.getInstance().dispatchError(1006, ErrorCodes.getMessage(1006));
            activity.finish();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request is reported as not handled here; picked images come in through handleImage
        // instead.
        return false;
    }

    public void hideScanner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14569759)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14569759);
            return;
        }
        // runOnUiThread runs at once on the UI thread and otherwise queues, so a removal queued
        // after showScanner's add runs after it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scanner.removeWidget();
            }
        });
    }

    public void showScanner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1995566)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1995566);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Creating the container only once keeps one WebContainer across repeated picks.
                if (scanner == null) {
                    scanner = new WebContainer(activity, container);
                }
                scanner.addWidget();
            }
        });
    }

}
