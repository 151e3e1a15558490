package com.sankuai.meituan.mapsdk.mt.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.os.Looper;

import com.sankuai.meituan.mapsdk.mapcore.utils.MercatorProjection;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.animation.AlphaAnimation2;
import com.sankuai.meituan.mapsdk.maps.model.animation.EmergeAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.SetAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.TranslateAnimation2;
import com.sankuai.meituan.mapsdk.mt.overlay.MTPolyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AnimatorFactoryTest {

    private static class TestMarker implements IMarker {
        LatLng position;
        float alpha = 1f;
        float scale = 1f;

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public void setPosition(LatLng position) {
            this.position = position;
        }

        @Override
        public float getAlpha() {
            return alpha;
        }

        @Override
        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        @Override
        public float getScale() {
            return scale;
        }

        @Override
        public void setScale(float scale) {
            this.scale = scale;
        }
    }

    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aSetAnimationFadesInAndMovesTheMarkerTogether() {
        TestMarker marker = new TestMarker();
        marker.position = new LatLng(40.0, 116.0);
        marker.alpha = 0f;
        SetAnimation set = new SetAnimation(true);
        set.addAnimation(new AlphaAnimation2(0f, 1f));
        set.addAnimation(new TranslateAnimation2(new LatLng(40.01, 116.02)));
        set.setDuration(300);

        Animator animator = AnimatorFactory.create(marker, set);
        assertTrue(animator instanceof SetAnimator);
        animator.start();
        runFor(500);

        assertEquals(1f, marker.alpha, 0.0001f);
        assertEquals(40.01, marker.position.latitude, 1e-9);
        assertEquals(116.02, marker.position.longitude, 1e-9);
    }

    @Test
    public void aPolylineEmergesFromTheEndItIsAnimatedFrom() {
        LatLng start = new LatLng(40.0, 116.0);
        LatLng end = new LatLng(40.1, 116.1);
        MTPolyline fromStart = new MTPolyline(Arrays.asList(start, end));
        MTPolyline fromEnd = new MTPolyline(Arrays.asList(start, end));
        AnimatorFactory.create(fromStart, new EmergeAnimation(start)).start();
        AnimatorFactory.create(fromEnd, new EmergeAnimation(end)).start();
        runFor(500);

        assertEquals(1f, fromStart.getDisplayPart(), 0.0001f);
        assertTrue(fromStart.isTextVisible());
        assertEquals(-1f, fromEnd.getDisplayPart(), 0.0001f);
        assertTrue(fromEnd.isTextVisible());
    }

    @Test
    public void theMercatorProjectionMapsPointsToTheWorldPlaneAndBack() {
        MercatorProjection projection = new MercatorProjection(256);
        PointD center = projection.toPointD(new LatLng(0, 0));
        assertEquals(128, center.x, 1e-9);
        assertEquals(128, center.y, 1e-9);
        // North is up: a northern point has a smaller y.
        PointD beijing = projection.toPointD(new LatLng(39.9, 116.4));
        assertTrue(beijing.y < 128 && beijing.x > 128);
        LatLng back = projection.toLatLng(beijing);
        assertEquals(39.9, back.latitude, 1e-9);
        assertEquals(116.4, back.longitude, 1e-9);
        assertNotNull(MercatorProjection.WORLD_PROJECTION);
    }
}
