/*
 * A draggable text view that shows debug results of page-load measurement. Each setter stores its
 * values into public fields and then calls updateText, which rebuilds the whole text. That text is
 * a bold header, an optional red warning naming an unsupported view class, and the metrics.
 * initView sets the colors, size and start position and attaches DragTouchListener, which moves
 * the view by the finger's movement on screen.
 */
package com.meituan.android.fmp.utils.test;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

/**
 * 用于展示秒开度量结果的悬浮窗
 * <p>
 * 用来展示秒开的结果，以便于秒开的调试。<br>
 * 注意！！！！！！！！！！！！<br>
 * 这个类是用来调试秒开的工具类，不要在正式上线的代码中使用这个类！<br>
 * 注意！！！！！！！！！！！！<br>
 */
public class FmpDebugView extends AppCompatTextView {
    /**
     * INIT_X, INIT_Y, PADDING and MAX_WIDTH go to pixel-based setters; TEXT_SIZE goes to
     * setTextSize, which reads it as scaled pixels (sp).
     */
    public final static int INIT_X = 40;
    public final static int INIT_Y = 80;
    public final static int PADDING = 20;
    public final static int TEXT_SIZE = 12;
    public final static int MAX_WIDTH = 540;

    public String timeline = "--";
    /**
     * -1 and "--" mark values not set yet; updateText prints them as they are, e.g. -1.
     */
    public float fmpTime = -1;
    public String fmpStage = "--";
    public float fillRateFmp = -1;
    public float interactFmp = -1;
    public float fillRateNodeCount = -1;
    public float interactNodeCount = -1;
    public int widthFillRate = -1;
    public int heightFillRate = -1;
    /**
     * An empty value means no warning line; any non-empty value adds a red warning above the
     * metrics.
     */
    public String unsupportedView = "";

    public FmpDebugView(Context context) {
        super(context);
        initView();
    }

    /**
     * Passing null or an empty string removes the warning, because updateText checks the value
     * with TextUtils.isEmpty.
     */
    public void setUnsupportView(String className) {
        unsupportedView = className;
        updateText();
    }

    /**
     * 设置横向、纵向的填充率
     *
     * @param widthFillRate
     * @param heightFillRate
     */
    public void setFillRates(int widthFillRate, int heightFillRate) {
        this.widthFillRate = widthFillRate;
        this.heightFillRate = heightFillRate;

        updateText();
    }

    /**
     * 填充率检查的结果
     *
     * @param fmpTime
     * @param nodeCount
     */
    public void setFillRateResult(float fmpTime, float nodeCount) {
        fillRateFmp = fmpTime;
        fillRateNodeCount = nodeCount;

        updateText();
    }

    /**
     * 交互的结果
     *
     * @param fmpTime
     * @param nodeCount
     */
    public void setInteractResult(float fmpTime, float nodeCount) {
        interactFmp = fmpTime;
        interactNodeCount = nodeCount;

        updateText();
    }

    /**
     * 设置FMP的时间和阶段
     *
     * @param stage
     * @param fmpTime
     */
    public void setFmpInfo(String stage, float fmpTime) {
        fmpStage = stage;
        this.fmpTime = fmpTime;

        updateText();
    }

    /**
     * 设置实时的文字信息
     *
     * @param text
     */
    public void setRealTimeText(String text) {
        timeline = text;

        updateText();
    }

    /**
     * Every field is rendered on each call, so the order in which setters are called does not
     * change the final text.
     */
    private void updateText() {
        // %.0f rounds each float to a whole number, e.g. 1234.6 prints as 1235.
        String info = String.format("Timeline:%s\n首屏时间(FMP):%.0f\n达成FMP的阶段:%s" +
                        "\n横向填充率:%d\n纵向填充率:%d\n填充率达成的FMP(有效节点数):%.0f(%.0f)\n交互达成的FMP(有效节点数):%.0f(%.0f)",
                timeline,
                fmpTime, fmpStage, widthFillRate, heightFillRate,
                fillRateFmp, fillRateNodeCount, interactFmp, interactNodeCount);
        // The bold span covers indexes 0 up to this end, which counts both newlines of the header.
        int headerEnd = "Native秒开DEBUG面板\n\n".length();
        // 红色警告文字紧跟在标题之后
        int warningEnd = headerEnd;
        // The warning is placed before the metrics first and the header before both, giving
        // header, warning, metrics; the span offsets depend on this order.
        if (!TextUtils.isEmpty(unsupportedView)) {
            String unsupportInfo = "检测到不支持组件：" + unsupportedView + " 中断了秒开度量（背景已标红）\n";
            // With a header of length L and a warning of length W, the red span covers [L, L+W).
            warningEnd += unsupportInfo.length();
            info = unsupportInfo + info;
        }
        info = "Native秒开DEBUG面板\n\n" + info;
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder(info);
        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, headerEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), headerEnd, warningEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(stringBuilder);
    }

    //*************************************************
    //
    //
    //  private methods
    //
    //
    //*************************************************

    private void initView() {
        // The text stays empty until the first setter runs.
        setText("");
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setPadding(PADDING, PADDING, PADDING, PADDING);
        setTextSize(TEXT_SIZE);
        setGravity(Gravity.CENTER_VERTICAL);
        setMaxWidth(MAX_WIDTH);
        setX(INIT_X);
        setY(INIT_Y);
        // onTouch returns true, so the view consumes every touch it receives.
        setOnTouchListener(new DragTouchListener());
    }

    /**
     * Remembers the last raw screen point; each move shifts the view by the change since that
     * point.
     */
    class DragTouchListener implements OnTouchListener {
        public float lastRawX = 0f;
        public float lastRawY = 0f;
        public boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Actions with no matching case, such as ACTION_CANCEL, are ignored.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = true;
                    // Raw coordinates are relative to the screen, so they do not shift as the view
                    // moves under the finger.
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    moveBy(event);
                    break;

                case MotionEvent.ACTION_UP:
                    dragging = false;
                    break;
            }
            return true;
        }

        private void moveBy(MotionEvent event) {
            dragging = true;
            float curX = event.getRawX();
            float curY = event.getRawY();
            // For example, a last point of (100,200) and a current point of (130,190) move the
            // view 30 right and 10 up.
            float dx = curX - lastRawX;
            float dy = curY - lastRawY;

            FmpDebugView.this.setX(FmpDebugView.this.getX() + dx);
            FmpDebugView.this.setY(FmpDebugView.this.getY() + dy);

            // Saving the current point makes the next delta relative to this move; without it,
            // each move would re-apply the whole distance from the down point.
            lastRawX = curX;
            lastRawY = curY;
        }
    }
}
