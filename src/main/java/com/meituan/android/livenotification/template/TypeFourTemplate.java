/*
 * Builds a type 4 live notification template whose feature Bundle holds title, content, an extend
 * image, a description picture and an underline color. TypeFourBuilder writes those feature keys
 * into extras3 and the shared external and event keys into the inherited extras. build passes both
 * to the TypeFourTemplate constructor, which hands them with TYPE to the base constructor for
 * merging and defaults.
 */
package com.meituan.android.livenotification.template;

import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TypeFourTemplate extends LiveNotificationTemplate {
    /**
     * Written under notification.live.type by the base constructor.
     */
    public final static int TYPE = 4;
    public static ChangeQuickRedirect changeQuickRedirect;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public TypeFourTemplate(TypeFourBuilder builder) {
        // super must come first, so it runs before the patch check and a patch cannot skip it.
        // extrasOf is static so it can read the builder's feature Bundle inside this call.
        super(TypeFourBuilder.extrasOf(builder), TYPE, builder.extras);
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 12244837)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 12244837);
        }
    }

    /*
     * 功能扩展模块通过子类添加对应的参数
     * */
    public static class TypeFourBuilder extends TemplateBuilder<TypeFourBuilder, TypeFourTemplate> {
        /**
         * Feature keys end up nested under notification.live.feature in the final extras, not
         * merged into its top level.
         */
        public Bundle extras3;
        public static ChangeQuickRedirect changeQuickRedirect;

        public TypeFourBuilder() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 14619884)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 14619884);
                return;
            }
            // The base builder constructor has already run by now, so both the shared Bundle and
            // this feature Bundle exist after construction.
            extras3 = new Bundle();
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public TypeFourTemplate build() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 8603045)) {
                return (TypeFourTemplate) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 8603045);
            }
            // Each build call makes a new template from the builder's current Bundles.
            return new TypeFourTemplate(this);
        }

        /*
         * 设置扩展大图
         * */
        @RequiresApi(api = Build.VERSION_CODES.M)
        public TypeFourBuilder setExtendImage(Icon icon) {
            if (PatchProxy.isSupport(new Object[]{icon}, this, changeQuickRedirect, 5246545)) {
                return (TypeFourBuilder) PatchProxy.accessDispatch(new Object[]{icon}, this, changeQuickRedirect, 5246545);
            }
            // setExtendImage is the only setter that writes extendType, so extendType is set
            // whenever an extend image is set.
            extras3.putInt("notification.live.feature.extendType", 3);
            extras3.putParcelable("notification.live.feature.extendImage", icon);
            return this;
        }

        public TypeFourBuilder setTitleText(String title) {
            if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 9961867)) {
                return (TypeFourBuilder) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 9961867);
            }
            extras3.putString("notification.live.feature.titleText", title);
            return this;
        }

        public TypeFourBuilder setContentText(String contentText) {
            if (PatchProxy.isSupport(new Object[]{contentText}, this, changeQuickRedirect, 8018578)) {
                return (TypeFourBuilder) PatchProxy.accessDispatch(new Object[]{contentText}, this, changeQuickRedirect, 8018578);
            }
            extras3.putString("notification.live.feature.contentText", contentText);
            return this;
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        public TypeFourBuilder setDescPic(Icon icon) {
            if (PatchProxy.isSupport(new Object[]{icon}, this, changeQuickRedirect, 3126658)) {
                return (TypeFourBuilder) PatchProxy.accessDispatch(new Object[]{icon}, this, changeQuickRedirect, 3126658);
            }
            extras3.putParcelable("notification.live.feature.descPic", icon);
            return this;
        }

        public TypeFourBuilder setUnderlineColor(@ColorInt int color) {
            if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, 8075100)) {
                return (TypeFourBuilder) PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, 8075100);
            }
            extras3.putInt("notification.live.feature.underlineColor", color);
            return this;
        }

        public static Bundle extrasOf(TypeFourBuilder builder) {
            return builder.extras3;
        }
    }
}
