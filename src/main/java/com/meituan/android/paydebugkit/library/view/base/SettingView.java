/*
 * Turns a list of Setting beans into stacked rows inside a scroll view. refresh clears the old
 * rows and asks ViewFactory for one view per bean. The factory maps each bean's type string to a
 * SettingItemView subclass, builds it by reflection and calls init with the bean. A bean that
 * cannot be built gives a null view, and that row is skipped.
 */
package com.meituan.android.paydebugkit.library.view.base;

import android.content.Context;
import android.support.annotation.Keep;

import com.meituan.android.paydebugkit.library.util.CollectionUtils;
import com.meituan.android.paydebugkit.library.view.base.bean.Setting;
import com.meituan.android.paydebugkit.library.view.base.setting.CheckView;
import com.meituan.android.paydebugkit.library.view.base.setting.SettingItemView;
import com.meituan.android.paydebugkit.library.view.base.setting.button.ButtonView;
import com.meituan.android.paydebugkit.library.view.base.setting.button.MultiButtonView;
import com.meituan.android.paydebugkit.library.view.base.setting.button.SelectButtonView;
import com.meituan.android.paydebugkit.library.view.base.setting.option.OptionView;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;

@Keep
public class SettingView extends ScrollDebugView<List<Setting>> {
    public SettingView(Context context) {
        super(context);
    }

    @Override
    public void refresh(List<Setting> data) {
        // When the list is empty, this returns before clear(), so the rows from the last refresh
        // stay on screen.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        clear();

        for (Setting setting : data) {
            addInScrollView(ViewFactory.createView(getContext(), setting));
        }
    }

    static final class ViewFactory {
        /**
         * These keys must match Setting.type exactly. A new SettingItemView subclass only shows up
         * once it has an entry here.
         */
        public static final HashMap<String, Class<? extends SettingItemView>> viewClasses =
                new HashMap<String, Class<? extends SettingItemView>>() {
                    public static final long serialVersionUID = -4156871956705665484L;

                    {
                        put("OptionView", OptionView.class);
                        put("CheckView", CheckView.class);
                        put("ButtonView", ButtonView.class);
                        put("MultiButtonView", MultiButtonView.class);
                        put("SelectButtonView", SelectButtonView.class);
                    }
                };

        public ViewFactory() {}

        public static SettingItemView createView(Context context, Setting bean) {
            // isLegal rejects beans whose type is empty, so only typed beans reach the map lookup.
            if (context == null || bean == null || !bean.isLegal()) {
                return null;
            }

            Class<? extends SettingItemView> clazz = viewClasses.get(bean.getType());
            if (clazz == null) {
                return null;
            }

            try {
                // Each registered class needs a public constructor that takes only a Context. If
                // it doesn't, getConstructor throws and the bean produces no row.
                SettingItemView view = clazz.getConstructor(Context.class).newInstance(context);
                view.init(bean);
                return view;
            } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
                // Reflection failures, and exceptions thrown inside the constructor (wrapped as
                // InvocationTargetException), become null. Exceptions thrown by init are not
                // caught here.
                return null;
            }
        }
    }
}
