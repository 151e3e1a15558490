/*
 * Makes an activity's inflated layouts use Nova widget subclasses in place of the stock widgets.
 * callActivityOnCreateView receives each tag name. The switch maps twelve short framework tag
 * names and the support RecyclerView class name to Nova constructors, passing on the same context
 * and attributes. Every other name goes to the AppCompatDelegateImplV14 behaviour.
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
import com.dianping.widget.view.NovaRecyclerView2;

public class GAAppCompatDelegateV14 extends AppCompatDelegateImplV14 {

    /**
     * Passes all three arguments straight to the V14 delegate and keeps no state of its own, so
     * the override below is the only added behaviour.
     */
    public GAAppCompatDelegateV14(Context context, Window window, AppCompatCallback callback) {
        super(context, window, callback);
    }

    /**
     * Returns a fresh Nova view for a recognised tag, otherwise whatever the superclass builds;
     * parent is used only in that fallback call.
     */
    @Override
    View callActivityOnCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Matching is exact and case-sensitive, so a fully qualified tag such as
        // android.widget.TextView misses every case and falls through to super. A null name would
        // throw NullPointerException from the string switch.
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
            // The support RecyclerView is the one tag matched by its full class name; in this
            // delegate it becomes a NovaRecyclerView2.
            case "android.support.v7.widget.RecyclerView":
                return new NovaRecyclerView2(context, attrs);
        }
        // Reached for any unmatched name, including custom views, so those inflate exactly as the
        // plain V14 delegate would produce them.
        return super.callActivityOnCreateView(parent, name, context, attrs);
    }
}
