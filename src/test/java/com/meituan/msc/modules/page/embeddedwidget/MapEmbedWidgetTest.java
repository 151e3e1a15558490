package com.meituan.msc.modules.page.embeddedwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.meituan.mtwebkit.MTWebView;
import com.meituan.mtwebkit.internal.hyper.SameLayerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapEmbedWidgetTest {

    @After
    public void tearDown() {
        EmbedClientManager.instance = null;
    }

    static class Controller implements EmbedViewController {
        final List<String> calls = new ArrayList<>();
        MapEmbedWidget widget;

        @Override
        public void bindWidget(MapEmbedWidget widget) {
            this.widget = widget;
        }

        @Override
        public void setSurface(Surface surface) {
            calls.add("surface");
        }

        @Override
        public void onSizeChanged(Surface surface, int width, int height) {
            calls.add("size " + (surface != null) + " " + width + "x" + height);
        }

        @Override
        public void onDestroySurface() {
            calls.add("destroySurface");
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            calls.add("visible " + visible);
        }

        @Override
        public void dispatchTouchEvent(MotionEvent event) {
            calls.add("touch");
        }
    }

    private static EmbedClient client(final List<String> scripts) {
        return (EmbedClient) java.lang.reflect.Proxy.newProxyInstance(EmbedClient.class.getClassLoader(),
                new Class<?>[]{EmbedClient.class}, (proxy, method, args) -> {
                    if (method.getName().equals("evaluateJavaScript")) {
                        scripts.add((String) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    @Test
    public void theSurfaceKeptBeforeAControllerGoesWithItsSizeChanges() {
        MapEmbedWidget widget = new MapEmbedWidget();
        Surface surface = new Surface(new android.graphics.SurfaceTexture(0));
        widget.onSurfaceCreated(surface);
        widget.onSizeChanged(10, 20);
        Controller controller = new Controller();
        assertSame(widget, widget.attachController(controller));
        assertSame(widget, controller.widget);

        widget.onSizeChanged(30, 40);
        widget.onVisibilityChanged(true);
        widget.onSurfaceDestroy(surface);
        widget.onSizeChanged(50, 60);
        assertEquals("[size true 30x40, visible true, destroySurface, size false 50x60]", controller.calls.toString());
        surface.release();
    }

    @Test
    public void aVisibilityChangeBeforeAControllerIsDropped() {
        MapEmbedWidget widget = new MapEmbedWidget();
        widget.onVisibilityChanged(true);
        Controller controller = new Controller();
        widget.attachController(controller);
        assertTrue(controller.calls.isEmpty());
    }

    @Test
    public void aDestroyedWidgetDropsScriptsUntilAClientIsBound() {
        MapEmbedWidget widget = new MapEmbedWidget();
        List<String> scripts = new ArrayList<>();
        EmbedClient client = client(scripts);
        widget.bindClient(client);
        widget.evaluateJavaScript("a()", null);
        widget.onDestroy();
        assertTrue(widget.isDestroyed());
        assertFalse(widget.hasClient());
        widget.evaluateJavaScript("b()", null);
        widget.bindClient(client);
        assertFalse(widget.isDestroyed());
        widget.evaluateJavaScript("c()", null);
        assertEquals("[a(), c()]", scripts.toString());
    }

    @Test
    public void onlyAKernelWebViewWithTheSwitchOnDrawsMapsInItsLayer() {
        MTWebView webView = new MTWebView("msc", RuntimeEnvironment.getApplication());
        assertFalse(SameLayerHelper.isSameLayerSupported(new View(RuntimeEnvironment.getApplication())));
        assertFalse(SameLayerHelper.isSameLayerSupported(webView));

        SameLayerHelper.bindSameLayerProvider(webView);
        SameLayerManager.a provider = SameLayerManager.getProvider(webView);
        assertNull(provider.b(new MapEmbedWidget()));
        EmbedClient client = client(new ArrayList<String>());
        EmbedClientManager.getInstance().setFactory(widget -> client);
        assertSame(client, provider.b(new MapEmbedWidget()));
        assertTrue(provider.a("video"));
    }
}
