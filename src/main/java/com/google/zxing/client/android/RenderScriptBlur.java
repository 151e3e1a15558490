/*
 * Blurs one-byte-per-pixel images with the RenderScript blur intrinsic at radius 1, reusing one
 * pair of allocations until the image size changes. blur and release are synchronized on the
 * instance, so release cannot tear down objects in the middle of a blur. After release, ready is
 * false and blur returns null.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class RenderScriptBlur {
    public static final int DEFAULT_RADIUS = 1;

    public int width;
    public int height;

    public boolean ready = true;

    public RenderScript renderScript;
    public Allocation inputAllocation;
    public Allocation outputAllocation;
    public ScriptIntrinsicBlur blurScript;

    /**
     * Constructs an instance of {@link RenderScriptBlur} object.
     *
     * @param context the Android context.
     */
    public RenderScriptBlur(Context context) {
        renderScript = RenderScript.create(context);
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8(renderScript));
    }

    /**
     * Works in place: data is copied into the input allocation, blurred into the output allocation
     * and copied back over data, and that same array is returned. data must hold exactly
     * width*height bytes to match the allocations.
     */
    public synchronized byte[] blur(byte[] data, int width, int height) {
        if (!ready) return null;

        ensureAllocations(width, height);

        blurScript.setRadius(DEFAULT_RADIUS);
        inputAllocation.copyFrom(data);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(data);

        return data;
    }

    public final void ensureAllocations(int width, int height) {

        // When both allocations exist and the size is unchanged, they are reused. Any size change
        // frees the old pair first, so going from 640x480 to 1280x720 rebuilds both.
        if (inputAllocation != null && outputAllocation != null
                && width == this.width && height == this.height) {
            return;
        }
        destroyAllocations();

        Type type = new Type.Builder(renderScript, Element.U8(renderScript)).setX(width).setY(height).create();
        inputAllocation = Allocation.createTyped(renderScript, type);
        outputAllocation = Allocation.createTyped(renderScript, type);

        this.width = width;
        this.height = height;
    }

    public synchronized void release() {
        // Makes a second call return at once instead of destroying the objects again.
        if (!ready) {
            return;
        }

        ready = false;
        destroyAllocations();
        blurScript.destroy();
        renderScript.destroy();
    }

    public final void destroyAllocations() {
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }

        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }
    }
}
