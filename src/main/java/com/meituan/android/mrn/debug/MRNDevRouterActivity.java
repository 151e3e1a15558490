/*
 * Shows a debug screen with the last navigated URL, read from preferences under
 * NavigationKeys.LAST_URL, URL-decoded and placed in an editable field. onCreate sets up the
 * layout and action bar, looks up both input fields, reads the stored string through
 * PreferenceUtil, decodes it as UTF-8 and puts the result in urlInput. onOptionsItemSelected
 * closes the screen for one menu id. The constructor and both methods start with a PatchProxy
 * check that hands the call to a registered patch.
 */
package com.meituan.android.mrn.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.EditText;

import com.meituan.android.mrn.AppResources;
import com.meituan.android.mrn.components.NavigationKeys;
import com.meituan.android.mrn.util.PreferenceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MRNDevRouterActivity extends AppCompatActivity {
    /**
     * PatchProxy.isSupport consults this patch target before each guarded method body runs.
     */
    public static ChangeQuickRedirect patchRedirect;
    private EditText navigationInput;
    private EditText urlInput;

    public MRNDevRouterActivity() {
        // No return follows the dispatch, so construction carries on normally whether or not a
        // patch ran.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "245914e695e96d19f45654bae50218b6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "245914e695e96d19f45654bae50218b6", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // A registered patch replaces the whole of onCreate, including the super call and the
        // field setup.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "a01f304ca543730bd82d7dbd8c0cdf8f", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "a01f304ca543730bd82d7dbd8c0cdf8f", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setTitle("路由信息");
        setContentView(AppResources.ResourceLayout.mrn_common_router_info);
        // The theme may supply no action bar, so the up control is enabled only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.urlInput = (EditText) findViewById(AppResources.ResourceId.url);
        this.navigationInput = (EditText) findViewById(AppResources.ResourceId.rect_navigation);
        // When no URL has been stored, the default is used and the field ends up empty.
        String urlFromNavigation = PreferenceUtil.getString(this, NavigationKeys.LAST_URL, "");
        try {
            // On decode failure the raw stored string is kept and shown. A malformed escape such
            // as "%zz" throws IllegalArgumentException, which is caught as well.
            urlFromNavigation = URLDecoder.decode(urlFromNavigation, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset that every Java runtime must support, so this branch is not
            // expected to run.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // A stored value such as "a%2Fb" appears as "a/b"; URLDecoder also turns '+' into a space,
        // so "a+b" appears as "a b".
        this.urlInput.setText(urlFromNavigation);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, patchRedirect, false, "2b39fe502e349a3d2eadd60ef19e4b7a", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, patchRedirect, false, "2b39fe502e349a3d2eadd60ef19e4b7a", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        // One menu id finishes the activity and reports the item as handled; every other id goes
        // to the superclass.
        switch (menuItem.getItemId()) {
            case 16908332:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
