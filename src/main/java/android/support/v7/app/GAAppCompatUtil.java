package android.support.v7.app;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

/**
 * Creates the delegate that inflates the Nova widgets for an activity: the V23 one from
 * Android 6.0 on, the V14 one before.
 */
public class GAAppCompatUtil {

    public static AppCompatDelegate create(Activity activity, AppCompatCallback callback) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 23) {
            return new GAAppCompatDelegateV23(activity, window, callback);
        }
        return new GAAppCompatDelegateV14(activity, window, callback);
    }
}
