package com.meituan.android.livenotification.template;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TypeOneTemplate extends LiveNotificationTemplate {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE = 1;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public TypeOneTemplate(TypeOneBuilder builder) {
        // As in TypeFourTemplate, super runs before the patch check, so a patch cannot skip it.
        super(TypeOneBuilder.extrasOf(builder), TYPE, builder.extras);
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 13827809)) {
            PatchProxy.accessDispatch(new Object[]{ builder }, this, changeQuickRedirect, 13827809);
        }
    }

    /**
     * 类型为1的模板builder,继承中间层
     */
    public static class TypeOneBuilder extends LiveNotificationTemplate.TemplateBuilder<TypeOneBuilder, TypeOneTemplate> {
        public Bundle extras2;
        public static ChangeQuickRedirect changeQuickRedirect;

        public TypeOneBuilder() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15617567)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15617567);
            }else{
                extras2 = new Bundle();
            }
        }

        /**
         * Static so it can be called inside the super call, before the template instance exists.
         */
        public static Bundle extrasOf(TypeOneBuilder builder) {
            return builder.extras2;
        }

        @RequiresApi(Build.VERSION_CODES.M)
        @Override
        public TypeOneTemplate build() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 16572016)) {
                return (TypeOneTemplate) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 16572016);
            }
            return new TypeOneTemplate(this);
        }
    }
}
