/*
 * Does the same tag-to-widget swap for the V23 delegate. Each name that callActivityOnCreateView
 * sees is checked against twelve short framework tags plus the support RecyclerView class name. A
 * match yields a Nova subclass built with the same context and attributes. Any other name is
 * handed to AppCompatDelegateImplV23.
 */
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

import com.dianping.widget.view.NovaButton;
import com.dianping.widget.view.NovaCheckBox;
import com.dianping.widget.view.NovaFrameLayout;
import com.dianping.widget.view.NovaGridView;
import com.dianping.widget.view.NovaImageButton;
import com.dianping.widget.view.NovaImageView;
import com.dianping.widget.view.NovaLinearLayout;
import com.dianping.widget.view.NovaListView;
import com.dianping.widget.view.NovaRelativeLayout;
import com.dianping.widget.view.NovaScrollView;
import com.dianping.widget.view.NovaTableLayout;
import com.dianping.widget.view.NovaTextView;
import com.dianping.widget.view.NovaRecyclerView;

public class GAAppCompatDelegateV23 extends AppCompatDelegateImplV23 {

    /**
     * Forwards context, window and callback unchanged to the V23 base delegate; nothing else is
     * initialised here.
     */
    public GAAppCompatDelegateV23(Context context, Window window, AppCompatCallback callback) {
        super(context, window, callback);
    }

    /**
     * Creates one new view per call and never reuses instances; parent only reaches the superclass
     * in the fallback path.
     */
    @Override
    View callActivityOnCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Only bare tag names hit these cases, so a tag written as android.widget.Button, for
        // example, misses them and is built by super. A null name throws NullPointerException
        // before any case is tried.
        switch (name) {
            case "TextView": // android.widget.TextView
                return new NovaTextView(context, attrs);
            case "ImageView": // android.widget.ImageView
                return new NovaImageView(context, attrs);
            case "Button": // android.widget.Button
                return new NovaButton(context, attrs);
            case "CheckBox": // android.widget.CheckBox
                return new NovaCheckBox(context, attrs);
            case "ImageButton": // android.widget.ImageButton
                return new NovaImageButton(context, attrs);
            case "LinearLayout": // android.widget.LinearLayout
                return new NovaLinearLayout(context, attrs);
            case "RelativeLayout": // android.widget.RelativeLayout
                return new NovaRelativeLayout(context, attrs);
            case "TableLayout": // android.widget.TableLayout
                return new NovaTableLayout(context, attrs);
            case "FrameLayout": // android.widget.FrameLayout
                return new NovaFrameLayout(context, attrs);
            case "ListView": // android.widget.ListView
                return new NovaListView(context, attrs);
            case "GridView": // android.widget.GridView
                return new NovaGridView(context, attrs);
            case "ScrollView": // android.widget.ScrollView
                return new NovaScrollView(context, attrs);
            // Matched by full class name, unlike the other cases; this delegate maps it to
            // NovaRecyclerView, whereas the V14 delegate uses NovaRecyclerView2.
            case "android.support.v7.widget.RecyclerView":
                return new NovaRecyclerView(context, attrs);
        }
        // Unlisted tags, such as custom or fully qualified ones, get the unmodified V23 delegate
        // result.
        return super.callActivityOnCreateView(parent, name, context, attrs);
    }
}
