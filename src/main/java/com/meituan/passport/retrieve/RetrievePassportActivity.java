/*
 * Short-lived activity driven by a command extra that its two static starters put into the launch
 * intent. For OPEN_MINOR_MODE, the first creation prepares the activity and calls
 * ServiceLoaderUtils.bindRelation with the delay, selection flag and business type, and a
 * recreation just finishes. Any other command, including none, opens the retrieve-password web
 * page with whichever of phone number and country code are non-empty, then finishes at once.
 * stateSaved records whether onSaveInstanceState has run since the last onResume, and isStateSaved
 * exposes it.
 */
package com.meituan.passport.retrieve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class RetrievePassportActivity extends AppCompatActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String RETRIEVE_PASSWORD_URL = "https://passport.example/user/retrieve-password";

    public static final String KEY_PHONE_NUMBER = "phoneNumber";
    public static final String KEY_COUNTRY_CODE = "countryCode";
    public static final String KEY_DELAY_MILLIS = "delayMillis";
    public static final String KEY_IS_SELECTED_PEOPLE = "isSelectedPeople";
    public static final String KEY_BUSINESS_TYPE = "businessType";

    /**
     * Intent extra key whose value chooses the branch that onCreate takes.
     */
    public static final String KEY_COMMAND = "extra_command_key";
    public static final String COMMAND_OPEN_PWD_PAGE = "OPEN_PWD_PAGE";
    public static final String COMMAND_OPEN_MINOR_MODE = "OPEN_MINOR_MODE";

    public String phoneNumber;
    public String countryCode;

    /**
     * True from onSaveInstanceState until the next onResume, and false before either has run.
     */
    public boolean stateSaved;

    public RetrievePassportActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14150018)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14150018);
            return;
        }
        stateSaved = false;
    }

    public static void startPasswordPage(Context context, String phoneNumber, String countryCode) {
        if (PatchProxy.isSupport(new Object[]{context, phoneNumber, countryCode}, null, changeQuickRedirect, 12622816)) {
            PatchProxy.accessDispatch(new Object[]{context, phoneNumber, countryCode}, null, changeQuickRedirect, 12622816);
            return;
        }
        Intent intent = new Intent(context, RetrievePassportActivity.class);
        intent.putExtra(KEY_COMMAND, COMMAND_OPEN_PWD_PAGE);
        intent.putExtra(KEY_PHONE_NUMBER, phoneNumber);
        intent.putExtra(KEY_COUNTRY_CODE, countryCode);
        context.startActivity(intent);
    }

    public static void startMinorMode(Context context, long delayMillis, boolean isSelectedPeople, String businessType) {
        // The boolean is boxed as a Byte of 1 or 0 and delayMillis is autoboxed so that every
        // argument fits the Object array handed to PatchProxy.
        Object[] args = {context, delayMillis, new Byte(isSelectedPeople ? (byte) 1 : (byte) 0), businessType};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4747099)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4747099);
            return;
        }
        Intent intent = new Intent(context, RetrievePassportActivity.class);
        intent.putExtra(KEY_COMMAND, COMMAND_OPEN_MINOR_MODE);
        intent.putExtra(KEY_DELAY_MILLIS, delayMillis);
        intent.putExtra(KEY_IS_SELECTED_PEOPLE, isSelectedPeople);
        intent.putExtra(KEY_BUSINESS_TYPE, businessType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11930879)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11930879);
            return;
        }
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With no intent, neither branch runs and the activity is not finished here.
        if (intent != null) {
            String command = intent.getStringExtra(KEY_COMMAND);
            // TextUtils.equals tolerates a null command, and a null or unknown command falls
            // through to the password-page branch.
            if (TextUtils.equals(command, COMMAND_OPEN_MINOR_MODE)) {
                // savedInstanceState is null only on first creation, so the minor-mode flow starts
                // once per launch.
                if (savedInstanceState == null) {
                    // Missing extras fall back to a delay of 0, false and a null business type.
                    long delayMillis = intent.getLongExtra(KEY_DELAY_MILLIS, 0);
                    boolean isSelectedPeople = intent.getBooleanExtra(KEY_IS_SELECTED_PEOPLE, false);
                    String businessType = intent.getStringExtra(KEY_BUSINESS_TYPE);
                    Utils.prepareActivity(this);
                    ServiceLoaderUtils.bindRelation(this, delayMillis, isSelectedPeople, businessType);
                } else {
                    // Recreated from saved state: close instead of starting the flow again
                    finish();
                }

            } else {
                this.phoneNumber = intent.getStringExtra(KEY_PHONE_NUMBER);
                this.countryCode = intent.getStringExtra(KEY_COUNTRY_CODE);
                // Only non-empty values go into the page parameters, e.g. phone "5551234" with an
                // empty country code yields a map holding just phoneNumber.
                Map<String, String> dataParam = new HashMap<>();

                if (!TextUtils.isEmpty(phoneNumber)) {
                    dataParam.put(KEY_PHONE_NUMBER, phoneNumber);
                }
                if (!TextUtils.isEmpty(countryCode)) {
                    dataParam.put(KEY_COUNTRY_CODE, countryCode);
                }
                Utils.openWebPage(this, RETRIEVE_PASSWORD_URL, dataParam);
                // The activity closes right after handing off to the web page, so it never stays
                // on screen in this branch.
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1549478)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1549478);
            return;
        }
        super.onResume();
        // Once resumed, the activity's state can change again, so the saved flag is reset.
        stateSaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, 2894126)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, 2894126);
            return;
        }
        super.onSaveInstanceState(outState);
        // The flag stays true until the next onResume.
        stateSaved = true;
    }

    public boolean isStateSaved() {
        return stateSaved;
    }
}
