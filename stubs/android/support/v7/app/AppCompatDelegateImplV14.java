// Stands in for android.support.v7.app.AppCompatDelegateImplV14 of older appcompat-v7 releases (gone in 28.0.0, where AppCompatDelegateImpl does its work).
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

class AppCompatDelegateImplV14 extends AppCompatDelegateImpl {

    AppCompatDelegateImplV14(Context context, Window window, AppCompatCallback callback) {
        super(context, window, callback);
    }

    /**
     * Gives subclasses the first chance to create a view for a layout tag; null lets appcompat
     * create it.
     */
    View callActivityOnCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public View createView(View parent, String name, Context context, AttributeSet attrs) {
        View view = callActivityOnCreateView(parent, name, context, attrs);
        if (view != null) {
            return view;
        }
        return super.createView(parent, name, context, attrs);
    }
}
