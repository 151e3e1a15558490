/*
 * Shows a debug screen that displays the error-level output logged under ReactNativeJNI, so a
 * developer can read those native errors on the device. onCreate builds the layout, puts a waiting
 * message in the text view and asks LogUtils for the log. When the log arrives, the callback posts
 * an update that, one second later, shows either the log text or a "nothing found" message. The
 * home arrow in the action bar closes the screen.
 */
package com.meituan.android.mrn.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.meituan.android.mrn.AppResources;
import com.meituan.android.mrn.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNJNIErrorActivity extends AppCompatActivity {
    /**
     * Each guarded method below first asks PatchProxy.isSupport whether a replacement is
     * registered through this field; if it is, the arguments go to accessDispatch and the method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Set in onCreate and null before it, so getErrorView and the log callback depend on onCreate
     * having run.
     */
    private TextView errorView;

    public MRNJNIErrorActivity() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "71c1eca3ddd096eca0b7c821f772f31c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "71c1eca3ddd096eca0b7c821f772f31c", new Class[0], Void.TYPE);
        }
    }

    /**
     * Static accessor that lets code outside the instance read the text view; it returns null if
     * called before onCreate.
     */
    public static TextView getErrorView(MRNJNIErrorActivity mRNJNIErrorActivity) {
        return mRNJNIErrorActivity.errorView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "d0278b059a7e3d83497cd3112e70ad4c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "d0278b059a7e3d83497cd3112e70ad4c", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setTitle("logger");
        setContentView(AppResources.ResourceLayout.mrn_common_jni_error);
        // getSupportActionBar can return null when the theme has no action bar, so the up arrow is
        // enabled only when one exists; its clicks arrive in onOptionsItemSelected as
        // android.R.id.home.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.errorView = (TextView) findViewById(AppResources.ResourceId.mrn_jni_error);
        // Placeholder text that stays visible until fetchLog's callback has fired and the
        // one-second delay has passed.
        this.errorView.setText("异常捕获中...");
        // Passes the key "ReactNativeJNI" and the level "E" to LogUtils.fetchLog; the result comes
        // back asynchronously through onLogResult rather than as a return value.
        LogUtils.getInstance().fetchLog("ReactNativeJNI", "E", new LogUtils.LogCallback() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public final void onLogResult(final String str) {
                if (PatchProxy.isSupport(new Object[]{str}, this, quickRedirect, false, "5b7705cd906e9f41551092895c61f557", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{str}, this, quickRedirect, false, "5b7705cd906e9f41551092895c61f557", new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // postDelayed runs the Runnable on the view's UI thread after 1000 ms, so setText
                // happens on the thread that owns the view whatever thread delivers onLogResult.
                MRNJNIErrorActivity.this.errorView.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public final void run() {
                        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "fd12b3dcde8c36656dd40cb61d7d2d64", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "fd12b3dcde8c36656dd40cb61d7d2d64", new Class[0], Void.TYPE);
                        } else if (!TextUtils.isEmpty(str)) {
                            MRNJNIErrorActivity.this.errorView.setText(str);
                        } else {
                            MRNJNIErrorActivity.this.errorView.setText("主人，目前没有找到 ReactNativeJNI 奔溃信息哦");
                        }
                    }
                }, 1000);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, quickRedirect, false, "8e4612bbaba74fd43887f34a00cb5183", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, quickRedirect, false, "8e4612bbaba74fd43887f34a00cb5183", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        // Only the home arrow is handled here, by closing the activity and returning true to
        // consume the event; every other item goes to the superclass.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
