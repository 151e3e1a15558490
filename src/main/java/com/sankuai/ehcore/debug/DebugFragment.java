/*
 * Shows a debug settings screen with six switches, each tied to one boolean preference key.
 * onViewCreated sets every switch from the value read through AppInfo.readBoolean, then attaches
 * one handler per switch. Each handler stores the new state through savePreference in the default
 * SharedPreferences. The debug and horn-debug handlers also pass the state on to DebugManager and
 * HornManager. Every handler and savePreference first asks PatchProxy whether a patch should run
 * instead, and returns early when one does.
 */
package com.sankuai.ehcore.debug;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehcore.EhApp;
import com.sankuai.ehcore.R;
import com.sankuai.ehcore.horn.HornManager;
import com.sankuai.ehcore.util.AppInfo;

public class DebugFragment extends Fragment {

    /**
     * Public static preference keys. Each names the boolean that one switch both reads at start-up
     * and writes on change, so a read key and its write key must stay the same string.
     */
    public static String globalDowngradeKey = "eh_global_downgrade";
    public static String autoShowKey = "eh_global_autoshow";
    public static String directShowKey = "eh_direct_show";
    /**
     * Shared by all handlers and savePreference. PatchProxy receives it on every call to decide
     * whether a patched body replaces the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String debugKey = "eh_debug";
    public static String hornDebugKey = "eh_horn_debug";
    public static String fullOpenKey = "eh_full_open";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself. Passing the container still gives the root its layout params.
        return inflater.inflate(R.layout.eh_settings, container, false);
    }

    /**
     * All switches are set with setChecked before any listener is attached. Because of this order,
     * the initial state does not fire the handlers, so it neither rewrites the stored values nor
     * calls DebugManager or HornManager. Attaching listeners first would run every handler once on
     * each view creation.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((Switch) view.findViewById(R.id.sw_global_downgrade)).setChecked(AppInfo.readBoolean(getActivity(), globalDowngradeKey));

        ((Switch) view.findViewById(R.id.sw_global_autoshow)).setChecked(AppInfo.readBoolean(getActivity(), autoShowKey));

        ((Switch) view.findViewById(R.id.sw_global_eh)).setChecked(AppInfo.readBoolean(getActivity(), fullOpenKey));

        ((Switch) view.findViewById(R.id.sw_direct_pull)).setChecked(AppInfo.readBoolean(getActivity(), directShowKey));

        ((Switch) view.findViewById(R.id.sw_debug)).setChecked(AppInfo.readBoolean(getActivity(), debugKey));

        ((Switch) view.findViewById(R.id.sw_horn_debug)).setChecked(AppInfo.readBoolean(getActivity(), hornDebugKey));

        ((Switch) view.findViewById(R.id.sw_global_downgrade)).setOnCheckedChangeListener(this::onGlobalDowngradeChecked);

        ((Switch) view.findViewById(R.id.sw_global_autoshow)).setOnCheckedChangeListener(this::onGlobalAutoShowChecked);

        ((Switch) view.findViewById(R.id.sw_global_eh)).setOnCheckedChangeListener(this::onFullOpenChecked);

        ((Switch) view.findViewById(R.id.sw_direct_pull)).setOnCheckedChangeListener(this::onDirectShowChecked);

        ((Switch) view.findViewById(R.id.sw_debug)).setOnCheckedChangeListener(this::onDebugChecked);

        ((Switch) view.findViewById(R.id.sw_horn_debug)).setOnCheckedChangeListener(this::onHornDebugChecked);
    }

    /**
     * Stores the global downgrade switch state. It follows the same patch-check-then-save pattern
     * as the other handlers.
     */
    private void onGlobalDowngradeChecked(CompoundButton compoundButton, boolean isChecked) {
        // Robust hot-patch hook
        Object[] args = {compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = DebugFragment.changeQuickRedirect;
        // The boolean is boxed as a Byte of 1 or 0 in args, so a patch receives the same arguments
        // as this method. The string is the per-method identifier that PatchProxy matches against.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "db26527be108a0318c04da63a633eb19",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "db26527be108a0318c04da63a633eb19");
            // Returning here skips savePreference, so a patched body fully replaces the original
            // instead of running alongside it.
            return;
        }
        savePreference(globalDowngradeKey, isChecked);
    }

    private void onGlobalAutoShowChecked(CompoundButton compoundButton, boolean isChecked) {
        // Robust hot-patch hook
        Object[] args = {compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = DebugFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fde366ac89f303c1cd0201f6ccd5eddf",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fde366ac89f303c1cd0201f6ccd5eddf");
            return;
        }
        savePreference(autoShowKey, isChecked);
    }

    private void onFullOpenChecked(CompoundButton compoundButton, boolean isChecked) {
        // Robust hot-patch hook
        Object[] args = {compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = DebugFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ae3bb302f59bf2c31a2f8750215a3d2c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ae3bb302f59bf2c31a2f8750215a3d2c");
            return;
        }

        // Turning this switch on or off writes true or false under fullOpenKey. Nothing else
        // changes until code that reads the key runs again.
        savePreference(fullOpenKey, isChecked);
    }

    private void onDirectShowChecked(CompoundButton compoundButton, boolean isChecked) {
        // Robust hot-patch hook
        Object[] args = {compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = DebugFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7f05cb55ea3e4624ca915ec578680db9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7f05cb55ea3e4624ca915ec578680db9");
            return;
        }

        // Only the preference is written. Code that reads directShowKey sees the change on its
        // next read.
        savePreference(directShowKey, isChecked);
    }

    private void onDebugChecked(CompoundButton compoundButton, boolean isChecked) {
        // Robust hot-patch hook
        Object[] args = {compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = DebugFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2d32eba1c94fdc2caa38c1d35d92f923",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2d32eba1c94fdc2caa38c1d35d92f923");
            return;
        }

        // Both the preference and debug mode follow the switch.
        savePreference(debugKey, isChecked);

        // Debug mode changes at once, in both directions, while the stored key keeps the setting
        // for the next time the screen opens.
        DebugManager.getInstance().setDebugMode(isChecked);
    }

    private void onHornDebugChecked(CompoundButton compoundButton, boolean isChecked) {
        // Robust hot-patch hook
        Object[] args = {compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = DebugFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5311748453780c126fe1596a4dc0ed4b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5311748453780c126fe1596a4dc0ed4b");
            return;
        }
        savePreference(hornDebugKey, isChecked);

        // Only the on state is passed to HornManager. Turning the switch off writes false to the
        // preference but makes no HornManager call. EhApp.getContext() is used here instead of the
        // fragment's activity.
        if (isChecked) {
            HornManager.getInstance().setDebugMode(EhApp.getContext(), true);
        }
    }

    /**
     * Writes one boolean into the default SharedPreferences of the hosting activity. For example,
     * turning on the debug switch gives savePreference("eh_debug", true), which stores
     * eh_debug=true.
     */
    private void savePreference(String id, boolean value) {
        // Robust hot-patch hook
        Object[] args = {id, new Byte(value ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = DebugFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "043eb6f1d787a68add5d22a537cb3d2f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "043eb6f1d787a68add5d22a537cb3d2f");
            return;
        }
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(getActivity()).edit();
        editor.putBoolean(id, value);
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // read right after this call already sees the new value.
        editor.apply();
    }
}
