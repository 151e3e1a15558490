/*
 * Shows a swipeable full-screen preview of device images: either those queried from MediaStore
 * (the whole gallery or one bucket), or, in select mode with no bucket, the already picked images.
 * After storage permission is granted, either a CursorLoader runs and onLoadFinished passes the
 * Uris of existing files to showImages, or pickedUris goes there directly. showImages builds the
 * pager once and wires the widgets. currentPosition links paging, the select checkbox and the
 * count label, and the checkbox edits the picked set through setImagePicked. suppressCheckCallback
 * must be raised around any programmatic setChecked so it is not taken as a user toggle.
 */
package com.meituan.qcs.c.android.ui.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.util.ListUtils;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.c.android.ui.imagepicker.util.ReviewImageUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreviewActivity extends ImagePickStoragePermissionCheckActivity
        implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        LoaderManager.LoaderCallbacks<Cursor>,
        ViewPager.OnPageChangeListener,
        PhotoViewAttacher.OnPhotoTapListener {

    /**
     * These keys are read from both the launching intent's extras and the saved instance state, so
     * callers and onSaveInstanceState must use the same names.
     */
    public static final String BUCKET_ID_KEY = "bucket_id";
    public static final String BUCKET_NAME_KEY = "bucket_name";
    public static final String POS_KEY = "pos";
    public static final String SELECT_MODE_KEY = "select_mode";

    public ImageView backButton;
    public TextView countView;
    public CompoundButton selectCheckBox;
    public Button sendButton;

    public ViewPager viewPager;
    public View titleView;
    public View bottomView;

    /**
     * The bucket filter applies only when both bucketId and bucketName are non-empty; if either is
     * empty, the whole gallery (or, in select mode, the picked list) is shown.
     */
    public String bucketId;
    public String bucketName;
    /**
     * Index of the page on screen; onCheckedChanged uses it to decide which Uri to pick or unpick.
     */
    public int currentPosition = 0;
    public ArrayList<Uri> selectedUris;

    /**
     * Starts false, but onCreate replaces it with a default of true whenever the intent or saved
     * state supplies a bundle.
     */
    public boolean selectMode = false;

    // call setChecked during onCheckedChanged
    public boolean suppressCheckCallback;

    /**
     * Decodes the image when at least 16 MB of memory are free, otherwise falls back to a bounded decode.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        Bitmap result;
        // Free heap is the heap limit minus what is already reserved, plus the unused part of that
        // reservation, i.e. how much more the process could still allocate.
        long availableMem = Runtime.getRuntime().maxMemory()
                - Runtime.getRuntime().totalMemory()
                + Runtime.getRuntime().freeMemory();
        if (availableMem < 16 * 1024 * 1024) {
            // less than 16M, do not decode bitmap
            result = null;
        } else {
            // let`s decode bitmap
            result = ReviewImageUtils.getBitmapAsLargeAsPossible(
                    context, uri, 1, 4);
        }
        // Also reached when the large decode itself returns null, not only when memory is short.
        if (result == null) {
            // fall back to a decode within 640x1000
            result = ReviewImageUtils.getBitmapWithinBounds(context, uri,
                    640, 1000);
        }
        return result;
    }

    /**
     * Returns how far the image may be zoomed relative to the parent, or 1 when either is null.
     * Example: parent 1080x1920, image 540x3840 gives xScale 0.5 and yScale 2, max 2, and because
     * the image is narrower, 2 / 0.5 = 4. A 2160x1920 image gives max(2, 1) = 2, left unchanged.
     */
    public static float computePreviewScale(View parent, Bitmap image) {
        if (parent == null || image == null) {
            return 1.f;
        }
        final float parentWidth = parent.getMeasuredWidth();
        final float parentHeight = parent.getMeasuredHeight();
        final float imageWidth = image.getWidth();
        final float imageHeight = image.getHeight();

        // An unmeasured parent (zero size) yields a ratio of 1 instead of dividing by zero.
        float xScale = parentWidth != 0 ? imageWidth / parentWidth : 1;
        float yScale = parentHeight != 0 ? imageHeight / parentHeight : 1;

        float result = Math.max(xScale, yScale);

        if (imageWidth < parentWidth) {
            // for long image, use scale to fit height
            result = result / xScale;
        }

        return result;
    }

    @Override
    public void onStoragePermissionDenied() {
        super.onStoragePermissionDenied();
        // Without storage access there is nothing to preview, so the screen closes.
        finish();
    }

    @Override
    public void onStoragePermissionGranted() {
        super.onStoragePermissionGranted();
        if (TextUtils.isEmpty(bucketId)
                || TextUtils.isEmpty(bucketName)) {
            // Select mode with no bucket previews only the current picks and never queries
            // MediaStore.
            if (selectMode) {
                showImages(pickedUris);
                return;
            }
        }
        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection;
        String[] selectionArgs;
        // Newest images first; equal DATE_ADDED values are ordered by _ID so the order is stable.
        String sortOrder = MediaStore.Images.ImageColumns.DATE_ADDED
                + " DESC, "
                + MediaStore.Images.ImageColumns._ID
                + " DESC";

        String[] projection = {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA
        };
        // 不显示损坏的图片
        selection = MediaStore.Images.ImageColumns.DATA + ">'/0'";
        selectionArgs = null;

        if (!TextUtils.isEmpty(bucketId) && !TextUtils.isEmpty(bucketName)) {
            // The bucket id is passed as a bound argument rather than concatenated into the SQL.
            selection = MediaStore.Images.ImageColumns.BUCKET_ID + "=? AND " + selection;
            selectionArgs = new String[]{bucketId};
        }

        // Now create and return a CursorLoader that will take care of
        // creating a Cursor for the data being displayed.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection, selectionArgs, sortOrder);

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        ArrayList<Uri> rtn = new ArrayList<Uri>(data.getCount());
        // A reused cursor may not be at its start, so it is rewound before iterating.
        data.moveToPosition(-1); // make sure we are before first row
        while (data.moveToNext()) {
            int dataIndex = data.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = data.getString(dataIndex);
            File file = new File(path);
            // Rows whose file no longer exists on disk are dropped, so the pager only holds
            // openable files.
            if (file.exists()) {
                rtn.add(Uri.fromFile(file));
            }
        }
        showImages(rtn);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    public final void updateSendButton() {
        // With three picks, the label becomes the pick string followed by "(3)".
        if (pickedUris.size() == 0) {
            sendButton.setText(R.string.review_image_pick);
        } else {
            sendButton.setText(getString(R.string.review_image_pick) + "(" + pickedUris.size() + ")");
        }
    }

    public final void showImages(ArrayList<Uri> uris) {
        // Returning early leaves the pager empty and the listeners unset.
        if (ListUtils.isEmpty(uris)) {
            // do nothing if no data
            return;
        }

        selectedUris = new ArrayList<>(uris);

        updateSendButton();

        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // The adapter is created only on the first call and keeps the list it was given then.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new ImagePreviewAdapter(selectedUris));
        }
        viewPager.setCurrentItem(currentPosition, false);
        viewPager.setOnPageChangeListener(this);
        // pager`s adapter is ready, update widget
        if (currentPosition < uris.size()) {
            selectCheckBox.setChecked(pickedUris.contains(selectedUris.get(currentPosition)));
        }
        // On the first call the listener is attached after the initial setChecked, so that sync
        // does not reach onCheckedChanged.
        selectCheckBox.setOnCheckedChangeListener(this);
        // Shows a 1-based page number, e.g. "3/10" for currentPosition 2 of 10 images.
        countView.setText(String.format("%d/%d", (currentPosition + 1), viewPager.getAdapter().getCount()));
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Title and bottom bars are shown or hidden together, keyed on the title's visibility.
        if (titleView.getVisibility() == View.VISIBLE) {
            titleView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
        if (suppressCheckCallback) {
            // the checked state is being set programmatically
            return;
        }
        if (compoundButton.getId() == R.id.select) {
            Uri uri = ((ImagePreviewAdapter) viewPager.getAdapter()).getUri(currentPosition);
            boolean op_success = setImagePicked(uri, selected);
            // When the pick is refused, the checkbox is flipped back with the guard raised, so the
            // revert does not call setImagePicked again.
            if (!op_success) {
                suppressCheckCallback = true;
                selectCheckBox.setChecked(!selected);
                suppressCheckCallback = false;
            }
            updateSendButton();
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back and send both finish with RESULT_OK.
        if (id == R.id.back || id == R.id.send) {
            finishWithResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Bundle arguments;
        // Saved state wins over the intent, so a recreated activity keeps its bucket, page and
        // mode.
        if (savedInstanceState != null) {
            arguments = savedInstanceState;
        } else {
            arguments = getIntent().getExtras();
        }
        if (arguments != null) {
            bucketId = arguments.getString(BUCKET_ID_KEY);
            bucketName = arguments.getString(BUCKET_NAME_KEY);
            currentPosition = arguments.getInt(POS_KEY, 0);
            selectMode = arguments.getBoolean(SELECT_MODE_KEY, true);
        }

        setContentView(R.layout.fragment_review_image_preview);

        backButton = (ImageView) findViewById(R.id.back);
        countView = (TextView) findViewById(R.id.count);
        selectCheckBox = (CompoundButton) findViewById(R.id.select);
        sendButton = (Button) findViewById(R.id.send);
        viewPager = (ViewPager) findViewById(R.id.pager);
        titleView = findViewById(R.id.title);
        bottomView = findViewById(R.id.bottom);

        // Runs after every view is bound, because the grant path reaches showImages, which uses
        // those fields.
        checkStoragePermission();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(BUCKET_ID_KEY, bucketId);
        outState.putString(BUCKET_NAME_KEY, bucketName);
        // Saving the page lets showImages return to the same image after recreation.
        outState.putInt(POS_KEY, currentPosition);
        outState.putBoolean(SELECT_MODE_KEY, selectMode);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
        currentPosition = i;

        // Syncing the checkbox to the new page's pick state must not count as a user toggle.
        suppressCheckCallback = true;
        selectCheckBox.setChecked(pickedUris.contains(((ImagePreviewAdapter) viewPager.getAdapter()).getUri(i)));
        suppressCheckCallback = false;

        countView.setText(String.format("%d/%d", (i + 1), viewPager.getAdapter().getCount()));
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    public class ImagePreviewAdapter extends PagerAdapter {
        public ArrayList<Uri> uris;

        public ImagePreviewAdapter(ArrayList<Uri> uris) {
            this.uris = uris;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page builds a fresh PhotoView that reports taps back to the activity for
            // toggling the bars.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnPhotoTapListener(ImagePreviewActivity.this);
            Bitmap bitmap = ImagePreviewActivity.loadBitmap(container.getContext(),
                    uris.get(position));
            float previewScale = ImagePreviewActivity.computePreviewScale(container,
                    bitmap);
            // Custom zoom limits are set only above 3x; otherwise PhotoView's defaults apply.
            // Example: a scale of 4 gives max 4 and mid 2.
            if (previewScale > 3f) {
                photoView.setMaxScale(previewScale);
                photoView.setMidScale(previewScale / 2f);
            }
            if (bitmap != null) {
                photoView.setImageBitmap(bitmap);
            } else {
                try{
                    Picasso.with(ImagePreviewActivity.this)
                            .load(uris.get(position).toString())
                            .into(photoView);
                } catch (Exception e) {
                    ErrorLogger.Instance.logException(e,
                            "com.meituan.qcs.c.android.ui.imagepicker.ImagePreviewActivity$ImagePreviewAdapter",
                            "com.meituan.qcs.c.android.ui.imagepicker.ImagePreviewActivity$ImagePreviewAdapter.instantiateItem(android.view.ViewGroup,int)");
                }

            }
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The view itself is the page key, which isViewFromObject compares by identity and
            // destroyItem removes.
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return uris != null ? uris.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returns null when there is no list; an out-of-range position throws, as with any
         * ArrayList index.
         */
        public Uri getUri(int position) {
            if (uris == null) {
                return null;
            }
            return uris.get(position);
        }
    }
}
