package com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.facebook.react.bridge.Callback;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MrnHomePopLayerFragmentTest {

    @Before
    public void setUp() {
        // The app is started as before any screen of it opens; else its start sends the screen
        // started here to the splash.
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    @Test
    public void thePageAsksForAContactThroughTheRegistryAndGetsTheOnePhoneBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The home layer adds it for its pop-up page; once started it takes the pick requests.
        MrnHomePopLayerFragment fragment = MrnHomePopLayerFragment.newInstance(Uri.parse("imeituan://mrn?mrn_component=pop"));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertSame(fragment, PopLayerRegistry.listener);
        assertEquals("imeituan://mrn?mrn_component=pop", fragment.q5().toString());

        final List<String> results = new ArrayList<>();
        PopLayerRegistry.requestPick(new Callback() {
            @Override
            public void invoke(Object... args) {
                results.add((String) args[0]);
            }
        });
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());

        // A contact with one phone goes straight back to the page.
        MrnHomePopLayerFragment.ContactEntry entry = new MrnHomePopLayerFragment.ContactEntry();
        entry.name = "Li";
        entry.phone = "13800000000";
        fragment.showPhoneChooser(Collections.singletonList(entry), "Li");
        assertEquals(1, results.size());
        assertEquals("13800000000", new com.google.gson.JsonParser().parse(results.get(0)).getAsJsonObject().get("contactPhone").getAsString());

        // Leaving the page stops the requests.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertNull(PopLayerRegistry.listener);
    }
}
