/*
 * Shows a debug screen that lists the JS engines held by MRNEnginePool, lets the user destroy
 * engines that are not in use, and sets the engine recycle time. onCreate wires up the layout,
 * builds an EngineListAdapter from a snapshot of the pool, and hooks the recycle button to
 * MRNEngine.setRecycleTime. For each row, getView prints the engine's bundle name, version, state
 * and reference count. It also lists the JS bundles loaded in the engine's current React context,
 * read through readBundleHasLoaded. A row's button destroys its engine unless the state is USED,
 * then takes a new snapshot of the pool and redraws the list. Several methods begin with a
 * PatchProxy check: when a patch is registered for the method, the call goes to the patch and,
 * except in the constructors, the original body is skipped.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.LoadedJSBundle;
import com.meituan.android.mrn.AppResources;
import com.meituan.android.mrn.engine.EngineState;
import com.meituan.android.mrn.engine.MRNEngine;
import com.meituan.android.mrn.engine.MRNEnginePool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

public class MRNDevEngineActivity extends AppCompatActivity {
    /**
     * PatchProxy.isSupport consults this patch target before each guarded method body runs.
     */
    public static ChangeQuickRedirect patchRedirect;
    private Button recycleButton;
    private EditText recycleTimeInput;
    private View emptyView;
    private ListView engineList;

    /**
     * Static accessor that lets the anonymous click listener in onCreate reach recycleTimeInput;
     * it holds nothing until onCreate has assigned it.
     */
    public static EditText getRecycleTimeInput(MRNDevEngineActivity mRNDevEngineActivity) {
        return mRNDevEngineActivity.recycleTimeInput;
    }

    /**
     * Called by EngineListAdapter.getView; it returns the reflected bundle list, or null when the
     * field cannot be read.
     */
    public static List<LoadedJSBundle> getLoadedBundles(CatalystInstanceImpl catalystInstanceImpl) {
        return readBundleHasLoaded(catalystInstanceImpl);
    }

    public MRNDevEngineActivity() {
        // No return follows the dispatch, so construction carries on normally whether or not a
        // patch ran.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8c06f7fb36ff6d5e79397fca3cd750bf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8c06f7fb36ff6d5e79397fca3cd750bf", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // A registered patch replaces the whole of onCreate, including the super call and all of
        // the view setup below.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "dbfc3eb943c83b3e97584e9c8d817c9d", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "dbfc3eb943c83b3e97584e9c8d817c9d", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setTitle("引擎管理");
        // The content view must be set before the findViewById calls below, or they would find
        // nothing.
        setContentView(AppResources.ResourceLayout.mrn_common_dev_engine_list);
        // The theme may supply no action bar, so the up control is enabled only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.engineList = (ListView) findViewById(AppResources.ResourceId.mrn_engine_list);
        this.emptyView = findViewById(AppResources.ResourceId.mrn_engine_empty);
        // The adapter takes its pool snapshot once, here; later changes to the pool appear only
        // after a row's button takes a new snapshot.
        this.engineList.setAdapter(new EngineListAdapter(this));
        // When the adapter reports zero engines, the list hides itself and shows emptyView
        // instead.
        this.engineList.setEmptyView(this.emptyView);
        this.recycleTimeInput = (EditText) findViewById(AppResources.ResourceId.mrn_bundle_recycle_time);
        this.recycleButton = (Button) findViewById(AppResources.ResourceId.mrn_bundle_recycle_btn);
        this.recycleButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "d8b6a039e1825766539a867576239f40", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "d8b6a039e1825766539a867576239f40", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The field is read at click time, so the latest typed value is the one used.
                String obj = MRNDevEngineActivity.getRecycleTimeInput(MRNDevEngineActivity.this).getText().toString();
                // Empty input stops here with a toast asking for a number, before any parsing.
                if (TextUtils.isEmpty(obj)) {
                    Toast.makeText(MRNDevEngineActivity.this, "请输入数字", 0).show();
                    return;
                }
                // Integer.parseInt throws for text such as "12a", " 5" or "3000000000" (beyond int
                // range); the catch below turns any of these into the format-error toast.
                try {
                    // The value goes to MRNEngine unchanged; zero and negative numbers are
                    // not rejected here.
                    MRNEngine.setRecycleTime(Integer.parseInt(obj));
                    Toast.makeText(MRNDevEngineActivity.this, "设置成功", 0).show();
                } catch (Exception e) {
                    Toast.makeText(MRNDevEngineActivity.this, "格式错误，请输入数字", 0).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, patchRedirect, false, "9f57cc61ab34b42cbf428c12be15ae80", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, patchRedirect, false, "9f57cc61ab34b42cbf428c12be15ae80", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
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

    // Reads the catalyst instance's private list of loaded JS bundles via reflection.
    private static List<LoadedJSBundle> readBundleHasLoaded(CatalystInstanceImpl catalystInstanceImpl) {
        List<LoadedJSBundle> list;
        if (PatchProxy.isSupport(new Object[]{catalystInstanceImpl}, null, patchRedirect, true, "ab638caf9634d29d7e99645449b11ab4", 4611686018427387904L, new Class[]{CatalystInstanceImpl.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{catalystInstanceImpl}, null, patchRedirect, true, "ab638caf9634d29d7e99645449b11ab4", new Class[]{CatalystInstanceImpl.class}, List.class);
        }
        try {
            // getDeclaredField looks only at fields declared on the runtime class itself, so a
            // field inherited from a superclass would not be found and the method would return
            // null.
            Field declaredField = catalystInstanceImpl.getClass().getDeclaredField("mJSBundleHasLoaded");
            // setAccessible lets get() read the field whatever its access modifier.
            declaredField.setAccessible(true);
            // The returned list is the instance's own object, not a copy.
            list = (List) declaredField.get(catalystInstanceImpl);
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Adapter over an array snapshot of MRNEnginePool's engines. The array is replaced after each
     * destroy and the list is then refreshed.
     */
    private static final class EngineListAdapter extends BaseAdapter {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * The activity passed in; it is used to inflate rows, create bundle-name TextViews and
         * show toasts.
         */
        private Context context;
        /**
         * A null array is treated as empty by getCount and getItem.
         */
        private Object[] engines;

        /**
         * Static accessor so the row button's anonymous listener can reach the context for its
         * toasts.
         */
        public static Context getContext(EngineListAdapter engineListAdapter) {
            return engineListAdapter.context;
        }

        /**
         * Returns the array it stored, so the call can also be used as a value.
         */
        public static Object[] setEngines(EngineListAdapter engineListAdapter, Object[] objArr) {
            engineListAdapter.engines = objArr;
            return objArr;
        }

        public EngineListAdapter(Context context2) {
            if (PatchProxy.isSupport(new Object[]{context2}, this, patchRedirect, false, "af30419880ffa132b80d7de6c9e0b383", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context2}, this, patchRedirect, false, "af30419880ffa132b80d7de6c9e0b383", new Class[]{Context.class}, Void.TYPE);
                return;
            }
            this.context = context2;
            // Rows are drawn from this array, not from the live pool, so pool changes cannot shift
            // rows while the ListView is drawing.
            this.engines = MRNEnginePool.getInstance().getInstancesSnapshot().toArray();
        }

        @Override
        public final int getCount() {
            // A null array counts as zero rows, which also makes the list show its empty view.
            return this.engines != null ? this.engines.length : 0;
        }

        @Override
        public final Object getItem(int i) {
            // The index is not bounds-checked; ListView only asks for positions below getCount.
            if (this.engines != null) {
                return this.engines[i];
            }
            return null;
        }

        @Override
        public final long getItemId(int i) {
            // The position doubles as the id, so ids do not follow an engine when the array is
            // replaced.
            return (long) i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i), view, viewGroup}, this, patchRedirect, false, "f820f9a7d283daafd34e2ec404a5357e", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(i), view, viewGroup}, this, patchRedirect, false, "f820f9a7d283daafd34e2ec404a5357e", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            // A recycled row is reused when the ListView offers one; a new row is inflated only
            // when it has none.
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(AppResources.ResourceLayout.mrn_common_engine_item, null);
            }
            TextView textView = (TextView) view.findViewById(AppResources.ResourceId.mrn_engine_name);
            TextView textView2 = (TextView) view.findViewById(AppResources.ResourceId.mrn_engine_status);
            TextView textView3 = (TextView) view.findViewById(AppResources.ResourceId.mrn_engine_reference);
            TextView textView4 = (TextView) view.findViewById(AppResources.ResourceId.mrn_engine_version);
            Button button = (Button) view.findViewById(AppResources.ResourceId.mrn_engine_recycle);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(AppResources.ResourceId.mrn_engine_bundle_list);
            // A recycled row still holds the previous row's bundle names, so they are cleared
            // before this row's names are added.
            linearLayout.removeAllViews();
            // Assumes every pooled engine is an MRNEngine. A different type would throw
            // ClassCastException.
            final MRNEngine mRNBundleConfig = (MRNEngine) this.engines[i];
            if (mRNBundleConfig != null) {
                // With no bundle, name and version are blanked so that a recycled row does not
                // keep the previous engine's values.
                if (mRNBundleConfig.bundle != null) {
                    textView.setText(mRNBundleConfig.bundle.name);
                    textView4.setText(mRNBundleConfig.bundle.version);
                } else {
                    textView.setText("");
                    textView4.setText("");
                }
                textView2.setText(mRNBundleConfig.state.name());
                textView3.setText(String.valueOf(mRNBundleConfig.getReferenceCount()));
                // Bundle names are listed only when both a runtime and a current React context
                // exist; otherwise the cleared layout stays empty.
                if (!(mRNBundleConfig.getRuntime() == null || mRNBundleConfig.getRuntime().getCurrentReactContext() == null)) {
                    // The catalyst instance is cast to CatalystInstanceImpl because the reflected
                    // field is read from that class.
                    List loadedBundles = MRNDevEngineActivity.getLoadedBundles((CatalystInstanceImpl) mRNBundleConfig.getRuntime().getCurrentReactContext().getCatalystInstance());
                    // A null result (reflection failed) or an empty list adds nothing; a list of
                    // two bundles adds two TextViews, one per name.
                    if (!(loadedBundles == null || loadedBundles.size() <= 0)) {
                        Iterator it = loadedBundles.iterator();
                        while (it.hasNext()) {
                            TextView textView5 = new TextView(this.context);
                            textView5.setText(((LoadedJSBundle) it.next()).getName());
                            linearLayout.addView(textView5);
                        }
                    }
                }
            }
            // The listener is set again on every getView, so a recycled button acts on this row's
            // engine, held in the final local above.
            button.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "60bc72850cea8fe9c86169e681b828fe", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "60bc72850cea8fe9c86169e681b828fe", new Class[]{View.class}, Void.TYPE);
                    } else if (mRNBundleConfig != null) {
                        // An engine in the USED state is refused with a toast; an engine in any
                        // other state is destroyed.
                        if (mRNBundleConfig.state == EngineState.USED) {
                            Toast.makeText(EngineListAdapter.getContext(EngineListAdapter.this), "引擎正在使用，不可销毁", 0).show();
                        } else {
                            mRNBundleConfig.destroy();
                            Toast.makeText(EngineListAdapter.getContext(EngineListAdapter.this), "销毁成功", 0).show();
                        }
                        // A new snapshot is taken in both branches, so the list shows the pool as
                        // it is now, including changes made elsewhere since the last snapshot.
                        EngineListAdapter.setEngines(EngineListAdapter.this, MRNEnginePool.getInstance().getInstancesSnapshot().toArray());
                        EngineListAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            return view;
        }
    }
}
