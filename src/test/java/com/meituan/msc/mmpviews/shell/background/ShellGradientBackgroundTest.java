/*
 * Builds ShellGradientBackground instances from a two-stop red-to-blue gradient spec and checks
 * how they scale in a 200 by 100 box, and how a draw that fails is reported. The gradient helper
 * varies only the start point and whether the spec uses a direction, so each test changes just
 * those two inputs. The failure test uses a ReactContext whose runtime delegate captures every
 * handleException argument. Its native-modules thread runs on the main looper, so the report only
 * arrives after the test idles that looper.
 */
package com.meituan.msc.mmpviews.shell.background;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.RuntimeDelegates;
import com.meituan.msc.jse.bridge.queue.MessageQueueThread;
import com.meituan.msc.jse.bridge.queue.MessageQueueThreadImpl;
import com.meituan.msc.jse.bridge.queue.MessageQueueThreadSpec;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.mmpviews.csstypes.BackgroundImageParser;
import com.meituan.msc.mmpviews.csstypes.BackgroundRepeatParser;
import com.meituan.msc.mmpviews.csstypes.BackgroundSizeParser;
import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.UIImplementation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShellGradientBackgroundTest {

    /**
     * In a 200 by 100 box a gradient given by points is drawn at the box's width and squeezed in
     * height; one given by a direction spans the box as it is.
     */
    @Test
    public void pointGradientFollowsTheWiderSide() {
        // For a point gradient, 0.5 is the height over the width, 100 / 200, and the wider side
        // keeps a scale of 1.
        ShellGradientBackground points = gradient(RuntimeEnvironment.getApplication(), new PointF(0, 0), false);
        points.setBounds(0, 0, 200, 100);
        assertArrayEquals(new float[] {1f, 0.5f}, points.computeScale(), 0f);

        // The same box with useDirection true keeps both axes at 1.
        ShellGradientBackground direction = gradient(RuntimeEnvironment.getApplication(), new PointF(0, 0), true);
        direction.setBounds(0, 0, 200, 100);
        assertArrayEquals(new float[] {1f, 1f}, direction.computeScale(), 0f);
    }

    /**
     * A gradient that can't be built is not drawn: the failure goes to the page's runtime from the
     * native-modules thread, with an empty description when the view has no shadow node.
     */
    @Test
    public void failedDrawIsReportedToThePage() {
        List<Exception> reported = new ArrayList<>();
        // Every delegate call returns null, and only the first argument of handleException is
        // collected.
        ReactContext context = new ReactContext(RuntimeEnvironment.getApplication(), RuntimeDelegates.answering((method, args) -> {
            if ("handleException".equals(method)) {
                reported.add((Exception) args[0]);
            }
            return null;
        }));
        // Only the native-modules thread is real; it is built on the main-thread spec, so work
        // posted to it runs when the main looper is idled. The UI and JS threads are null.
        context.initializeMessageQueueThreads(new ReactQueueConfiguration() {
            public MessageQueueThread getUIQueueThread() {
                return null;
            }

            public MessageQueueThread getNativeModulesQueueThread() {
                return MessageQueueThreadImpl.create(MessageQueueThreadSpec.mainThreadSpec(), null);
            }

            public MessageQueueThread getJSQueueThread() {
                return null;
            }

            public void destroy() {
            }
        });
        // This UIImplementation is built with several null collaborators; the test expects the
        // report's message to be empty in this setup.
        context.setUIImplementation(new UIImplementation(null, null, new NodeFilter(), null, null, null));

        // The null start point is the input this test expects to fail the gradient build, and the
        // reported cause is checked to be a NullPointerException.
        ShellGradientBackground broken = gradient(context, null, false);
        broken.setBounds(0, 0, 200, 100);
        broken.drawDrawable(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)), new RectF(0, 0, 200, 100));
        // The report is posted to the native-modules thread, which is the main looper here, so it
        // has to be run before the assertions.
        ShadowLooper.idleMainLooper();

        // Exactly one report is expected for the failed draw, so the failure must not be reported
        // twice.
        assertEquals(1, reported.size());
        assertEquals("", reported.get(0).getMessage());
        assertTrue(reported.get(0).getCause() instanceof NullPointerException);
    }

    /**
     * The spec holds colours red and blue at stops 0 and 1, with the end point at (1, 1), no
     * repeat on either axis and the default background size.
     */
    private static ShellGradientBackground gradient(android.content.Context context, PointF start, boolean useDirection) {
        BackgroundImageParser.GradientImage spec = new BackgroundImageParser.GradientImage(
                new int[] {0xffff0000, 0xff0000ff}, new float[] {0f, 1f}, new int[] {1, 1}, start, new PointF(1, 1), useDirection);
        return new ShellGradientBackground(context, spec, new BackgroundRepeatParser.BackgroundRepeat(false, false),
                BackgroundSizeParser.DEFAULT.get(0), 7);
    }
}
