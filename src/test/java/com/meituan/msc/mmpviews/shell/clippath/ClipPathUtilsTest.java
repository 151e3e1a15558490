/*
 * Builds clip-path maps in the bridge's shape, a "path" array of maps that each have a "type" and
 * an optional "points" array. These are parsed with parsePathSegments and applied through
 * clipCanvas to a ClipCanvas, which records a copy of each path it is asked to clip to. Parsing is
 * checked by the count and content of the segments, and drawing is checked by the bounds of the
 * recorded path in pixels. The second test routes a failing clip to a ReactContext whose
 * handleException delegate collects the error.
 */
package com.meituan.msc.mmpviews.shell.clippath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.RuntimeDelegates;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.PixelUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClipPathUtilsTest {

    /**
     * A null points array leaves out the "points" key entirely, while no varargs, as for "Z",
     * gives an empty array.
     */
    static WritableMap segment(String type, double... points) {
        WritableMap map = Arguments.createMap();
        map.putString("type", type);
        if (points != null) {
            WritableArray array = Arguments.createArray();
            for (double point : points) {
                array.pushDouble(point);
            }
            map.putArray("points", array);
        }
        return map;
    }

    static WritableMap clipPath(WritableMap... segments) {
        WritableArray path = Arguments.createArray();
        for (WritableMap segment : segments) {
            path.pushMap(segment);
        }
        WritableMap map = Arguments.createMap();
        map.putArray("path", path);
        return map;
    }

    /** Records the path that the view's canvas is clipped to. */
    static class ClipCanvas extends Canvas {
        final List<Path> clips = new ArrayList<>();

        ClipCanvas() {
            super(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        }

        @Override
        public boolean clipPath(Path path, Region.Op op) {
            // A copy is stored so that later changes to the caller's Path cannot alter what was
            // recorded.
            clips.add(new Path(path));
            return true;
        }
    }

    /**
     * Entries without a type or points are dropped; segments are drawn in pixels from their DIP
     * values, one with the wrong number of values is skipped, H and V keep the other axis.
     */
    @Test
    public void clipsToTheParsedPathInPixels() {
        // A map with no "path" key parses to null rather than to an empty list.
        assertNull(ClipPathUtils.parsePathSegments(Arguments.createMap()));
        // Of the six entries only the "L" without points is dropped at parse time; the three-value
        // "L" is kept, which makes "H" the entry at index 2.
        List<ClipPathUtils.PathSegment> segments = ClipPathUtils.parsePathSegments(clipPath(
                segment("M", 10, 20), segment("L", (double[]) null), segment("L", 90, 90, 90),
                segment("H", 30), segment("V", 50), segment("Z")));
        assertEquals(5, segments.size());
        assertEquals("H", segments.get(2).type);
        assertEquals(30, segments.get(2).points[0], 0);

        ClipCanvas canvas = new ClipCanvas();
        ClipPathUtils.clipCanvas(RuntimeEnvironment.getApplication(), canvas, segments);
        RectF bounds = new RectF();
        canvas.clips.get(0).computeBounds(bounds, true);
        float d = PixelUtil.density();
        // Tracing the drawing: M goes to (10, 20), the three-value L is skipped, H 30 keeps y to
        // reach (30, 20), V 50 keeps x to reach (30, 50) and Z closes the path. That gives bounds
        // from 10 to 30 across and 20 to 50 down, each multiplied by the density.
        assertEquals(new RectF(10 * d, 20 * d, 30 * d, 50 * d), bounds);
    }

    /**
     * A clip that fails leaves the canvas as it was and goes to the page's error handler.
     */
    @Test
    public void failedClipGoesToTheRuntimeDelegate() {
        final List<Exception> errors = new ArrayList<>();
        ReactContext context = new ReactContext(RuntimeEnvironment.getApplication(), RuntimeDelegates.answering((method, args) -> {
            if ("handleException".equals(method)) {
                errors.add((Exception) args[0]);
            }
            return null;
        }));
        List<ClipPathUtils.PathSegment> segments = ClipPathUtils.parsePathSegments(clipPath(segment("M", 1, 1)));
        // This canvas throws from clipPath, so clipCanvas must catch the failure rather than let
        // it reach the caller.
        ClipPathUtils.clipCanvas(context, new ClipCanvas() {
            @Override
            public boolean clipPath(Path path, Region.Op op) {
                throw new IllegalStateException("no clip");
            }
        }, segments);
        // The error reaches the delegate wrapped in an exception whose cause is the original
        // IllegalStateException.
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).getCause() instanceof IllegalStateException);
    }
}
