package com.meituan.android.qcsc.business.bizmodule.home.manager;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.meituan.android.qcsc.business.bizmodule.home.carhailing.widget.map.MapWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomePickerViewManagerTest {

    /** A resource tip goes in at the priority it is given, and with force shows on the pin in ShowTime. */
    @Test
    public void resourceTipKeepsItsPriorityAndForce() {
        List<Object> tips = new ArrayList<>();
        View view = new View(RuntimeEnvironment.getApplication());
        MapWidget widget = (MapWidget) Proxy.newProxyInstance(MapWidget.class.getClassLoader(), new Class[]{MapWidget.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("setStateWithTips")) {
                        tips.add(args[1]);
                    }
                    return method.getName().equals("getView") ? view
                            : method.getName().endsWith("State") ? MapWidget.MapState.ShowTime : null;
                });
        HomePickerViewManager manager = new HomePickerViewManager(widget);

        manager.showTipsFromResource(HomePickerViewManager.PRIORITY_HIGH, android.R.string.ok, true);

        assertEquals(HomePickerViewManager.PRIORITY_HIGH, manager.priority);
        assertEquals(1, tips.size());
        assertEquals(view.getResources().getString(android.R.string.ok), tips.get(0));
    }
}
