/*
 * Shows the user's deduct entries, grouped under titles, or a placeholder when the server sends a
 * no-item block. onCreate runs initView to find the views and then requestDeductPage, which sends
 * request code 7854 with this activity as the callback. onSuccess reveals the page and binds the
 * DeductPage; onError hides the page and shows an error view whose retry repeats the request.
 * Tapping an item row reaches the static onDeductItemClick through DeductItemClickListener. That
 * method opens DeductDetailActivity for a result, and a result code of 1316 back in
 * onActivityResult reloads the page. Cancelling the progress dialog leaves the screen through
 * onBackPressed.
 */
package com.meituan.android.payaccount.deductpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.payaccount.PayAccountResources;
import com.meituan.android.payaccount.deductpay.bean.DeductInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductItemInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductPage;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.widgets.error.ErrorView;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DeductActivity extends PayBaseActivity implements DialogInterface.OnCancelListener, PayRequestCallback, ErrorView.OnRetryListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Container of the whole loaded page; initView hides it, onSuccess shows it and onError
     * removes it from the layout.
     */
    private RelativeLayout networkPage;
    /**
     * List of titles and items; initView must run before any request callback, since
     * bindDeductPage uses this field and the one below.
     */
    private ListView listView;
    private View noItemView;

    public DeductActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "823c1b5fe6123e37a48ce692a7d91b8b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "823c1b5fe6123e37a48ce692a7d91b8b", new Class[0], Void.TYPE);
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7e45fa436ec36509bcd9ec000651e775", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7e45fa436ec36509bcd9ec000651e775", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The action bar may be absent, so the title is set only when there is one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(PayAccountResources.StringRes.payaccount_deduct_page);
        }
        // Views are found before the request is sent, because the callbacks write to networkPage,
        // listView and noItemView.
        initView();
        requestDeductPage();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8511b991d8b62c73134e44745878b206", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8511b991d8b62c73134e44745878b206", new Class[0], Void.TYPE);
            return;
        }
        setContentView(PayAccountResources.LayoutRes.payaccount_deduct_page);
        this.networkPage = (RelativeLayout) findViewById(PayAccountResources.IdRes.deduct_network_normal_page);
        // Visibility 4 is View.INVISIBLE, so nothing of the page shows until a successful load.
        this.networkPage.setVisibility(4);
        this.listView = (ListView) findViewById(PayAccountResources.IdRes.deduct_list);
        this.noItemView = findViewById(PayAccountResources.IdRes.deduct_no_item);
        // Cancelling the progress dialog while loading calls onCancel, which backs out of the
        // screen.
        if (getProgressDialog() != null) {
            getProgressDialog().setOnCancelListener(this);
        }
    }

    private void requestDeductPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8ecb634f8575dd7225384105680f78c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8ecb634f8575dd7225384105680f78c", new Class[0], Void.TYPE);
        } else {
            // Code 7854 is the value that onSuccess and onError compare against; results with any
            // other code are ignored.
            PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, 7854).getDeductPayPage();
        }
    }

    private void bindDeductPage(DeductPage deductPage) {
        if (PatchProxy.isSupport(new Object[]{deductPage}, this, changeQuickRedirect, false, "6dafb5e093e54e2274cf1d87714f4373", 4611686018427387904L, new Class[]{DeductPage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{deductPage}, this, changeQuickRedirect, false, "6dafb5e093e54e2274cf1d87714f4373", new Class[]{DeductPage.class}, Void.TYPE);
        } else if (deductPage != null) {
            // A no-item block wins over any list data: the list is set to GONE (8) and the
            // placeholder to VISIBLE (0).
            if (deductPage.getDeductInfoNoItem() != null) {
                this.listView.setVisibility(8);
                this.noItemView.setVisibility(0);
                // The icon and the text are each set only when non-empty; otherwise the
                // placeholder keeps its layout defaults.
                if (!TextUtils.isEmpty(deductPage.getDeductInfoNoItem().getIcon())) {
                    ImageLoaderUtils.loadImage(deductPage.getDeductInfoNoItem().getIcon(), (ImageView) this.noItemView.findViewById(PayAccountResources.IdRes.deduct_no_item_icon));
                }
                if (!TextUtils.isEmpty(deductPage.getDeductInfoNoItem().getText())) {
                    ((TextView) findViewById(PayAccountResources.IdRes.deduct_no_item_content)).setText(deductPage.getDeductInfoNoItem().getText());
                    return;
                }
                return;
            }
            // For the list case the visibilities are swapped, so a reload that now has items hides
            // a placeholder shown earlier.
            this.listView.setVisibility(0);
            this.noItemView.setVisibility(8);
            // Each bind builds a fresh adapter and replaces the old one, so reloads never append
            // to the earlier rows.
            DeductListAdapter adapter = new DeductListAdapter(this);
            List<Object> items = getDeductItems(deductPage);
            adapter.setItems(items);
            this.listView.setAdapter(adapter);
            // Taps are routed through DeductItemClickListener, which leads to onDeductItemClick
            // below.
            this.listView.setOnItemClickListener(DeductItemClickListener.create(this));
        }
    }

    // Flattens the groups into one list: each group's title followed by its items.
    private List<Object> getDeductItems(DeductPage deductPage) {
        if (PatchProxy.isSupport(new Object[]{deductPage}, this, changeQuickRedirect, false, "70d8ecdd352a7b65d8add1a7b9d536ce", 4611686018427387904L, new Class[]{DeductPage.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{deductPage}, this, changeQuickRedirect, false, "70d8ecdd352a7b65d8add1a7b9d536ce", new Class[]{DeductPage.class}, List.class);
        }
        // For groups [{title A, items [a1, a2]}, {no title, items [b1]}] the result is [A, a1, a2,
        // b1]; null groups and empty item lists add nothing, and a null group list gives an empty
        // result.
        List<Object> items = new ArrayList<>();
        if (deductPage.getDeductInfoList() != null) {
            for (DeductInfo deductInfo : deductPage.getDeductInfoList()) {
                if (deductInfo != null) {
                    if (deductInfo.getDeductTitleInfo() != null) {
                        items.add(deductInfo.getDeductTitleInfo());
                    }
                    if (!CollectionUtils.isEmpty((Collection) deductInfo.getDeductItemInfoList())) {
                        items.addAll(deductInfo.getDeductItemInfoList());
                    }
                }
            }
        }
        return items;
    }

    @Override // com.meituan.android.paybase.net.PayRequestCallback
    public final void onSuccess(int requestCode, Object result) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), result}, this, changeQuickRedirect, false, "6aa836cda6c672122a656f7802194015", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), result}, this, changeQuickRedirect, false, "6aa836cda6c672122a656f7802194015", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
        } else if (requestCode == 7854) {
            // The page is shown and any earlier error view hidden before binding, so a retry that
            // succeeds replaces the error screen.
            this.networkPage.setVisibility(0);
            hideErrorView();
            bindDeductPage((DeductPage) result);
        }
    }

    @Override // com.meituan.android.paybase.net.PayRequestCallback
    public final void onError(int requestCode, Exception error) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), error}, this, changeQuickRedirect, false, "b126a77d23b5f081d1df1a2a2188b572", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), error}, this, changeQuickRedirect, false, "b126a77d23b5f081d1df1a2a2188b572", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
        } else if (requestCode == 7854) {
            // Visibility 8 is View.GONE, which takes the page out of the layout while the error
            // view is shown.
            this.networkPage.setVisibility(8);
            showErrorView((ErrorView.OnRetryListener) this);
        }
    }

    @Override // com.meituan.android.paybase.net.PayRequestCallback
    public final void onStartLoading(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "ab60861d193e6ee44efeb1e8a8772596", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "ab60861d193e6ee44efeb1e8a8772596", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The progress display shown here carries the cancel listener set in initView, when
            // that dialog exists.
            showProgress();
        }
    }

    @Override // com.meituan.android.paybase.net.PayRequestCallback
    public final void onStopLoading(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "859e1605b2e0114139d9acc548e6e5d6", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "859e1605b2e0114139d9acc548e6e5d6", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            hideProgress();
        }
    }

    @Override // com.meituan.android.paybase.widgets.error.ErrorView.OnRetryListener
    public final void onRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60835d4fd7e9e57e831404a9869691f4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "60835d4fd7e9e57e831404a9869691f4", new Class[0], Void.TYPE);
        } else {
            // Retry sends the same request again, with no state to reset beforehand.
            requestDeductPage();
        }
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "2bea0bbac552589800a1f1c80ff9b29e", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "2bea0bbac552589800a1f1c80ff9b29e", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked: any screen returning 1316 reloads the list, whatever
        // request code it was started with.
        if (resultCode == 1316) {
            requestDeductPage();
        }
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "d29a741944c8496298e5957f5b28bd19", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "d29a741944c8496298e5957f5b28bd19", new Class[]{DialogInterface.class}, Void.TYPE);
        } else {
            // Cancelling the loading dialog leaves the screen rather than leaving an empty page.
            onBackPressed();
        }
    }

    public final String getPageCid() {
        // Returns a fixed page id string, the same for every instance.
        return "c_fc9tkj0w";
    }

    public static void onDeductItemClick(DeductActivity deductActivity, AdapterView adapterView, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, deductActivity, changeQuickRedirect, false, "56760901c33b23b18a5b67860ce6d496", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, deductActivity, changeQuickRedirect, false, "56760901c33b23b18a5b67860ce6d496", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // The list's adapter is always the DeductListAdapter set in bindDeductPage, so the cast
        // holds for taps on this list.
        DeductListAdapter adapter = (DeductListAdapter) adapterView.getAdapter();
        // Only rows of the ITEM view type react, so taps on group titles do nothing.
        if (adapter.getItemViewType(position) == DeductListAdapter.ViewType.ITEM.ordinal()) {
            DeductItemInfo item = (DeductItemInfo) adapter.getItem(position);
            // The same PatchProxy guard is applied a second time for the item handling, keyed on
            // the tapped item.
            if (PatchProxy.isSupport(new Object[]{item}, deductActivity, changeQuickRedirect, false, "673c590c9b8f388df6da2c28998db81a", 4611686018427387904L, new Class[]{DeductItemInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, deductActivity, changeQuickRedirect, false, "673c590c9b8f388df6da2c28998db81a", new Class[]{DeductItemInfo.class}, Void.TYPE);
            } else if (item != null && item.getType() != null && item.getDeductCode() != null) {
                Intent intent = new Intent(deductActivity, DeductDetailActivity.class);
                intent.putExtra("type", item.getType());
                intent.putExtra("deductCode", item.getDeductCode());
                // Request code 31523 is passed to startActivityForResult, but onActivityResult
                // decides on the result code alone.
                deductActivity.startActivityForResult(intent, 31523);
            }
        }
    }
}
