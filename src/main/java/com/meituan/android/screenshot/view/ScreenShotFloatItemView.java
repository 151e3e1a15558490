/*
 * Builds a vertical list of single-line text rows, one per ScreenShotItemModel, with thin dividers
 * between them, for the screenshot floating menu. setItems filters the models against the current
 * activity name held by ScreenShotManager and builds each row with createItemView. Clicking a row
 * either starts an intent built from the model's jumpUrl, limited to this app's package, or calls
 * the model's listener. After either action, the hosting activity that findActivity locates is
 * finished.
 */
package com.meituan.android.screenshot.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.screenshot.R;
import com.meituan.android.screenshot.manager.ScreenShotManager;
import com.meituan.android.screenshot.model.ScreenShotItemModel;
import com.meituan.android.screenshot.utils.ScreenShotUtils;

import java.util.List;

public class ScreenShotFloatItemView extends LinearLayout {

    /**
     * Density-independent sizes. createItemView and createDivider turn the dp values into pixels
     * with ScreenShotUtils.dp2px, and the text size is applied in SP units.
     */
    public static final int ITEM_HEIGHT_DP = 36;
    public static final int ITEM_PADDING_DP = 5;
    public static final int ICON_PADDING_DP = 2;
    public static final int TEXT_SIZE_SP = 12;

    public ScreenShotFloatItemView(Context context) {
        this(context, null);
    }

    public ScreenShotFloatItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenShotFloatItemView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }


    /**
     * The view sets its own params: full parent width and a height that wraps its rows. A parent
     * that adds it with explicit params replaces these.
     */
    private void initLayout() {
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    /**
     * 设置布局
     */
    public final void setItems(List<ScreenShotItemModel> itemModelList, final String imgUri) {
        // A null or empty list returns before removeAllViews, so any rows already shown stay
        // unchanged.
        if (itemModelList == null || itemModelList.size() == 0) {
            return;
        }
        removeAllViews();
        int screenShotItemSize = itemModelList.size();
        for (int index = 0; index < screenShotItemSize; index++) {
            final ScreenShotItemModel screenShotItemModell = itemModelList.get(index);
            if (screenShotItemModell == null) {
                continue;
            }
            // A model with an empty showActivityName is shown on every screen. Otherwise it is
            // shown only when the name equals the current activity name.
            if (!TextUtils.isEmpty(screenShotItemModell.showActivityName)
                    && !TextUtils.equals(screenShotItemModell.showActivityName,
                    ScreenShotManager.getInstance().currentActivityName)) {
                continue;
            }
            // Keyed on entries already added, not on the list index, so a skipped or null first
            // entry leaves no divider at the top.
            if (getChildCount() != 0) {
                View divider = createDivider();
                addView(divider);
            }
            // index is the position in the input list, not among visible rows. If entry 0 is
            // skipped, the first row passes 1 to its listener.
            TextView textView = createItemView(screenShotItemModell, imgUri, index);
            addView(textView);
        }
    }

    /**
     * 创建item view
     */
    private TextView createItemView(final ScreenShotItemModel screenShotItemModel,
            final String imgUri, final int index) {
        TextView textView = new TextView(getContext());
        textView.setText(screenShotItemModel.itemText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        textView.setTextColor(getResources().getColorStateList(
                R.color.screenshot_floatwindow_text_selector));
        // A supplied drawable wins over resId. A resId of 0 or below leaves the row without an
        // icon.
        if (screenShotItemModel.imageDrawable != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(screenShotItemModel.imageDrawable,
                    null, null, null);
        } else if (screenShotItemModel.resId > 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(getContext(), screenShotItemModel.resId), null, null,
                    null);
        }
        textView.setCompoundDrawablePadding(ScreenShotUtils.dp2px(getContext(), ICON_PADDING_DP));
        // Only left padding is applied. Vertical placement comes from CENTER_VERTICAL inside the
        // fixed ITEM_HEIGHT_DP row height.
        textView.setPadding(ScreenShotUtils.dp2px(getContext(), ITEM_PADDING_DP), 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine();
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                ScreenShotUtils.dp2px(getContext(), ITEM_HEIGHT_DP));
        textView.setLayoutParams(layoutParams);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A non-empty jumpUrl takes precedence, so the listener is never called for that
                // model.
                if (!TextUtils.isEmpty(screenShotItemModel.jumpUrl)) {
                    Intent intent =
                            ScreenShotUtils.createIntent(Uri.parse(screenShotItemModel.jumpUrl));
                    // Restricting the package means only components of this app can resolve the
                    // intent.
                    intent.setPackage(getContext().getPackageName());
                    // Only this exact URL receives the image uri extra. Any other jumpUrl is
                    // started without it.
                    if (TextUtils.equals(screenShotItemModel.jumpUrl,
                            "exampleapp://app.example/screenshot")) { //截屏反馈跳转,需要在intent中携带图片的uri
                        intent.putExtra("screen_shot_img_uri", imgUri);
                    }
                    getContext().startActivity(intent);
                    // The hosting activity is closed only after the new activity has been started.
                    Activity activity = findActivity(getContext());
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                } else {
                    // With an empty jumpUrl and no listener, a click does nothing and the activity
                    // stays open.
                    if (screenShotItemModel.listener != null) {
                        screenShotItemModel.listener.onItemClick(screenShotItemModel, imgUri, index);
                        Activity activity = findActivity(getContext());
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                }
            }
        });
        return textView;
    }

    /**
     * 创建分割线
     */
    private View createDivider() {
        View divider = new View(getContext());
        // The divider colour resource is loaded as a drawable for the background.
        divider.setBackground(
                getResources().getDrawable(R.color.screenshot_item_divider_color));
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                ScreenShotUtils.dp2px(getContext(), 0.5f));
        divider.setLayoutParams(layoutParams);
        return divider;
    }


    /**
     * Unwraps at most one ContextWrapper level. A context wrapped more deeply gives null, and the
     * click handler then finishes nothing.
     */
    private Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }

}
