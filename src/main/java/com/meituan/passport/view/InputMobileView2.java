/*
 * A phone-number entry view that shows a country button, a country code label and a formatted
 * number field, and hands the entered number out as a Mobile parameter. The constructor inflates
 * the layout, wires a forwarding TextWatcher and picks the starting country. refreshCountryView
 * then builds a CountryFormatter for the numeric code and stores its watcher in the textWatcher
 * field that the forwarding listener reads. Tapping the country button hides the keyboard and
 * opens SelectCountryCodeActivity; restoreSavedCountry later applies a country found in the
 * "passport" preferences, and getParam strips spaces from the field and, when rememberMobile is
 * set, stores the number and country.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.RestrictTo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.passport.PassportResources;
import com.meituan.passport.PresenterFactory;
import com.meituan.passport.country.SelectCountryCodeActivity;
import com.meituan.passport.country.formatter.CountryFormatter;
import com.meituan.passport.param.ParamProvider;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.sso.MobileEncoder;
import com.meituan.passport.util.ColorUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class InputMobileView2 extends RelativeLayout implements ParamProvider<Mobile>, PassportButton.Input {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PassportEditText mobileEditText;
    private TextButton countryButton;
    private TextView countryCodeView;
    private CountryFormatter countryFormatter;
    private TextWatcher textWatcher;
    /**
     * Digits of the number with spaces removed; starts as "" and is refreshed from the field by
     * startCountrySelect and getParam, and written back into the field by refreshCountryView.
     */
    public String mobileNumber;
    private String countryName;
    /**
     * Dialing code kept with its leading "+", such as "+86"; the plus is stripped before parsing
     * in refreshCountryView and before it goes into Mobile.
     */
    private String countryCode;
    private boolean restrictToChina;
    /**
     * Cached lazily by getSharedPreferences, so it stays null until the first read or write.
     */
    private SharedPreferences preferences;
    private boolean rememberMobile;

    /**
     * Returns the current formatter's watcher, which is null until refreshCountryView has run
     * once.
     */
    public static TextWatcher getTextWatcher(InputMobileView2 view) {
        return view.textWatcher;
    }

    public InputMobileView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each method opens with this PatchProxy check: when it reports support, the call goes to
        // accessDispatch and the body below is skipped, here leaving the view uninflated and every
        // child field null.
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "8ed44f542b109f1d20efa4213d00cd09", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "8ed44f542b109f1d20efa4213d00cd09", new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE);
            return;
        }
        // These values are set before the country block below reads rememberMobile and
        // restrictToChina, so that block sees false for both.
        this.mobileNumber = "";
        this.restrictToChina = false;
        this.rememberMobile = false;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(PassportResources.layout.passport_input_mobile2, this, true);
        mobileEditText = (PassportEditText) v.findViewById(PassportResources.id.passport_mobile_phone);
        countryCodeView = (TextView) v.findViewById(PassportResources.id.passport_country_code);
        countryButton = (TextButton) v.findViewById(PassportResources.id.passport_country);
        PassportClearTextView defeatedTextView = (PassportClearTextView) v.findViewById(PassportResources.id.passport_mobile_delete);
        // Ties the clear control to the number field so it acts on that field.
        defeatedTextView.setControlerView(mobileEditText);
        // The listener is registered once and forwards each callback to whatever textWatcher
        // currently holds. A country change only has to replace the field, with no
        // re-registration, and before the first refresh the null check makes these callbacks do
        // nothing.
        mobileEditText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, "374ecfc33a89562df078b496e6b32e1f", 4611686018427387904L, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, "374ecfc33a89562df078b496e6b32e1f", new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE);
                } else if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int count, final int after) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, "55ab498238a897cefa04dd90590801fc", 4611686018427387904L, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, "55ab498238a897cefa04dd90590801fc", new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE);
                } else if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, count, after);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "f5126107e1303afba7f579d600d8270d", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "f5126107e1303afba7f579d600d8270d", new Class[]{Editable.class}, Void.TYPE);
                } else if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        });
        countryButton.setTextColor(ColorUtils.getThemeColor(getContext(), android.R.attr.textColorLink));
        // Runs before the click action, so the soft keyboard is closed before the country picker
        // opens.
        countryButton.setBeforeClickActionListener(this::hideKeyboard);
        countryButton.setClickAction(this::startCountrySelect);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3618be0600f80a80bb9cd0fe8d34ac0a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3618be0600f80a80bb9cd0fe8d34ac0a", new Class[0], Void.TYPE);
        } else {
            if (rememberMobile) {
                // Preference keys are prefixed with the hosting context's class name, so each
                // screen keeps its own remembered country, code and encoded number.
                countryName = getSharedPreferences().getString(getContext().getClass().getName() + "_country", "\u4e2d\u56fd");
                countryCode = getSharedPreferences().getString(getContext().getClass().getName() + "_code", "+86");
                mobileNumber = MobileEncoder.decode(getSharedPreferences().getString(getContext().getClass().getName() + "_mobile", ""));
            } else {
                countryName = "\u4e2d\u56fd";
                countryCode = "+86";
            }
            // Fall back to the default country when only the default one is allowed
            if (restrictToChina && !TextUtils.equals(countryName, "\u4e2d\u56fd")) {
                mobileNumber = "";
                countryName = "\u4e2d\u56fd";
                countryCode = "+86";
            }
            // Builds the formatter and its watcher; isMobileLengthValid below reads
            // countryFormatter, so this must run before the field checks its length.
            refreshCountryView();
        }
        // The field's enabling rule counts digits against the current formatter's minimum length.
        mobileEditText.setEnableControler(editable -> isMobileLengthValid(this, editable));
    }

    public InputMobileView2(Context context) {
        // Chains to the three-argument constructor with style 0, so the whole setup runs before
        // this patch check.
        this(context, null, 0);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "45e0ce893cc22fdc67c62b30a3014270", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "45e0ce893cc22fdc67c62b30a3014270", new Class[]{Context.class}, Void.TYPE);
            return;
        }
    }

    public InputMobileView2(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "fa62386638f2193ccf4682b3de75b270", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "fa62386638f2193ccf4682b3de75b270", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
    }

    /**
     * Takes a View so it can serve as the country button's before-click action; the argument
     * itself is not used.
     */
    public void hideKeyboard(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c7afebd62f486eff35aac81c703e111d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c7afebd62f486eff35aac81c703e111d", new Class[]{View.class}, Void.TYPE);
        } else {
            ColorUtils.hideSoftInput(this.getContext(), this.mobileEditText);
        }
    }

    public void startCountrySelect(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f994284ee11bcd72c815c2dc5252c3f2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f994284ee11bcd72c815c2dc5252c3f2", new Class[]{View.class}, Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "19b59d03c62317b65514b4f49b626321", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "19b59d03c62317b65514b4f49b626321", new Class[0], Void.TYPE);
        } else {
            // Captures the current digits before leaving, so refreshCountryView can reformat the
            // same number under the newly chosen code.
            this.mobileNumber = this.mobileEditText.getText().toString().replace(" ", "");
            Intent intent = new Intent(this.getContext(), SelectCountryCodeActivity.class);
            // Passes this view's class name as "mark"; restoreSavedCountry reads preference keys
            // built from the same class name.
            intent.putExtra("mark", this.getClass().getName());
            getContext().startActivity(intent);
        }
    }

    /**
     * Returns only the requestFocus result; the soft keyboard is asked to show either way.
     */
    public boolean requestMobileFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a9625dee1e5e0a5768d09c61f01e63e0", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a9625dee1e5e0a5768d09c61f01e63e0", new Class[0], Boolean.TYPE);
        }
        final boolean flag = this.mobileEditText.requestFocus();
        ColorUtils.showSoftInput(this.getContext(), this.mobileEditText);
        return flag;
    }

    public void restoreSavedCountry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "923a098aa3ad35134d0bac54890e395c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "923a098aa3ad35134d0bac54890e395c", new Class[0], Void.TYPE);
            return;
        }
        // Unlike the remembered values, these keys use this view's class name rather than the
        // context's, and an empty string stands for a missing entry.
        String country = getSharedPreferences().getString(this.getClass().getName() + "_country", "");
        String code = getSharedPreferences().getString(this.getClass().getName() + "_code", "");
        // A country is applied only when both name and code were found; otherwise the view keeps
        // its current country and nothing is removed.
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(country)) {
            countryName = country;
            countryCode = code;
            // The pair is removed after reading, so a later call does not apply the same choice a
            // second time.
            getSharedPreferences()
                    .edit()
                    .remove(this.getClass().getName() + "_country")
                    .remove(this.getClass().getName() + "_code")
                    .apply();
            refreshCountryView();
        }
    }

    public void refreshCountryView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea7b702dcde6fbb1ce49b5f50b3a9d03", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea7b702dcde6fbb1ce49b5f50b3a9d03", new Class[0], Void.TYPE);
        } else {
            // Parses the code without its plus, for example "+86" gives 86; a code that is not all
            // digits after removing "+" makes parseInt throw NumberFormatException.
            int code = Integer.parseInt(countryCode.replace("+", ""));
            countryButton.setText(countryName);
            countryCodeView.setText(countryCode);
            PresenterFactory instance = PresenterFactory.getInstance();
            countryFormatter = instance.createFormatter(code);
            // The text is set while the previous watcher, or none on the first call, is still
            // installed; the new formatter's watcher only sees edits made after the next line.
            mobileEditText.setText(countryFormatter.format(mobileNumber));
            textWatcher = countryFormatter.createTextWatcher(mobileEditText);
            // Focus and a cursor at the end of the text let typing continue after the digits that
            // were reformatted.
            mobileEditText.requestFocus();
            mobileEditText.setSelection(mobileEditText.length());
        }
    }

    private SharedPreferences getSharedPreferences() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51528f22d05b604461739c63edf8a7fc", 4611686018427387904L, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51528f22d05b604461739c63edf8a7fc", new Class[0], SharedPreferences.class);
        }
        if (preferences == null) {
            // One private preferences file named "passport" holds both the remembered values and
            // the picked country.
            preferences = getContext().getSharedPreferences("passport", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    @Override
    public Mobile getParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c488d75bee401f5401b171c9f9a6bcea", 4611686018427387904L, new Class[0], Mobile.class)) {
            return (Mobile) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c488d75bee401f5401b171c9f9a6bcea", new Class[0], Mobile.class);
        }
        // Refreshes mobileNumber from the field first, and may also store it, so the parameter
        // reflects what is on screen now.
        mobileNumber();
        Mobile mobile = new Mobile();
        // The code goes out without its plus: "+86" becomes "86".
        mobile.countryCode = countryCode.replace("+", "");
        mobile.number = this.mobileNumber;
        return mobile;
    }

    private void mobileNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7aae7a0dde897361b8682e778366da7e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7aae7a0dde897361b8682e778366da7e", new Class[0], Void.TYPE);
        } else {
            // Removes the formatter's spaces, for example "138 0013 8000" becomes "13800138000".
            this.mobileNumber = this.mobileEditText.getText().toString().replace(" ", "");
            // Saves the number encoded through MobileEncoder along with the country, under the
            // context-class keys that the constructor reads back when rememberMobile is set.
            if (rememberMobile) {
                SharedPreferences.Editor editor = getSharedPreferences().edit();
                editor.putString(getContext().getClass().getName() + "_mobile", MobileEncoder.encode(mobileNumber));
                editor.putString(getContext().getClass().getName() + "_country", countryName);
                editor.putString(getContext().getClass().getName() + "_code", countryCode);
                editor.apply();
            }
        }
    }

    @Override
    public void addTextChangedListener(final TextWatcher watcher) {
        if (PatchProxy.isSupport(new Object[]{watcher}, this, changeQuickRedirect, false, "cf4574a90a5d94b069a0496c5df512fe", 4611686018427387904L, new Class[]{TextWatcher.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{watcher}, this, changeQuickRedirect, false, "cf4574a90a5d94b069a0496c5df512fe", new Class[]{TextWatcher.class}, Void.TYPE);
        } else {
            mobileEditText.addTextChangedListener(watcher);
        }
    }

    @Override
    public boolean isContentValid() {
        // Validity is delegated entirely to the number field.
        return mobileEditText.isContentValid();
    }

    // The input counts as complete once the digits reach the country's minimum length
    public static boolean isMobileLengthValid(final InputMobileView2 view, final Editable str) {
        if (PatchProxy.isSupport(new Object[]{str}, view, changeQuickRedirect, false, "9477be7eeb8a5261352c874f967d54c5", 4611686018427387904L, new Class[]{Editable.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{str}, view, changeQuickRedirect, false, "9477be7eeb8a5261352c874f967d54c5", new Class[]{Editable.class}, Boolean.TYPE);
        }
        // Spaces are ignored: with a minimum of 11, "138 0013 8000" has 11 digits and passes,
        // while "138 0013" has 7 and fails. countryFormatter must already be set by
        // refreshCountryView.
        int length = str.toString().replace(" ", "").length();
        return view.countryFormatter.getMinLength() <= length;
    }
}
