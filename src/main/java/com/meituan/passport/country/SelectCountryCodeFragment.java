/*
 * Shows the same country calling code picker, but saves the choice to channel storage instead of
 * returning an activity result. onViewCreated reads an optional mark argument, opens the
 * homepage_passport storage center and registers it, then loads the bundled JSON into countryCodes
 * and letters, builds a CountryCodeAdapter and takes its letter positions for the alphabet bar.
 * onLetterChanged scrolls the list to the row found in positions at the bar's index. A tapped
 * country row writes its country and code under keys prefixed by mark and then goes back; the
 * close button goes back without writing anything.
 */
package com.meituan.passport.country;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.ChannelStorageCenter;
import com.meituan.passport.R;
import com.meituan.passport.pojo.CountryCodeCategory;
import com.meituan.passport.utils.PassportThemeUtils;
import com.meituan.passport.utils.StorageTagUtils;
import com.meituan.passport.view.QuickAlphabeticBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SelectCountryCodeFragment extends Fragment implements QuickAlphabeticBar.OnLetterChangedListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ListView listView;
    public QuickAlphabeticBar alphabetBar;
    /**
     * One index letter per category, in JSON order; stays null when the asset fails to load or is
     * empty.
     */
    public String[] letters;
    public List<CountryCodeCategory> countryCodes;
    /**
     * Row positions from the adapter, indexed the same way as letters so a bar touch maps to a
     * list row.
     */
    public List<Integer> positions;
    /**
     * Prefix for the storage keys; when no arguments are given it stays null and string
     * concatenation yields the keys null_country and null_code.
     */
    public String mark;
    /**
     * Opened in onViewCreated before the click listener that writes to it is set.
     */
    public ChannelStorageCenter cipStorageCenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When PatchProxy supports a redirect set in changeQuickRedirect, the call is dispatched
        // there and the body is skipped; every method below opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, "3b8f7fa79be8fc57fc2c39af72ec6b3c", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this,
                    changeQuickRedirect, false, "3b8f7fa79be8fc57fc2c39af72ec6b3c");
        }
        // Inflated without attaching, since the fragment manager adds the returned view to
        // container itself.
        return inflater.inflate(R.layout.passport_fragment_choose_country_code, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this,
                changeQuickRedirect, false, "a5093f6a7aac3626617937d94f9e0e1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this,
                    changeQuickRedirect, false, "a5093f6a7aac3626617937d94f9e0e1e");
            return;
        }
        if (getArguments() != null) {
            mark = getArguments().getString("mark");
        }
        // Opened before any listener is set, because the row click listener writes through this
        // field.
        cipStorageCenter = ChannelStorageCenter.getCenter(getContext(), "homepage_passport", 2);
        StorageTagUtils.register(getContext(), "homepage_passport", "passport");
        listView = view.findViewById(R.id.passport_ccc_list_view);
        // The cast assumes the host activity is an AppCompatActivity.
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        ImageView closeButton = view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(v -> onCloseClick(this, v));
        // The close button takes the tint color, while the alphabet letters below take the theme
        // color.
        ImageViewCompat.setImageTintList(closeButton, ColorStateList.valueOf(PassportThemeUtils.getTintColor(getContext())));
        PassportThemeUtils.applyTheme(getActivity(), null);
        // Must run before the adapter is built, because it fills countryCodes and letters, which
        // the following lines read.
        loadCountryCodes();
        CountryCodeAdapter adapter = new CountryCodeAdapter(getContext());
        adapter.setData(countryCodes);
        adapter.getCount();
        // Read only after setData, so the positions match the loaded countryCodes.
        positions = adapter.getLetterPositions();
        listView.setAdapter(adapter);
        alphabetBar = view.findViewById(R.id.passport_ccc_quick_alphabetic_bar);
        alphabetBar.setLetterStyle(PassportThemeUtils.getThemeColor(getContext()), 22);
        alphabetBar.setAlphas(letters);
        alphabetBar.setOnTouchingLetterChangedListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(
                        new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this,
                        changeQuickRedirect, false, "db5ff294f984bcc6ff561d4d449bd61e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view,
                                    Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false,
                            "db5ff294f984bcc6ff561d4d449bd61e");
                    return;
                }
                // Only LinearLayout rows tagged with a CountryAndCode count as country entries;
                // other taps are ignored.
                if (view instanceof LinearLayout) {
                    Object tag = view.getTag();
                    if (tag != null && tag instanceof CountryCodeCategory.CountryAndCode) {
                        // Example: with mark set to login, tapping a row stores its country under
                        // login_country and its code under login_code.
                        cipStorageCenter.put(mark + "_country", ((CountryCodeCategory.CountryAndCode) tag).country);
                        cipStorageCenter.put(mark + "_code", ((CountryCodeCategory.CountryAndCode) tag).code);
                        // No activity result is set here, so the choice reaches the caller only
                        // through the stored values.
                        getActivity().onBackPressed();
                    }
                }
            }
        });
    }

    /**
     * Static so the click lambda passes the fragment in; nothing is stored, the activity just goes
     * back.
     */
    public static void onCloseClick(SelectCountryCodeFragment instance, View view) {
        if (PatchProxy.isSupport(new Object[]{instance, view}, null, changeQuickRedirect,
                true, "31b268b458b3d64148058072df66a51b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance, view}, null, changeQuickRedirect,
                    true, "31b268b458b3d64148058072df66a51b");
            return;
        }
        instance.getActivity().onBackPressed();
    }

    // Reads the bundled country code list from assets and collects the index letters.
    private void loadCountryCodes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "335b48a3a4048657a4006f25e83164b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "335b48a3a4048657a4006f25e83164b2");
            return;
        }
        // Try-with-resources closes the reader; any exception while opening, reading or parsing is
        // swallowed, so countryCodes and letters keep their earlier values, null on first load.
        try (InputStreamReader isr = new InputStreamReader(getContext().getAssets().open("passport_country_code.json"),
                "UTF-8")) {
            JsonElement jsonElement = new JsonParser().parse(isr);
            countryCodes = new Gson().fromJson(jsonElement, new TypeToken<ArrayList<CountryCodeCategory>>(){}.getType());
            // Example: categories with letters A, B and C give letters = {A, B, C}; an empty JSON
            // array leaves letters unset.
            if (countryCodes != null && countryCodes.size() > 0) {
                letters = new String[countryCodes.size()];
                for (int i = 0; i < countryCodes.size(); i++) {
                    letters[i] = countryCodes.get(i).letter;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onLetterChanged(int index) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect,
                false, "7a5de4e335e72a02fda3dffe54f72bc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect,
                    false, "7a5de4e335e72a02fda3dffe54f72bc4");
            return;
        }
        // The bar index selects a row from positions; touching the second letter gives index 1 and
        // row positions.get(1), so index must be within positions.
        listView.setSelection(positions.get(index));
    }

    @Override
    public final void onLoadComplete() {

    }
}
