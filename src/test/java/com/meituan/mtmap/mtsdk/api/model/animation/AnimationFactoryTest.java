/*
 * Checks AnimationFactory against a proxy IMarker that stores whatever its setters receive and
 * returns it from the matching getters. A TranslateAnimation toward a target yields a
 * TranslateAnimator. Once the main looper runs past its duration, that animator has left the
 * marker at the target and called the listener's start and then its end. The factory returns null
 * for an EmergeAnimation.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.os.Looper;

import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnimationFactoryTest {

    /** A marker of the map core that keeps what the animators set on it. */
    private static IMarker marker(final Map<String, Object> state) {
        // The proxy keys its state by method name minus the "set" or "get" prefix, so setPosition
        // and getPosition share "Position"; every other call returns null.
        return (IMarker) Proxy.newProxyInstance(IMarker.class.getClassLoader(), new Class<?>[]{IMarker.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        // Only one-argument setters are stored; a setter with no arguments or
                        // several falls through to null.
                        if (name.startsWith("set") && args != null && args.length == 1) {
                            state.put(name.substring(3), args[0]);
                        } else if (name.startsWith("get")) {
                            return state.get(name.substring(3));
                        }
                        return null;
                    }
                });
    }

    @Test
    public void translateAnimation_movesTheMarkerToItsTarget_andTellsItsListener() {
        Map<String, Object> state = new HashMap<>();
        // Seeds the start position that getPosition returns.
        state.put("Position", new LatLng(39.0, 116.0));
        final List<String> events = new ArrayList<>();
        TranslateAnimation animation = new TranslateAnimation(new LatLng(40.0, 117.0));
        animation.setDuration(100);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                events.add("start");
            }

            @Override
            public void onAnimationEnd() {
                events.add("end");
            }
        });

        Animator animator = AnimationFactory.getAnimation(marker(state), animation);
        assertTrue(animator instanceof TranslateAnimator);
        animator.start();
        // 300 ms of looper time covers the 100 ms duration, so the animator has ended before the
        // checks.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(new LatLng(40.0, 117.0), state.get("Position"));
        // The listener must hear exactly one start followed by one end.
        assertEquals("[start, end]", events.toString());
        // The map core plays the emerge animation itself: there is no marker animator for it.
        assertNull(AnimationFactory.getAnimation(marker(state), new EmergeAnimation(new LatLng(1, 2))));
    }
}
