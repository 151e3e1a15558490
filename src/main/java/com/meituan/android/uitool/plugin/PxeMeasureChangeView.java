/*
 * Builds a floating panel that edits the width and height, in dp, of one RectView at a time and
 * places itself above or below that rect. setRectView selects a freshly added rect and waits for
 * its first real layout before filling the fields. setCurrentView selects an existing rect, and
 * both methods register the panel for the rect's position callbacks. Every change to either field,
 * whether typed or set by the +/- buttons, flows through a TextWatcher into
 * currentRectView.updateSize. Rect moves call back into updateTopMargin, which rewrites the
 * panel's top margin from the rect's Y and the two heights.
 */
package com.meituan.android.uitool.plugin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meituan.android.uitool.library.ResourceIds;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.android.uitool.utils.StatisticsUtils;
import com.meituan.android.uitool.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class PxeMeasureChangeView extends LinearLayout implements View.OnClickListener, RectView.OnPositionChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public View widthMinusButton;
    public EditText widthEdit;
    public View widthAddButton;
    public View heightMinusButton;
    public EditText heightEdit;
    public View heightAddButton;

    public View hideButton;
    /**
     * Rect that edits apply to; it is null until setRectView or setCurrentView runs, and the
     * watchers ignore edits while it is null.
     */
    public RectView currentRectView;

    public PxeMeasureChangeView(Context context) {
        this(context, null);
    }

    public PxeMeasureChangeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // When the patch check reports support, the call goes to accessDispatch and initViews is
        // skipped, leaving every child field null.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f3b8d7fa02a96f95103137094f2cb9c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f3b8d7fa02a96f95103137094f2cb9c4");
            return;
        }
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60ace72f79bd90c6e4ecb2ecbcba3594", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "60ace72f79bd90c6e4ecb2ecbcba3594");
            return;
        }
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById lookups below resolve inside this panel.
        inflate(getContext(), ResourceIds.LayoutIds.pxe_measure_change_view, this);
        widthMinusButton = findViewById(ResourceIds.ViewIds.widthMinusView);
        widthEdit = (EditText) findViewById(ResourceIds.ViewIds.widthValueView);
        widthAddButton = findViewById(ResourceIds.ViewIds.widthAddView);
        heightMinusButton = findViewById(ResourceIds.ViewIds.heightMinusView);
        heightEdit = (EditText) findViewById(ResourceIds.ViewIds.heightValueView);
        heightAddButton = findViewById(ResourceIds.ViewIds.heightAddView);
        hideButton = findViewById(ResourceIds.ViewIds.hideView);

        widthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void afterTextChanged(Editable s) {
                if (currentRectView != null) {
                    // The watcher also fires on setText, so button clicks and setCurrentView reach
                    // updateSize through here; only the width string is filled and the height is
                    // passed empty.
                    currentRectView.updateSize(s.toString(), "");
                }
            }
        });

        heightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void afterTextChanged(Editable s) {
                if (currentRectView != null) {
                    // Counterpart of the width watcher: the height string goes second and the
                    // width is passed empty.
                    currentRectView.updateSize("", s.toString());
                }
            }
        });

        widthMinusButton.setOnClickListener(this);
        widthAddButton.setOnClickListener(this);
        heightMinusButton.setOnClickListener(this);
        heightAddButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
    }

    public void setRectView(final RectView rectView) {
        if (PatchProxy.isSupport(new Object[]{rectView}, this, changeQuickRedirect, false, "c1c2a7f07cee05670bf51e9429b8eec6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rectView}, this, changeQuickRedirect, false, "c1c2a7f07cee05670bf51e9429b8eec6");
            return;
        }
        currentRectView = rectView;
        // Registering here makes the rect report its moves to onOffsetChanged and updateTopMargin.
        rectView.setOnPositionChangeListener(this);

        // Sizes and Y are not usable before the rect is laid out, so filling the fields waits for
        // a layout pass that gives it a positive measured height.
        rectView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (rectView.getMeasuredHeight() > 0) {
                    // Initial sizes are in pixels and are shown in dp; each setText here also
                    // triggers its watcher, which calls updateSize with the same value.
                    widthEdit.setText(String.format("%s", DisplayUtils.px2dp(rectView.getInitWidth())));
                    heightEdit.setText(String.format("%s", DisplayUtils.px2dp(rectView.getInitHeight())));
                    updateTopMargin(rectView.getY());
                    // Removing the listener after the first successful pass keeps later layouts
                    // from overwriting values the user has edited.
                    rectView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        setVisibility(VISIBLE);
    }

    public void setCurrentView(RectView rectView) {
        if (PatchProxy.isSupport(new Object[]{rectView}, this, changeQuickRedirect, false, "b709af9a35f8ba74e1d079e0ca20e70e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rectView}, this, changeQuickRedirect, false, "b709af9a35f8ba74e1d079e0ca20e70e");
            return;
        }
        this.currentRectView = rectView;

        // An existing rect supplies its current drag size rather than its initial size.
        widthEdit.setText(rectView.getDragWidth());
        heightEdit.setText(rectView.getDragHeight());
        rectView.setOnPositionChangeListener(this);
        setVisibility(VISIBLE);
        // Visibility is set before positioning, so a panel hidden with the hide button reappears
        // next to the newly selected rect.
        updateTopMargin(rectView.getY());
    }

    public RectView getCurrentRectView() {
        return currentRectView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.ViewIds.widthMinusView) {
            // The field is parsed with 0 passed as the fallback, and at 0 the minus button returns
            // before logging, so this button never takes the value below 0. For example, "12"
            // becomes "11", and the watcher passes "11" to updateSize.
            int value = StringUtils.parseInt(widthEdit.getText().toString(), 0);
            if (value == 0)
                return;
            --value;
            // All four buttons share this statistics event; type 0 marks a width change and type 1
            // a height change.
            Map<String, Object> map = new HashMap<>();
            map.put("type", 0);
            StatisticsUtils.log("b_meishi_90aqe3rx_mc", map);

            widthEdit.setText(value + "");

        } else if (v.getId() == ResourceIds.ViewIds.widthAddView) {
            int value = StringUtils.parseInt(widthEdit.getText().toString(), 0);
            // Adding has no upper bound; the new value reaches the rect through the width watcher.
            ++value;

            Map<String, Object> map = new HashMap<>();
            map.put("type", 0);
            StatisticsUtils.log("b_meishi_90aqe3rx_mc", map);

            widthEdit.setText(value + "");

        } else if (v.getId() == ResourceIds.ViewIds.heightMinusView) {
            int value = StringUtils.parseInt(heightEdit.getText().toString(), 0);
            if (value == 0)
                return;
            --value;

            Map<String, Object> map = new HashMap<>();
            map.put("type", 1);
            StatisticsUtils.log("b_meishi_90aqe3rx_mc", map);

            heightEdit.setText(value + "");

        } else if (v.getId() == ResourceIds.ViewIds.heightAddView) {
            int value = StringUtils.parseInt(heightEdit.getText().toString(), 0);
            ++value;

            Map<String, Object> map = new HashMap<>();
            map.put("type", 1);
            StatisticsUtils.log("b_meishi_90aqe3rx_mc", map);

            heightEdit.setText(value + "");

        } else if (v.getId() == ResourceIds.ViewIds.hideView) {
            // This only hides the panel; currentRectView and the rect's position listener stay in
            // place.
            setVisibility(GONE);
        }
    }

    /**
     * Horizontal moves need no change, since the panel is positioned only through its top margin.
     */
    @Override
    public void onOffsetChanged(float offsetX) {

    }

    @Override
    public void updateTopMargin(float offsetY) {
        if (PatchProxy.isSupport(new Object[]{new Float(offsetY)}, this, changeQuickRedirect, false, "2409caf55d2e201e0f66e4b5394c5a3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(offsetY)}, this, changeQuickRedirect, false, "2409caf55d2e201e0f66e4b5394c5a3e");
            return;
        }
        // The cast requires the parent to hand out margin layout params; any other params type
        // throws ClassCastException.
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // place the panel below the rect when it is near the top, otherwise above it
        if (offsetY < getHeight() * 2) {
            // With a panel 100 px tall and the rect at Y 150, 150 < 200, so the panel goes below;
            // for a rect 300 px tall and a dp2px(10) of 30, topMargin = 150 + 300 + 30 = 480. This
            // branch needs currentRectView to be set.
            params.topMargin = (int) (offsetY + currentRectView.getMeasuredHeight() + DisplayUtils.dp2px(10));
        } else {
            // With the rect at Y 500 and the same panel, topMargin = 500 - 100 - 30 = 370, leaving
            // a 10dp gap between the panel's bottom and the rect's top.
            params.topMargin = (int) (offsetY - getHeight() - DisplayUtils.dp2px(10));
        }
        // Reassigning the params requests a new layout so the changed margin takes effect.
        setLayoutParams(params);
    }
}
