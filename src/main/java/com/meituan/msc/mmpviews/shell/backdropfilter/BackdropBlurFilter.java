/*
 * Blurs whatever the first child of a view's parent draws behind that view, at a reduced
 * resolution, using RenderScript's intrinsic blur. setupBlur must run first: it sizes the snapshot
 * and output bitmaps from the view's size and the downsample factor, and calls uploadBitmap when
 * buffers are new or dirty is set. uploadBitmap creates the RenderScript context and script on
 * first use and rebuilds the allocations to match the snapshot. captureBackdrop then draws the
 * backdrop into the snapshot and calls blurBitmap, which passes the snapshot through the
 * allocations into blurredBitmap. release frees the RenderScript objects and recycleBitmaps frees
 * the bitmaps; each method hands off to PatchProxy.accessDispatch and skips its own body when
 * PatchProxy.isSupport is true.
 */
package com.meituan.msc.mmpviews.shell.backdropfilter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Blurs the content drawn behind a view with RenderScript.
 */

public class BackdropBlurFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it counts capture passes in progress across all instances; it goes up before
     * backdrop.draw and down in the finally block.
     */
    public static int drawCount;

    public float downsampleFactor; // default 4
    /**
     * True only while captureBackdrop is inside backdrop.draw, so code reached from that draw can
     * tell a capture is running.
     */
    public boolean isDrawing;
    /**
     * Setting this to true makes the next setupBlur call uploadBitmap again, which is the only
     * place the blur radius is applied.
     */
    public boolean dirty;
    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript;
    public Allocation inputAllocation;
    public Allocation outputAllocation;
    public Bitmap snapshot;
    public Canvas snapshotCanvas;
    public Bitmap blurredBitmap;

    public BackdropBlurFilter() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5676511)) {
            PatchProxy.accessDispatch(args, this, redirect, 5676511);
            return;
        }
        downsampleFactor = 4;
    }

    @RequiresApi(api = 17)
    public void blurBitmap(Bitmap cache, Bitmap blurredBitmap) {
        Object[] args = {cache, blurredBitmap};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3338109)) {
            PatchProxy.accessDispatch(args, this, redirect, 3338109);
            return;
        }
        // All three are null until uploadBitmap succeeds and again after release, so the blur is
        // silently skipped in those states and blurredBitmap keeps its old pixels.
        if (inputAllocation != null && blurScript != null && outputAllocation != null) {
            inputAllocation.copyFrom(cache);
            blurScript.setInput(inputAllocation);
            blurScript.forEach(outputAllocation);
            outputAllocation.copyTo(blurredBitmap);
        }
    }

    @RequiresApi(api = 17)
    public void captureBackdrop(View main) {
        Object[] args = {main};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9425010)) {
            PatchProxy.accessDispatch(args, this, redirect, 9425010);
            return;
        }
        // A null context means uploadBitmap has not succeeded yet, so there is nothing to blur
        // with.
        if (renderScript == null) {
            return;
        }

        if (!(main.getParent() instanceof ViewGroup)) {
            return;
        }

        ViewGroup root = (ViewGroup) main.getParent();
        View backdrop = root.getChildAt(0);
        if (backdrop == null) {
            return;
        }

        if (!main.isShown()) {
            return;
        }

        int localeY = 0;
        int localeX = 0;

        // The offset is the main view's screen position minus the backdrop's. Example: backdrop at
        // (0,100) and main at (20,300) gives localeX 20 and localeY 200.
        int[] location = new int[2];
        backdrop.getLocationOnScreen(location);
        localeX -= location[0];
        localeY -= location[1];

        main.getLocationOnScreen(location);
        localeX += location[0];
        localeY += location[1];

        // Saved here and restored in finally so the scale and translate below don't pile up over
        // repeated captures.
        int saveCount = snapshotCanvas.save();

        isDrawing = true;
        drawCount++;

        try {
            // Maps the main view's pixels onto the smaller snapshot. Example: snapshot 135 wide
            // and view 540 wide gives 0.25.
            float scaleFactorW = (snapshot.getWidth() * 1.0f) / main.getWidth();
            float scaleFactorH = (snapshot.getHeight() * 1.0f) / main.getHeight();

            snapshotCanvas.scale(scaleFactorW, scaleFactorH);
            // The translate runs after the scale, so it is in view pixels and puts the main view's
            // top-left corner at the snapshot's origin.
            snapshotCanvas.translate(-localeX, -localeY);

            backdrop.draw(snapshotCanvas);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            isDrawing = false;
            drawCount--;
            snapshotCanvas.restoreToCount(saveCount);
        }

        blurBitmap(snapshot, blurredBitmap);
    }

    @SuppressLint("NewApi")
    public final boolean uploadBitmap(Context context, Bitmap cache, float blurRadius) {
        Object[] args = {context, cache, new Float(blurRadius)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8563987)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 8563987);
        }
        if (renderScript == null) {
            try {
                // Created only on the first call; later calls reuse the context and script and
                // only change the radius and allocations.
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                // Clears anything half-built so the next call tries to create the context again.
                release();
                return false;
            }
        }

        blurScript.setRadius(blurRadius);
        // The old allocations are destroyed before new ones are made, because they are sized to
        // the previous snapshot and copyFrom needs an input whose size matches the bitmap.
        if (inputAllocation != null) { inputAllocation.destroy(); inputAllocation = null; }
        if (outputAllocation != null) { outputAllocation.destroy(); outputAllocation = null; }
        inputAllocation = Allocation.createFromBitmap(renderScript, cache, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // The output uses the same type as the input, so copyTo fills a bitmap of the snapshot's
        // size.
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        return true;
    }

    public boolean setupBlur(float blurRadius, View toBlur) {
        Object[] args = {new Float(blurRadius), toBlur};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12956512)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 12956512);
        }
        float downsampleFactor = this.downsampleFactor;

        blurRadius /= downsampleFactor;

        // the blur script accepts radii up to 25, so downsample further instead
        if (blurRadius > 25) {
            // Example: radius 200 with factor 4 gives 50; the factor becomes 4 × 50 / 25 = 8 and
            // the radius 25, so the blur looks about as wide on the smaller image.
            downsampleFactor = downsampleFactor * blurRadius / 25;
            blurRadius = 25;
        }

        if (toBlur.getWidth() <= 0 || toBlur.getHeight() <= 0) {
            return false;
        }

        int width = toBlur.getWidth();
        int height = toBlur.getHeight();
        // The max keeps each side at least 1 pixel. Example: width 3 with factor 8 truncates to 0,
        // which becomes 1.
        int scaledWidth = Math.max(1, (int) (width / downsampleFactor));
        int scaledHeight = Math.max(1, (int) (height / downsampleFactor));

        // New bitmaps force an upload even when dirty is false, because the old allocations no
        // longer match the snapshot's size.
        boolean isDirty = dirty;
        // Bitmaps are rebuilt only when missing or when the scaled size changes. Example: a
        // 1080×1920 view with factor 8 needs 135×240.
        if (snapshotCanvas == null || blurredBitmap == null
                || blurredBitmap.getWidth() != scaledWidth || blurredBitmap.getHeight() != scaledHeight) {
            recycleBitmaps();
            try {
                snapshot = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                if (snapshot == null) {
                    release();
                    return false;
                }

                snapshotCanvas = new Canvas(snapshot);
                blurredBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                if (blurredBitmap == null) {
                    release();
                    return false;
                }

                isDirty = true;
            } catch (OutOfMemoryError e) {
                release();
                return false;
            } catch (Throwable e) {
                release();
                return false;
            }
        }

        if (isDirty) {
            if (!uploadBitmap(toBlur.getContext(), snapshot, blurRadius)) {
                return false;
            }

            // Cleared only after uploadBitmap succeeds, so a failed upload is retried on the next
            // call.
            dirty = false;
        }
        return true;
    }

    public void release() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 138129)) {
            PatchProxy.accessDispatch(args, this, redirect, 138129);
            return;
        }
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }

        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }

        // Destroyed after the allocations and before the context that created them.
        if (blurScript != null) {
            blurScript.destroy();
            blurScript = null;
        }

        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

    public final void recycleBitmaps() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6869893)) {
            PatchProxy.accessDispatch(args, this, redirect, 6869893);
            return;
        }
        if (snapshot != null) {
            snapshot.recycle();
            snapshot = null;
        }
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }

    /**
     * Returns the field itself, not a copy. It is null before setupBlur succeeds and after
     * recycleBitmaps, and the next blur overwrites it in place.
     */
    public Bitmap getBlurredBitmap() {
        return blurredBitmap;
    }
}
