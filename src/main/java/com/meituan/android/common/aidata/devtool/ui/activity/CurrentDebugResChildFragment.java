/*
 * Shows one category of debug bundle resources in a RecyclerView, labelling each row with its type
 * and download state and offering per-row actions in a bottom dialog. onCreate picks the list from
 * the fragment arguments by a page-type integer, and onCreateView builds the adapter over that
 * same list, so the arguments must be read before the view is made. Tapping a row opens a
 * BlueBottomDialog whose listener is this fragment. When the dialog reports a change,
 * onDataChanged fetches the current resource map from the registered push-resource method and
 * hands it to the parent CurrentDebugResFragment.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.devtool.bundle.BundleResource;
import com.meituan.android.common.aidata.devtool.method.MethodCenter;
import com.meituan.android.common.aidata.devtool.method.PushResourceMethod;
import com.meituan.android.common.aidata.devtool.ui.adapter.BundleResourceItem;
import com.meituan.android.common.aidata.devtool.ui.adapter.CommonAdapter;
import com.meituan.android.common.aidata.devtool.ui.adapter.CommonViewHolder;
import com.meituan.android.common.aidata.devtool.ui.view.BlueBottomDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the dialog listener so that the action dialog of every row reports back to this one
 * fragment instance.
 */
public class CurrentDebugResChildFragment extends Fragment implements BlueBottomDialog.OptionActionListener{
    /**
     * Static hook read by each PatchProxy check below; when isSupport returns true for a method's
     * id, accessDispatch does that method's work and the body here is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rows shown by the adapter, replaced in onCreate; Bundle.getParcelableArrayList returns null
     * when the chosen key is absent, so the field can then hold null.
     */
    public ArrayList<BundleResource> resources ;
    public CommonAdapter<BundleResource> adapter;
    public CurrentDebugResChildFragment(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1333854)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1333854);
            return;}
        // Default so that a fragment with no arguments, or with a page type that onCreate does not
        // match, still has an empty list to show.
        this.resources= new ArrayList<>();
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3407195)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3407195);
            return;}
        super.onCreate(savedInstanceState);
        // pick the resource list that matches the requested page type
        if (getArguments() != null) {
            // Each branch reads a different argument key; for example page type 4 reads key_cep.
            // Page type 7, or any value outside 0 to 8, matches no branch and keeps the
            // constructor's empty list.
            if(getArguments().getInt("key_specific_page")==0){
                resources=  getArguments().getParcelableArrayList("key_all_res");

            }else if(getArguments().getInt("key_specific_page")==4){
                resources=  getArguments().getParcelableArrayList("key_cep");

            }else if(getArguments().getInt("key_specific_page")==8){
                resources=  getArguments().getParcelableArrayList("custom_js");

            }else if(getArguments().getInt("key_specific_page")==6){
                resources=  getArguments().getParcelableArrayList("key_cloud_feature");

            }else if(getArguments().getInt("key_specific_page")==2||getArguments().getInt("key_specific_page")==3){
                resources=  getArguments().getParcelableArrayList("key_cilent_feature");
            }else if(getArguments().getInt("key_specific_page")==1){
                resources=  getArguments().getParcelableArrayList("key_operator");
            }else if(getArguments().getInt("key_specific_page")==5){
                resources=  getArguments().getParcelableArrayList("key_model");
            }


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 6633103)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 6633103);
        }

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(ResourceIds.LayoutRes2.blue_fragment_resource_child, container, false);

        RecyclerView recyclerView = rootView.findViewById(ResourceIds.ResourceId.rv_resource);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the object the resources field points to at this moment, so
        // onCreate must already have run; assigning a new list to the field later does not reach
        // this adapter.
        adapter = new CommonAdapter<>(resources, new CommonAdapter.ItemBinder<BundleResource>() {
            @Override
            public int getLayoutId(int viewType) {
                // Every row uses this one layout, whatever the view type.
                return ResourceIds.LayoutRes2.item_cur_debug_res;
            }
            @Override
            public void bind(BundleResource item, CommonViewHolder holder, int position, int viewType) {
                // Maps the numeric type to a label; a type outside 1 to 8 sets no text on
                // tv_cur_type.
                if(item.type==1){
                    holder.bindText(ResourceIds.ResourceId.tv_cur_type, getResources().getString(ResourceIds.StringRes2.text_js_operator));
                }else if(item.type==2){
                    holder.bindText(ResourceIds.ResourceId.tv_cur_type, getResources().getString(ResourceIds.StringRes2.text_js_feature));
                }else if(item.type==3){
                    holder.bindText(ResourceIds.ResourceId.tv_cur_type, getResources().getString(ResourceIds.StringRes2.text_sql_feature));
                }else if(item.type==4){
                    holder.bindText(ResourceIds.ResourceId.tv_cur_type, getResources().getString(ResourceIds.StringRes2.blue_text_cep));
                }else if(item.type==5){
                    holder.bindText(ResourceIds.ResourceId.tv_cur_type, getResources().getString(ResourceIds.StringRes2.blue_text_model));
                }else if(item.type==6){
                    holder.bindText(ResourceIds.ResourceId.tv_cur_type, getResources().getString(ResourceIds.StringRes2.text_cloud_feature));
                }else if(item.type==7){
                    holder.bindText(ResourceIds.ResourceId.tv_cur_type, getResources().getString(ResourceIds.StringRes2.text_out_feature));
                }else if(item.type==8){
                    holder.bindText(ResourceIds.ResourceId.tv_cur_type, getResources().getString(ResourceIds.StringRes2.blue_custom_js));
                }
                holder.bindText(ResourceIds.ResourceId.tv_horn_name, item.name);
                // state 2 means downloading and 1 means complete. Any other value is shown
                // as failed, except for types 6 and 7.
                if(item.state==2){
                    holder.bindText(ResourceIds.ResourceId.tv_cur_res_state,getResources().getString(ResourceIds.StringRes2.text_downloading));
                }else if(item.state==1){
                    holder.bindText(ResourceIds.ResourceId.tv_cur_res_state,getResources().getString(ResourceIds.StringRes2.text_download_complete));
                }else{
                    // cloud and out features count as complete without a download
                    if(item.type==6||item.type==7){
                        holder.bindText(ResourceIds.ResourceId.tv_cur_res_state,getResources().getString(ResourceIds.StringRes2.text_download_complete));
                    }else{
                        holder.bindText(ResourceIds.ResourceId.tv_cur_res_state,getResources().getString(ResourceIds.StringRes2.text_download_failed));
                    }

                }
                // A new listener is set on every bind, so the item it captures is the one
                // currently bound to this row.
                holder.bindClickListener(ResourceIds.ResourceId.cst_resource, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Options depend on state, not on the label shown: state 0 gets retry,
                        // delete and detail, state 1 gets copy name, detail, delete and
                        // type-specific extras. Any other state, such as 2 while downloading,
                        // leaves the list empty, but the dialog is still shown. So a type 6 item
                        // in state 0 is labelled complete yet offered retry.
                        List<BundleResourceItem> options = new ArrayList<>();
                        if(item.state==0){
                            options.add(new BundleResourceItem(item,getResources().getString(ResourceIds.StringRes2.text_retry),BundleResourceItem.Codes.RETRY));
                            options.add(new BundleResourceItem(item,getResources().getString(ResourceIds.StringRes2.text_delete_resource),BundleResourceItem.Codes.DELETE_RESOURCE));
                            options.add(new BundleResourceItem(item,getResources().getString(ResourceIds.StringRes2.text_goto_detail),BundleResourceItem.Codes.GOTO_DETAIL));
                        }else if(item.state==1) {
                            options.add(new BundleResourceItem(item, getResources().getString(ResourceIds.StringRes2.blue_text_copy_name), BundleResourceItem.Codes.COPY_NAME));
                            options.add(new BundleResourceItem(item,getResources().getString(ResourceIds.StringRes2.text_goto_detail),BundleResourceItem.Codes.GOTO_DETAIL));
                            options.add(new BundleResourceItem(item,getResources().getString(ResourceIds.StringRes2.text_delete_resource),BundleResourceItem.Codes.DELETE_RESOURCE));
                            // Type 5 adds reasoning, the feature types 2, 3, 6 and 7 add a feature
                            // query, type 4 adds a CEP trigger and type 8 adds execute and
                            // monitor; type 1 gets only the three common options.
                            if(item.type==5){
                                options.add(new BundleResourceItem(item, getResources().getString(ResourceIds.StringRes2.text_start_reasoning), BundleResourceItem.Codes.START_REASONING));
                            }else if(item.type==2||item.type==3||item.type==6||item.type==7){
                                options.add(new BundleResourceItem(item, getResources().getString(ResourceIds.StringRes2.text_query_feature), BundleResourceItem.Codes.QUERY_FEATURE));
                            }else if(item.type==4){
                                options.add(new BundleResourceItem(item, getResources().getString(ResourceIds.StringRes2.text_cep_trigger), BundleResourceItem.Codes.CEP_TRIGGER));
                            }else if(item.type==8){
                                options.add(new BundleResourceItem(item, getResources().getString(ResourceIds.StringRes2.blue_text_execute), BundleResourceItem.Codes.EXECUTE));
                                options.add(new BundleResourceItem(item, getResources().getString(ResourceIds.StringRes2.blue_add_monitor), BundleResourceItem.Codes.ADD_MONITOR));
                            }
                        }
                        // A fresh dialog is built on each click, and setting this fragment as its
                        // listener routes the dialog's callbacks, such as onDataChanged, to this
                        // fragment.
                        BlueBottomDialog dialog = new BlueBottomDialog(getActivity(), options, 0);
                        dialog.setListener(CurrentDebugResChildFragment.this);
                        dialog.show();
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        return rootView;
    }
    /**
     * Runs through the dialog listener after an option changes data; it rereads the whole resource
     * map and passes it to the parent instead of updating this fragment's own list.
     */
    @Override
    public void onDataChanged() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12433069)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12433069);
            return;}
        // Requires the method registered under this name to be a PushResourceMethod, otherwise the
        // cast throws ClassCastException.
        PushResourceMethod method=(PushResourceMethod) MethodCenter.getInstance().getMethod("BlueDebug.pushResource");
        // This fragment must be nested inside a CurrentDebugResFragment; added directly to an
        // activity, getParentFragment returns null and the next line throws.
        CurrentDebugResFragment parent=(CurrentDebugResFragment)getParentFragment();
        parent.onResourcesUpdated(method.getResourceMap());
    }

}
