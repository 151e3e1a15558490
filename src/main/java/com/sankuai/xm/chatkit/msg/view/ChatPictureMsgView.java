/*
 * Shows an image chat message in a bubble, using either a static image view or a GIF view, sized
 * from the image's dimensions. The constructor stores the style and calls initViews. initViews
 * builds the container, gives it a side-specific border when it is a ShapeView, looks up the child
 * views and wires the click and long-click handlers. setMessage binds a message and draws it
 * through refreshImage, and setPicPath later swaps the path on that same message and redraws.
 * setStyle rebuilds the views but does not redraw the image.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.base.util.ImageUtils;
import com.sankuai.xm.base.util.StringUtils;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.stats.ChatClickStats;
import com.sankuai.xm.chatkit.widget.shape.ShapeConfig;
import com.sankuai.xm.chatkit.widget.shape.ShapeView;
import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.integration.imageloader.ImageRequestBuilder;
import com.sankuai.xm.log.Logger;

/**
 * 图片消息
 */
public class ChatPictureMsgView extends BaseMsgView {
    /**
     * 图片消息展示
     */
    private View imageView;

    /**
     * gif图片消息展示
     */
    private View gifView;

    /**
     * gif标识
     */
    private View rightGifIcon;
    
    /**
     * GIF mark shown when style is 0; rightGifIcon is used for every other style.
     */
    private View leftGifIcon;

    /**
     * 图片ChatPictureMsgView构造函数
     *
     * @param context 上下文
     * @param style   显示方式
     */
    public ChatPictureMsgView(Context context, int style) {
        super(context);
        // Style has to be stored before initViews runs, because initViews reads it to pick the
        // border side and colour.
        this.style = style;
        initViews();
    }

    /**
     * 设置图片文件路径，如果是发送中，则通过该接口更新图片地址；
     * 若原图不成功，则使用缩略图
     * @param picPath 发送中，图片文件路径
     */
    public void setPicPath(String picPath) {
        // Does nothing when no message is bound or the content is not an ImageMessage; otherwise
        // the bound content is changed in place, so later refreshes keep the new path.
        if (message != null && (message.content instanceof ImageMessage)) {
            ImageMessage content = (ImageMessage)message.content;
            content.path = picPath;
            refreshImage();
        }
    }

    /**
     * 刷新图片
     */
    private void refreshImage() {
        if (message != null && (message.content instanceof ImageMessage)) {
            ImageMessage pic = (ImageMessage)message.content;
            // Style 0 means the left side; any other value, such as 4, uses the right icon.
            View gifFlagview = style == 0 ? leftGifIcon : rightGifIcon;
            // All three views are hidden first so that only the branch below makes its own views
            // visible again.
            imageView.setVisibility(View.GONE);
            gifView.setVisibility(View.GONE);
            gifFlagview.setVisibility(View.GONE);
            boolean isGif = ImageUtils.isGif(pic.type);
            String path = pic.path;
            // The orientation is read from the file only for non-GIF images with orientation 0 and
            // a path; storing it on pic lets the next refresh skip the read unless the read
            // returned 0.
            if (!isGif && (pic.orientation == 0) && !TextUtils.isEmpty(path)) {
                // 从图片文件中读取出它的方向信息
                pic.orientation = ImageUtils.getOrientation(path);
            }
            int width = pic.width;
            int height = pic.height;
            // If either stored dimension is 0, both are read again from the file at path.
            if (width == 0 || height == 0) {
                width = ImageUtils.getWidth(path);
                height = ImageUtils.getHeight(path);
            }
            int maxSize = getResources().getDimensionPixelSize(R.dimen.xm_sdk_image_msg_max_size);
            int minSize = getResources().getDimensionPixelSize(R.dimen.xm_sdk_image_msg_min_size);
            // wh[0] is the display width and wh[1] the height; both become the view's layout size,
            // and for static images also the decode size.
            int[] wh = ImageUtils.calculateSize(width, height, pic.orientation, maxSize, minSize);
            String url = pic.path;
            // An empty path falls back to thumbnailPath, so a message being sent shows its
            // thumbnail until setPicPath supplies the full image.
            if (!StringUtils.isNotEmpty(url)) {//原有url为空，使用缩略图
                url = pic.thumbnailPath;
            }
            if (isGif) {//播放GIF图,
                gifView.setVisibility(View.VISIBLE);
                gifFlagview.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = gifView.getLayoutParams();
                params.width = wh[0];
                params.height = wh[1];
                // An empty url here means both path and thumbnailPath were empty, so the
                // missing-image drawable is loaded straight away.
                if (TextUtils.isEmpty(url)) {
                    ImageRequestBuilder.load(getContext(), R.drawable.xm_sdk_img_no_exist).into(gifView);
                } else {
                    ImageRequestBuilder.load(url)
                            .placeholder(R.drawable.xm_sdk_img_default)
                            .error(R.drawable.xm_sdk_img_no_exist)
                            .noTransition()
                            .useDiskCache(false)
                            .into(gifView);
                }

                ImageRequestBuilder.load(getContext(), R.drawable.xmui_icon_gif_flag).into(gifFlagview);
            } else {
                imageView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = wh[0];
                params.height = wh[1];
                // Unlike the GIF branch, url goes to the loader even when it is empty.
                ImageRequestBuilder.load(url)
                        .placeholder(R.drawable.xm_sdk_img_default)
                        .error(R.drawable.xm_sdk_img_no_exist)
                        .resize(wh[0], wh[1])
                        .scaleType(1)
                        .into(imageView);
            }
        }
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.xmui_chatmsg_pic_content;
    }

    /**
     * 实例化View
     */
    private void initViews() {
        // The base views must be built first, because container is used right below.
        super.initContainer();
        // A plain container keeps its default look and only gets the child lookups and listeners
        // below.
        if (container instanceof ShapeView) {
            ShapeConfig config = new ShapeConfig();
            ShapeConfig.Border border = new ShapeConfig.Border();
            border.offsetY = getContext().getResources().getInteger(R.integer.xmui_chat_msg_custom_shape_offset_y);
            border.borderWidth = getContext().getResources().getDimension(R.dimen.xmui_chat_msg_custom_shape_border_width);
            border.cornerRadius = getContext().getResources().getDimension(R.dimen.xmui_chat_msg_custom_shape_corner_radius);
            // Style 0 marks the shape as left-sided with the left border colour; any other style
            // keeps the default side with the right colour.
            if (style == 0) {
                config.leftSide = true;
                border.borderColor = getContext().getResources().getColor(R.color.xmui_chat_msg_custom_shape_border_color_left);
            } else {
                border.borderColor = getContext().getResources().getColor(R.color.xmui_chat_msg_custom_shape_border_color_right);
            }
            config.setBorder(border);
            ((ShapeView) container).setShape(config);
        }
        // The content layout must contain these ids; a missing one leaves its field null, and
        // refreshImage would then fail on setVisibility.
        imageView = container.findViewById(R.id.xmui_chat_img_view);
        gifView = container.findViewById(R.id.xmui_chat_gif_view);
        leftGifIcon = container.findViewById(R.id.xmui_left_gif_icon);
        rightGifIcon = container.findViewById(R.id.xmui_right_gif_icon);

        container.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                //点击统计
                ChatClickStats.reportClick(3);
                // The click is counted and logged as type 3 even when no listener is set.
                Logger.log("session_click", "%s ::onClick::%s %s", tag, 3, "MSG_IMAGE");
                if (onMsgClickListener != null) {
                    onMsgClickListener.onMsgClick(ChatPictureMsgView.this);
                }
            }
        });

        container.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                // The long press is consumed when a listener takes it, so no click follows it on
                // release.
                boolean result = onMsgLongClickListener != null;
                if (onMsgLongClickListener != null) {
                    onMsgLongClickListener.onMsgLongClick(ChatPictureMsgView.this);
                }

                return result;
            }
        });
    }

    /**
     * Only styles 0 and 4 are accepted, and other values are silently ignored. Because the rebuilt
     * views start empty, setMessage has to be called again to show the image.
     */
    public void setStyle(int style) {
        if (0 == style || 4 == style) {
            this.style = style;
            // Drops the current children so that initViews can build a new container, and the view
            // fields then point at the new children.
            removeAllViewsInLayout();
            initViews();
        }
    }

    public void setMessage(ChatMessage message) {
        // A null message is ignored, and whatever message was already bound stays shown.
        if (message == null) {
            return;
        }
        this.message = message;

        // The base state is reset and the layout bound before refreshImage reads the newly stored
        // message.
        clearState();
        resetViews();
        bindLayout();
        refreshImage();
    }
}
