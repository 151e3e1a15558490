/*
 * Shows a grid of device images from the media store, optionally narrowed to one album, where the
 * first cell starts TakePhotoActivity and each other cell either opens a preview or toggles its
 * selection. onCreate binds the views, refreshes the buttons and runs the storage permission
 * check. onInitData then installs the album button in the action bar and starts loader 0, whose
 * cursor feeds ImageGridAdapter. Picking an album stores bucketId and bucketName and restarts the
 * loader with a bucket filter. The selection is the inherited resultUris list, which grid
 * checkboxes change, the preview screen's result replaces, and the preview and complete buttons
 * read.
 */
package com.meituan.qcs.c.android.ui.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.android.qcsc.business.util.ListUtils;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.client.android.ui.imagepicker.custom.ImageAlbumSelectorDialogFragment;
import com.meituan.qcs.client.android.ui.imagepicker.custom.ImagePickerGridItem;

import java.io.File;
import java.util.ArrayList;

public class ImagePickActivity extends ImagePickStoragePermissionCheckActivity implements LoaderManager.LoaderCallbacks<Cursor>,
    ImageAlbumSelectorDialogFragment.AlbumSelectListener, ImageAlbumSelectorDialogFragment.AlbumDismissListener,
    View.OnClickListener {
    /**
     * Request code for the preview screen; onActivityResult only reads results that carry this
     * code together with RESULT_OK.
     */
    public static final int REQUEST_PICK = 1;
    public GridView gridView;
    /**
     * Both stay null until an album is chosen, and onCreateLoader filters by bucket only when both
     * are non-empty.
     */
    public String bucketId;
    public String bucketName;
    public ImageGridAdapter adapter;
    public TextView previewButton;
    public TextView completeButton;
    public LinearLayout progressContainer;
    public static final String ACTION_PICK_REVIEW_PHOTO = "com.meituan.android.intent.action.pick_review_photo";

    /**
     * Closes the picker after the superclass has handled the cancel.
     */
    @Override
    public void onCancel() {
        super.onCancel();
        finish();
    }

    /**
     * Runs the base initialisation first, then adds the album button and starts the image query on
     * loader 0.
     */
    @Override
    public void onInitData() {
        super.onInitData();
        setupAlbumActionBar();
        getSupportLoaderManager().initLoader(0, null, this);
    }

    /**
     * The album button works as a toggle on the R.id.album container: it removes the selector
     * fragment if one is shown, otherwise it adds one for the current bucketId.
     * commitAllowingStateLoss lets the change go through even after the activity state has been
     * saved.
     */
    public final void setupAlbumActionBar() {
        View mActionBarCustomView = getLayoutInflater().inflate(R.layout.widget_review_layout_image_album, null);
        Button button = (Button) mActionBarCustomView.findViewById(R.id.text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = getSupportFragmentManager().findFragmentById(R.id.album);
                if (f instanceof ImageAlbumSelectorDialogFragment) {
                    getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction()
                        .add(R.id.album, ImageAlbumSelectorDialogFragment.newInstance(bucketId)).commitAllowingStateLoss();
                }
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(mActionBarCustomView, new ActionBar.LayoutParams(Gravity.RIGHT));
        }
    }

    public final void bindViews() {
        gridView = (GridView) findViewById(R.id.gridview);
        previewButton = (TextView) findViewById(R.id.btn_preview);
        completeButton = (TextView) findViewById(R.id.btn_complete);
        progressContainer = (LinearLayout) findViewById(R.id.progress_container);
    }

    /**
     * Packs the extras that ImagePickBaseActivity.onCreate reads back. selected holds the
     * preselected images and results holds the current selection. When results is null, the base
     * class starts from a copy of selected.
     */
    public static Intent createIntent(Context context, int lmits, String completionText, ArrayList<Uri> selected,
                                      ArrayList<Uri> results) {
        Intent intent = new Intent(context, ImagePickActivity.class);
        intent.putExtra(EXTRA_LIMIT, lmits);
        intent.putExtra(EXTRA_COMPLETION_TEXT, completionText);
        intent.putExtra(EXTRA_SELECTED, selected);
        intent.putExtra(EXTRA_RESULTS, results);
        return intent;
    }

    @Override
    public void onAlbumSelected(String bucketId, String dirName) {
        this.bucketId = bucketId;
        this.bucketName = dirName;

        if (getSupportActionBar() != null && getSupportActionBar().getCustomView() != null) {
            Button button = (Button) getSupportActionBar().getCustomView().findViewById(R.id.text);
            button.setText(dirName);
        }

        // restartLoader, rather than initLoader, drops the existing loader so onCreateLoader runs
        // again with the new bucket filter.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Closes the album selector only if it is currently in the container.
     */
    @Override
    public void hideAlbum() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.album);
        if (f instanceof ImageAlbumSelectorDialogFragment) {
            getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }

    /**
     * The adapter is created on the first load and given a new cursor on later loads. swapCursor
     * does not close the old cursor, because the loader owns it.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (adapter == null) {
            adapter = new ImageGridAdapter(this, data);
            gridView.setAdapter(adapter);
        } else {
            adapter.swapCursor(data);
        }
        progressContainer.setVisibility(View.GONE);
    }

    /**
     * For example, with 3 selected images and completion text "Done", the label reads "(3)Done".
     * With nothing selected it reads just "Done", and the button is disabled and drawn in black3.
     */
    public final void refreshCompleteButton() {
        String numberString = ListUtils.isEmpty(resultUris) ? "" : "(" + resultUris.size() + ")";

        completeButton.setText(numberString + completionText);
        completeButton.setEnabled(!ListUtils.isEmpty(resultUris));
        completeButton.setTextColor(!ListUtils.isEmpty(resultUris) ? getResources().getColor(R.color.green) : getResources().getColor(R.color.black3));
    }

    /**
     * When selectMode is true, the preview shows only the current selection. Otherwise the bucket
     * and pos are passed, and pos is a cursor index (grid position minus one), so the preview can
     * page through the album starting at the tapped image. The result comes back under
     * REQUEST_PICK.
     */
    public final void openPreview(int pos, final boolean selectMode) {
        Intent intent = new Intent(ImagePickActivity.this, ImagePreviewActivity.class);
        intent.putExtra("select_mode", selectMode);
        intent.putExtra(EXTRA_SELECTED, resultUris);
        intent.putExtra(EXTRA_LIMIT, limit);
        if (!selectMode) {
            intent.putExtra("bucket_id", bucketId);
            intent.putExtra("bucket_name", bucketName);
            intent.putExtra("pos", pos);
        }
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PrivacyAop.beforeActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PICK) {
            if (data != null) {
                // The preview's returned list replaces the whole selection. Invalidating the
                // adapter redraws every cell so the checkboxes match the new list.
                resultUris = data.getParcelableArrayListExtra(EXTRA_RESULTS);
                if (adapter != null) {
                    adapter.notifyDataSetInvalidated();
                }
                refreshCompleteButton();
                refreshPreviewButton();
            }
        }
        PrivacyAop.afterActivityResult();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_preview) {
            openPreview(0, true);
        } else if (id == R.id.btn_complete) {
            finishWithResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_image_pick);
        bindViews();
        if (savedInstanceState == null) {
            gridView.setEmptyView(getLayoutInflater().inflate(R.layout.item_review_empty_image_view, null));
        }
        completeButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);

        refreshPreviewButton();
        refreshCompleteButton();
        // The permission check runs last, after the views are bound and the buttons show the
        // restored selection.
        checkStoragePermission();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Keeps only rows whose file path contains a dot. With a bucket, the query becomes
        // "bucket_id=? AND _data like '%.%' ", and the id is passed as an argument rather than
        // inlined. Rows are sorted newest first by date added, with ties broken by descending _ID.
        String selection = MediaStore.MediaColumns.DATA + " like '%.%' ";
        String[] selectionArgs = null;
        if (!TextUtils.isEmpty(bucketId) && !TextUtils.isEmpty(bucketName)) {
            selection = MediaStore.Images.ImageColumns.BUCKET_ID + "=? AND " + selection;
            selectionArgs = new String[] {bucketId};
        }
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {BaseColumns._ID, MediaStore.MediaColumns.DATA},
            selection, selectionArgs, MediaStore.MediaColumns.DATE_ADDED + " DESC, " + BaseColumns._ID + " DESC");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (null != adapter) {
            adapter.swapCursor(null);
        }
        progressContainer.setVisibility(View.GONE);
    }

    /**
     * Shifts every cursor row down by one cell: cell 0 has no row and is bound with a null cursor.
     * For example, a cursor with 5 rows gives 6 cells, and cell 3 shows row 2.
     */
    public class ImageGridAdapter extends CursorAdapter {
        public ImageGridAdapter(Context context, Cursor c) {
            super(context, c, false);
        }

        @Override
        public int getCount() {
            // With no cursor, super.getCount() is 0, so the grid still has its single first cell.
            return super.getCount() + 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v;
            if (position > 0) {
                // Cell positions map to cursor row position - 1, and a row that cannot be reached
                // is treated as a broken state.
                if (!mCursor.moveToPosition(position - 1)) {
                    throw new IllegalStateException("couldn't move cursor to position " + position);
                }
                v = convertView;
                if (v == null) {
                    v = newView(mContext, mCursor, parent);
                }
                bindView(v, mContext, mCursor);
            } else {
                v = convertView;
                if (v == null) {
                    v = newView(mContext, mCursor, parent);
                }
                // A null cursor sends bindView into its setData(false) branch, which is used only
                // for cell 0.
                bindView(v, mContext, null);
            }
            return v;
        }

        @Override
        public void bindView(final View view, Context context, Cursor cursor) {
            if (cursor != null) {
                // The position handed to bindItem is the cursor position plus one, so it matches
                // the grid position. An image whose file is missing is bound with id 0, a null Uri
                // and no check. The check state compares Uri.fromFile(file) against resultUris, so
                // a selection only matches if it is stored as a file Uri.
                long id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                File file = new File(path);
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    ((ImagePickerGridItem) view).bindItem(cursor.getPosition() + 1, id, uri, resultUris.contains(uri));
                } else {
                    ((ImagePickerGridItem) view).bindItem(cursor.getPosition() + 1, 0L, null, false);
                }
            } else {
                ((ImagePickerGridItem) view).setData(false);
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Each cell gets its own listener. Item clicks and checkbox changes report the grid
            // position, where 0 is the camera cell.
            final ImagePickerGridItem item = new ImagePickerGridItem(context);
            item.setListener(new ImagePickerGridItem.ItemActionListener() {
                @Override
                public void onItemClick(View view, int position, long imageId, Uri uri) {
                    if (position > 0) {
                        openPreview(position - 1, false);
                    } else {
                        Intent intent = TakePhotoActivity.createIntent(ImagePickActivity.this, limit, completionText, selectedUris, resultUris);
                        // FORWARD_RESULT hands this picker's result target to TakePhotoActivity,
                        // which is why the picker can finish right away.
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onItemCheckedChanged(CompoundButton button, int position, long imageId, Uri uri, boolean checked) {
                    // When toggleSelection refuses because the limit is reached, the checkbox is
                    // reverted. The listener is suppressed while this happens so the revert does
                    // not re-enter this callback.
                    if (!toggleSelection(uri, checked)) {
                        item.setPreventSelectListener(true);
                        button.setChecked(!checked);
                        item.setPreventSelectListener(false);
                    }
                    refreshPreviewButton();
                    refreshCompleteButton();
                }
            });

            return item;
        }
    }

    /**
     * The preview button is usable only while at least one image is selected.
     */
    public final void refreshPreviewButton() {
        previewButton.setEnabled(!ListUtils.isEmpty(resultUris));
    }
}
