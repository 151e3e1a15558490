/*
 * Builds a panel for editing a grid overlay: an on/off switch, plus a cell height and a border
 * margin that can each be typed or stepped with minus/plus buttons. The shared GridSettings
 * singleton supplies the starting values and receives every edit, so the panel keeps no value of
 * its own. Construction inflates the layout, fills the inputs from GridSettings, and then attaches
 * watchers and listeners. Outside code may afterwards attach four optional callbacks; they are
 * only notified after a change and never decide what is stored.
 */
package com.meituan.android.uitool.plugin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.android.uitool.library.ResourceIds;
import com.meituan.android.uitool.utils.ClickReporter;
import com.meituan.android.uitool.utils.GridSettings;
import com.meituan.robust.ChangeQuickRedirect;

public class GridSettingsView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bounds enforced only by the minus and plus buttons in onClick, which step a value no lower
     * than 1 and no higher than 99.
     */
    public static final int minCellHeight = 1;
    public static final int maxCellHeight = 99;
    public static final int minBordMargin = 1;
    public static final int maxBordMargin = 99;

    public Button cellHeightMinus;
    public Button cellHeightAdd;
    public Button bordMarginMinus;
    public Button bordMarginAdd;
    public EditText cellHeightInput;
    public EditText bordMarginInput;
    public Switch gridSwitch;

    /**
     * Optional callbacks set through the setters below; each is null-checked before use, so an
     * unset one is simply skipped.
     */
    public ClickListener clickListener;
    public SwitchChangeListener switchChangeListener;
    public CellHeightListener cellHeightListener;
    public BordMarginListener bordMarginListener;
    public InputMethodManager inputMethodManager;

    public GridSettingsView(Context context) {
        this(context, null);
    }

    public GridSettingsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Order matters here: the inputs get their starting text before the TextWatchers are attached,
     * so filling them does not write the same values back into GridSettings.
     */
    private void initView() {
        inflate(getContext(), ResourceIds.LayoutIds.pxe_grid_settings, this);
        // Passing this resolves to View.setOnClickListener because the class implements
        // View.OnClickListener, not the nested ClickListener. Taps on the panel background
        // therefore also run onClick, where no button id matches, so they only hide the keyboard,
        // notify clickListener and report the click.
        setOnClickListener(this);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        cellHeightMinus = findViewById(ResourceIds.ViewIds.cell_height_minus);
        cellHeightAdd = findViewById(ResourceIds.ViewIds.cell_height_add);
        bordMarginMinus = findViewById(ResourceIds.ViewIds.bord_margin_minus);
        bordMarginAdd = findViewById(ResourceIds.ViewIds.bord_margin_add);
        cellHeightInput = findViewById(ResourceIds.ViewIds.cell_height);
        bordMarginInput = findViewById(ResourceIds.ViewIds.bord_margin);
        gridSwitch = findViewById(ResourceIds.ViewIds.switch_grid);

        // reset the text and move cursor to the end
        cellHeightInput.setText(String.valueOf(GridSettings.getInstance().getCellHeight()));
        cellHeightInput.setSelection(cellHeightInput.getText().length());
        bordMarginInput.setText(String.valueOf(GridSettings.getInstance().getBordMargin()));
        bordMarginInput.setSelection(bordMarginInput.getText().length());

        gridSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (switchChangeListener != null) {
                    switchChangeListener.onSwitchChanged(isChecked);
                }
            }
        });

        cellHeightMinus.setOnClickListener(this);
        bordMarginMinus.setOnClickListener(this);
        cellHeightAdd.setOnClickListener(this);
        bordMarginAdd.setOnClickListener(this);

        cellHeightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is optional, like the other three listeners.
                if (cellHeightListener != null) {
                    cellHeightListener.onCellHeightChanged(s);
                }
                // Empty text stores minCellHeight (1) but leaves the field empty. Otherwise the
                // parsed number is capped at 99 - 100 + 1000 = 999, so typing 150 stores 150 and
                // typing 1500 stores 999.
                int height = Math.min(maxCellHeight - 100 + 1000, cellHeightInput.getText().toString().length() > 0 ? Integer.parseInt(cellHeightInput.getText().toString()) : minCellHeight);
                GridSettings.getInstance().setCellHeight(height);
                // Keeps the cursor at the end after every edit, including text set by the buttons
                // or by the Done action.
                cellHeightInput.setSelection(cellHeightInput.getText().length());
            }
        });

        cellHeightInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // On Done, the field is rewritten with the stored value, so an emptied field
                    // becomes "1". This setText runs afterTextChanged again, which stores the same
                    // value back. Returning true consumes the action; any other action falls
                    // through to default handling.
                    cellHeightInput.setText(String.valueOf(GridSettings.getInstance().getCellHeight()));
                    return true;
                }
                return false;
            }
        });

        bordMarginInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is optional; border-margin edits are stored in GridSettings either way.
                if (bordMarginListener != null) {
                    bordMarginListener.onBordMarginChanged(s);
                }
                bordMarginInput.setSelection(bordMarginInput.getText().length());
                // Follows the same rules as cell height: empty text stores minBordMargin (1), and
                // any other value is capped at 999.
                int margin = Math.min(maxBordMargin - 100 + 1000, bordMarginInput.getText().toString().length() > 0 ? Integer.parseInt(bordMarginInput.getText().toString()) : minBordMargin);
                GridSettings.getInstance().setBordMargin(margin);
                bordMarginInput.setSelection(bordMarginInput.getText().length());
            }
        });

        bordMarginInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done rewrites the field from GridSettings, which turns an empty field into
                    // the stored value.
                    bordMarginInput.setText(String.valueOf(GridSettings.getInstance().getBordMargin()));
                    return true;
                }
                return false;
            }
        });

        GridSettings.getInstance().setSettingsOpened(true);
        // The switch listener is already attached, but switchChangeListener is still null during
        // construction. Syncing the switch here therefore reaches no outside callback.
        gridSwitch.setChecked(GridSettings.getInstance().isGridEnabled());
    }

    @Override
    public void onClick(View v) {
        // Each button reads the current value from GridSettings rather than from the text field.
        // It steps the value by one only while it stays inside 1..99, then writes it to the field.
        // That setText also fires the TextWatcher, which stores the parsed value, so the explicit
        // setter that follows stores the same number again. For example, a height of 5 with minus
        // gives text "4" and a stored 4, while a height of 1 with minus changes nothing.
        if (v.getId() == ResourceIds.ViewIds.cell_height_minus) {
            int height = GridSettings.getInstance().getCellHeight();
            if (height > minCellHeight) {
                cellHeightInput.setText(String.valueOf(--height));
                GridSettings.getInstance().setCellHeight(height);
            }
        } else if (v.getId() == ResourceIds.ViewIds.cell_height_add) {
            int height = GridSettings.getInstance().getCellHeight();
            if (height < maxCellHeight) {
                cellHeightInput.setText(String.valueOf(++height));
                GridSettings.getInstance().setCellHeight(height);
            }
        } else if (v.getId() == ResourceIds.ViewIds.bord_margin_minus) {
            int margin = GridSettings.getInstance().getBordMargin();
            if (margin > minBordMargin) {
                bordMarginInput.setText(String.valueOf(--margin));
                GridSettings.getInstance().setBordMargin(margin);
            }
        } else if (v.getId() == ResourceIds.ViewIds.bord_margin_add) {
            int margin = GridSettings.getInstance().getBordMargin();
            if (margin < maxBordMargin) {
                bordMarginInput.setText(String.valueOf(++margin));
                GridSettings.getInstance().setBordMargin(margin);
            }
        }

        // Hide soft input
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(cellHeightInput.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(this.bordMarginInput.getWindowToken(), 0);
        }

        // The callback runs after the value has been stored, so it can read the new value from
        // GridSettings.
        if (clickListener != null) {
            clickListener.onClick();
        }

        // The clicked view goes to ClickReporter last, after the local handling and the callback.
        ClickReporter.reportClick(v);
    }

    public interface ClickListener {
        void onClick();
    }

    public interface SwitchChangeListener {
        void onSwitchChanged(boolean isChecked);
    }

    /**
     * Receives the raw Editable before it is parsed, so an empty field arrives as empty text
     * rather than as the fallback value that gets stored.
     */
    public interface CellHeightListener {
        void onCellHeightChanged(Editable s);
    }

    public interface BordMarginListener {
        void onBordMarginChanged(Editable s);
    }

    /**
     * Overloads View.setOnClickListener by parameter type. This version only stores the callback
     * that onClick invokes and registers no View click handler.
     */
    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnSwitchChangeListener(SwitchChangeListener listener) {
        this.switchChangeListener = listener;
    }

    public void setCellHeightListener(CellHeightListener listener) {
        this.cellHeightListener = listener;
    }

    public void setBordMarginListener(BordMarginListener listener) {
        this.bordMarginListener = listener;
    }
}
