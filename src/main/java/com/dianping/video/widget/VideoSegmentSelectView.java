/*
 * Lets the user pick a time range of a video by dragging two handles over a strip of thumbnails,
 * and shows a draggable cursor for the current position. Nothing is built in the constructor: the
 * first layout change calls layoutViews, which derives every size from the measured width, creates
 * all child views, loads thumbnails and reports the initial range. Pixels and milliseconds are
 * linked through msPerPixel and scrollOffset. getSelection reads handle margins back into
 * selectionStart/selectionEnd, and updateLayout turns those fields back into margins. Touch drags
 * move the margins directly and report each change through SelectionListener.
 */
package com.dianping.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.peacock.video.R;
import com.dianping.video.template.model.TemplateProject;
import com.dianping.video.util.VideoLogger;
import com.dianping.video.util.ViewUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class VideoSegmentSelectView extends FrameLayout implements View.OnTouchListener, View.OnLayoutChangeListener {

    public static final String TAG = "VideoThumbnailListView";
    /**
     * Static, so every instance shares it, and each constructor overwrites it with 10dp for its
     * own context. It is the extra height above and below each handle image, and the extra touch
     * width on the inner side of each handle.
     */
    public static int VERTICAL_PADDING = 20;
    public static int HORIZONTAL_PADDING = 20;
    /**
     * Values of selectMode. A handle's ACTION_DOWN sets MODE_LEFT or MODE_RIGHT, and ACTION_UP
     * sets MODE_NONE. The value is passed to the listener as changeMode and decides which end
     * getSelection moves when the range is too short.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_LEFT = 1;
    public static final int MODE_RIGHT = 2;
    public static final int MODE_CURSOR = 1;
    public static final int DEFAULT_MIN_DURATION = 3000;

    public VideoFrameListView frameList;
    public int style;
    public View topBorder;
    public View bottomBorder;
    public FrameLayout leftHandle;
    public FrameLayout rightHandle;
    public ImageView leftHandleImage;
    public ImageView rightHandleImage;
    public TextView leftMask;
    public TextView rightMask;
    public View selectionHighlight;
    public TextView leftTimeText;
    public TextView rightTimeText;
    public View cursor;

    public long duration; //整个视频长度
    public long selectionStart; //框选的开始时间点
    /**
     * Milliseconds per content pixel. The full contentWidth spans the smaller of duration and
     * maxSelectedDuration. For example, 930 px over 15000 ms gives about 16.13 ms per pixel.
     */
    public double msPerPixel;
    /**
     * thumbWidth is contentWidth / thumbCountDivisor and thumbHeight is 1.4 times that. With
     * contentWidth 930 that is 93 by 130 px.
     */
    public int thumbHeight;
    public int thumbWidth;
    /**
     * Number of thumbnail segments over the whole duration, computed in loadThumbnails.
     */
    public int segmentCount;
    /**
     * Horizontal space between the inner edges of the two handle images at their start positions:
     * viewWidth minus two handle widths and two handlePaddings.
     */
    public int contentWidth;
    public int handleWidth;
    public int handlePadding;
    public int viewWidth = 0;
    //时间分成的段数，默认为10
    public int thumbCountDivisor = 10;
    /**
     * Added in every pixel-to-time conversion and subtracted in every time-to-pixel conversion.
     * This class never assigns it, so it stays 0 unless set from outside.
     */
    public int scrollOffset = 0;
    public long selectionEnd; //框选的结束时间点
    public TemplateProject videoModel;
    public String videoPath;
    /**
     * Smallest pixel gap allowed between the two handle images while dragging. loadThumbnails sets
     * it to the pixel length of minDuration, for example round(3000 * 930 / 15000) = 186.
     */
    public int minSelectionPx = 30;
    /**
     * Raw screen X of the previous touch event for a handle or for the cursor. It is refreshed
     * after every move, so each ACTION_MOVE applies only the step since the last event.
     */
    public int handleDownX = 0;
    public int cursorDownX = 0;
    public int selectMode = MODE_NONE;
    public int minDuration = 3000; //框选最小值
    public long maxSelectedDuration = 15000; //框选最大值
    public SelectionListener selectionListener;
    /**
     * Formats seconds with at least one integer digit and exactly one decimal, rounding half up,
     * so 7.25 becomes "7.3" and 0.5 becomes "0.5".
     */
    public DecimalFormat timeFormatHolder;
    /**
     * Span of one thumbnail in ms; loadThumbnails replaces the default with a tenth of the visible
     * span.
     */
    public long thumbDuration = 1000; // 1s for each thumbnail


    public String videoSource;

    public VideoSegmentSelectView(Context context) {
        this(context, null);
    }

    public VideoSegmentSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        timeFormatHolder = new DecimalFormat("##0.0");
        timeFormatHolder.setRoundingMode(RoundingMode.HALF_UP);
        // Rewrites the shared static paddings with this context's density before any layout uses
        // them.
        VERTICAL_PADDING = ViewUtils.dpToPx(context, 10);
        HORIZONTAL_PADDING = ViewUtils.dpToPx(context, 10);
        // Only sets handle sizes and registers the layout listener; child views wait for the first
        // layout.
        initSizes();
    }

    private void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Converts the handle positions into a time range and stores it in
     * selectionStart/selectionEnd, which updateLayout later reads. Start is the left handle's
     * margin minus its starting margin handlePadding. End is the right handle's left margin
     * shifted back to content coordinates, which equals contentWidth at the start position.
     */
    private long[] getSelection() {
        int leftPadding = ((FrameLayout.LayoutParams) leftHandle.getLayoutParams()).leftMargin - handlePadding + scrollOffset;
        int rightPadding = ((FrameLayout.LayoutParams) rightHandle.getLayoutParams()).leftMargin + HORIZONTAL_PADDING - handleWidth - handlePadding + scrollOffset;
        long startMs = Math.round(leftPadding * msPerPixel);
        // End is capped at duration. Start is not clamped here, but the left handle cannot move
        // below handlePadding, so it stays at 0 or above.
        long endMs = Math.min(Math.round(rightPadding * msPerPixel), duration);
        // A range shorter than minDuration is widened. A left drag pulls the start back (not below
        // 0); any other mode pushes the end forward, which may pass duration. For example, start
        // 3000 and end 5000 with minDuration 3000 in MODE_RIGHT gives end 6000; updateSelection
        // then shifts that back inside duration.
        if (endMs - startMs < minDuration) {
            if (selectMode == MODE_LEFT) {
                startMs = Math.max(0, endMs - minDuration);
            } else {
                endMs = startMs + minDuration;
            }
        }

        long[] ret = new long[]{startMs, endMs};
        selectionStart = startMs;
        selectionEnd = endMs;
        return ret;
    }

    public final void loadThumbnails() {
        // frameList exists only after layoutViews, so calls made before the first layout do
        // nothing here. layoutViews calls this again once sizes are known.
        if (frameList != null
                && (!TextUtils.isEmpty(videoPath) || videoModel != null)) {
            // 计算视频的缩略图大小
            if (duration < maxSelectedDuration) {
                // The visible span is duration when the video is shorter than maxSelectedDuration,
                // otherwise maxSelectedDuration. Thumbnails, minimum gap and scale all derive from
                // that span divided over contentWidth.
                thumbDuration = duration / thumbCountDivisor;
                minSelectionPx = Math.round(minDuration * contentWidth * 1.0f / duration);
                msPerPixel = duration * 1.0 / contentWidth;
            } else {
                thumbDuration = maxSelectedDuration / thumbCountDivisor;
                minSelectionPx = Math.round(minDuration * contentWidth * 1.0f / maxSelectedDuration);
                msPerPixel = maxSelectedDuration * 1.0 / contentWidth;
            }
            // 剩余超过1000ms的部分再算作一段
            segmentCount = (int) (duration / thumbDuration);
            long left = duration - thumbDuration * segmentCount;
            if (left > 1000) {
                segmentCount += 1;
            }
            // Passes the left inset where the content starts (handle width plus padding) to the
            // frame list.
            frameList.setThumbFillWidth(handleWidth + handlePadding);
            // A non-empty videoPath wins; the template model is used only when there is no path.
            if (TextUtils.isEmpty(videoPath)) {
                frameList.loadTemplateFrames(videoModel, 0, 0, (int) duration, (int) thumbDuration, videoSource);
            } else {
                frameList.loadVideoFrames(videoPath, 0, 0, (int) duration, (int) thumbDuration, videoSource);
            }
        }
    }

    public final void initSizes() {
        handleWidth = ViewUtils.dpToPx(getContext(), 10);
        handlePadding = ViewUtils.dpToPx(getContext(), 15);
        addOnLayoutChangeListener(this);
    }

    /**
     * Runs once, from onLayoutChange, when getWidth() is known. Example at density 3 with width
     * 1080: handleWidth 30 and handlePadding 45 give contentWidth 1080 - 60 - 90 = 930.
     */
    public final void layoutViews() {
        viewWidth = getWidth();
        contentWidth = viewWidth - (handleWidth + handleWidth) - (handlePadding * 2);
        thumbWidth = contentWidth / thumbCountDivisor;
        thumbHeight = (int) (thumbWidth * 1.4);

        // FrameLayout draws children in the order they are added. So the thumbnails are at the
        // bottom, then masks, borders, handles, highlight and labels, with the cursor on top.
        frameList = new VideoFrameListView(getContext());
        frameList.setThumbSize(thumbHeight, thumbWidth);
        FrameLayout.LayoutParams listparams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
        listparams.gravity = Gravity.CENTER_VERTICAL;
        listparams.leftMargin = 0;
        listparams.rightMargin = 0;
        addView(frameList, listparams);
        // Both masks start just wide enough to cover the area outside the content. updateLayout
        // and the drags widen them to dim the unselected parts.
        leftMask = new TextView(getContext());
        leftMask.setBackgroundColor(Color.parseColor("#B1000000"));
        FrameLayout.LayoutParams leftparams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
        leftparams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        leftparams.width = handleWidth + handlePadding;
        addView(leftMask, leftparams);
        rightMask = new TextView(getContext());
        rightMask.setBackgroundColor(Color.parseColor("#B1000000"));
        FrameLayout.LayoutParams rightparams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
        rightparams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rightparams.width = handleWidth + handlePadding;
        addView(rightMask, rightparams);
        topBorder = new View(getContext());
        topBorder.setBackground(new ColorDrawable(Color.WHITE));
        // The borders are 5 px lines. Their side margins put their ends at the inner edges of the
        // handle images, and drags and updateLayout move those margins together with the handles.
        FrameLayout.LayoutParams topparams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5);
        topparams.topMargin = ViewUtils.dpToPx(getContext(), 20.2f);
        topparams.leftMargin = handleWidth + handlePadding;
        topparams.rightMargin = handleWidth + handlePadding;
        topparams.gravity = Gravity.TOP;
        addView(topBorder, topparams);
        bottomBorder = new View(getContext());
        bottomBorder.setBackground(new ColorDrawable(Color.WHITE));
        FrameLayout.LayoutParams bottomparams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5);
        bottomparams.leftMargin = handleWidth + handlePadding;
        bottomparams.rightMargin = handleWidth + handlePadding;
        bottomparams.bottomMargin = ViewUtils.dpToPx(getContext(), 20.2f);
        bottomparams.gravity = Gravity.BOTTOM;
        addView(bottomBorder, bottomparams);
        leftHandle = new FrameLayout(getContext());
        leftHandle.setOnTouchListener(this);
        leftHandleImage = new ImageView(getContext());
        leftHandleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        leftHandleImage.setImageResource(R.drawable.video_clip_left);
        // The image is flush left inside a wider container. The extra HORIZONTAL_PADDING on its
        // right enlarges the touch target toward the content.
        FrameLayout.LayoutParams leftHandleImageParams = new FrameLayout.LayoutParams(handleWidth, thumbHeight);
        leftHandleImageParams.leftMargin = 0;
        leftHandleImageParams.rightMargin = HORIZONTAL_PADDING;
        leftHandleImageParams.topMargin = leftHandleImageParams.bottomMargin = VERTICAL_PADDING;
        leftHandleImageParams.gravity = Gravity.CENTER_VERTICAL;
        leftHandle.addView(leftHandleImage, leftHandleImageParams);
        // The container is HORIZONTAL_PADDING wider than the image and taller by VERTICAL_PADDING
        // on each side, so the touch area goes beyond the visible handle.
        FrameLayout.LayoutParams leftHandleParams = new FrameLayout.LayoutParams(handleWidth + HORIZONTAL_PADDING, thumbHeight + VERTICAL_PADDING + VERTICAL_PADDING);
        leftHandleParams.leftMargin = handlePadding;
        leftHandleParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(leftHandle, leftHandleParams);

        rightHandle = new FrameLayout(getContext());
        rightHandle.setOnTouchListener(this);
        rightHandleImage = new ImageView(getContext());
        rightHandleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightHandleImage.setImageResource(R.drawable.video_clip_right);
        FrameLayout.LayoutParams rightHandleImageParams = new FrameLayout.LayoutParams(handleWidth, thumbHeight);
        // Mirror of the left handle: the image is pushed right by HORIZONTAL_PADDING, so the extra
        // touch area is on the inside.
        rightHandleImageParams.leftMargin = HORIZONTAL_PADDING;
        rightHandleImageParams.rightMargin = 0;
        rightHandleImageParams.topMargin = rightHandleImageParams.bottomMargin = VERTICAL_PADDING;
        rightHandleImageParams.gravity = Gravity.CENTER_VERTICAL;
        rightHandle.addView(rightHandleImage, rightHandleImageParams);
        FrameLayout.LayoutParams rightHandleParams = new FrameLayout.LayoutParams(handleWidth + HORIZONTAL_PADDING, thumbHeight + VERTICAL_PADDING + VERTICAL_PADDING);
        // Puts the container's right edge handlePadding from the view's right edge: leftMargin +
        // width = viewWidth - handlePadding. With LEFT gravity the left margin places it. The
        // right margin is read back in onTouch, where leftMargin + rightMargin stays at viewWidth
        // - handleWidth - HORIZONTAL_PADDING.
        rightHandleParams.leftMargin = viewWidth - (handleWidth + handlePadding + HORIZONTAL_PADDING);
        rightHandleParams.rightMargin = handlePadding;
        rightHandleParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(rightHandle, rightHandleParams);

        selectionHighlight = new View(getContext());
        selectionHighlight.setBackgroundColor(Color.parseColor("#80ff6633"));
        // Covers the selected content between the handle images, 10 px shorter than the
        // thumbnails.
        FrameLayout.LayoutParams softHighlightParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight - 10);
        softHighlightParams.leftMargin = handlePadding + handleWidth;
        softHighlightParams.rightMargin = handlePadding + handleWidth;
        softHighlightParams.gravity = Gravity.CENTER_VERTICAL;
        addView(selectionHighlight, softHighlightParams);

        //Time
        leftTimeText = new TextView(getContext());
        leftTimeText.setText("0.0s");
        leftTimeText.setTextColor(Color.parseColor("#999999"));
        leftTimeText.setTextSize(11f);
        FrameLayout.LayoutParams leftTimeParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftTimeParam.topMargin = 0;
        leftTimeParam.bottomMargin = ViewUtils.dpToPx(getContext(), 26) + thumbHeight;
        leftTimeParam.leftMargin = handlePadding;
        leftTimeParam.gravity = Gravity.TOP | Gravity.LEFT;
        leftTimeText.setLayoutParams(leftTimeParam);
        addView(leftTimeText, leftTimeParam);

        rightTimeText = new TextView(getContext());
        // Shows the full duration. If no source has been set yet, duration is 0 and the label
        // reads "0.0s".
        rightTimeText.setText(timeFormatHolder.format(duration * 1.0f / 1000) + "s");
        rightTimeText.setTextColor(Color.parseColor("#999999"));
        rightTimeText.setTextSize(11f);
        FrameLayout.LayoutParams rightTimeParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightTimeParam.topMargin = 0;
        rightTimeParam.rightMargin = handlePadding;
        rightTimeParam.bottomMargin = ViewUtils.dpToPx(getContext(), 26) + thumbHeight;
        rightTimeParam.gravity = Gravity.TOP | Gravity.RIGHT;
        rightTimeText.setLayoutParams(rightTimeParam);
        addView(rightTimeText, rightTimeParam);

        cursor = new View(getContext());
        cursor.setOnTouchListener(this);
        cursor.setBackground(getContext().getResources().getDrawable(R.drawable.video_segment_cursor_padding_background));
        FrameLayout.LayoutParams cursorParam = new FrameLayout.LayoutParams(ViewUtils.dpToPx(getContext(), 14), ViewUtils.dpToPx(getContext(), 55));
        cursorParam.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        // Starts half a touch padding inside the left handle's start position, which is the same
        // offset setCursorPosition adds.
        cursorParam.leftMargin = handlePadding + (HORIZONTAL_PADDING / 2);
        cursor.setLayoutParams(cursorParam);
        addView(cursor, cursorParam);

        // The cursor and highlight stay hidden until the caller shows them with
        // setCursorVisibility or setSelectionVisibility.
        cursor.setVisibility(INVISIBLE);
        selectionHighlight.setVisibility(INVISIBLE);

        // Must follow the size and view setup above. loadThumbnails needs contentWidth and
        // frameList, and updateSelection reads the handle margins just assigned, so it reports the
        // initial full range.
        loadThumbnails();
        updateSelection(true);
        if (selectionListener != null) {
            selectionListener.onLayoutComplete();
        }

    }

    /**
     * Repositions every selection view from selectionStart/selectionEnd. It returns early until
     * layoutViews has created the views.
     */
    public void updateLayout() {
        if (null == topBorder || null == bottomBorder || null == leftHandle || null == rightHandle)
            return;

        // Mask widths are the pixel extents outside the range, using the same msPerPixel scale
        // and scrollOffset that getSelection uses, so both mappings agree.
        int maskWidthLeft = (int) Math.round(selectionStart / msPerPixel) - scrollOffset;
        // Example with contentWidth 930 and about 16.13 ms/px: selectionStart 3000 gives
        // maskWidthLeft 186, and selectionEnd 12000 gives 744, so maskWidthRight is 186.
        int maskWidthRight = contentWidth + scrollOffset - (int) Math.round(selectionEnd / msPerPixel);

        leftMask.setBackgroundColor(Color.parseColor("#B1000000"));
        FrameLayout.LayoutParams leftparams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
        leftparams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        leftparams.width = handleWidth + handlePadding + maskWidthLeft;
        // Re-adds a mask if it has been detached, otherwise only updates its size.
        if (leftMask.getParent() != null)
            leftMask.setLayoutParams(leftparams);
        else
            addView(leftMask, leftparams);

        FrameLayout.LayoutParams rightparams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
        rightparams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rightparams.width = handleWidth + handlePadding + maskWidthRight;
        if (rightMask.getParent() != null)
            rightMask.setLayoutParams(rightparams);
        else
            addView(rightMask, rightparams);

        FrameLayout.LayoutParams topparams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5);
        topparams.topMargin = ViewUtils.dpToPx(getContext(), 20.2f);
        topparams.leftMargin = handleWidth + handlePadding + maskWidthLeft;
        topparams.rightMargin = handleWidth + handlePadding + maskWidthRight;
        topparams.gravity = Gravity.TOP;
        topBorder.setLayoutParams(topparams);

        FrameLayout.LayoutParams bottomparams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5);
        bottomparams.leftMargin = handleWidth + handlePadding + maskWidthLeft;
        bottomparams.rightMargin = handleWidth + handlePadding + maskWidthRight;
        bottomparams.bottomMargin = ViewUtils.dpToPx(getContext(), 20.2f);
        bottomparams.gravity = Gravity.BOTTOM;
        bottomBorder.setLayoutParams(bottomparams);

        FrameLayout.LayoutParams lhparams = new FrameLayout.LayoutParams(handleWidth + handlePadding + HORIZONTAL_PADDING, thumbHeight + VERTICAL_PADDING + VERTICAL_PADDING);
        // The left handle moves right by maskWidthLeft from handlePadding. getSelection then reads
        // back maskWidthLeft pixels, which round-trips to selectionStart.
        lhparams.leftMargin = handlePadding + maskWidthLeft;
        lhparams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        leftHandle.setLayoutParams(lhparams);

        FrameLayout.LayoutParams rhparams = new FrameLayout.LayoutParams(handleWidth + handlePadding + HORIZONTAL_PADDING, thumbHeight + VERTICAL_PADDING + VERTICAL_PADDING);
        // Moving the right handle left by maskWidthRight makes getSelection read contentWidth -
        // maskWidthRight, which is selectionEnd. Left plus right margin stays at viewWidth -
        // handleWidth - HORIZONTAL_PADDING, which onTouch relies on.
        rhparams.leftMargin = viewWidth - (handleWidth + handlePadding + HORIZONTAL_PADDING) - maskWidthRight;
        rhparams.rightMargin = handlePadding + maskWidthRight;
        rhparams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        rightHandle.setLayoutParams(rhparams);

        FrameLayout.LayoutParams softHighlightParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight - 10);
        softHighlightParams.leftMargin = handlePadding + handleWidth + maskWidthLeft;
        softHighlightParams.rightMargin = handlePadding + handleWidth + maskWidthRight;
        softHighlightParams.gravity = Gravity.CENTER_VERTICAL;
        selectionHighlight.setLayoutParams(softHighlightParams);

        FrameLayout.LayoutParams leftTimeParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftTimeParam.topMargin = 0;
        leftTimeParam.bottomMargin = ViewUtils.dpToPx(getContext(), 26) + thumbHeight;
        leftTimeParam.leftMargin = handlePadding + maskWidthLeft;
        leftTimeParam.gravity = Gravity.TOP | Gravity.LEFT;
        leftTimeText.setLayoutParams(leftTimeParam);

        FrameLayout.LayoutParams rightTimeParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightTimeParam.topMargin = 0;
        rightTimeParam.rightMargin = handlePadding + maskWidthRight;
        rightTimeParam.bottomMargin = ViewUtils.dpToPx(getContext(), 26) + thumbHeight;
        rightTimeParam.gravity =Gravity.TOP | Gravity.RIGHT;
        rightTimeText.setLayoutParams(rightTimeParam);

        FrameLayout.LayoutParams cursorParam = new FrameLayout.LayoutParams(ViewUtils.dpToPx(getContext(), 14), ViewUtils.dpToPx(getContext(), 55));
        cursorParam.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        cursorParam.leftMargin = handlePadding + (HORIZONTAL_PADDING / 2) + maskWidthLeft;
        cursor.setLayoutParams(cursorParam);

        // Each new params object was set above; these calls ask for a new layout pass for every
        // moved child.
        leftMask.requestLayout();
        rightMask.requestLayout();
        topBorder.requestLayout();
        bottomBorder.requestLayout();
        leftHandle.requestLayout();
        rightHandle.requestLayout();
        selectionHighlight.requestLayout();
        leftTimeText.requestLayout();
        rightTimeText.requestLayout();
        cursor.requestLayout();

        // 65dp is used as an estimate of label width in place of measured widths, so this check
        // can run before the labels have been measured.
        int tempWidth = ViewUtils.dpToPx(getContext(), 65);
        //如果leftMargin过大，则时间重合在一起
        if (leftTimeParam.leftMargin + tempWidth + rightTimeParam.rightMargin > this.getWidth()) {
            // First slides the left label left until it fits beside the right label.
            leftTimeParam.leftMargin = (this.getWidth() - tempWidth - rightTimeParam.rightMargin);
            if (leftTimeParam.leftMargin >= handlePadding) {
                leftTimeText.setLayoutParams(leftTimeParam);
                leftTimeText.requestLayout();
            } else {
                // If sliding would push the left label past handlePadding, the left label is
                // pinned there and the right label's right margin is set to leave 55dp from the
                // view's left edge.
                leftTimeParam.leftMargin = handlePadding;
                rightTimeParam.rightMargin = this.getWidth() - ViewUtils.dpToPx(getContext(), 55);
                leftTimeText.setLayoutParams(leftTimeParam);
                leftTimeText.requestLayout();
                rightTimeText.setLayoutParams(rightTimeParam);
                rightTimeText.requestLayout();
            }
        }
    }

    /**
     * Stores the template source and duration, then reloads thumbnails and relayouts. Before the
     * first layout both calls return early, and layoutViews uses the stored values later.
     */
    public void setVideoModel(TemplateProject templateProject, long videoDuration, String videoSource) {
        this.videoModel = templateProject;
        this.duration = videoDuration;
        this.videoSource = videoSource;
        loadThumbnails();
        updateLayout();
    }

    /**
     * Same as setVideoModel but with a file path, which loadThumbnails prefers over the model.
     */
    public void setVideoPath(String videoPath, long duration, String videoSource) {
        this.videoPath = videoPath;
        this.duration = duration;
        this.videoSource = videoSource;
        loadThumbnails();
        updateLayout();
    }

    public void setLeftPadding(int padding){}
    public void setRightPadding(int padding){}

    /**
     * Recomputes the range from the handles and notifies the listener. If the end passed duration
     * after minimum widening, the window shifts left so its length is kept. For example, [3000,
     * 6000] with duration 5000 becomes [2000, 5000]. The shifted values go only to the listener;
     * selectionStart/selectionEnd keep getSelection's values.
     */
    public final void updateSelection(boolean finish) {
        long[] r = getSelection();
        float d = (r[1] - r[0]) / 1000f;
        if (r[1] > duration) {
            r[1] = duration;
            r[0] = duration - (long) (d * 1000);
        }
        // Switches the highlight to its other color when the range is within 0.05 s of the
        // minimum. For example, minDuration 3000 and a range of 3.02 s qualifies; 3.1 s does not.
        if (Math.abs(d - minDuration * 1.0f / 1000) < 0.05) {
            selectionHighlight.setBackgroundColor(Color.parseColor("#80ff0000"));
        } else {
            selectionHighlight.setBackgroundColor(Color.parseColor("#80ff6633"));
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectMode, r[0], r[1]);
        }
    }
    /**
     * Shows or hides the frame, handles and highlight. The masks are always set invisible,
     * whatever value is passed.
     */
    public void setSelectionVisibility(int visibility) {
        topBorder.setVisibility(visibility);
        bottomBorder.setVisibility(visibility);
        leftHandle.setVisibility(visibility);
        rightHandle.setVisibility(visibility);
        selectionHighlight.setVisibility(visibility);
        leftMask.setVisibility(View.INVISIBLE);
        rightMask.setVisibility(View.INVISIBLE);
    }

    public void setHintVisibility(int visibility) {
        leftTimeText.setVisibility(visibility);
        rightTimeText.setVisibility(visibility);
    }

    public void setCursorVisibility(int visibility) {
        cursor.setVisibility(visibility);
    }

    public void setOnVideoSelectionChangedListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Only stores the value; the scale changes at the next loadThumbnails, from setVideoPath,
     * setVideoModel or the first layout.
     */
    public void setMaxSelectedDuration(long maxTime) {
        maxSelectedDuration = maxTime;
    }

    /**
     * Rescales minSelectionPx relative to the previous minDuration. loadThumbnails later recomputes it
     * directly from minDuration.
     */
    public void setMinClickTime(int minClickTime) {
        // Example: minSelectionPx 186 at minDuration 3000, then setMinClickTime(5000), gives
        // round(186 * 5000 / 3000) = 310.
        minSelectionPx = Math.round(minSelectionPx * minClickTime * 1.0f / minDuration);
        minDuration = minClickTime;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * position is in milliseconds.
     */
    public void setCursorPosition(int position) {
        if (cursor != null) {
            // Maps a time to a fraction of the content width with the msPerPixel scale; the offset
            // matches the cursor's initial margin in layoutViews.
            float percent = (float) ((position / msPerPixel - scrollOffset) / contentWidth);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)cursor.getLayoutParams();
            // The percentage cancels out: contentWidth * percent is just position / msPerPixel -
            // scrollOffset. Example: 6000 ms at about 16.13 ms/px gives 372 px plus the start
            // offset.
            params.leftMargin = (int)(contentWidth * percent) + handlePadding + (HORIZONTAL_PADDING / 2);
            cursor.setLayoutParams(params);
        }
    }

    /**
     * Each bound is checked on its own. A negative start or an end past duration leaves that
     * stored field unchanged, but the labels still show the values passed. A null array or one of
     * the wrong length skips straight to updateLayout.
     */
    public void setSelection(long[] selection) {
        if (selection != null && selection.length == 2) {
            if (selection[0] >= 0) {
                selectionStart = selection[0];
            }
            if (selection[1] <= duration) {
                selectionEnd = selection[1];
            }
            if (leftTimeText != null && rightTimeText != null) {
                leftTimeText.setText(timeFormatHolder.format(selection[0] * 1.0f / 1000) + "s");
                rightTimeText.setText(timeFormatHolder.format(selection[1] * 1.0f / 1000) + "s");
            }
        }
        updateLayout();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Build the child views once, after the first layout gives this view its width
        removeOnLayoutChangeListener(this);
        layoutViews();
    }

    /**
     * Shared by both handles and the cursor. Returns true for those three so they receive the
     * whole gesture; any other view gets false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        int action = event.getAction();
        if (v == leftHandle || v == rightHandle) {
            handled = true;
            // Picks the touched handle; ACTION_DOWN records which end is being dragged.
            FrameLayout handle = (v == leftHandle) ? leftHandle : rightHandle;
            if (action == MotionEvent.ACTION_DOWN) {
                setSelectMode(handle == leftHandle ? MODE_LEFT : MODE_RIGHT);
                handleDownX = (int) event.getRawX();
            } else if (MotionEvent.ACTION_MOVE == action) {
                int offsetPositonX = (int) event.getRawX() - handleDownX;
                // Rounding raw X to int can give a zero step; such events change nothing.
                if (Math.abs(offsetPositonX) >= 1) {
                    if (selectMode == MODE_LEFT) {
                        int newLeftPadding = ((FrameLayout.LayoutParams) leftHandle.getLayoutParams()).leftMargin + offsetPositonX;
                        int rightPadding = ((FrameLayout.LayoutParams) rightHandle.getLayoutParams()).leftMargin;
                        //左侧圆点和右侧圆点不能靠得太近
                        if (newLeftPadding + handleWidth + minSelectionPx > rightPadding + HORIZONTAL_PADDING) {
                            // The gap between the left image's right edge and the right image's
                            // left edge (right container margin plus HORIZONTAL_PADDING) may not
                            // drop below minSelectionPx. For example, right margin 700, padding
                            // 30, handle 30, gap 186 caps the left margin at 514.
                            newLeftPadding = rightPadding + HORIZONTAL_PADDING - handleWidth - minSelectionPx;
                        }
                        // The left handle can't go past its start position, which is time 0.
                        if (newLeftPadding < handlePadding) {
                            newLeftPadding = handlePadding;
                        }
                        // 左侧点的移动
                        FrameLayout.LayoutParams loffsetl = (FrameLayout.LayoutParams) leftHandle.getLayoutParams();
                        loffsetl.leftMargin = newLeftPadding;
                        leftHandle.setLayoutParams(loffsetl);
                        // 上侧线条的移动
                        FrameLayout.LayoutParams loffslp = (FrameLayout.LayoutParams) topBorder.getLayoutParams();
                        // The borders and highlight begin at the left image's right edge, as in
                        // updateLayout.
                        loffslp.leftMargin = newLeftPadding + handleWidth;
                        topBorder.setLayoutParams(loffslp);
                        // 下侧线条的移动
                        FrameLayout.LayoutParams loffslb = (FrameLayout.LayoutParams) bottomBorder.getLayoutParams();
                        loffslb.leftMargin = newLeftPadding + handleWidth;
                        bottomBorder.setLayoutParams(loffslb);
                        // mask的移动
                        FrameLayout.LayoutParams loffsm = (FrameLayout.LayoutParams) leftMask.getLayoutParams();
                        // The mask grows from its start width handleWidth + handlePadding as the
                        // margin grows from handlePadding.
                        loffsm.width = newLeftPadding + handleWidth;
                        leftMask.setLayoutParams(loffsm);
                        // 滑块下侧高亮的移动
                        FrameLayout.LayoutParams ho = (FrameLayout.LayoutParams) selectionHighlight.getLayoutParams();
                        ho.leftMargin = newLeftPadding + handleWidth;
                        selectionHighlight.setLayoutParams(ho);
                        // Read after the margins are set, so the labels show the new position,
                        // including any minimum-duration widening.
                        long[] r = getSelection();
                        leftTimeText.setText(timeFormatHolder.format(r[0] * 1.0f / 1000) + "s");
                        rightTimeText.setText(timeFormatHolder.format(r[1] * 1.0f / 1000) + "s");

                        FrameLayout.LayoutParams param1 = (FrameLayout.LayoutParams) leftTimeText.getLayoutParams();
                        FrameLayout.LayoutParams param2 = (FrameLayout.LayoutParams) rightTimeText.getLayoutParams();
                        //如果左边时间加右边时间的宽度大于整个视频的宽度（seekbar的宽度），重新计算param1.leftmargin
                        if (newLeftPadding +leftTimeText.getWidth()+ rightTimeText.getWidth()+param2.rightMargin > this.getWidth()) {
                            param1.leftMargin = this.getWidth() - param2.rightMargin- leftTimeText.getWidth() - rightTimeText.getWidth() ;
                        } else {
                            param1.leftMargin=newLeftPadding;
                        }
                        leftTimeText.setLayoutParams(param1);

                        FrameLayout.LayoutParams cp = (FrameLayout.LayoutParams) cursor.getLayoutParams();
                        // The cursor follows the left handle while it is dragged.
                        cp.leftMargin = newLeftPadding + handleWidth / 2;
                        cursor.setLayoutParams(cp);
                        // Calls getSelection again and notifies the listener with MODE_LEFT.
                        updateSelection(false);
                    } else { // 右侧圆点
                        VideoLogger.v(TAG, "move right line offsetPositonX=" + offsetPositonX);
                        int curLeftPadding = ((FrameLayout.LayoutParams) rightHandle.getLayoutParams()).leftMargin;
                        int curRightPadding = ((FrameLayout.LayoutParams) rightHandle.getLayoutParams()).rightMargin;
                        float newLeftPadding = curLeftPadding + offsetPositonX;
                        int leftHandlePadding = ((FrameLayout.LayoutParams) leftHandle.getLayoutParams()).leftMargin;
                        // Same minimum gap rule as the left drag, applied to the right container's
                        // left margin.
                        if (leftHandlePadding + handleWidth + minSelectionPx > newLeftPadding + HORIZONTAL_PADDING) {
                            newLeftPadding = leftHandlePadding + handleWidth + minSelectionPx - HORIZONTAL_PADDING;
                            VideoLogger.verbose(TAG, "check 1 newLeftPadding=" + newLeftPadding);
                        }
                        // Clamped to the start position, which maps to the end of the visible
                        // span.
                        if (newLeftPadding > viewWidth - handleWidth - handlePadding - HORIZONTAL_PADDING) {
                            newLeftPadding = viewWidth - handleWidth - handlePadding - HORIZONTAL_PADDING;
                            VideoLogger.verbose(TAG, "check 2 newLeftPadding=" + newLeftPadding);
                        }
                        // Keeps leftMargin + rightMargin constant, so newRightPadding is the
                        // distance from the container's right edge to the view's right edge.
                        // Adding handleWidth gives the offset of the right image's inner edge,
                        // used by the borders, mask and highlight below.
                        float newRightPadding = curLeftPadding + curRightPadding - newLeftPadding;

                        VideoLogger.v(TAG, "move right newLeftPadding=" + newLeftPadding + "");
                        FrameLayout.LayoutParams loffrh = (FrameLayout.LayoutParams) rightHandle.getLayoutParams();
                        loffrh.leftMargin = (int) newLeftPadding;
                        loffrh.rightMargin = (int) newRightPadding;
                        rightHandle.setLayoutParams(loffrh);

                        FrameLayout.LayoutParams loffst = (FrameLayout.LayoutParams) topBorder.getLayoutParams();
                        loffst.rightMargin = (int) (handleWidth + newRightPadding);
                        topBorder.setLayoutParams(loffst);

                        FrameLayout.LayoutParams loffsb = (FrameLayout.LayoutParams) bottomBorder.getLayoutParams();
                        loffsb.rightMargin = (int) (handleWidth + newRightPadding);
                        bottomBorder.setLayoutParams(loffsb);

                        FrameLayout.LayoutParams ofr = (FrameLayout.LayoutParams) rightMask.getLayoutParams();
                        ofr.width = (int) (handleWidth + newRightPadding);
                        rightMask.setLayoutParams(ofr);

                        FrameLayout.LayoutParams hr = (FrameLayout.LayoutParams) selectionHighlight.getLayoutParams();
                        hr.rightMargin = (int) (handleWidth + newRightPadding);
                        selectionHighlight.setLayoutParams(hr);

                        long[] r = getSelection();
                        leftTimeText.setText(timeFormatHolder.format(r[0] * 1.0f / 1000) + "s");
                        rightTimeText.setText(timeFormatHolder.format(r[1] * 1.0f / 1000) + "s");

                        FrameLayout.LayoutParams paramR = (FrameLayout.LayoutParams) rightTimeText.getLayoutParams();
                        FrameLayout.LayoutParams paramL = (FrameLayout.LayoutParams) leftTimeText.getLayoutParams();
                        //如果右边时间加左边时间的宽度大于整个视频的宽度（seekbar的宽度），重新计算paramR.rightmargin
                        if (newRightPadding +leftTimeText.getWidth()+ rightTimeText.getWidth() +paramL.leftMargin> this.getWidth()) {
                            // Mirrors the left-drag label rule: the right label shifts left only
                            // as far as needed to sit beside the left label.
                            paramR.rightMargin = this.getWidth() -paramL.leftMargin- leftTimeText.getWidth() - rightTimeText.getWidth();
                        } else {
                            paramR.rightMargin=(int) newRightPadding;
                        }
                        rightTimeText.setLayoutParams(paramR);

                        FrameLayout.LayoutParams cp = (FrameLayout.LayoutParams) cursor.getLayoutParams();
                        // The cursor is placed near the right image's inner edge while the right
                        // handle moves.
                        cp.leftMargin = (int) (newLeftPadding - (handleWidth / 2) + HORIZONTAL_PADDING);
                        cursor.setLayoutParams(cp);
                        updateSelection(false);
                    }
                }
                // Moves the reference point so the next ACTION_MOVE uses only the new step.
                handleDownX = (int) event.getRawX();
            } else if (MotionEvent.ACTION_UP == action) {
                // Ends the drag: the mode returns to none, so a final updateSelection reports
                // MODE_NONE, followed by onSelectionFinished.
                setSelectMode(MODE_NONE);
                handleDownX = 0;
                updateSelection(true);
                if (selectionListener != null) {
                    selectionListener.onSelectionFinished();
                }
            }
        } else if (v == cursor) {
            handled = true;
            if(action == MotionEvent.ACTION_DOWN){
                cursorDownX = (int)event.getRawX();
            }else if (MotionEvent.ACTION_MOVE == action) {
                int offsetPositonX = (int) event.getRawX() - cursorDownX;
                if (Math.abs(offsetPositonX) >= 1) {
                    // The cursor is clamped between half a handle past handlePadding on the left
                    // and a mirrored limit on the right. The time range does not limit it.
                    int newLeftMargin = ((FrameLayout.LayoutParams) cursor.getLayoutParams()).leftMargin + offsetPositonX;

                    if (newLeftMargin < handlePadding + handleWidth / 2) {
                        newLeftMargin = handlePadding + handleWidth / 2;
                    } else if (newLeftMargin > viewWidth - HORIZONTAL_PADDING * 2 - handlePadding - handleWidth / 2) {
                        newLeftMargin = viewWidth - HORIZONTAL_PADDING * 2 - handlePadding - handleWidth / 2;
                    }
                    FrameLayout.LayoutParams cp = (FrameLayout.LayoutParams) cursor.getLayoutParams();
                    cp.leftMargin = newLeftMargin;
                    cursor.setLayoutParams(cp);

                    if (selectionListener != null) {
                        // Uses the same pixel-to-time mapping as the left handle in getSelection,
                        // clamped to 0..duration. The listener receives the time on every move.
                        int leftPadding = ((FrameLayout.LayoutParams) cursor.getLayoutParams()).leftMargin - handlePadding + scrollOffset;
                        long startMs = Math.max(0, Math.min(Math.round(leftPadding * msPerPixel), duration));
                        selectionListener.onCursorMoved(startMs);
                    }
                }

                cursorDownX = (int) event.getRawX();
            }else if (MotionEvent.ACTION_UP == action) {
                // Only the reference X is reset; lifting the cursor sends no callback.
                cursorDownX = 0;
            }
        }

        return handled;
    }

    /**
     * Callbacks from this view. onSelectionChanged fires on every handle move and at layout.
     * onSelectionFinished fires on handle release. onCursorMoved gives ms while the cursor is
     * dragged. onLayoutComplete fires after layoutViews. This class never calls
     * onSelectionRangeChanged.
     */
    public  interface SelectionListener {

        void onSelectionChanged(int changeMode, long startMs, long endMs);

        @Deprecated
        void onSelectionRangeChanged(long startMs, long endMs);

        void onSelectionFinished();

        void onCursorMoved(long curMs);

        void onLayoutComplete();
    }
}
