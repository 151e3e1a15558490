package com.meituan.msc.mmpviews.msiviews.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.meituan.msi.bean.ComponentContext;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.bean.BroadcastEvent;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    List<BroadcastEvent> events = new ArrayList<>();
    ComponentContext componentContext = () -> events::add;
    Progress progress;

    /**
     * The progress component is found the way msi finds its components: through the service
     * loader, under IMsiComponent and its key, built with the page's context.
     */
    @Before
    public void setUp() {
        List<IMsiComponent> components = ServiceLoader.load(IMsiComponent.class, "msi_component_progress",
                RuntimeEnvironment.getApplication());
        assertEquals(1, components.size());
        progress = (Progress) components.get(0);
    }

    @Test
    public void createViewShowsPercentAndInfo() {
        ProgressParam param = new ProgressParam();
        param.percent = 40;
        param.showInfo = true;

        View view = progress.createView("12", "MSIProgress", param, componentContext);

        assertSame(progress, view);
        assertEquals(12, view.getId());
        assertEquals(40, progress.progressBar.getProgress());
        assertEquals("40%", progress.infoView.getText().toString());
        assertEquals(View.VISIBLE, progress.infoView.getVisibility());
    }

    /**
     * Out-of-range percents and non-positive stroke widths keep the old values; activeColor wins
     * over progressColor.
     */
    @Test
    public void rejectedParamsKeepOldValues() {
        ProgressParam param = new ProgressParam();
        param.percent = 30;
        progress.createView("1", "MSIProgress", param, componentContext);

        ProgressParam update = new ProgressParam();
        update.percent = 130;
        update.strokeWidth = "0";
        update.progressColor = "#ff0000";
        update.activeColor = "#00ff00";
        assertTrue(progress.shouldUpdateView("1", "MSIProgress", update));

        assertEquals(30, progress.progressBar.getProgress());
        assertEquals(6, progress.strokeWidth);
        assertEquals(0xff00ff00, progress.activeColor);
        assertEquals(View.GONE, progress.infoView.getVisibility());
    }

    /**
     * An active update animates from the last percent and tells the page when it ends.
     */
    @Test
    public void activeUpdateAnimatesAndSendsEnd() {
        ProgressParam param = new ProgressParam();
        param.percent = 20;
        progress.createView("2", "MSIProgress", param, componentContext);

        ProgressParam update = new ProgressParam();
        update.percent = 60;
        update.active = true;
        progress.shouldUpdateView("2", "MSIProgress", update);
        assertTrue(events.isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        assertEquals(60, progress.progressBar.getProgress());
        assertEquals(1, events.size());
        assertEquals("onActiveEnd", events.get(0).name);
    }

    /**
     * The info text takes the page's color string, as the bar's colors do.
     */
    @Test
    public void infoTextTakesColorString() {
        ProgressParam param = new ProgressParam();
        param.percent = 40;
        param.showInfo = true;
        param.color = "#ff0000";

        progress.createView("3", "MSIProgress", param, componentContext);

        assertEquals(0xffff0000, progress.infoView.getCurrentTextColor());
    }
}
