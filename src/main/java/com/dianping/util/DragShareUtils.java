/*
 * Starts Android drag-and-drop sessions that carry text out of a view, and in one case a share
 * Intent as well, on API 24 and above only. Two methods hand a listener to a DragGestureHelper and
 * build the drag when that helper reports a drag start. Two others start the drag at once from a
 * touch point the caller gives. Each drag shadow is the view's normal shadow drawn at 70% scale
 * about the touch point, and the three text-only drags store a timestamp string under the
 * TEXT_INFO extra of the clip description. Every public static method first asks PatchProxy
 * whether to dispatch the call elsewhere, and if so returns that result without running its own
 * body.
 */
package com.dianping.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;

public class DragShareUtils {
    /**
     * Passed to PatchProxy.isSupport and accessDispatch at the start of every method, together
     * with that method's own number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Key of the timestamp extra. The methods below write the same key as a literal string, so
     * changing this constant alone does not change what they store.
     */
    public static final String EXTRA_TEXT_INFO = "TEXT_INFO";
    public DragShareUtils() {
    }

	/**
	 * Puts the drag gesture on rootView but drags dragView, so dragView can sit inside rootView.
	 * Below API 24 it does nothing. textProvider is asked for the text only when a drag starts,
	 * and a null or empty result cancels that drag.
	 */
	public static void startAnchoredDrag(final View rootView, final View dragView, final TextProvider textProvider) {
        if (PatchProxy.isSupport(new Object[]{rootView, dragView, textProvider}, null, changeQuickRedirect, 9336434)) {
            PatchProxy.accessDispatch(new Object[]{rootView, dragView, textProvider}, null, changeQuickRedirect, 9336434);
            return;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            DragGestureHelper.OnDragStartListener listener = new DragGestureHelper.OnDragStartListener() {
                @Override
                public boolean onDragStart(View view, final DragGestureHelper helper) {
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(dragView) {
                        @Override
                        public void onDrawShadow(Canvas canvas) {
                            // Scaling about the touch point keeps the spot under the finger fixed
                            // while the shadow shrinks to 70% of dragView's size, inside the
                            // shadow area that super reports.
                            Point touchPoint = new Point(0, 0);
                            getTouchPointInDragView(touchPoint);
                            canvas.save();
                            canvas.scale(0.7F, 0.7F, touchPoint.x, touchPoint.y);
                            super.onDrawShadow(canvas);
                            canvas.restore();
                        }

                        @Override
                        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
                            // super sets the shadow size to dragView's size and the touch point to
                            // its centre. The next call overrides that touch point, so the shadow
                            // stays where it was grabbed.
                            super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
                            getTouchPointInDragView(outShadowTouchPoint);
                        }

                        // For example, with rootView at window (0, 100), dragView at (20, 300) and
                        // a touch at (50, 250) in rootView, the result is (50 + 0 - 20, 250 + 100
                        // - 300) = (30, 50) inside dragView.
                        private void getTouchPointInDragView(Point outTouchPoint) {
                            helper.getTouchPosition(outTouchPoint);
                            int[] rootLocation = new int[2];
                            rootView.getLocationInWindow(rootLocation);
                            int[] dragLocation = new int[2];
                            dragView.getLocationInWindow(dragLocation);
                            // touch point is relative to rootView; shift it into dragView's coordinates
                            outTouchPoint.x += rootLocation[0] - dragLocation[0];
                            outTouchPoint.y += rootLocation[1] - dragLocation[1];
                        }
                    };
                    // The clip advertises only text/plain, and the extras bundle is sized for its
                    // one timestamp entry.
                    ClipDescription description = new ClipDescription("", new String[]{"text/plain"});
                    PersistableBundle bundle = new PersistableBundle(1);
                    bundle.putString("TEXT_INFO", "Drag Started at " + new Date());
                    description.setExtras(bundle);
                    // The text is checked after the shadow and description are built. An empty
                    // result discards them and returns false to the helper, because no drag
                    // started.
                    String text = textProvider.getText();
                    if (TextUtils.isEmpty(text)) {
                        return false;
                    }
                    // 257 = DRAG_FLAG_GLOBAL | DRAG_FLAG_GLOBAL_URI_READ
                    return view.startDragAndDrop(new ClipData(description, new ClipData.Item(text)), shadowBuilder, null, 257);
                }
            };
            // Below API 24 no helper is created, so the view gets no drag gesture.
            new DragGestureHelper(rootView, listener).attach();
        }
    }

    /**
     * Follows the same flow as startAnchoredDrag, but the helper watches dragView itself. Its
     * touch position is therefore already in the shadow's coordinates and needs no shift.
     */
    public static void startDrag(final View dragView, final TextProvider textProvider) {
        if (PatchProxy.isSupport(new Object[]{dragView, textProvider}, null, changeQuickRedirect, 7507350)) {
            PatchProxy.accessDispatch(new Object[]{dragView, textProvider}, null, changeQuickRedirect, 7507350);
            return;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            DragGestureHelper.OnDragStartListener listener = new DragGestureHelper.OnDragStartListener() {
                @Override
                public boolean onDragStart(View view, final DragGestureHelper helper) {
                    // The shadow is built from the view the helper passes in, not directly from
                    // dragView.
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view) {
                        @Override
                        public void onDrawShadow(Canvas canvas) {
                            Point touchPoint = new Point(0, 0);
                            helper.getTouchPosition(touchPoint);
                            canvas.save();
                            canvas.scale(0.7F, 0.7F, touchPoint.x, touchPoint.y);
                            super.onDrawShadow(canvas);
                            canvas.restore();
                        }

                        @Override
                        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
                            super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
                            helper.getTouchPosition(outShadowTouchPoint);
                        }
                    };
                    ClipDescription description = new ClipDescription("", new String[]{"text/plain"});
                    PersistableBundle bundle = new PersistableBundle(1);
                    bundle.putString("TEXT_INFO", "Drag Started at " + new Date());
                    description.setExtras(bundle);
                    String text = textProvider.getText();
                    if (TextUtils.isEmpty(text)) {
                        return false;
                    }
                    return view.startDragAndDrop(new ClipData(description, new ClipData.Item(text)), shadowBuilder, null, 257);
                }
            };
            new DragGestureHelper(dragView, listener).attach();
        }
    }

    /**
     * Starts a drag at once instead of waiting for a gesture, with (x, y) as the touch point in
     * dragView's own coordinates. It returns whether the platform started the drag, and false
     * below API 24. text goes into the clip without an empty check.
     */
    public static boolean startDragAtPoint(final View dragView, final String text, final int x, final int y) {
        if (PatchProxy.isSupport(new Object[]{dragView, text, new Integer(x), new Integer(y)}, null, changeQuickRedirect, 3893297)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{dragView, text, new Integer(x), new Integer(y)}, null, changeQuickRedirect, 3893297);
        }
        if (Build.VERSION.SDK_INT >= 24) {
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(dragView) {
                @Override
                public void onDrawShadow(Canvas canvas) {
                    canvas.save();
                    canvas.scale(0.7F, 0.7F, (float)x, (float)y);
                    super.onDrawShadow(canvas);
                    canvas.restore();
                }

                @Override
                public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
                    super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
                    // The touch point is fixed to the caller's point instead of the centre that
                    // super sets.
                    outShadowTouchPoint.x = x;
                    outShadowTouchPoint.y = y;
                }
            };
            ClipDescription description = new ClipDescription("", new String[]{"text/plain"});
            PersistableBundle bundle = new PersistableBundle(1);
            bundle.putString("TEXT_INFO", "Drag Started at " + new Date());
            description.setExtras(bundle);
            return dragView.startDragAndDrop(new ClipData(description, new ClipData.Item(text)), shadowBuilder, null, 257);
        }
        return false;
    }

    /**
     * On API 26 and up the drag carries two clip items: the plain text and a VIEW Intent
     * describing the shared item. On API 24 and 25 only the text is dragged, although the Intent
     * and its bitmaps are still built. shareData and its thumbnail must be non-null, since both
     * are dereferenced.
     */
    public static boolean startShareDrag(final View dragView, final String text, final ShareData shareData, final int x, final int y) {
        if (PatchProxy.isSupport(new Object[]{dragView, text, shareData, new Integer(x), new Integer(y)}, null, changeQuickRedirect, 8886154)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{dragView, text, shareData, new Integer(x), new Integer(y)}, null, changeQuickRedirect, 8886154);
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 24) {
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(dragView) {
                @Override
                public void onDrawShadow(Canvas canvas) {
                    canvas.save();
                    canvas.scale(0.7F, 0.7F, (float)x, (float)y);
                    super.onDrawShadow(canvas);
                    canvas.restore();
                }

                @Override
                public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
                    super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
                    outShadowTouchPoint.x = x;
                    outShadowTouchPoint.y = y;
                }
            };
            // The Intent packs the title, description, link, thumbnail and app icon as extras for
            // the drop target to read.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("sampleapp://empty"));
            intent.putExtra("AppName", "Sample App");
            intent.putExtra("Title", shareData.title);
            intent.putExtra("Description", shareData.description);
            intent.putExtra("LinkUrl", shareData.linkUrl);
            // thumbnails larger than 100x100 are scaled down to fit
            if (shareData.thumbnail.getWidth() <= 100 && shareData.thumbnail.getHeight() <= 100) {
                intent.putExtra("ThumbData", shareData.thumbnail);
            } else {
                // Taking the smaller ratio keeps the aspect and fits both sides. For example, a
                // 400x200 thumbnail gives min(0.25, 0.5) = 0.25 and becomes 100x50.
                float scale = Math.min(100.0F / shareData.thumbnail.getWidth(), 100.0F / shareData.thumbnail.getHeight());
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                Bitmap thumbnail = shareData.thumbnail;
                intent.putExtra("ThumbData",
                        Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), shareData.thumbnail.getHeight(), matrix, false));
            }
            // The cast assumes the drawable resource is a BitmapDrawable; any other drawable type
            // would throw ClassCastException.
            intent.putExtra("AppIcon",
                    ((BitmapDrawable) dragView.getContext().getResources().getDrawable(R.drawable.drag_share_icon)).getBitmap());
            ClipData data = ClipData.newPlainText("MeetimeLabel", text);
            // The addItem overload that takes a ContentResolver exists only from API 26, so older
            // releases keep a one-item clip.
            if (sdkInt >= 26) {
                data.addItem(null, new ClipData.Item(intent));
            }
            return dragView.startDragAndDrop(data, shadowBuilder, null, 257);
        }
        return false;
    }

    /**
     * Returns ContextHelper.isValidContext for context, and turns any exception from that check
     * into false.
     */
    public static boolean isAvailable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 3651669)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 3651669);
        }
        try {
            return ContextHelper.isValidContext(context);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Plain holder read only by startShareDrag. All four fields become Intent extras there, and
     * thumbnail is also read for its size.
     */
    public static class ShareData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String title;
        public String description;
        public String linkUrl;
        public Bitmap thumbnail;

        public ShareData() {
        }
    }

    /**
     * Supplies the drag text lazily. startAnchoredDrag and startDrag call it once per drag start,
     * so the text can change between drags.
     */
    public interface TextProvider {
        String getText();
    }
}
