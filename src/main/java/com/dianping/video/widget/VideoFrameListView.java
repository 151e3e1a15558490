/*
 * Shows a horizontal, scrollable strip of video frame thumbnails taken from a local file or a
 * template, and reports the scroll position as a time value. loadFrames builds a FrameProvider and
 * a FrameListAdapter. The provider's callbacks queue per-frame refreshes on the UI thread. A
 * scroll listener turns scrolled pixels into time using frameInterval / frameWidth. Frame size,
 * thumbFillWidth and the placeholder bitmap are read when an adapter or overlay is built, so set
 * them before setVideoFile, setTemplate, setTemplateRange, setPlaceholderFrames or setStyle. The
 * style methods add one overlay through a ViewStub.
 */
package com.dianping.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dianping.peacock.video.R;
import com.dianping.video.template.model.TemplateProject;
import com.dianping.video.template.utils.TemplateConfig;
import com.dianping.video.util.BitmapUtil;
import com.dianping.video.util.FrameProvider;
import com.dianping.video.util.LocalVideoFrameProvider;
import com.dianping.video.util.TemplateVideoFrameProvider;
import com.dianping.video.util.VideoUtils;
import com.dianping.video.util.ViewUtils;

/**
 * 视频帧列表 View 组件
 * 用于在UGC视频编辑流程中，展示可滚动的视频帧缩略图轨道，支持帧/分段等多种展示样式。
 * 外部可通过各种 set 方法配置样式、数据源和操作行为。
 * + 支持本地视频和模板视频，图片帧获取和渲染，多种帧遮罩样式，帧滚动监听等。
 */
public class VideoFrameListView extends RelativeLayout {

    /** 默认风格 */
    public static final int STYLE_DEFAULT = 1;
    /** 帧风格 */
    public static final int STYLE_FRAME = 2;
    /** 分段风格 */
    public static final int STYLE_SEGMENT = 3;
    /** 本地视频模式 */
    public static final int MODE_FILE = 1;
    /** 模板模式 */
    public static final int MODE_TEMPLATE = 2;
    /**
     * Created in initViews from the inflated layout; every other method assumes it is non-null.
     */
    public NoFlingRecyclerView recyclerView;
    public String videoPath;
    public TemplateProject template;
    public FrameListAdapter adapter;
    public FrameLinearLayoutManager layoutManager;
    public ScrollListener scrollListener;
    /**
     * Only copied into adapters built after it is set; an adapter that already exists keeps its
     * earlier placeholder.
     */
    public Bitmap holderBitmap;
    /**
     * Width in pixels of one content item; it is also the divisor that links pixels to time in
     * loadFrames.
     */
    public int frameWidth;
    public int frameHeight;
    public FrameFetchListener frameFetchListener;
    /**
     * Stays -1 until a file or template is set; with -1, loadFrames builds no new adapter but
     * still installs the scroll and touch listeners.
     */
    public int mode = -1;
    /**
     * Time covered by one thumbnail, in the same unit as currentTime and duration; the setters
     * that take a frameInterval overwrite it before loading.
     */
    public int frameInterval = 1000;
    /**
     * Running scroll position in time units, kept as an int, so each step's fractional part is
     * dropped.
     */
    public int scrollOffset = 0;
    /**
     * Width of the transparent filler item at each end of the list, and the inset used by the
     * segment overlay.
     */
    public int thumbFillWidth = 0;
    public int style = STYLE_DEFAULT;
    /**
     * Kept so the next loadFrames can remove it; otherwise offsets would be counted twice.
     */
    private RecyclerView.OnScrollListener frameScrollListener;

    public VideoFrameListView(Context context) {
        this(context, null, 0);
    }

    public VideoFrameListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化布局结构
     */
    public VideoFrameListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must finish here because every setter reaches recyclerView or layoutManager.
        initViews();
    }

    /**
     * 需要帧风格时调用
     * 设置帧样式时，主要调整遮罩和顶部间隔
     */
    public final void applyFrameStyle() {
        // The ViewStub inflates once and replaces itself, so apply only one non-default style per
        // view.
        setOverlayView(R.layout.video_frame_list_select_frame);
        setTopMargin(ViewUtils.dpToPx(getContext(), 5.0F));
    }

    /**
     * 需要分段风格时调用
     * 设置片段样式时，主要调整左右遮罩、手柄和边线等视觉对齐细节
     */
    public final void applySegmentStyle() {
        // Every overlay edge below is set to thumbFillWidth minus this 2dp line width, so they all
        // line up on the same vertical edge.
        final int lineWidth = ViewUtils.dpToPx(getContext(), 2.0F);
        // 设置遮罩布局
        setOverlayView(R.layout.video_frame_list_select_segment);
        // 顶部增加间隔
        setTopMargin(ViewUtils.dpToPx(getContext(), 5.0F));
        // 下面都是遮罩控件样式细节调整
        View overlay = findViewById(R.id.video_select_segment_overlay);
        ViewGroup.LayoutParams overlayParams = overlay.getLayoutParams();
        // The overlay is 10dp taller than the frames; it uses frameHeight as it is now, so call
        // setFrameSize first.
        overlayParams.height = frameHeight + ViewUtils.dpToPx(getContext(), 10.0F);
        overlay.setLayoutParams(overlayParams);

        View leftMargin = findViewById(R.id.video_select_left_margin);
        RelativeLayout.LayoutParams leftMarginParams = (RelativeLayout.LayoutParams) leftMargin.getLayoutParams();
        // With thumbFillWidth = 60 and a 2dp line of 4px, each side margin is 56px wide.
        leftMarginParams.width = thumbFillWidth - lineWidth;
        leftMargin.setLayoutParams(leftMarginParams);

        View rightMargin = findViewById(R.id.video_select_right_margin);
        RelativeLayout.LayoutParams rightMarginParams = (RelativeLayout.LayoutParams) rightMargin.getLayoutParams();
        rightMarginParams.width = thumbFillWidth - lineWidth;
        rightMargin.setLayoutParams(rightMarginParams);

        View leftButton = findViewById(R.id.video_segment_left);
        RelativeLayout.LayoutParams leftButtonParams = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
        leftButtonParams.leftMargin = thumbFillWidth - lineWidth;
        leftButton.setLayoutParams(leftButtonParams);

        View rightButton = findViewById(R.id.video_segment_right);
        RelativeLayout.LayoutParams rightButtonParams = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
        rightButtonParams.rightMargin = thumbFillWidth - lineWidth;
        rightButton.setLayoutParams(rightButtonParams);

        View topLine = findViewById(R.id.video_select_top_line);
        RelativeLayout.LayoutParams topLineParams = (RelativeLayout.LayoutParams) topLine.getLayoutParams();
        topLineParams.leftMargin = thumbFillWidth - lineWidth;
        topLineParams.rightMargin = thumbFillWidth - lineWidth;
        topLine.setLayoutParams(topLineParams);

        View bottomLine = findViewById(R.id.video_select_bottom_line);
        RelativeLayout.LayoutParams bottomLineParams = (RelativeLayout.LayoutParams) bottomLine.getLayoutParams();
        bottomLineParams.leftMargin = thumbFillWidth - lineWidth;
        bottomLineParams.rightMargin = thumbFillWidth - lineWidth;
        bottomLine.setLayoutParams(bottomLineParams);
    }

    /**
     * 初始化视图、帧尺寸，并关闭列表动画
     */
    public final void initViews() {
        // The layout is inflated with this view as parent, so its children become children of this
        // RelativeLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.video_frame_list_view, this);
        recyclerView = (NoFlingRecyclerView) findViewById(R.id.ugc_select_frame_thumb_list);
        layoutManager = new FrameLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Default size is 40dp x 55dp; setFrameSize or setFrameSizeWithWidth can replace it.
        frameWidth = ViewUtils.dpToPx(getContext(), 40.0F);
        frameHeight = ViewUtils.dpToPx(getContext(), 55.0F);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // The list's height follows the frame height so that a single row of thumbnails fills it.
        params.height = frameHeight;
        recyclerView.setLayoutParams(params);

        // Turn off 动画
        recyclerView.getItemAnimator().setAddDuration(0);
        // All item animations are set to zero so that notifyItemChanged from refreshFrame swaps a
        // bitmap in place, with no fade. The cast works because RecyclerView's default animator
        // extends SimpleItemAnimator.
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 加载帧未就绪时显示的占位图
     *
     * @param path 图片路径
     * @param key  业务 key
     */
    public void loadHolderBitmap(String path, String key) {
        try {
            // The bitmap is decoded at frame size, so the placeholder costs about as much memory
            // as one thumbnail.
            holderBitmap = BitmapUtil.decodeSampledBitmap(path, frameWidth, frameHeight, getContext(), key);
            TemplateConfig.record(key);
        } catch (Exception e) {
            // On failure holderBitmap keeps its previous value, which may be null; adapters then
            // show no image until a frame arrives.
            e.printStackTrace();
        }
    }

    /**
     * 设置帧宽高，会刷新现有 RecyclerView 高度
     *
     * @param height 帧高像素
     * @param width  帧宽像素
     */
    public void setFrameSize(int height, int width) {
        // Parameter order is height and then width. Only the list height changes now; an existing
        // adapter keeps its old item size until the next load.
        frameHeight = height;
        frameWidth = width;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        params.height = frameHeight;
        recyclerView.setLayoutParams(params);
    }

    /**
     * 设置帧宽高和 RecyclerView 容器总宽度
     */
    public void setFrameSizeWithWidth(int height, int width, int totalWidth) {
        frameHeight = height;
        frameWidth = width;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        params.height = frameHeight;
        // totalWidth fixes the list's own width in pixels.
        params.width = totalWidth;
        recyclerView.setLayoutParams(params);
    }

    /**
     * 以模板模式加载指定片段的帧
     *
     * @param templateProject 模板
     * @param currentTime     初始滚动位置
     * @param startTime       片段起点
     * @param duration        片段长度
     * @param frameInterval   帧间隔
     */
    public void setTemplateRange(TemplateProject templateProject, int currentTime, int startTime, int duration, int frameInterval, String key) {
        // mode and frameInterval are set before loadFrames because the adapter and the scroll
        // scale read them.
        this.template = templateProject;
        mode = MODE_TEMPLATE;
        this.frameInterval = frameInterval;
        loadFrames(currentTime, startTime, duration, key);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 释放 adapter 资源
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * 以模板模式加载帧，片段起点和长度取自模板
     */
    public void setTemplate(TemplateProject templateProject, int currentTime, String key) {
        this.template = templateProject;
        mode = MODE_TEMPLATE;
        // frameInterval is not passed here, so the last value set (1000 by default) decides the
        // frame count and the scroll scale.
        loadFrames(currentTime, templateProject.getFrameRate(), templateProject.getDuration(), key);
    }

    /**
     * 加载本地视频帧
     *
     * @param path          文件路径
     * @param currentTime   初始滚动位置
     * @param startTime     片段起点
     * @param duration      片段长度
     * @param frameInterval 帧间隔
     */
    public void setVideoFile(String path, int currentTime, int startTime, int duration, int frameInterval, String key) {
        // Without read permission nothing changes: the previous path, mode and adapter all stay as
        // they were.
        if (!VideoUtils.hasReadPermission(getContext(), path, key)) {
            return; // 无权限时不进行后续初始化
        }
        this.videoPath = path;
        mode = MODE_FILE;
        this.frameInterval = frameInterval;
        loadFrames(currentTime, startTime, duration, key);
    }

    /**
     * 加载视频帧并根据不同模式初始化适配器与帧提供者
     * 负责 RecyclerView/适配器/帧提供器初始化及滚动位置/监听器等
     */
    public final void loadFrames(int currentTime, final int startTime, final int duration, String key) {
        // Any previous adapter is handed to release before it is replaced; this also runs on every
        // reload.
        if (adapter != null) {
            adapter.release();
        }
        if (mode == MODE_FILE) {
            // Integer division drops a partial last frame: a duration of 10500 with interval 1000
            // gives 10 frames.
            final int frameCount = duration / frameInterval;
            // This provider gets startTime and frameCount; the template provider below gets 0 as
            // its start.
            FrameProvider frameProvider = new LocalVideoFrameProvider(getContext(), videoPath, frameInterval, frameHeight, frameWidth, startTime, frameCount);
            adapter = new FrameListAdapter(frameProvider, frameCount, frameWidth, frameHeight, thumbFillWidth);
            // A placeholder is attached only if it is still usable, because a recycled Bitmap
            // cannot be drawn.
            if (holderBitmap != null && !holderBitmap.isRecycled()) {
                adapter.setPlaceholderBitmap(holderBitmap);
            }
            recyclerView.setAdapter(adapter);
            // The listener is attached after setAdapter, so any callback already finds the adapter
            // in place.
            frameProvider.setListener(new FrameProvider.Listener() {
                @Override
                public void onStart() {
                    if (frameFetchListener != null) {
                        frameFetchListener.onFramesReady();
                    }
                }

                @Override
                public void onLoaded(final int position, Bitmap bitmap) {
                    // The posted task reads the adapter field when it runs, so a refresh that
                    // arrives after a reload goes to the newest adapter. onBindViewHolder then
                    // reads the bitmap from the provider again and ignores this argument.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.refreshFrame(position);
                        }
                    });
                }

                @Override
                public void onError(int position) {
                    if (frameFetchListener != null) {
                        frameFetchListener.onFrameLoaded(position);
                    }
                }
            });
        } else if (mode == MODE_TEMPLATE) {
            TemplateConfig.init(getContext());
            // frameProvider1 is the same object seen as a FrameProvider; only that view is used
            // after this point.
            TemplateVideoFrameProvider frameProvider = new TemplateVideoFrameProvider(template, frameInterval, frameHeight, frameWidth, 0, key);
            FrameProvider frameProvider1 = frameProvider;
            // Here the count rounds to nearest: 10500 / 1000 gives 10.5, and Math.round gives 11.
            adapter = new FrameListAdapter(frameProvider1, Math.round(duration * 1f / frameInterval), frameWidth, frameHeight, thumbFillWidth);
            if (holderBitmap != null && !holderBitmap.isRecycled()) {
                adapter.setPlaceholderBitmap(holderBitmap);
            }
            recyclerView.setAdapter(adapter);
            frameProvider1.setListener(new FrameProvider.Listener() {
                @Override
                public void onStart() {
                    if (frameFetchListener != null) {
                        frameFetchListener.onFramesReady();
                    }
                }

                @Override
                public void onLoaded(final int position, Bitmap bitmap) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.refreshFrame(position);
                        }
                    });
                }

                @Override
                public void onError(int position) {
                    if (frameFetchListener != null) {
                        frameFetchListener.onFrameLoaded(position);
                    }
                }
            });
        }

        // scale is time per pixel: interval 1000 with frameWidth 100 gives 10, so dragging 7px
        // moves scrollOffset by 70.
        final double scale = (double) frameInterval / frameWidth;
        // A second loadFrames would otherwise leave the old listener active beside the new one.
        if (frameScrollListener != null) {
            recyclerView.removeOnScrollListener(frameScrollListener);
        }
        frameScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The compound assignment casts back to int, so dx = 3 at scale 8.5 adds 25, not
                // 25.5.
                scrollOffset += dx * scale;
                // The offset is clamped to 0 through duration + startTime; with startTime 2000 and
                // duration 10000 the upper bound is 12000.
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                if (scrollOffset > duration + startTime) {
                    scrollOffset = duration + startTime;
                }
                if (scrollListener != null) {
                    scrollListener.onScrolled2(scrollOffset);
                }
            }
        };
        recyclerView.addOnScrollListener(frameScrollListener);
        // setOnTouchListener replaces any listener set before it, so reloads do not stack touch
        // callbacks.
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && scrollListener != null) {
                    scrollListener.onScrollStart();
                }
                if (event.getAction() == MotionEvent.ACTION_UP && scrollListener != null) {
                    scrollListener.onScrollEnd();
                }
                // Returning false lets RecyclerView still handle the drag.
                return false;
            }
        });
        // 用于进度条补位居中的帧对齐计算
        scrollOffset = currentTime;
        // Time is turned back into pixels: currentTime 2500 at scale 10 gives 250px.
        int scrolledPixels = (int) (currentTime / scale);
        int position = scrolledPixels / frameWidth;
        // 250px with frameWidth 100 gives frame 2 with 50px already past, so that item's left edge
        // goes to thumbFillWidth - 50.
        int offset = thumbFillWidth - (scrolledPixels % frameWidth);
        // The +1 skips the leading filler; the edge of the filler then marks currentTime.
        layoutManager.scrollToPositionWithOffset(position + 1, offset);
    }

    /**
     * 只展示占位图的帧列表，不加载视频帧
     */
    public void setPlaceholderFrames(int width, int frameInterval) {
        this.frameInterval = frameInterval;
        // Integer division: width 5000 with interval 1000 gives 5 placeholder items.
        int frameCount = width / frameInterval;
        if (adapter != null) {
            adapter.release();
        }
        // With no provider, every content item shows only the placeholder bitmap. The scroll
        // listener is left as it was, so scrollOffset is not recomputed here.
        adapter = new FrameListAdapter(null, frameCount, frameWidth, frameHeight, thumbFillWidth);
        if (holderBitmap != null && !holderBitmap.isRecycled()) {
            adapter.setPlaceholderBitmap(holderBitmap);
        }
        recyclerView.setAdapter(adapter);
        // Only start and end of scrolling are reported here, since no scroll listener is added by
        // this method.
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && scrollListener != null) {
                    scrollListener.onScrollStart();
                }
                if (event.getAction() == MotionEvent.ACTION_UP && scrollListener != null) {
                    scrollListener.onScrollEnd();
                }
                return false;
            }
        });
    }

    /**
     * 禁用帧列表横向滚动
     */
    public void disableScroll() {
        // This works through canScrollHorizontally, so RecyclerView ignores horizontal drags until
        // enableScroll is called.
        layoutManager.setScrollEnabled(false);
    }

    /**
     * 恢复帧列表横向滚动
     */
    public void enableScroll() {
        layoutManager.setScrollEnabled(true);
    }

    /**
     * 动态添加遮罩视图覆盖在帧列表上
     */
    public void setOverlayView(@LayoutRes int res) {
        // After the first inflate this id no longer finds the stub, so the method works once per
        // view.
        ViewStub overlay = (ViewStub) findViewById(R.id.ugc_select_frame_overlay);
        overlay.setLayoutResource(res);
        overlay.inflate();
    }

    /**
     * 滚动状态监听接口
     */
    public interface ScrollListener {
        /** 滚动结束 */
        void onScrollEnd();

        /** 滚动中偏移 */
        void onScrolled2(int offsetInMill);

        /** 滚动开始 */
        void onScrollStart();
    }

    // ===== Setter =====

    public void setFrameFetchListener(FrameFetchListener frameFetchListener) {
        this.frameFetchListener = frameFetchListener;
    }

    /**
     * This does not check isRecycled; adapters check it when they are built.
     */
    public void setHolderImageBitmap(Bitmap bitmap) {
        this.holderBitmap = bitmap;
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * This must be set before loading and before applySegmentStyle, since both read the value at
     * call time.
     */
    public void setThumbFillWidth(int thumbFillWidth) {
        this.thumbFillWidth = thumbFillWidth;
    }

    public void setRadius(final int radius) {
        // A radius of zero or less leaves any earlier outline and clipping unchanged.
        if (radius > 0) {
            recyclerView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Size is read each time the outline is requested, so the rounding follows
                    // later changes to the list's size.
                    outline.setRoundRect(0, 0, recyclerView.getWidth(), recyclerView.getHeight(), radius);
                }
            });
            recyclerView.setClipToOutline(true);
        }
    }

    public void setStyle(int style) {
        this.style = style;
        // STYLE_DEFAULT and unknown values only store the style and inflate no overlay.
        switch (style) {
            case STYLE_FRAME:
                applyFrameStyle();
                break;
            case STYLE_SEGMENT:
                applySegmentStyle();
                break;
            default:
                break;
        }
    }

    public void setTopMargin(int dp) {
        // The value is applied as a raw pixel margin; the callers pass converted pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        params.topMargin = dp;
        recyclerView.setLayoutParams(params);
    }

    /**
     * 帧加载状态监听
     */
    public interface FrameFetchListener {
        /** 帧准备就绪 */
        void onFramesReady();

        /** 单帧加载完成 */
        void onFrameLoaded(int index);
    }

    // Content view holder
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set by onCreateViewHolder right after construction, not by the constructor.
         */
        public ImageView imageView;

        public ContentViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Filler view holder
    public static class FillerViewHolder extends RecyclerView.ViewHolder {
        public FillerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * It lays out frameCount thumbnails between two transparent fillers; adapter position p shows
     * frame p - 1.
     */
    public static class FrameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int VIEW_TYPE_FILLER = 0;
        public static final int VIEW_TYPE_CONTENT = 1;
        public int frameCount;
        public int frameHeight;
        public int frameWidth;
        /**
         * Filler width is copied at construction, so a later setThumbFillWidth only takes effect
         * on the next adapter.
         */
        public int fillerWidth;
        public FrameProvider frameProvider;
        public Bitmap placeholderBitmap;

        public FrameListAdapter(FrameProvider frameProvider, int frameCount, int frameWidth, int frameHeight, int fillerWidth) {
            this.frameCount = frameCount;
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            this.frameProvider = frameProvider;
            this.fillerWidth = fillerWidth;
        }

        public void release() {
            if (frameProvider != null) {
                frameProvider.start();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ContentViewHolder) {
                if (frameProvider != null) {
                    // The first content item is at position 1, so the filler is subtracted here.
                    // When the frame is not ready, the placeholder is shown, and a null
                    // placeholder clears the image.
                    Bitmap bitmap = frameProvider.getBitmap(position - 1);
                    if (bitmap != null) {
                        ((ContentViewHolder) holder).imageView.setImageBitmap(bitmap);
                        return;
                    }
                }
                ((ContentViewHolder) holder).imageView.setImageBitmap(placeholderBitmap);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final RecyclerView.ViewHolder holder;
            // The placeholder is set at creation so a new item is never blank while it waits for
            // binding.
            if (viewType == VIEW_TYPE_CONTENT) {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(placeholderBitmap);
                // Every content item has the same fixed size, which the pixel-to-time maths in
                // loadFrames depends on.
                imageView.setLayoutParams(new RecyclerView.LayoutParams(frameWidth, frameHeight));
                ContentViewHolder viewHolder = new ContentViewHolder(imageView);
                viewHolder.imageView = imageView;
                holder = viewHolder;
            } else {
                View view = new View(parent.getContext());
                // Fillers are fully transparent and fillerWidth wide, so the first and last frames
                // can scroll up to the overlay edge.
                view.setLayoutParams(new RecyclerView.LayoutParams(fillerWidth, frameHeight));
                view.setBackgroundColor(0x00000000);
                FillerViewHolder viewHolder = new FillerViewHolder(view);
                holder = viewHolder;
            }
            return holder;
        }

        @Override
        public int getItemCount() {
            // frameCount 3 gives 5 items: a filler, three frames, and another filler.
            return frameCount + 2; // One filler item on each end
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 and frameCount + 1 are fillers; with frameCount 0 both items are
            // fillers.
            if (position < 1 || position >= frameCount + 1) { // One filler item on each end
                return VIEW_TYPE_FILLER;
            } else {
                return VIEW_TYPE_CONTENT;
            }
        }

        public void refreshFrame(int frameIndex) {
            // This is the inverse of the position - 1 in onBindViewHolder: frame 0 lives at
            // adapter position 1.
            notifyItemChanged(frameIndex + 1);
        }

        public void setPlaceholderBitmap(Bitmap bitmap) {
            placeholderBitmap = bitmap;
        }
    }

    /**
     * 可控滚动的横向线性布局管理器，可用于锁定左右滚动
     */
    public class FrameLinearLayoutManager extends LinearLayoutManager {
        /**
         * Inner, non-static class; true by default, so scrolling works until disableScroll is
         * called.
         */
        public boolean scrollEnabled = true;

        public FrameLinearLayoutManager(Context context) {
            super(context);
        }

        /**
         * 重写为可控滚动状态，动态锁定/解锁时可更新scrollEnabled。
         */
        @Override
        public boolean canScrollHorizontally() {
            // Both this flag and the base orientation check must allow it, so a vertical manager
            // never scrolls horizontally.
            return scrollEnabled && super.canScrollHorizontally();
        }

        public void setScrollEnabled(boolean enabled) {
            this.scrollEnabled = enabled;
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            return super.scrollHorizontallyBy(dx, recycler, state);
        }
    }
}
