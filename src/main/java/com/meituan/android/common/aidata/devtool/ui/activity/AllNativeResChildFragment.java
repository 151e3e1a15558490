/*
 * Fragment that shows one category of bundle resources in a RecyclerView list. onCreate uses the
 * int page code in the arguments to pick which parcelable list to read. onCreateView binds that
 * list through a CommonAdapter that labels each row by its type and shows its name. Tapping a row
 * opens a BlueBottomDialog whose actions depend on the resource type. The keys read for page codes
 * 1 to 5 and 8 name the same kinds that item types 1 to 5 and 8 label, and code 0 reads the
 * combined list.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.aidata.devtool.ResourceIds.LayoutRes2;
import com.meituan.android.common.aidata.devtool.ResourceIds.ResourceId;
import com.meituan.android.common.aidata.devtool.ResourceIds.StringRes2;
import com.meituan.android.common.aidata.devtool.bundle.BundleResource;
import com.meituan.android.common.aidata.devtool.ui.adapter.BundleResourceItem;
import com.meituan.android.common.aidata.devtool.ui.adapter.CommonAdapter;
import com.meituan.android.common.aidata.devtool.ui.adapter.CommonViewHolder;
import com.meituan.android.common.aidata.devtool.ui.view.BlueBottomDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class AllNativeResChildFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This list is handed to the adapter, and onCreate replaces it wholesale rather than filling
     * it.
     */
    public ArrayList<BundleResource> resources;
    public CommonAdapter<BundleResource> adapter;

    public AllNativeResChildFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5678898)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5678898);
            return;
        }
        // Because the list starts empty, a fragment created without arguments, or with an
        // unhandled page code such as 6 or 7, shows an empty list.
        resources = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 12397109)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 12397109);
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when key_specific_page is missing, so arguments without it load the
            // key_all_res list.
            if (getArguments().getInt("key_specific_page") == 0) {
                // If the chosen key is absent from the arguments, getParcelableArrayList returns
                // null, and resources becomes null rather than staying empty.
                resources = getArguments().getParcelableArrayList("key_all_res");
            } else if (getArguments().getInt("key_specific_page") == 4) {
                resources = getArguments().getParcelableArrayList("key_cep");
            } else if (getArguments().getInt("key_specific_page") == 2
                    || getArguments().getInt("key_specific_page") == 3) {
                // Codes 2 and 3 read the same list, under the key spelled exactly
                // key_cilent_feature.
                resources = getArguments().getParcelableArrayList("key_cilent_feature");
            } else if (getArguments().getInt("key_specific_page") == 1) {
                resources = getArguments().getParcelableArrayList("key_operator");
            } else if (getArguments().getInt("key_specific_page") == 5) {
                resources = getArguments().getParcelableArrayList("key_model");
            } else if (getArguments().getInt("key_specific_page") == 8) {
                resources = getArguments().getParcelableArrayList("custom_js");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 3438341)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 3438341);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(LayoutRes2.blue_fragment_resource_child, container, false);
        RecyclerView recyclerView = view.findViewById(ResourceId.rv_resource);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built around the list instance chosen in onCreate, and a new one is
        // created each time the view is created.
        adapter = new CommonAdapter<>(resources, new CommonAdapter.ItemBinder<BundleResource>() {

            @Override
            public void bind(final BundleResource item, CommonViewHolder holder, int position, int totalCount) {
                // Types 1 to 5 and 8 get a label, and any other type sets no label on tv_cur_type.
                // Types 2 and 3 are both features, told apart as JS and SQL.
                if (item.type == 1) {
                    holder.bindText(ResourceId.tv_cur_type, getResources().getString(StringRes2.text_js_operator));
                } else if (item.type == 2) {
                    holder.bindText(ResourceId.tv_cur_type, getResources().getString(StringRes2.text_js_feature));
                } else if (item.type == 3) {
                    holder.bindText(ResourceId.tv_cur_type, getResources().getString(StringRes2.text_sql_feature));
                } else if (item.type == 4) {
                    holder.bindText(ResourceId.tv_cur_type, getResources().getString(StringRes2.blue_text_cep));
                } else if (item.type == 5) {
                    holder.bindText(ResourceId.tv_cur_type, getResources().getString(StringRes2.blue_text_model));
                } else if (item.type == 8) {
                    holder.bindText(ResourceId.tv_cur_type, getResources().getString(StringRes2.blue_custom_js));
                }
                // The name is bound for every type. The click listener is set again on each bind,
                // so it captures the item currently shown in that row.
                holder.bindText(ResourceId.tv_horn_name, item.name);
                holder.bindClickListener(ResourceId.cstr_native, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action list is rebuilt on every tap, in display order, with
                        // copy-name always first. Example: a type 8 item yields three actions
                        // (copy name, execute, add monitor), while a type 1 operator yields only
                        // copy name.
                        List<BundleResourceItem> bundleResourceItems = new ArrayList<>();
                        bundleResourceItems.add(new BundleResourceItem(item, getResources().getString(StringRes2.blue_text_copy_name),
                                BundleResourceItem.Codes.ACTION_COPY_NAME));
                        if (item.type == 5) {
                            bundleResourceItems.add(new BundleResourceItem(item, getResources().getString(StringRes2.text_start_reasoning),
                                    BundleResourceItem.Codes.ACTION_START_REASONING));
                        } else if (item.type == 2 || item.type == 3) {
                            bundleResourceItems.add(new BundleResourceItem(item, getResources().getString(StringRes2.text_query_feature),
                                    BundleResourceItem.Codes.ACTION_QUERY_FEATURE));
                        } else if (item.type == 1) {
                            // operators only offer the copy action
                        } else if (item.type == 4) {
                            bundleResourceItems.add(new BundleResourceItem(item, getResources().getString(StringRes2.text_cep_trigger),
                                    BundleResourceItem.Codes.ACTION_CEP_TRIGGER));
                        } else if (item.type == 8) {
                            bundleResourceItems.add(new BundleResourceItem(item, getResources().getString(StringRes2.blue_text_execute),
                                    BundleResourceItem.Codes.ACTION_EXECUTE));
                            bundleResourceItems.add(new BundleResourceItem(item, getResources().getString(StringRes2.blue_add_monitor),
                                    BundleResourceItem.Codes.ACTION_ADD_MONITOR));
                        }
                        // The dialog receives the host activity and the action list, and a new one
                        // is created on each tap.
                        BlueBottomDialog blueBottomDialog = new BlueBottomDialog(getActivity(), bundleResourceItems, 1);
                        blueBottomDialog.show();
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                // Every row uses the same layout, whatever viewType is.
                return LayoutRes2.item_all_native_res;
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }
}
