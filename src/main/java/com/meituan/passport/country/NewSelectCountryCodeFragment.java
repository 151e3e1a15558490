/*
 * Shows a full-screen picker of country calling codes and returns the chosen one to the calling
 * activity as its result. initViews wires it up in order: it hides the action bar, tints the close
 * button, parses the bundled JSON list into countryCodes and letters, hands countryCodes to a
 * CountryCodeAdapter and reads that adapter's letter positions into positions. The alphabet bar
 * shows letters, and its callback onLetterChanged maps a bar index to a list row through
 * positions, so letters and positions must line up index by index. Tapping a country row puts its
 * country and code into an Intent, sets RESULT_OK and finishes the activity; the close button only
 * goes back.
 */
package com.meituan.passport.country;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.R;
import com.meituan.passport.pojo.CountryCodeCategory;
import com.meituan.passport.utils.PassportThemeUtils;
import com.meituan.passport.view.QuickAlphabeticBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class NewSelectCountryCodeFragment extends BasePassportFragment implements QuickAlphabeticBar.OnLetterChangedListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ListView listView;
    public QuickAlphabeticBar alphabetBar;
    /**
     * One index letter per category, in JSON order; stays null if the asset fails to load or holds
     * no categories, and is handed to the alphabet bar as it is.
     */
    public String[] letters;
    public List<CountryCodeCategory> countryCodes;
    /**
     * List row positions taken from the adapter, read with the same index as letters in
     * onLetterChanged.
     */
    public List<Integer> positions;

    @Override
    public final int getLayoutId() {
        return R.layout.passport_fragment_choose_country_code;
    }

    @Override
    public final void initViews(View knb_fragment_home_category, Bundle savedInstanceState) {
        // When PatchProxy supports a redirect set in changeQuickRedirect, the call is dispatched
        // there and the body is skipped; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{knb_fragment_home_category, savedInstanceState}, this,
                changeQuickRedirect, false, "549584fb0035e48041b09960529860e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{knb_fragment_home_category, savedInstanceState}, this,
                    changeQuickRedirect, false, "549584fb0035e48041b09960529860e1");
            return;
        }
        listView = knb_fragment_home_category.findViewById(R.id.passport_ccc_list_view);
        // The cast assumes the host activity is an AppCompatActivity.
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        ImageView close_button = knb_fragment_home_category.findViewById(R.id.close_button);
        close_button.setOnClickListener(v -> onCloseClick(this, v));
        ImageViewCompat.setImageTintList(close_button, ColorStateList.valueOf(PassportThemeUtils.getThemeColor(getContext())));
        PassportThemeUtils.applyTheme(getActivity(), null);
        // Must run before the adapter is built, because it fills countryCodes and letters, which
        // the following lines read.
        loadCountryCodes();
        CountryCodeAdapter adapter = new CountryCodeAdapter(getContext());
        adapter.setData(countryCodes);
        adapter.getCount();
        // Positions are read only after setData, so they reflect the countryCodes just loaded.
        positions = adapter.getLetterPositions();
        listView.setAdapter(adapter);
        alphabetBar = knb_fragment_home_category.findViewById(R.id.passport_ccc_quick_alphabetic_bar);
        alphabetBar.setLetterStyle(PassportThemeUtils.getThemeColor(getContext()), 22);
        alphabetBar.setAlphas(letters);
        alphabetBar.setOnTouchingLetterChangedListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(
                        new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this,
                        changeQuickRedirect, false, "66d640a600207ffbc99a804596ef8344", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view,
                                    Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false,
                            "66d640a600207ffbc99a804596ef8344");
                    return;
                }
                // Only LinearLayout rows tagged with a CountryAndCode count as country entries; a
                // tap on any other row does nothing.
                if (view instanceof LinearLayout) {
                    Object tag = view.getTag();
                    if (tag != null && tag instanceof CountryCodeCategory.CountryAndCode) {
                        String country = ((CountryCodeCategory.CountryAndCode) tag).country;
                        String code = ((CountryCodeCategory.CountryAndCode) tag).code;
                        // When the fragment is no longer attached, no result is set and nothing
                        // finishes.
                        if (getActivity() != null) {
                            Intent intent = new Intent();
                            // The caller reads the choice back from the result Intent under the
                            // keys country_desc and country_code.
                            intent.putExtra("country_desc", country);
                            intent.putExtra("country_code", code);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                    }
                }
            }
        });
    }

    @Override
    public final void onInitData(Bundle savedInstanceState) {

    }

    /**
     * Static so the click lambda passes the fragment in; it sets no result itself and just asks
     * the activity to go back.
     */
    public static void onCloseClick(NewSelectCountryCodeFragment instance, View view) {
        if (PatchProxy.isSupport(new Object[]{instance, view}, null, changeQuickRedirect,
                true, "589c178ab3063567921f2650780a0872", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance, view}, null, changeQuickRedirect,
                    true, "589c178ab3063567921f2650780a0872");
            return;
        }
        instance.getActivity().onBackPressed();
    }

    // Reads the bundled country code list from assets and collects the index letters.
    private void loadCountryCodes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "ea6c24d84f5eaf5b113246a5dca899b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "ea6c24d84f5eaf5b113246a5dca899b0");
            return;
        }
        // Try-with-resources closes the reader; any exception while opening, reading or parsing is
        // swallowed, leaving countryCodes and letters as they were, which is null on first load.
        try (InputStreamReader isr = new InputStreamReader(getContext().getAssets().open("passport_country_code.json"),
                "UTF-8")) {
            JsonElement jsonElement = new JsonParser().parse(isr);
            countryCodes = new Gson().fromJson(jsonElement, new TypeToken<ArrayList<CountryCodeCategory>>(){}.getType());
            // Example: three categories with letters A, B and C give letters = {A, B, C}; an empty
            // JSON array leaves letters unset.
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
                false, "8b648a7b7fa4fab02ccb023bb311eeaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect,
                    false, "8b648a7b7fa4fab02ccb023bb311eeaf");
            return;
        }
        // With letters {A, B, C}, touching B gives index 1 and selects row positions.get(1); index
        // must be within positions.
        listView.setSelection(positions.get(index));
    }

    @Override
    public final void onLoadComplete() {

    }
}
