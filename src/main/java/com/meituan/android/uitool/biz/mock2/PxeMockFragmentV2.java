/*
 * Shows a two-pane picker of mock cases for one category and registers the chosen case's mock
 * data. Once the view exists it fetches sub-categories for the category id from the arguments,
 * fills a left list of sub-categories and a right list of tasks with section headers, and keeps
 * the two in step: tapping left scrolls right, and scrolling right highlights and reveals the
 * matching left row. Tapping a task opens a dialog of its cases plus two generated options; the
 * choice fetches case detail, then posts each mock entry separately. Each post counts into shared
 * success and failure fields until every entry has answered, and then a result dialog offers to
 * open the task's landing page.
 */
package com.meituan.android.uitool.biz.mock2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meituan.android.uitool.base.net.NetworkClient;
import com.meituan.android.uitool.biz.uitest.utils.UiTestUtils;
import com.meituan.android.uitool.library.ResourceIds;
import com.meituan.android.uitool.utils.LoadingUtils;
import com.meituan.android.uitool.utils.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class PxeMockFragmentV2 extends Fragment {
    /**
     * Read by every PatchProxy check in this class, including those inside the anonymous
     * listeners, where it still resolves to this outer static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public RecyclerView leftList;
    public RecyclerView rightList;
    /**
     * Both adapters are built from the same sub-category list, so left row i and right
     * sub-category index i refer to the same entry.
     */
    public PxeLeftListAdapter leftAdapter;
    public PxeRightListAdapter rightAdapter;
    /**
     * Kept as fields because scroll syncing reads their first and last visible positions.
     */
    public LinearLayoutManager leftLayoutManager;
    public LinearLayoutManager rightLayoutManager;
    /**
     * Held so the case list's click handler can dismiss the dialog that contains it.
     */
    public AlertDialog dialog;

    /**
     * Stays 0 until loadSubCategories reads the argument bundle.
     */
    public int categoryId = 0;
    /**
     * Reset at the start of each postCases run and compared against the entry count in
     * checkAllPosted.
     */
    public int successCount = 0;
    public int failCount = 0;

    public static final String CATEGORY_ID_KEY = "category_id";

    /**
     * Puts the id into the argument bundle so it survives fragment recreation. The PatchProxy
     * check passes null as the target because the method is static.
     */
    public static PxeMockFragmentV2 newInstance(int categoryId) {
        Object[] objects = {new Integer(categoryId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, true, "5cd753d86bb6cdbe2384b420e8ad75be", 4611686018427387904L)) {
            return (PxeMockFragmentV2) PatchProxy.accessDispatch(objects, null, redirect, true, "5cd753d86bb6cdbe2384b420e8ad75be");
        }
        PxeMockFragmentV2 pxeMockFragment = new PxeMockFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putInt(CATEGORY_ID_KEY, categoryId);
        pxeMockFragment.setArguments(bundle);
        return pxeMockFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is not attached here; the fragment manager adds it to the container.
        View view = inflater.inflate(ResourceIds.LayoutIds.pxe_mock2_layout, container, false);
        leftList = (RecyclerView) view.findViewById(ResourceIds.ViewIds.pxe_mock_left_list);
        rightList = (RecyclerView) view.findViewById(ResourceIds.ViewIds.pxe_mock_right_list);
        // The layout managers must exist before the asynchronous response arrives, because the
        // listeners set up there read them.
        initRecyclerViews();
        return view;
    }

    private void initRecyclerViews() {
        leftLayoutManager = new LinearLayoutManager(getContext());
        leftList.setLayoutManager(leftLayoutManager);
        leftList.setItemAnimator(new DefaultItemAnimator());
        rightLayoutManager = new LinearLayoutManager(getContext());
        rightList.setLayoutManager(rightLayoutManager);
        rightList.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only after the view exists, so leftList and rightList are non-null
        // when the callback sets adapters on them.
        loadSubCategories();
    }

    private void loadSubCategories() {
        // When PatchProxy.isSupport reports a redirect for this method, the call goes through
        // accessDispatch and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e4a485c9758e190a6d899224c2315dcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e4a485c9758e190a6d899224c2315dcf");
            return;
        }
        // Yields 0 if the key is absent.
        categoryId = getArguments().getInt(CATEGORY_ID_KEY);
        Map<String, String> params = new HashMap<>();
        params.put("categoryID", "" + categoryId);
        params.put("sort", "0");
        params.put("withCase", "1");
        NetworkClient.request("/subCategory", params, new NetworkClient.NetCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                MockSubCategory mockSubCategory = gson.fromJson(response, MockSubCategory.class);
                // On an empty or unparsable body no adapter is set, so both lists stay empty and
                // no message is shown.
                if (mockSubCategory == null || mockSubCategory.data == null) {
                    return;
                }
                leftAdapter = new PxeLeftListAdapter(getActivity(), mockSubCategory.data);
                leftAdapter.setListener(new PxeLeftListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, "4351845b8d83402d4630b1db76945423", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, "4351845b8d83402d4630b1db76945423");
                            return;
                        }
                        leftAdapter.setSelectedPosition(position);
                        // getSubCategoryStartPosition maps the left index to the right adapter
                        // position where that sub-category starts. An offset of 0 puts that row at
                        // the top of the right list.
                        rightLayoutManager.scrollToPositionWithOffset(rightAdapter.getSubCategoryStartPosition(position), 0);
                    }
                });
                leftList.setAdapter(leftAdapter);
                rightAdapter = new PxeRightListAdapter(getActivity(), mockSubCategory.data);
                // The header decoration draws section headers from the same data and asks the
                // right adapter for positions.
                PxeMockItemHeaderDecoration pxeMockItemHeaderDecoration = new PxeMockItemHeaderDecoration(getActivity(), mockSubCategory.data, rightAdapter);
                rightList.addItemDecoration(pxeMockItemHeaderDecoration);
                rightList.setAdapter(rightAdapter);
                rightAdapter.setListener(new PxeRightListAdapter.TaskClickListener() {
                    @Override
                    public void onTaskClick(MockSubCategory.Task task) {
                        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "9cd25f3bc8cbbdfb677f4cd4082f4ac3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "9cd25f3bc8cbbdfb677f4cd4082f4ac3");
                            return;
                        }
                        // Case selection needs quick check turned on; otherwise only a short toast
                        // prompt is shown.
                        if (UiTestUtils.isQuickCheckEnabled()) {
                            showCaseDialog(task);
                        } else {
                            ToastUtils.show(getActivity(), "请先开启快捷验收~~", Toast.LENGTH_SHORT);
                        }
                    }
                });
                rightList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // The first visible right row is mapped to its sub-category index, which
                        // is highlighted on the left. The left list scrolls only when that index
                        // is outside its visible range. For example, if left rows 0–5 are visible,
                        // index 8 triggers scrollToPosition(8), while index 3 causes no scroll.
                        int rightFirstPosition = rightLayoutManager.findFirstVisibleItemPosition();
                        int subCategoryIndex = rightAdapter.getSubCategoryIndex(rightFirstPosition);
                        leftAdapter.setSelectedPosition(subCategoryIndex);
                        int leftFirstPosition = leftLayoutManager.findFirstVisibleItemPosition();
                        int leftLastPosition = leftLayoutManager.findLastVisibleItemPosition();
                        if (subCategoryIndex < leftFirstPosition || subCategoryIndex > leftLastPosition) {
                            leftLayoutManager.scrollToPosition(subCategoryIndex);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // On failure the lists keep no adapter and only a toast is shown.
                ToastUtils.show(getActivity(), "加载失败", Toast.LENGTH_SHORT);
            }
        });
    }

    private void showCaseDialog(final MockSubCategory.Task task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "aab88a061e1207bd626b091086b48cb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "aab88a061e1207bd626b091086b48cb1");
            return;
        }
        // Two extra slots follow the real cases. With 3 cases the array has 5 items: indices 0–2
        // are case names, and 3 and 4 are the two generated options. loadCaseDetail decodes the
        // click index using this same layout.
        String[] stringArray = new String[task.caseList.size() + 2];
        for (int i = 0; i < stringArray.length - 2; ++i) {
            stringArray[i] = task.caseList.get(i).caseName;
        }
        stringArray[stringArray.length - 2] = "自动生成一键超长数据";
        stringArray[stringArray.length - 1] = "自动生成一键空数据(空可能导致模块不显示)";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请选择不同的case");
        builder.setItems(stringArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //弹出菊花
                LoadingUtils.showLoading(getActivity());
                // The loading indicator shown just above is hidden later by loadCaseDetail,
                // postCases or checkAllPosted, depending on how the request ends.
                loadCaseDetail(task, which);
                // Dismisses the dialog through the stored field rather than the callback argument.
                PxeMockFragmentV2.this.dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    private void loadCaseDetail(MockSubCategory.Task task, int position) {
        if (PatchProxy.isSupport(new Object[]{task, new Integer(position)}, this, changeQuickRedirect, false, "f9ad39e0cc31d9914cc943a6a3bd5fe7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task, new Integer(position)}, this, changeQuickRedirect, false, "f9ad39e0cc31d9914cc943a6a3bd5fe7");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // With no cases the dialog still offered the two generated options, at indices 0 and 1,
        // but this check stops them before any request is made.
        if (task.caseList.isEmpty()) {
            LoadingUtils.hideLoading();
            ToastUtils.show(getActivity(), "该任务没有case", Toast.LENGTH_SHORT);
            return;
        }
        // Generated options reuse the first case's id, with overflow 1 or 2. A real case sends its
        // own id with overflow 0. For example, with 3 cases, which=3 sends case 0's id with
        // overflow 1, which=4 sends it with overflow 2, and which=1 sends case 1's id with
        // overflow 0.
        int caseId = task.caseList.get(0).caseID;
        int overflow = 0;
        if (position == task.caseList.size()) {
            overflow = 1;
        } else if (position == task.caseList.size() + 1) {
            overflow = 2;
        } else {
            caseId = task.caseList.get(position).caseID;
        }
        params.put("caseID", "" + caseId);
        params.put("overflow", "" + overflow);
        NetworkClient.request("/caseDetail", params, new NetworkClient.NetCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                MockCaseData mockCaseData = gson.fromJson(response, MockCaseData.class);
                // The parsed result may be null; postCases checks for that and hides the loading
                // indicator.
                postCases(task, mockCaseData);
            }

            @Override
            public void onFailure(String message) {
                LoadingUtils.hideLoading();
                ToastUtils.show(getActivity(), "加载失败", Toast.LENGTH_SHORT);
            }
        });
    }

    private void postCases(MockSubCategory.Task task, MockCaseData data) {
        if (PatchProxy.isSupport(new Object[]{task, data}, this, changeQuickRedirect, false, "560f39a5bd5225d65c2343ab98b5a788", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task, data}, this, changeQuickRedirect, false, "560f39a5bd5225d65c2343ab98b5a788");
            return;
        }
        // The counters are cleared before any post is sent, so callbacks from this run count from
        // zero.
        failCount = 0;
        successCount = 0;
        // One post is made per case, and each callback counts toward completion whether it
        // succeeds or fails. A missing or empty data list would run no callback, so it is handled
        // here first.
        if (data == null || data.data == null || data.data.isEmpty()) {
            LoadingUtils.hideLoading();
            ToastUtils.show(getActivity(), "没有可注册的数据", Toast.LENGTH_SHORT);
            return;
        }
        // One request is sent per entry. The task name fills both the group name and the
        // description, the entry's API path becomes the rule, and its mock data becomes the
        // response.
        for (MockCaseData.Case evelua : data.data) {
            Map<String, String> map = new HashMap<>();
            map.put("user", UiTestUtils.getUserName());
            map.put("groupName", task.taskName);
            map.put("rule", evelua.APIPath);
            map.put("desc", task.taskName);
            map.put("response", evelua.mockData);
            // Unlike the other two requests, this one uses requestUrl with a full URL instead of a
            // path.
            NetworkClient.requestUrl("http://203.0.113.72:3390/postCase", map, new NetworkClient.NetCallback() {
                @Override
                public void onSuccess(String response) {
                    successCount++;
                    // Each callback, success or failure, checks for completion.
                    checkAllPosted(task, data);
                }

                @Override
                public void onFailure(String message) {
                    failCount++;
                    checkAllPosted(task, data);
                }
            });
        }
    }

    private void checkAllPosted(MockSubCategory.Task task, MockCaseData data) {
        if (PatchProxy.isSupport(new Object[]{task, data}, this, changeQuickRedirect, false, "18780068931fb93b30d9d685161764fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task, data}, this, changeQuickRedirect, false, "18780068931fb93b30d9d685161764fb");
            return;
        }
        // Completion is reached when successes plus failures equal the entry count, whatever the
        // split between them. For example, with 4 entries, 3 successes and 1 failure trigger the
        // dialog on the fourth callback.
        if (successCount + failCount == data.data.size()) {
            LoadingUtils.hideLoading();
            showPostResultDialog(task.landPageURL);
        }
    }

    private void showPostResultDialog(final String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "70c9d8b35ea183931039ac1394092564", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "70c9d8b35ea183931039ac1394092564");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // With a null or empty URL the dialog offers only a button that closes it; otherwise it
        // also offers a button that opens the page.
        if (TextUtils.isEmpty(url)) {
            builder.setMessage("mock注册成功，可跳转到该页面进行查看");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            builder.setMessage("mock注册成功，可直接点击下方按钮跳转到对应页面");
            builder.setPositiveButton("跳转查看结果", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Restricting the VIEW intent to this app's package means only this app's own
                    // activities can handle the URL, and the host activity is finished afterwards.
                    intent.setPackage(getContext().getPackageName());
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        // builder.show creates the dialog and shows it in one step; unlike the case dialog, it is
        // not kept in a field.
        builder.show();
    }
}
