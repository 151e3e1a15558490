/*
 * Builds one horizontal input row inside a RelativeLayout: an optional left label, one or more
 * TextInputView boxes, and an optional right label. The constructor turns the dp/sp defaults into
 * pixels, reads the display width, and creates the two label views. setLeftText/setRightText
 * measure the labels, setBoxCount builds the boxes, and the chained option setters fill the
 * Options that setupBox copies onto each box. Boxes and labels only become children when
 * shrinkToFit runs: it totals the row width, scales sizes down proportionally if the row is wider
 * than the screen, then calls layoutViews. So set the type, options, texts and count first, and
 * call shrinkToFit last.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.interfaces.ValueCallback;
import com.meituan.android.yoda.model.EventReporter.CollectionEvent;
import com.meituan.android.yoda.model.EventReporter.CollectionModel;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.DimenUtils;

import java.util.ArrayList;

/**
 * A row made of optional left text, one or more TextInputView views and optional right text, chained
 * left to right in a RelativeLayout and shrunk to fit the screen width.
 */
public class TextSuccessInputViewGroup extends RelativeLayout{

    public static final String TAG = "TextSuccessInputViewGroup";

    /**
     * TYPE_SINGLE makes one box that holds every character; TYPE_MULTI makes one box per
     * character. setBoxCount picks the branch from editTextType.
     */
    public static final int TYPE_SINGLE = 0;

    public static final int TYPE_MULTI = 1;

    public TextView leftView;

    public TextView rightView;

    public String leftText;

    public String rightText;

    /**
     * The requested number of characters. shrinkToFit adds one boxWidth per character whichever
     * box type is in use.
     */
    public int boxCount;


    /**
     * Measured in setLeftText and reset to 0 for empty text, so shrinkToFit then leaves out both
     * the label and its margin.
     */
    public float leftTextWidth;

    public float rightTextWidth;

    /**
     * Kept with styleRes so that createBox can build every TextInputView with the same XML
     * attributes and style.
     */
    public AttributeSet attributeSet;

    public int styleRes;

    public Context context;

    /**
     * Source of the six fields that fillCollectionModel copies into an event.
     */
    public CollectionModel collectionModel = new CollectionModel();

    /**
     * Settings shared by every box and applied in setupBox. Changes reach boxes only when setupBox
     * runs again, from setBoxCount or layoutViews.
     */
    public Options options = new Options();

    public ArrayList<TextInputView> boxes = new ArrayList<>();

    public int editTextType = TYPE_SINGLE;

    /**
     * Starts in dp and is converted to pixels in the constructor. The minimums below stay in dp
     * and are converted only where shrinkToFit compares against them.
     */
    public float letterSpacing = 6;
    public float minLetterSpacing = 3;

    /**
     * Starts in sp and the constructor converts it with spToPx. minTextSize is converted with
     * dpToPx when it is used as a floor.
     */
    public float textSize = 25;
    public float minTextSize = 16;


    /**
     * 控件最大宽度，等于屏幕宽度
     */
    public float maxWidth = 0;


    /**
     * Extra height added when a scaled box would be shorter than the text. It is scaled with the
     * other sizes, and as an int it truncates, e.g. 10 * 0.885 becomes 8.
     */
    public int basePadding = 10;

    // 记录文本高度
    public float textHeight = 0;

    /**
     * Spacing between neighbouring views, in dp until the constructor converts it. layoutViews
     * casts it to int for the margins.
     */
    public float margin = 10;
    public float boxWidth = 28;
    public float boxHeight = 41;
    public float inset = 4;
    public float borderWidth = 1;
    /**
     * Initialised from the dp border width, e.g. 1 dp gives 2. The constructor converts that to
     * pixels and adds the largest of the four paddings.
     */
    public float borderSpace = borderWidth * 2;


    /**
     * Plain holder for the box settings, read and written through its getters and setters.
     */
    public static final class Options {
        /**
         * setBoxCount takes its count from its own argument, not from this field.
         */
        public int count = 3;

        //自动获取焦点
        public boolean autoFocus;
        //是否显示键盘
        public boolean showKeyboard = false;
        //校验回调
        public ValueCallback<Boolean> checkCallback;
        //输入回调
        public ValueCallback<String> textCallback;
        //事件回调
        public ActionCallback callback;

        public final void setCount(int count) {
            this.count = count;
        }

        public final void setAutoFocus(boolean autoFocus) {
            this.autoFocus = autoFocus;
        }

        public final void setShowKeyboard(boolean showKeyboard) {
            this.showKeyboard = showKeyboard;
        }

        public final void setCheckCallback(ValueCallback<Boolean> checkCallback) {
            this.checkCallback = checkCallback;
        }

        public final void setTextCallback(ValueCallback<String> textCallback) {
            this.textCallback = textCallback;
        }

        public final void setCallback(ActionCallback callback) {
            this.callback = callback;
        }

        public final int getCount() {
            return count;
        }

        public final boolean isAutoFocus() {
            return autoFocus;
        }

        public final boolean isShowKeyboard() {
            return showKeyboard;
        }

        public final ValueCallback<Boolean> getCheckCallback() {
            return checkCallback;
        }

        public final ValueCallback<String> getTextCallback() {
            return textCallback;
        }

        public final ActionCallback getCallback() {
            return callback;
        }
    }

    public TextSuccessInputViewGroup(@NonNull Context context) {
        super(context);
    }

    public TextSuccessInputViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.yodaTextInputViewStyle);
    }

    /**
     * Stores attrs and the style attribute for later box creation. The two-argument constructor
     * passes R.attr.yodaTextInputViewStyle; the one-argument constructor leaves context null, so
     * the view-creating methods return early.
     */
    public TextSuccessInputViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs);
        this.attributeSet = attrs;
        this.styleRes = defStyleAttr;
        this.context = context;

        // The conversions must run before initLeftView, which applies textSize and letterSpacing
        // to the labels.
        textSize = DimenUtils.spToPx(textSize);
        letterSpacing = DimenUtils.dpToPx(letterSpacing);
        margin = DimenUtils.dpToPx(margin);
        boxWidth = DimenUtils.dpToPx(boxWidth);
        boxHeight = DimenUtils.dpToPx(boxHeight);
        inset = DimenUtils.dpToPx(inset);
        borderWidth = DimenUtils.dpToPx(borderWidth);
        borderSpace = DimenUtils.dpToPx(borderSpace) + Math.max(getPaddingBottom(), Math.max(getPaddingTop(), Math.max(getPaddingLeft(), getPaddingRight())));

        // maxWidth becomes the display width in pixels and is the limit shrinkToFit scales
        // against.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            maxWidth = wm.getDefaultDisplay().getWidth();
        }

        // Both labels exist from here on, even if their text stays empty, so layoutViews always
        // places them in the chain.
        initLeftView();
        initRightView();
    }


    /**
     * 设置输入框为单个还是多个，目前默认为单个
     */
    public void setEditTextType(int type) {
        // Call this before setBoxCount, which reads the type to choose between one box and one box
        // per character.
        this.editTextType = type;
    }

    /**
     * 刷新像素大小
     */
    private void refreshDimensions() {
        textSize = DimenUtils.spToPx(textSize);
        letterSpacing = DimenUtils.dpToPx(letterSpacing);
        margin = DimenUtils.dpToPx(margin);
        boxWidth = DimenUtils.dpToPx(boxWidth);
        boxHeight = DimenUtils.dpToPx(boxHeight);
        inset = DimenUtils.dpToPx(inset);
        borderWidth = DimenUtils.dpToPx(borderWidth);
        borderSpace = DimenUtils.dpToPx(borderSpace) + Math.max(getPaddingBottom(), Math.max(getPaddingTop(), Math.max(getPaddingLeft(), getPaddingRight())));

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            maxWidth = wm.getDefaultDisplay().getWidth();
        }
    }

    /**
     * 重新初始化左右文本views
     */
    private void refreshViews() {
        initLeftView();
        initRightView();
    }

    /**
     * Creates the label once. Every later call reapplies the current textSize and letterSpacing,
     * which is how shrinkToFit pushes scaled values onto the label.
     */
    private void initLeftView() {
        if (context == null)
            return;
        if (leftView == null) {
            leftView = new TextView(context);
            leftView.getPaint().setAntiAlias(true);
            leftView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            leftView.setTextColor(Color.BLACK);

            leftView.getPaint().setDither(true);

            leftView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }

        // setLetterSpacing takes ems, so the pixel spacing is divided by the pixel text size. At
        // density 2, 12 px / 50 px gives 0.24.
        leftView.setLetterSpacing(letterSpacing / textSize);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Read after the size is set. shrinkToFit uses it as the floor for boxHeight.
        textHeight = ActivityUtils.getTextHeight(leftView.getPaint());
    }

    /**
     * Empty or null text clears the label and zeroes its width. Otherwise the full string is kept
     * in leftText for getFullStr, while the label shows at most 10 characters plus "...".
     */
    public final TextSuccessInputViewGroup setLeftText(String leftText) {
        if (TextUtils.isEmpty(leftText)) {
            this.leftText = "";
            if (leftView != null) {
                leftView.setText("");
            }
            leftTextWidth = 0;
            return this;
        }
        initLeftView();
        this.leftText = leftText;
        if (leftText.length() > 10) {
            leftText = leftText.substring(0, 10) + "...";
        }
        leftView.setText(leftText);
        // The width is measured on the shown string. A 12-character input shows 13 characters, so
        // this is measureText plus 13 spacings, minus 1.
        leftTextWidth = leftView.getPaint().measureText(leftText, 0, leftText.length()) + letterSpacing * leftText.length() - 1;
        return this;
    }

    /**
     * Mirrors setLeftText for the label placed after the boxes.
     */
    public final TextSuccessInputViewGroup setRightText(String rightText) {
        if (TextUtils.isEmpty(rightText)) {
            this.rightText = "";
            if (rightView != null) {
                rightView.setText("");
            }
            rightTextWidth = 0;
            return this;
        }
        initRightView();
        this.rightText = rightText;
        if (rightText.length() > 10) {
            rightText = rightText.substring(0, 10) + "...";
        }
        rightView.setText(rightText);
        rightTextWidth = rightView.getPaint().measureText(rightText, 0, rightText.length()) + letterSpacing * rightText.length() - 1;
        return this;
    }

    private void initRightView() {
        if (context == null)
            return;
        if (rightView == null) {
            rightView = new TextView(context);
            rightView.getPaint().setAntiAlias(true);
            rightView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            rightView.setTextColor(Color.BLACK);

            rightView.getPaint().setDither(true);

            rightView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }


        rightView.setLetterSpacing(letterSpacing / textSize);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textHeight = ActivityUtils.getTextHeight(leftView.getPaint());


    }

    /**
     * A count of zero or less only sets boxCount to 0; the existing box list is left as it is.
     * Boxes built here are not added to the view until shrinkToFit calls layoutViews.
     */
    public final TextSuccessInputViewGroup setBoxCount(int count) {
        if (count <= 0) {
            boxCount = 0;
            return this;
        }
        if (context == null)
            return this;
        boxCount = count;

        // Clearing first means calling this again replaces the boxes instead of appending to them.
        boxes.clear();

        if (editTextType != TYPE_MULTI) {
            TextInputView box = createBox();
            if (box != null) {
                box.setInputCount(count);
                // Index 0 here can trigger autofocus right away. layoutViews calls setupBox again
                // with each box's real index.
                setupBox(box, 0);
                box.setContentDescription(context.getString(R.string.yoda_text_pure_box));
                boxes.add(box);
            }
        } else {
            for (int i = 0; i < count; i++) {
                TextInputView box = createBox();
                if (box != null) {
                    box.setInputCount(1);
                    setupBox(box, 0);
                    box.setContentDescription(context.getString(R.string.yoda_text_pure_box));
                    boxes.add(box);
                }
            }
        }
        return this;
    }

    /**
     * The styled constructor is used only when both the attributes and a positive style attribute
     * id were supplied.
     */
    private TextInputView createBox() {
        if (context == null)
            return null;

        if (attributeSet == null || styleRes <= 0) {
            return new TextInputView(context);
        } else {
            return new TextInputView(context, attributeSet, styleRes);
        }
    }

    /**
     * 设置首个获焦
     */
    public final void requestFirstFocus() {
        // Does nothing when setBoxCount has produced no boxes.
        if (boxes.size() <= 0)
            return;
        boxes.get(0).requestFocus();
    }


    /**
     * Rebuilds all children on each call: the left label, then each box, then the right label.
     * Each view is chained to the previous one with RIGHT_OF and given a fresh generated id.
     */
    private void layoutViews() {
        removeAllViews();
        if (leftView != null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                    .WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            leftView.setLayoutParams(layoutParams);
            leftView.setId(generateViewId());
            // addView throws if the child still has another parent, so any such parent is detached
            // first. removeAllViews above already detached this group's own children.
            if (leftView.getParent() != null && leftView.getParent() instanceof ViewGroup) {
                ((ViewGroup) leftView.getParent()).removeView(leftView);
            }
            addView(leftView);
        }

        for (int i = 0; i < boxes.size(); i++) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                    .WRAP_CONTENT);
            // Each box gets a left margin and the last one also gets a right margin. With three
            // boxes that is four margins, matching (3 - 1) + 2 in shrinkToFit.
            layoutParams.leftMargin = (int) margin;
            if (i == boxes.size() - 1) {
                layoutParams.rightMargin = (int) margin;
            }
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            if (i == 0) {
                if (leftView != null)
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, leftView.getId());
            } else {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, boxes.get(i - 1).getId());
            }
            boxes.get(i).setLayoutParams(layoutParams);
            // Each box takes on the group's own padding.
            boxes.get(i).setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                    getPaddingBottom());

            // The id must be set here because the next box's RIGHT_OF rule reads it through getId.
            boxes.get(i).setId(generateViewId());

            setupBox(boxes.get(i), i);
            addView(boxes.get(i));
        }

        if (rightView != null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                    .WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The right label follows the last box; with no boxes it follows the left label, and
            // with neither it sits at the parent's left edge.
            if (boxes.size() > 0) {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, boxes.get(boxes.size() - 1).getId());
            } else if (leftView != null) {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, leftView.getId());
            }
            rightView.setLayoutParams(layoutParams);
            rightView.setId(generateViewId());
            if (rightView.getParent() != null && rightView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rightView.getParent()).removeView(rightView);
            }
            addView(rightView);
        }

    }

    /**
     * Copies the listeners and flags from options onto the box. Only the box at index 0 takes
     * focus and opens the keyboard, and only when autoFocus is set.
     */
    private void setupBox(TextInputView box, int index) {
        if (box == null || options == null) {
            return;
        }
        TextInputView configured = box;
        // The boxes take a name's characters, not only digits.
        configured.inputType = InputType.TYPE_CLASS_TEXT;
        configured.showCursorOnFocus = options.showKeyboard;
        configured.textListener = options.textCallback;
        configured.boolListener = options.checkCallback;
        configured.completeListener = options.callback;
        //自动获取焦点限制为首个
        if (index == 0 && options.autoFocus) {
            box.requestFocus();
            //获取焦点后默认会自动获取键盘
            ActivityUtils.showKeyboard(box);
        }
        return;
    }


    /**
     * 总宽度超出屏幕宽度时按比例缩小各尺寸，然后重新布局
     */
    public final TextSuccessInputViewGroup shrinkToFit() {
        // Worked example: maxWidth 1080, left text 600, margin 20, one box, boxCount 10, boxWidth
        // 56, no padding. That gives 620 + 0 + 560 + 40 = 1220, so the scale is 1080 / 1220 ≈
        // 0.885.
        float currentWidth = 0;
        if (leftTextWidth > 0) {
            currentWidth += leftTextWidth + margin;
        }

        if (rightTextWidth > 0) {
            currentWidth += rightTextWidth + margin;
        }

        currentWidth += getPaddingLeft() + getPaddingRight();   //Root View左右边距

        // Every box after the first adds one margin; the box widths are added below through
        // boxCount.
        currentWidth += margin * (boxes.size() - 1);

        currentWidth += boxWidth * boxCount;

        // The two outer margins, one before the first box and one after the last.
        currentWidth += margin * 2;

        if (currentWidth > maxWidth) {
            float scale = maxWidth / currentWidth;

            // A left label that alone is wider than the screen shrinks everything further by
            // maxWidth / leftTextWidth.
            if (leftTextWidth > maxWidth) {
                scale = scale * maxWidth / leftTextWidth;
            }

            textSize *= scale;
            // Each scaled size is clamped to its minimum, so the row can still be wider than the
            // screen after scaling.
            if (textSize < DimenUtils.dpToPx(minTextSize)) {
                textSize = DimenUtils.dpToPx(minTextSize);
            }
            letterSpacing *= scale;
            if (letterSpacing < DimenUtils.dpToPx(minLetterSpacing)) {
                letterSpacing = DimenUtils.dpToPx(minLetterSpacing);
            }
            boxWidth *= scale;

            // A box is never narrower than one text size.
            if (boxWidth < textSize){
                boxWidth = textSize;
            }

            basePadding *= scale;


            boxHeight *= scale;
            // If the scaled box is shorter than the text, the height becomes the text height plus
            // the scaled basePadding.
            if (boxHeight < textHeight) {
                boxHeight = textHeight + basePadding;
            }

            margin *= scale;


            // Pushes the scaled text size and spacing onto both labels.
            initLeftView();
            initRightView();
        }

        // Layout always runs, even without scaling. Within this class it is the only path that
        // adds the views.
        layoutViews();

        requestLayout();
        return this;
    }
    /**
     * Concatenates the full left text, each box's content, and the full right text. Truncated
     * label text is not used here.
     */
    public String getFullStr() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(leftText)) {
            builder.append(leftText);
        }
        if (boxes != null) {
            for (TextInputView inputBox : boxes) {
                builder.append(inputBox.getFullStr());
            }
        }
        if (!TextUtils.isEmpty(rightText)) {
            builder.append(rightText);
        }
        return builder.toString();
    }

    /**
     * Sets the options count to 1 and returns the group for chaining.
     */
    public final TextSuccessInputViewGroup setSingleBox(int count) {
        options.setCount(1);
        return this;
    }

    /**
     * Like the other option setters, this only changes options; boxes pick it up the next time
     * setupBox runs.
     */
    public final TextSuccessInputViewGroup enableAutoFocus() {
        options.setAutoFocus(true);
        return this;
    }

    public final TextSuccessInputViewGroup setShowKeyboard(boolean showKeyboard) {
        options.setShowKeyboard(showKeyboard);
        return this;
    }

    public final TextSuccessInputViewGroup setCheckCallback(ValueCallback<Boolean> checkCallback) {
        options.setCheckCallback(checkCallback);
        return this;
    }

    public final TextSuccessInputViewGroup setTextCallback(ValueCallback<String> textCallback) {
        options.setTextCallback(textCallback);
        return this;
    }

    public final TextSuccessInputViewGroup setCallback(ActionCallback callback) {
        options.setCallback(callback);
        return this;
    }

    /**
     * Toggles every current box; boxes created later by setBoxCount are not affected.
     */
    public final TextSuccessInputViewGroup enableBoxes() {
        for (int i = 0; i < boxes.size(); i++) {
            boxes.get(i).setEnabled(true);
        }
        return this;
    }

    public final void disableBoxes() {
        for (int i = 0; i < boxes.size(); i++) {
            boxes.get(i).setEnabled(false);
        }
    }

    public CollectionModel getCollectionModel() {
        return collectionModel;
    }

    /**
     * Copies six fields from collectionModel into the event through its chained setters. Does
     * nothing if either the event or the model is null.
     */
    public final void fillCollectionModel(CollectionEvent event) {
        if (event != null && collectionModel != null) {
            event
                    .setRequestCode(collectionModel.getRequestCode())
                    .setBid(collectionModel.getBid())
                    .setConfirmType(collectionModel.getConfirmType())
                    .setAction(collectionModel.getAction())
                    .setPageInfoKey(collectionModel.getPageInfoKey())
                    .setPageCid(collectionModel.getPageCid());
        }
    }
}
