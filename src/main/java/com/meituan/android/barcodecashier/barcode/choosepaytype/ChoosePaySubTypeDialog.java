package com.meituan.android.barcodecashier.barcode.choosepaytype;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meituan.android.barcodecashier.barcode.entity.PaySubType;

import java.util.ArrayList;

/**
 * The cards and balances of the pay host's own pay type to choose from: a tapped row becomes
 * {@link #selectedSubType} and the dialog is cancelled, so its cancel listener takes the choice.
 */
public class ChoosePaySubTypeDialog extends Dialog {

    /** The style the owner screen gives its dialogs. */
    public int style;
    public Activity owner;
    public AdapterView.OnItemClickListener listener;
    public PaySubType selectedSubType;

    private final ListView listView;
    private ArrayList<PaySubType> subTypes = new ArrayList<>();

    public ChoosePaySubTypeDialog(Activity owner, int theme) {
        super(owner, theme);
        this.owner = owner;
        listView = new ListView(owner);
        listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSubType = subTypes.get(position);
                cancel();
            }
        };
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        setContentView(listView);
    }

    public void setSubTypes(ArrayList<PaySubType> subTypes) {
        this.subTypes = subTypes == null ? new ArrayList<PaySubType>() : subTypes;
        ArrayList<String> names = new ArrayList<>();
        for (PaySubType subType : this.subTypes) {
            names.add(subType.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }
}
