/*
 * Mirrors an AdapterView selection into a SelectableSettingItemView by writing the chosen string
 * into its edittext child.
 */
package com.meituan.android.paycommon.lib.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.meituan.android.paycommon.lib.PayCommonResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SettingItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String[] items;
    private final SelectableSettingItemView settingView;

    /**
     * Clearing the selection leaves the previously written text in place.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Stores the references without copying; the array must line up with the adapter's positions,
     * since a selected position is used directly as an index into it.
     */
    public SettingItemSelectedListener(SelectableSettingItemView selectableSettingItemView, String[] strArr) {
        this.settingView = selectableSettingItemView;
        this.items = strArr;
    }

    /**
     * Looks up the EditText on each selection and sets items[i]; for example, position 2 writes
     * items[2], while a position at or past the array length throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, "cc4afa87a093e173877f44fab77bf651", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, "cc4afa87a093e173877f44fab77bf651", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            ((EditText) this.settingView.findViewById(PayCommonResources.PayCommonIds.edittext)).setText(this.items[i]);
        }
    }
}
