/*
 * Shows an image inside a BaseEditor's text by inserting a placeholder character at a position and
 * covering it with an ImageSpan once a drawable loads through Picasso. The constructor maps
 * EditorProp-annotated methods by prop name, applies the initial props through formatAt, inserts
 * the placeholder, and then starts an image request built from an ImageSource. When the drawable
 * arrives, computeSize merges the explicit width and height with the drawable's intrinsic size,
 * and applySpan rebuilds the editor text with the span. Later formatAt calls that change width or
 * height reapply the span in place of the old one. The editor callback reports keyboard show on
 * the first successful load and keyboard hide in every other outcome.
 */
package com.meituan.msc.mmpviews.editor.format;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Pair;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.DynamicFromObject;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.mmpviews.editor.edit.BaseEditor;
import com.meituan.msc.mmpviews.editor.edit.EditorProp;
import com.meituan.msc.mmpviews.editor.edit.IBlockEmbed;
import com.meituan.msc.mmpviews.image.MPImageManager;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.views.image.ImageSource;
import com.meituan.msc.views.text.CustomLineHeightSpan;
import com.meituan.msc.views.imagehelper.ImageHelper;
import com.squareup.picasso.DiskCacheStrategy;
import com.squareup.picasso.ImageRequest;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoDrawable;
import com.squareup.picasso.PicassoDrawableTarget;
import com.squareup.picasso.SizeReadyCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于在EditText中显示一个图片
 */
public class ImageEmbed implements IBlockEmbed {
    public static final String TAG = "EditorImage";
    // ImageSpan的index
    private int index;
    /**
     * The editor is held weakly, so this embed does not keep it alive; applySpan and the size
     * setters return early once the editor is cleared.
     */
    private WeakReference<BaseEditor> editorRef;
    private ImageSpan imageSpan;
    private Drawable drawable;
    /**
     * Pixel sizes from props, where zero means unset; computeSize scales the unset side from the
     * drawable.
     */
    private int width;
    private int height;
    private boolean nowrap = false;
    private String alt;
    /**
     * Maps prop names to annotated setters; formatAt looks up handlers here, and unknown names are
     * ignored.
     */
    private Map<String, Method> propMethods = new HashMap<>();
    /**
     * Set by the size setters only when a value really changes, and cleared by formatAt after it
     * reapplies the span.
     */
    private boolean sizeChanged = false;
    private ImageSource imageSource;

    public ImageEmbed(final BaseEditor editor,
                      final int initialIndex,
                      final Object data,
                      final Map<String, Object> props,
                      final BaseEditor.EditorCallback callback) {
        // getMethods returns only public methods, including inherited ones, so each prop handler
        // must be public to be found here.
        final Method[] methods = ImageEmbed.class.getMethods();
        for (Method method : methods) {
            final EditorProp annotation = method.getAnnotation(EditorProp.class);
            if (annotation != null) {
                propMethods.put(annotation.name(), method);
            }
        }

        // The map is filled before this check, but the editor reference and the image load are set
        // up only after it passes.
        if (editor == null || !(editor.getContext() instanceof ReactContext)) {
            ReporterLogger.logError(TAG, "editorView is null, or context is not ReactContext");
            return;
        }

        editorRef = new WeakReference<>(editor);
        this.index = initialIndex;
        final ReactContext context = (ReactContext) editor.getContext();

        if (props != null && !props.isEmpty()) {
            for (String name : props.keySet()) {
                final Object value = props.get(name);
                // Props are applied before any drawable exists, so a size change here only records
                // width or height and leaves sizeChanged set; the first loaded result then picks
                // up those values through computeSize.
                formatAt(this.index, this.index + 1, name, value);
            }
        }

        ImageRequest creator = null;
        final String src = MPImageManager.resolveSrc(context, (String) data);
        final IFileModule mscFileModule = (context instanceof IFileModule) ? (IFileModule) context
                : context.getRuntimeDelegate().getModule(IFileModule.class);
        imageSource = new ImageSource(context);
        imageSource.setFileModule(mscFileModule);
        imageSource.setSource(src);

        final Editable editable = editor.getText();
        if (editable == null) {
            ReporterLogger.logError(TAG, "editorView.getText() is null");
            return;
        }
        // The index is clamped to the text length so the insert cannot go past the end; for
        // example, index 10 on 4 characters inserts at 4.
        this.index = Math.min(this.index, editable.length());
        final SpannableStringBuilder spannableString = new SpannableStringBuilder(editable);
        // U+FFFC is the object replacement character; applySpan later covers exactly this one
        // character with the ImageSpan at [index, index+1).
        spannableString.insert(this.index, "\ufffc");
        editor.setText(spannableString);

        // 构建RequestCreator，用于生成PicassoDrawable
        if (imageSource != null) {
            Uri sourceUri = imageSource.getUri();
            // The source is tried in order: the helper path, a plain URI, a positive resource id,
            // then a local source; if none applies, creator stays null.
            if (imageSource.shouldLoadWithHelper() && imageSource.getUri() != null) {
                creator = ImageHelper.createRequest(context.getApplicationContext(), imageSource.getUri());
            } else if (sourceUri != null) {
                creator = Picasso.F2(context.getApplicationContext()).c1(sourceUri);
            } else if (imageSource.isResource() && imageSource.getResourceId() > 0) {
                creator = Picasso.F2(context.getApplicationContext()).b1(imageSource.getResourceId());
            } else if (imageSource.getLocalSource() != null) {
                creator = Picasso.F2(context.getApplicationContext()).h1(imageSource.getLocalSource());
            } else {
                ReporterLogger.logWarn(TAG, "sourceUri is null");
                if (imageSource.isRemote()) {
                    ReporterLogger.logThrowable(TAG, null, "Image editorView:",
                            "GET " + imageSource.getSource() + " 404 (Not Found)");
                }
            }
        }

        if (creator != null) {
            if (imageSource.getPlaceholderResId() != 0) {
                creator.B0(imageSource.getPlaceholderResId());
            }
            if (imageSource.getErrorResId() != 0) {
                creator.F(imageSource.getErrorResId());
            }
            if (imageSource.getWidth() != 0 && imageSource.getHeight() != 0) {
                // Adding 0.5 before the int cast rounds positive sizes to the nearest pixel, for
                // example 99.6 becomes 100.
                creator.N0((int) (imageSource.getWidth() + 0.5), (int) (imageSource.getHeight() + 0.5));
            }
            creator.B(DiskCacheStrategy.SOURCE);
            creator.g0(
                    new PicassoDrawableTarget() {
                        @Override
                        public void getSize(SizeReadyCallback cb) {
                            // When both explicit sizes are positive, they are reported directly as
                            // the target size; otherwise the superclass decides.
                            if (width > 0 && height > 0) {
                                cb.a(width, height);
                            } else {
                                super.getSize(cb);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            if (callback != null) {
                                callback.onKeyboardHide();
                            }
                        }

                        @Override
                        public void onResourceReady(PicassoDrawable result, Picasso.LoadedFrom from) {
                            // Only the first drawable is used; any later result leaves the span
                            // alone and reports only keyboard hide.
                            if (drawable != null) {
                                if (callback != null) {
                                    callback.onKeyboardHide();
                                }
                            } else {
                                drawable = result;
                                Pair<Integer, Integer> size = computeSize();
                                int finalWidth = size.first;
                                int finalHeight = size.second;
                                // A zero or negative size, for example with no props and no
                                // intrinsic size, leaves the placeholder character without a span.
                                if (finalWidth > 0 && finalHeight > 0) {
                                    applySpan(finalWidth, finalHeight, false);
                                }
                                if (callback != null) {
                                    callback.onKeyboardShow();
                                }
                            }
                        }
                    });
        } else {
            if (callback != null) {
                callback.onKeyboardHide();
            }
        }
    }

    /**
     * Returns the display size: both explicit sides if both are positive, intrinsic size if
     * neither is, and otherwise one side scaled by the aspect ratio. For example, with height 100,
     * width 0 and intrinsic 200x50, the width becomes 200*100/50 = 400.
     */
    private Pair<Integer, Integer> computeSize() {
        if (width > 0 && height > 0) {
            return new Pair<>(width, height);
        }
        if (width <= 0 && height <= 0) {
            if (drawable == null) {
                return new Pair<>(0, 0);
            }
            return new Pair<>(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        // With one side set and no drawable yet, the raw pair is returned, so callers'
        // positive-size checks reject it.
        if (drawable == null) {
            return new Pair<>(width, height);
        }
        final int intrinsicWidth = drawable.getIntrinsicWidth();
        final int intrinsicHeight = drawable.getIntrinsicHeight();
        int finalWidth = intrinsicWidth;
        int finalHeight = intrinsicHeight;
        // 只设置了一边时按图片原始宽高比缩放另一边
        if (width == 0) {
            finalWidth = intrinsicWidth * height / intrinsicHeight;
            finalHeight = height;
        }
        if (height == 0) {
            finalHeight = intrinsicHeight * width / intrinsicWidth;
            finalWidth = width;
        }
        return new Pair<>(finalWidth, finalHeight);

    }

    /**
     * 在editText中增加图片的显示
     *
     * @param width   图片显示的宽度
     * @param height  图片显示的高度
     * @param replace <img/>有属性变化，之前的ImageSpan需要去除替换为新Image的ImageSpan
     */
    private void applySpan(final int width, final int height, final boolean replace) {
        BaseEditor textView = editorRef.get();
        if (drawable == null || textView == null) {
            return;
        }
        // The selection is saved because setText replaces the content, and it is restored after
        // the new text is installed.
        final int start = textView.getSelectionStart();
        final int end = textView.getSelectionEnd();
        // The same drawable is reused and only its bounds change, so the new ImageSpan draws at
        // the new size.
        drawable.setBounds(0, 0, width, height);
        ImageSpan lastImageSpan = imageSpan;
        // 每次重新生成ImageSpan，replace时移除旧的
        imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        final Editable editable = textView.getText();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(editable);
        // The old span is removed from the copy, so setText installs text without it.
        if (replace && editable != null) {
            spannableString.removeSpan(lastImageSpan);
        }
        spannableString.setSpan(imageSpan, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The line-height span is built with the image height and placed on the same single
        // character as the image span.
        spannableString.setSpan(new CustomLineHeightSpan(height), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // 恢复光标
        textView.setSelection(start, end);
    }

    @EditorProp(name = "width")
    public void setWith(final int index, final int length, final Dynamic dynamic) {
        if (editorRef.get() == null) {
            return;
        }

        // The converted pixel value is truncated by the int cast.
        final int value = (int) DynamicConverter.toPixelValue(dynamic);
        if (this.width != value) {
            this.width = value;
            sizeChanged = true;
        }
    }

    @EditorProp(name = "height")
    public void setHeight(final int index, final int length, final Dynamic dynamic) {
        if (editorRef.get() == null) {
            return;
        }

        final int value = (int) DynamicConverter.toPixelValue(dynamic);
        if (this.height != value) {
            this.height = value;
            sizeChanged = true;
        }
    }

    @Override
    public void formatAt(final int index, final int length, final String name, final Object value) {

        // The handler is picked by name, and its last parameter type decides whether the raw value
        // is wrapped in a Dynamic or passed as is, as for alt's String.
        final Method method = propMethods.get(name);
        if (method != null) {
            Object finalValue = value;
            try {
                final Class<?>[] parameterTypes = method.getParameterTypes();
                // 如果prop的定义设置为Dynamic,则传输类型是转换后的类型
                if (parameterTypes[parameterTypes.length - 1] == Dynamic.class) {
                    finalValue = new DynamicFromObject(value);
                } else {
                    // 否则为Object
                    finalValue = value;
                }
                // Each handler takes (index, length, value), so all annotated setters must keep
                // that three-argument shape.
                method.invoke(this, index, length, finalValue);
                // The span is reapplied only when a drawable exists, and replace=true removes the
                // previous ImageSpan so two spans do not stack on the placeholder.
                if (sizeChanged && drawable != null) {
                    sizeChanged = false;
                    final Pair<Integer, Integer> size = computeSize();
                    if (size.first > 0 && size.second > 0) {
                        applySpan(size.first, size.second, true);
                    }
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                ReporterLogger.logThrowable(TAG, e, "invokeProp attributeName:", name, "index:", index,
                        "length:", length, "value:", finalValue, "");
            }
        }
    }

    @EditorProp(name = "alt")
    public void setAlt(final int index, final int length, final String alt) {
        this.alt = alt;
    }

    @EditorProp(name = "nowrap")
    public void setNowrap(final int index, final int length, final Dynamic dynamic) {
        // Unlike the size setters, this does not set sizeChanged, so it never triggers a span
        // rebuild.
        this.nowrap = DynamicConverter.toBoolean(dynamic);
    }
}
