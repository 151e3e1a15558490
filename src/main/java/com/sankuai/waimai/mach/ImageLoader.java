package com.sankuai.waimai.mach;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sankuai.waimai.mach.imageloader.cache.ImageCacheEntry;
import com.sankuai.waimai.mach.node.MachNode;

import java.util.Arrays;
import java.util.Objects;

public interface ImageLoader {

    /**
     * 用于加载图片的接口
     *
     * @param request 包含所有元素信息（参见 {@link ImageRequest}）
     * @param target  图片显示容器
     */
    void loadIntoTarget(ImageRequest request, ImageHolder target);

    /**
     * Kept only for old callers; new code should use loadIntoTarget with an ImageHolder.
     */
    @Deprecated
    void loadInto(ImageRequest request, ImageView view);

    class ImageRequest {
        @Nullable
        public ImageCacheEntry cacheEntry;

        public MachNode<?> node;
        /**
         * 占位图信息
         */
        public ImageSpec placeholder;
        /**
         * 加载中图片信息
         */
        public ImageSpec loadingImage;
        /**
         * 加载失败时的图片信息
         */
        public ImageSpec errorImage;

        public static class ImageSpec {

            /**
             * No flags for compatibility or undefined
             */
            public static final int MODE_DEFAULT = 0;

            /**
             * Resize the image to make sure it fits in the given bounds, possibly making it shorter in one dimension.
             */
            public static final int MODE_FIT = 1;

            /**
             * Resize the image to make sure it always completely fills the given dimensions.
             */
            public static final int MODE_FILL = 2;

            /**
             * No flags for disabled image
             */
            public static final int MODE_NONE = -1;

            /**
             * 图片对齐方式0，左上对齐
             */
            public static final int ALIGN_START = 0;
            /**
             * 图片对齐方式1，居中对齐
             */
            public static final int ALIGN_CENTER = 1;
            /**
             * 未定义，需要Processor自行定夺
             */
            public static final int ALIGN_UNSET = -1;

            /**
             * 用于资源管理的key
             */
            public String key;

            /**
             * 资源版本
             */
            public int version = -1;

            /**
             * 大概的尺寸（或者是预期的尺寸）
             */
            @Nullable
            public int[] sizes;

            /**
             * 一个分类
             */
            public int category;

            /**
             * 当前是否来自缓存
             */
            public boolean fromCache;

            /**
             * When set, this spec compares unequal to every spec in equals.
             */
            public boolean disabled;

            /**
             * 模式，参见 FIT/FILL
             */
            public int type;

            public int flags = 0;

            @Override
            public boolean equals(Object o) {
                // A disabled spec is never equal to anything, itself included, so it never matches
                // a cache lookup.
                if (disabled) return false;
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                ImageSpec that = (ImageSpec) o;
                // Only key, version and sizes decide equality; category, type, flags and fromCache
                // are ignored, and hashCode uses the same three fields.
                return version == that.version &&
                        Objects.equals(key, that.key) &&
                        Arrays.equals(sizes, that.sizes);
            }

            @Override
            public int hashCode() {
                // Arrays.hashCode gives 0 for a null sizes array, so null and missing sizes hash
                // alike, and Arrays.equals treats two null arrays as equal.
                return Objects.hash(key, version) * 31 + Arrays.hashCode(sizes);
            }

            /**
             * A spec with a null or empty key is invalid even if its other fields are set.
             */
            public static boolean isValid(ImageSpec spec) {
                return spec != null && !TextUtils.isEmpty(spec.key);
            }
        }
    }
}
