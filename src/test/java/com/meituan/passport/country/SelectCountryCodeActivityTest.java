package com.meituan.passport.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.meituan.android.cipstorage.ChannelStorageCenter;
import com.meituan.passport.R;
import com.meituan.passport.pojo.CountryCodeCategory;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectCountryCodeActivityTest {

    private Activity host;

    @Before
    public void startTheApp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        host = Robolectric.buildActivity(Activity.class).create().get();
    }

    /** Opens the picker the way the mobile input does, and gives its list one country. */
    private SelectCountryCodeActivity open(String mark) {
        Intent intent = new Intent(host, SelectCountryCodeActivity.class);
        if (mark != null) {
            intent.putExtra("mark", mark);
        }
        host.startActivity(intent);
        Intent started = shadowOf(host).getNextStartedActivity();
        SelectCountryCodeActivity activity = Robolectric.buildActivity(SelectCountryCodeActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void pickJapan(Fragment fragment) {
        ListView list = fragment.getView().findViewById(R.id.passport_ccc_list_view);
        CountryCodeCategory category = new CountryCodeCategory();
        category.letter = "R";
        CountryCodeCategory.CountryAndCode japan = new CountryCodeCategory.CountryAndCode();
        japan.country = "Japan";
        japan.code = "81";
        category.data = Collections.singletonList(japan);
        List<CountryCodeCategory> data = new ArrayList<>();
        data.add(category);
        CountryCodeAdapter adapter = new CountryCodeAdapter(fragment.getContext());
        adapter.setData(data);
        list.setAdapter(adapter);
        // Row 0 is the letter header, row 1 the country.
        list.performItemClick(adapter.getView(1, null, list), 1, 1);
    }

    @Test
    public void withAMarkTheChoiceIsStoredUnderTheMark() {
        SelectCountryCodeActivity activity = open("com.example.MobileInput");
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
        assertTrue(fragment instanceof SelectCountryCodeFragment);

        pickJapan(fragment);
        ChannelStorageCenter storage = ChannelStorageCenter.getCenter(activity, "homepage_passport", 2);
        assertEquals("Japan", storage.get("com.example.MobileInput_country", (String) null));
        assertEquals("81", storage.get("com.example.MobileInput_code", (String) null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAMarkTheChoiceIsTheScreensResult() {
        SelectCountryCodeActivity activity = open(null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
        assertTrue(fragment instanceof NewSelectCountryCodeFragment);

        // The list comes from the country codes that ship with the app.
        ListView list = fragment.getView().findViewById(R.id.passport_ccc_list_view);
        int japan = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CountryCodeCategory.CountryAndCode
                    && "Japan".equals(((CountryCodeCategory.CountryAndCode) item).country)) {
                japan = i;
            }
        }
        list.performItemClick(list.getAdapter().getView(japan, null, list), japan, japan);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("81", shadow.getResultIntent().getStringExtra("country_code"));
        assertEquals("Japan", shadow.getResultIntent().getStringExtra("country_desc"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNewPickerScreenHostsTheResultPicker() {
        host.startActivity(new Intent(host, NewSelectCountryCodeActivity.class));
        Intent started = shadowOf(host).getNextStartedActivity();
        NewSelectCountryCodeActivity activity = Robolectric.buildActivity(NewSelectCountryCodeActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
        assertTrue(fragment instanceof NewSelectCountryCodeFragment);

        fragment.getView().findViewById(R.id.close_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
