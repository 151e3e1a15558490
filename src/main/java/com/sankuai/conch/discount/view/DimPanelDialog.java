package com.sankuai.conch.discount.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.common.utils.PreferenceUtils;

/**
 * The discount list's filter panel: discounts at any time or only now, at all banks or only the
 * user's. Each choice is kept in the preferences at once ("isAllTimeSelected",
 * "isAllBankSelected"); the page reloads when the panel is cancelled with a choice changed. The
 * bank entry opens the bank selection through the listener.
 */
public class DimPanelDialog extends Dialog {

    private final Activity activity;
    private final boolean initialAllTime;
    private final boolean initialAllBanks;
    private RadioGroup timeGroup;
    private RadioGroup bankGroup;
    private TextView selectBanksView;
    private DimPanelListener listener;

    public DimPanelDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        initialAllTime = isAllTime();
        initialAllBanks = isAllBanks();
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conch_discount_dim_panel);
        timeGroup = findViewById(R.id.dim_time_group);
        bankGroup = findViewById(R.id.dim_bank_group);
        selectBanksView = findViewById(R.id.dim_select_banks);
        ((RadioButton) findViewById(isAllTime() ? R.id.dim_time_all : R.id.dim_time_part)).setChecked(true);
        ((RadioButton) findViewById(isAllBanks() ? R.id.dim_bank_all : R.id.dim_bank_part)).setChecked(true);
        timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                PreferenceUtils.putValue(activity, "isAllTimeSelected", checkedId == R.id.dim_time_all);
            }
        });
        bankGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                PreferenceUtils.putValue(activity, "isAllBankSelected", checkedId == R.id.dim_bank_all);
            }
        });
        selectBanksView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBankSelectClicked();
                }
            }
        });
        showSelectedBanks();
    }

    public void setListener(DimPanelListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the time or bank choice differs from the one the panel opened with.
     */
    public boolean isSelectionChanged() {
        return initialAllTime != isAllTime() || initialAllBanks != isAllBanks();
    }

    /**
     * After the bank selection: the user's banks are chosen, or with allBanks (no network to
     * have picked them) all banks are.
     */
    public void refreshBanks(boolean allBanks) {
        if (bankGroup != null) {
            bankGroup.check(allBanks ? R.id.dim_bank_all : R.id.dim_bank_part);
        }
        showSelectedBanks();
    }

    private void showSelectedBanks() {
        String banks = PreferenceUtils.getPreferences(activity).getString("selectedBankList", "");
        int count = TextUtils.isEmpty(banks) ? 0 : banks.split(",").length;
        selectBanksView.setText(activity.getString(R.string.conch_has_selected_bank_count, String.valueOf(count)));
    }

    private boolean isAllTime() {
        return (boolean) PreferenceUtils.getValue(activity, "isAllTimeSelected", Boolean.class, true);
    }

    private boolean isAllBanks() {
        return (boolean) PreferenceUtils.getValue(activity, "isAllBankSelected", Boolean.class, true);
    }

    public interface DimPanelListener {
        void onBankSelectClicked();
    }
}
