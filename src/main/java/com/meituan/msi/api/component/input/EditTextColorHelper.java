/*
 * Recolours an EditText's text cursor, selection handles and selection highlight for a given
 * colour. On API 29 and above it uses the public drawable getters and setters. On API 28 it
 * changes neither the cursor nor the handles. Below 28 it reads hidden TextView resource ids by
 * reflection, tints a mutated copy of each drawable, and writes it into the matching field of the
 * TextView's editor object; findEditorClass locates the class that declares those fields.
 * Reflection failures are swallowed, and a null colour leaves the cursor and highlight unchanged.
 */
package com.meituan.msi.api.component.input;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.msi.util.CompatUtil;
import com.meituan.msi.util.GrayscaleManager;

import java.lang.reflect.Field;

/**
 * 修改EditText光标、选区游标及选区高亮的颜色。
 */
public class EditTextColorHelper {

    public EditText editText;

    public EditTextColorHelper(@NonNull EditText editText) {
        this.editText = editText;
    }

    /**
     * 沿父类查找android.widget.Editor，找不到时返回Object.class
     */
    public final Class findEditorClass(Object editor) {
        // The search starts at the editor's runtime class and walks up its superclasses. For a
        // null editor, or a hierarchy without android.widget.Editor, it returns Object.class,
        // which declares no fields; getDeclaredField on it then throws NoSuchFieldException, which
        // the callers catch.
        Class clazz = editor == null ? null : editor.getClass();
        while (clazz != null && !"android.widget.Editor".equals(clazz.getName())) {
            clazz = clazz.getSuperclass();
        }
        return clazz == null ? Object.class : clazz;
    }

    /**
     * 修改光标颜色
     *
     * @param color 颜色值
     */
    public void setCursorColor(@Nullable Integer color) {
        if (color == null) {
            return;
        }

        // Three paths: the public cursor drawable API on 29 and above, no change on 28, and
        // reflection on hidden fields below 28.
        if (Build.VERSION.SDK_INT >= 29) {
            // Android 10 及以上
            Drawable cursorDrawable = editText.getTextCursorDrawable();
            if (cursorDrawable != null) {
                // mutate gives this view its own drawable state, so the filter and tint do not
                // spread to other views that load the same resource.
                cursorDrawable = cursorDrawable.mutate();
                cursorDrawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_IN));
                cursorDrawable.setTint(color);
                editText.setTextCursorDrawable(cursorDrawable);
            }
        } else if (Build.VERSION.SDK_INT == 28) {
            // Android Pie 9.0, 不处理
        } else {
            // Android 9.0 以下, 通过反射修改
            try {
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                int mCursorDrawableResValue = mCursorDrawableRes.getInt(editText);
                // A resource id of 0 means no cursor resource is set, so the default cursor is
                // left alone.
                if (mCursorDrawableResValue == 0) {
                    return;
                }
                Drawable cursorDrawable = ContextCompat.getDrawable(editText.getContext(), mCursorDrawableResValue);
                if (cursorDrawable == null) {
                    return;
                }
                cursorDrawable = cursorDrawable.mutate();
                cursorDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                cursorDrawable.setTint(color);
                // The same tinted drawable fills both slots of the array stored into the editor's
                // field.
                Drawable[] drawables = {cursorDrawable, cursorDrawable};

                Field editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
                Object editor = editorField.get(editText);
                Field mCursorDrawable = findEditorClass(editor).getDeclaredField("mCursorDrawable");
                mCursorDrawable.setAccessible(true);
                mCursorDrawable.set(editor, drawables);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // 反射失败时忽略
            }
        }
    }

    /**
     * The arrays are parallel: index i pairs a TextView resource field with the editor field it
     * feeds, for example mTextSelectHandleLeftRes with mSelectHandleLeft.
     */
    public static final String[] selectHandleResNames = new String[]{
            "mTextSelectHandleLeftRes", "mTextSelectHandleRightRes", "mTextSelectHandleRes"
    };

    public static final String[] selectHandleFieldNames = new String[]{
            "mSelectHandleLeft", "mSelectHandleRight", "mSelectHandleCenter"
    };

    /**
     * 修改选区游标颜色
     *
     * @param color 颜色值
     */
    public void setSelectionHandleColor(@Nullable Integer color) {
        // When CompatUtil.needCompat() and the grayscale check for this key are both true, the
        // method returns without touching any handle.
        if (CompatUtil.needCompat() && GrayscaleManager.isGrayscale("1222400_85248369_setSelectionHandleColor")) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 29) {
            // Android 10 及以上
            Drawable textSelectHandle = editText.getTextSelectHandle().mutate();
            Drawable textSelectHandleLeft = editText.getTextSelectHandleLeft().mutate();
            Drawable textSelectHandleRight = editText.getTextSelectHandleRight().mutate();

            // Here, unlike in setCursorColor, a null colour is acted on: it clears the filter and
            // tint on all three handles.
            if (color != null) {
                BlendModeColorFilter filter = new BlendModeColorFilter(color, BlendMode.SRC_IN);
                textSelectHandle.setColorFilter(filter);
                textSelectHandleLeft.setColorFilter(filter);
                textSelectHandleRight.setColorFilter(filter);

                textSelectHandle.setTint(color);
                textSelectHandleLeft.setTint(color);
                textSelectHandleRight.setTint(color);
            } else {
                textSelectHandle.clearColorFilter();
                textSelectHandleLeft.clearColorFilter();
                textSelectHandleRight.clearColorFilter();

                textSelectHandle.setTintList(null);
                textSelectHandleLeft.setTintList(null);
                textSelectHandleRight.setTintList(null);
            }

            // The mutated drawables are set back so the view uses them.
            editText.setTextSelectHandle(textSelectHandle);
            editText.setTextSelectHandleLeft(textSelectHandleLeft);
            editText.setTextSelectHandleRight(textSelectHandleRight);
        } else if (Build.VERSION.SDK_INT == 28) {
            // Android Pie 9.0, 不处理
        } else {
            // Android 9.0 以下, 通过反射修改
            for (int i = 0; i < selectHandleResNames.length; i++) {
                // Each handle has its own try block, so a missing field for one handle does not
                // stop the others. A zero resource id, however, returns from the whole method: if
                // the left handle's id is 0, the right and centre handles are never processed.
                try {
                    Field mCursorDrawableRes = TextView.class.getDeclaredField(selectHandleResNames[i]);
                    mCursorDrawableRes.setAccessible(true);
                    int mCursorDrawableResValue = mCursorDrawableRes.getInt(editText);
                    if (mCursorDrawableResValue == 0) {
                        return;
                    }
                    // Each drawable is mutated before it is filtered, so the colour filter stays
                    // on this copy.
                    Drawable selectHandleDrawable = ContextCompat.getDrawable(editText.getContext(), mCursorDrawableResValue).mutate();
                    if (color != null) {
                        selectHandleDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    } else {
                        selectHandleDrawable.clearColorFilter();
                    }

                    Field editorField = TextView.class.getDeclaredField("mEditor");
                    editorField.setAccessible(true);
                    Object editor = editorField.get(editText);
                    Field drawableField = findEditorClass(editor).getDeclaredField(selectHandleFieldNames[i]);
                    drawableField.setAccessible(true);
                    drawableField.set(editor, selectHandleDrawable);
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    // 反射失败时忽略
                }
            }
        }
    }

    /**
     * 修改选区高亮背景色
     *
     * @param color 颜色值
     */
    public void setHighlightColor(@Nullable Integer color) {
        if (color == null) {
            return;
        }
        // The highlight colour is applied the same way on every API level.
        editText.setHighlightColor(color);
    }
}
