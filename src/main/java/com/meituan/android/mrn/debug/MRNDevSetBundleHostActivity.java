/*
 * Lists every bundle reported by MRNBundleManager together with a per-bundle host read from
 * BundleHostStore. It lets the user narrow the list by typing, edit one bundle's host in a dialog,
 * and install a new bundle from a zip file chosen with the system file picker. allBundles holds
 * everything loaded, and filteredBundles is the subset the inner BundleAdapter draws; both the
 * text filter and a reload rebuild it and then call notifyDataSetChanged. A picked file flows from
 * onActivityResult through getFilePathFromUri into installBundleFromZip, which unzips it, parses
 * the result, registers it with DebugFlags and appends it to both lists. Most methods first ask
 * PatchProxy.isSupport and, when it reports true, return accessDispatch's outcome instead of
 * running their own body.
 */
package com.meituan.android.mrn.debug;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.BundleConfigItem;
import com.meituan.android.mrn.engine.DebugFlags;
import com.meituan.android.mrn.host.BundleHostStore;
import com.meituan.android.mrn.utils.ZipUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Debug screen whose state lives in two lists. The adapter reads only filteredBundles, so any
 * change to what is shown must rebuild that list and notify the adapter.
 */
public class MRNDevSetBundleHostActivity extends AppCompatActivity {

    /**
     * Consulted by every PatchProxy.isSupport check in the outer class. Each anonymous and inner
     * class declares its own field of the same name for its own checks.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Storage permissions requested together from onCreate when write access is not yet granted.
     */
    private static String[] permissions; //权限
    /**
     * Set to 1 in the static block. onRequestPermissionsResult matches on it; the file-picker
     * result arrives through a different callback, so reusing 1 there does not collide.
     */
    private static int storagePermissionRequestCode;
    private ListView bundleListView;
    private View emptyView;
    private TextView addButton;
    private EditText hostEditText;
    private BundleAdapter bundleAdapter;
    /**
     * Replaced in onCreate by the list from MRNBundleManager, and appended to by
     * installBundleFromZip. Filtering always starts from this list.
     */
    private List<BundleConfigItem> allBundles;
    /**
     * The adapter's backing list. It is rebuilt by filterBundles and loadBundleHosts and appended
     * to on install, always followed by notifyDataSetChanged.
     */
    private List<BundleConfigItem> filteredBundles;

    static {
        // When no redirect is reported, the static block sets both permission fields before any
        // instance exists.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "0e6238686c6c8818cc137c4b0801f3f7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "0e6238686c6c8818cc137c4b0801f3f7", new Class[0], Void.TYPE);
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            storagePermissionRequestCode = 1;
        }
    }

    public MRNDevSetBundleHostActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e62474b843c6829138de17e774939bca", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e62474b843c6829138de17e774939bca", new Class[0], Void.TYPE);
            return;
        }
        // Both lists start empty, so the adapter has lists to read before onCreate replaces
        // allBundles.
        allBundles = new ArrayList<>();
        filteredBundles = new ArrayList<>();
    }

    /**
     * Rebuilds filteredBundles from allBundles in their existing order, keeping items whose name
     * contains the keyword. The match is case-sensitive, and an empty keyword keeps every item.
     */
    public static void filterBundles(MRNDevSetBundleHostActivity activity, String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, activity, patchRedirect, false, "71f917d0e1be188badc18100d8c140fa", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, activity, patchRedirect, false, "71f917d0e1be188badc18100d8c140fa", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Clearing first means repeated keystrokes never stack results. For example, keyword
        // "home" over names "rn_home", "Home" and "user" keeps only "rn_home", because contains is
        // case-sensitive.
        activity.filteredBundles.clear();
        for (int i = 0; i < activity.allBundles.size(); i++) {
            BundleConfigItem item = activity.allBundles.get(i);
            if (item.bundleName.contains(keyword)) {
                activity.filteredBundles.add(item);
            }
        }
        // The adapter re-reads filteredBundles on notify, and the empty view appears when nothing
        // matched.
        activity.bundleAdapter.notifyDataSetChanged();
    }

    /**
     * Persists the host under the bundle name only. It does not touch the in-memory
     * BundleConfigItem, so the save handler reloads hosts afterwards to show the change.
     */
    public static void setBundleHost(MRNDevSetBundleHostActivity activity, String bundleName, String host) {
        if (PatchProxy.isSupport(new Object[]{bundleName, host}, activity, patchRedirect, false, "90fcb1026a1acfa481edc8f1868f7699", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, host}, activity, patchRedirect, false, "90fcb1026a1acfa481edc8f1868f7699", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        BundleHostStore.setHost(activity, bundleName, host);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "4ea80d1e62cbcf1c6936a32dcca76148", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "4ea80d1e62cbcf1c6936a32dcca76148", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The action bar can be absent, depending on the theme. The up arrow is enabled only when
        // it exists, and its press is handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(com.meituan.android.mrn.AppResources.ResourceLayout.mrn_common_dev_set_bundle_host);
        setTitle("多Bundle调试");

        bundleListView = (ListView) findViewById(com.meituan.android.mrn.AppResources.ResourceId.mrn_bundle_list);
        emptyView = findViewById(com.meituan.android.mrn.AppResources.ResourceId.mrn_bundle_empty);
        // The adapter must be created before loadBundleHosts runs on the line further down,
        // because that method calls bundleAdapter.notifyDataSetChanged.
        bundleAdapter = new BundleAdapter(this);
        bundleListView.setAdapter(bundleAdapter);
        // The list shows emptyView whenever getCount returns 0, for example when no bundle name
        // contains the typed keyword.
        bundleListView.setEmptyView(emptyView);

        hostEditText = (EditText) findViewById(com.meituan.android.mrn.AppResources.ResourceId.mrn_bundle_add_edit);
        // From here on, allBundles is the manager's list, and installs append to it.
        allBundles = MRNBundleManager.sharedInstance().getAllBundles();
        loadBundleHosts(allBundles);
        // Each text change refilters with the whole current text, not just the changed part, so
        // deleting characters widens the list again.
        hostEditText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, patchRedirect, false, "b3a2cdae4bbd0db228e7df8944938093", 4611686018427387904L, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, patchRedirect, false, "b3a2cdae4bbd0db228e7df8944938093", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                MRNDevSetBundleHostActivity.filterBundles(MRNDevSetBundleHostActivity.this, s.toString());
            }

            @Override
            public final void afterTextChanged(Editable s) {
            }
        });
        addButton = (TextView) findViewById(com.meituan.android.mrn.AppResources.ResourceId.mrn_bundle_add_btn);
        // Starts the system picker with request code 1, the code onActivityResult checks. A
        // failure to start it, such as when no picker activity exists, is shown as a toast.
        addButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "effecfa63941b072066a6c83e77cc20c", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "effecfa63941b072066a6c83e77cc20c", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                try {
                    //选择文件
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // Any MIME type is accepted. The only zip-related handling later is stripping
                    // ".zip" from the file name.
                    intent.setType("*/*");//无类型限制
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    Toast.makeText(MRNDevSetBundleHostActivity.this, "安装异常:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only on SDK levels above 21. Only write permission is checked, but both entries in
        // permissions are requested, and the answer is only logged.
        if (Build.VERSION.SDK_INT > 21) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                //申请WRITE_EXTERNAL_STORAGE权限
                ActivityCompat.requestPermissions(this, permissions,
                        storagePermissionRequestCode);
            }
        }
    }

    /**
     * Refreshes each item's host in place from the store; items with nothing stored get null. It
     * then shows every bundle, so after a host is saved the list is no longer narrowed by whatever
     * the search field holds.
     */
    private void loadBundleHosts(List<BundleConfigItem> bundles) {
        if (PatchProxy.isSupport(new Object[]{bundles}, this, patchRedirect, false, "28735c2fb541ad78616cba6d9034ad9a", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundles}, this, patchRedirect, false, "28735c2fb541ad78616cba6d9034ad9a", new Class[]{List.class}, Void.TYPE);
            return;
        }
        for (BundleConfigItem bundle : bundles) {
            String bundleName = bundle.bundleName;
            bundle.host = getBundleHost(bundleName);
        }
        filteredBundles.clear();
        filteredBundles.addAll(bundles);
        bundleAdapter.notifyDataSetChanged();
    }

    /**
     * Passes null as the default, so a bundle with no stored host ends up with a null host, and
     * its row shows empty text.
     */
    private String getBundleHost(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, patchRedirect, false, "43601db579070a94d0a129cd5ff8c199", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundleName}, this, patchRedirect, false, "43601db579070a94d0a129cd5ff8c199", new Class[]{String.class}, String.class);
        }
        return BundleHostStore.getHost(this, bundleName, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "fd54cc6dfe8ed0caa4d4a2c82c677d78", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "fd54cc6dfe8ed0caa4d4a2c82c677d78", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from the add button's request is handled; cancelling the picker
        // leaves everything unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            //获取文件路径
            Uri uri = data.getData();
            Toast.makeText(this, "文件路径：" + uri.getPath().toString(), Toast.LENGTH_SHORT).show();
            // Errors from resolving the path or installing, including the IOException after
            // repeated unzip failures, are caught here, logged under "MRNTest" and shown as a
            // toast.
            try {
                installBundleFromZip(getFilePathFromUri(this, uri));
            } catch (Exception e) {
                Log.e("MRNTest", e.getMessage(), e);
                Toast.makeText(this, "安装异常:" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void installBundleFromZip(String zipFilePath) throws IOException {
        if (PatchProxy.isSupport(new Object[]{zipFilePath}, this, patchRedirect, false, "889b5432d8c2d6111f5779648294448b", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{zipFilePath}, this, patchRedirect, false, "889b5432d8c2d6111f5779648294448b", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A null or empty path returns silently, for example when getFilePathFromUri returns null
        // for a scheme other than content or file. The user then sees only the path toast.
        if (TextUtils.isEmpty(zipFilePath)) {
            return;
        }
        File zipFile = new File(zipFilePath);
        if (!zipFile.exists()) {
            return;
        }
        // The bundle name comes from the file name, for example "rn_home.zip" becomes "rn_home".
        // That name is later expected as a directory inside the unzip target.
        String bundleName = zipFile.getName().replace(".zip", "");

        File appFiles = getFilesDir();
        // Bundles are unpacked under the app's private files directory in mrn/assets, which is
        // created on first use.
        File outputDir = new File(appFiles, "mrn/assets");
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        Log.d("BundlList", "bundleName:" + bundleName + " and zipFile:" + zipFile + " and outputDir:" + outputDir);
        boolean unzipSuccess = false;
        // ZipUtils.unzip is tried up to three times and the loop stops at the first success. If
        // all three attempts fail, the IOException below is thrown.
        for (int i = 0; i < 3; i++) {
            unzipSuccess = ZipUtils.unzip(zipFile, outputDir);
            if (unzipSuccess) {
                break;
            }
        }

        if (!unzipSuccess) {
            throw new IOException(String.format("unzip %s failed", zipFilePath));
        }

        // The unzipped bundle is read from outputDir/bundleName. If BundleConfigItem.fromFile
        // returns null, nothing is registered and a failure toast is shown.
        File bundleDir = new File(outputDir, bundleName);
        BundleConfigItem item = BundleConfigItem.fromFile(bundleDir);
        if (item != null) {
            // The new item is registered with DebugFlags and appended to both lists. It joins
            // filteredBundles even if it does not contain the current keyword, and its host is not
            // loaded from the store here.
            DebugFlags.getInstance().addBundle(item);
            allBundles.add(item);
            filteredBundles.add(item);
            Toast.makeText(this, "安装成功:" + bundleDir.getPath(), Toast.LENGTH_SHORT).show();
            // Guards against the adapter not yet being set. In the normal flow it already exists,
            // because onCreate runs before any pick result arrives.
            if (bundleAdapter != null) {
                bundleAdapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(this, "安装失败:", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect, false, "a76857ef8fd332310486456c19b1cacd", 4611686018427387904L, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect, false, "a76857ef8fd332310486456c19b1cacd", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request's results are logged, one line per permission paired with its
        // grant result. Nothing else reacts to denial.
        if (requestCode == storagePermissionRequestCode) {
            for (int i = 0; i < permissions.length; i++) {
                Log.i("MainActivity", "申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
            }
        }
    }


    /**
     * 得到文件路径
     */
    public static String getFilePathFromUri(Context context, Uri uri) throws URISyntaxException {
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, patchRedirect, true, "400967f13427e31b43dd893d6a21b0f0", 4611686018427387904L, new Class[]{Context.class, Uri.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, uri}, null, patchRedirect, true, "400967f13427e31b43dd893d6a21b0f0", new Class[]{Context.class, Uri.class}, String.class);
        }
        // For content URIs the path comes from the "_data" column. Providers that lack it throw,
        // and the exception is passed on to the caller as a URISyntaxException.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                // If the query returns no rows, control falls through to the final return null.
                // The finally block still closes the cursor first.
                if (cursor.moveToFirst()) {
                    return cursor.getString(columnIndex);
                }
            } catch (Exception e) {
                throw new URISyntaxException(uri.toString(), e.toString());
            } finally {
                // Runs on every exit from the try, including the early return of the column value
                // and the rethrown exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Reached for any other scheme, or for a content URI with no rows.
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, "f0a21f7650308b7c04696b855cc3a510", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, "f0a21f7650308b7c04696b855cc3a510", new Class[]{MenuItem.class}, Boolean.TYPE);
        }
        // The home id is the up arrow enabled in onCreate; pressing it closes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads the outer activity's filteredBundles directly instead of holding its own copy. The
     * context it keeps is used only to inflate rows and build the edit dialog.
     */
    private final class BundleAdapter extends BaseAdapter {
        public static ChangeQuickRedirect patchRedirect;
        private Context context;

        public BundleAdapter(Context context) {
            if (PatchProxy.isSupport(new Object[]{MRNDevSetBundleHostActivity.this, context}, this, patchRedirect, false, "39e944b17e13fcd24194e5626b0ff818", 4611686018427387904L, new Class[]{MRNDevSetBundleHostActivity.class, Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{MRNDevSetBundleHostActivity.this, context}, this, patchRedirect, false, "39e944b17e13fcd24194e5626b0ff818", new Class[]{MRNDevSetBundleHostActivity.class, Context.class}, Void.TYPE);
                return;
            }
            // Stored only after the dispatch check, so when a redirect is taken, context stays
            // null.
            this.context = context;
        }

        @Override
        public final int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0233928b3dde95f17865908d7bf1ccf8", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0233928b3dde95f17865908d7bf1ccf8", new Class[0], Integer.TYPE);
            } else if (filteredBundles != null) {
                // Matches what getView indexes, so positions run from 0 to filteredBundles.size()
                // - 1.
                return filteredBundles.size();
            }
            return 0;
        }

        @Override
        public final Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "080e1ca46701f1d4c27ee9682d2d40e1", 4611686018427387904L, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "080e1ca46701f1d4c27ee9682d2d40e1", new Class[]{Integer.TYPE}, Object.class);
            } else if (filteredBundles != null) {
                return filteredBundles.get(position);
            }
            return null;
        }

        @Override
        public final long getItemId(int position) {
            // The position is used as the id, so ids are not stable across filtering.
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, "18e124621ef1d814e6e77dd1dd80ff3c", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, "18e124621ef1d814e6e77dd1dd80ff3c", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            // A recycled row is reused and fully rebound below: name, host and the click listener.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(com.meituan.android.mrn.AppResources.ResourceLayout.mrn_common_set_bundle_host_item, null);
            }
            TextView nameText = (TextView) view.findViewById(com.meituan.android.mrn.AppResources.ResourceId.mrn_bundle_name);
            EditText hostEditText = (EditText) view.findViewById(com.meituan.android.mrn.AppResources.ResourceId.mrn_bundle_host);
            final BundleConfigItem item = filteredBundles.get(position);
            if (item != null) {
                nameText.setText(item.bundleName);
                hostEditText.setText(item.host);
                // The row's host field is made non-focusable and hides its cursor. A tap therefore
                // fires the click listener that opens the dialog, instead of starting an edit
                // inside the list.
                hostEditText.setCursorVisible(false);
                hostEditText.setFocusable(false);
                //需要点击并且编辑
                hostEditText.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public final void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "fe0dd679f13425c4b3dfe6768c074d46", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "fe0dd679f13425c4b3dfe6768c074d46", new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // The dialog inflates a fresh copy of the row layout. Unlike the list row,
                        // this copy is not made non-focusable here, so its host field can be typed
                        // into.
                        final View view = LayoutInflater.from(context).inflate(com.meituan.android.mrn.AppResources.ResourceLayout.mrn_common_set_bundle_host_item, null);
                        // Padding is given in raw pixels, not dp.
                        view.setPadding(40, 20, 20, 20);
                        TextView text = (TextView) view.findViewById(com.meituan.android.mrn.AppResources.ResourceId.mrn_bundle_name);
                        text.setText(item.bundleName);
                        TextView hostEditText1 = (TextView) view.findViewById(com.meituan.android.mrn.AppResources.ResourceId.mrn_bundle_host);
                        hostEditText1.setText(item.host);
                        AlertDialog dialog = new AlertDialog.Builder(context)
                                .setTitle("设置host")
                                .setView(view)
                                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                                    public static ChangeQuickRedirect patchRedirect;

                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "9f07c31fc91eaa33f395ea235c4dc0a5", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "9f07c31fc91eaa33f395ea235c4dc0a5", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                            return;
                                        }
                                        // The host is read from the dialog's own view, captured as
                                        // final, not from the list row. Empty text is saved as an
                                        // empty host.
                                        TextView editText = (TextView) view.findViewById(com.meituan.android.mrn.AppResources.ResourceId.mrn_bundle_host);
                                        String host = editText.getText().toString();
                                        // The item captured for this row supplies the bundle name.
                                        // After persisting, every bundle's host is reloaded so the
                                        // row shows the saved value.
                                        MRNDevSetBundleHostActivity.setBundleHost(MRNDevSetBundleHostActivity.this, item.bundleName, host);
                                        loadBundleHosts(allBundles);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public static ChangeQuickRedirect patchRedirect;

                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "b23f0d8680d255a12956145fd5cfd96a", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "b23f0d8680d255a12956145fd5cfd96a", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                            return;
                                        }
                                        // Cancel only dismisses. Because the dialog is cancelable,
                                        // back or an outside tap also closes it, and nothing is
                                        // saved in either case.
                                        dialog.dismiss();
                                    }
                                })
                                .setCancelable(true)
                                .create();

                        dialog.show();
                    }
                });
            }
            return view;
        }
    }
}
