/*
 * Builds a single-choice list of the device's picture buckets from the MediaStore images table.
 * onCreateView reads the selected bucket from the arguments that newInstance sets, fills bucketIds
 * and bucketNames through loadAlbums, and checks the matching row. The two lists share indexes, so
 * one list position gives both the id and the name. The host activity is found by instanceof
 * checks, so a host that implements neither listener gets no callbacks.
 */
package com.meituan.qcs.client.android.ui.imagepicker.custom;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The list of picture albums (media buckets) shown over the image grid. Picking one tells the
 * activity through AlbumSelectListener; a tap outside the list asks it to hide the list.
 */
public class ImageAlbumSelectorDialogFragment extends Fragment implements AdapterView.OnItemClickListener {

    public static final String ARG_BUCKET_ID = "bucket_id";

    public interface AlbumSelectListener {
        void onAlbumSelected(String bucketId, String dirName);
    }

    public interface AlbumDismissListener {
        void hideAlbum();
    }

    /** Album bucket ids in list order; null stands for all pictures. */
    public final List<String> bucketIds = new ArrayList<>();
    /**
     * Index for index with bucketIds; it is also the list the adapter shows.
     */
    public final List<String> bucketNames = new ArrayList<>();
    /**
     * Null means all pictures; set from the arguments and again on each click.
     */
    public String selectedBucketId;

    public static ImageAlbumSelectorDialogFragment newInstance(String bucketId) {
        ImageAlbumSelectorDialogFragment fragment = new ImageAlbumSelectorDialogFragment();
        // Arguments are kept across fragment re-creation, unlike constructor fields.
        Bundle args = new Bundle();
        args.putString(ARG_BUCKET_ID, bucketId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            selectedBucketId = getArguments().getString(ARG_BUCKET_ID);
        }
        // Rebuilds both lists each time the view is created.
        loadAlbums();
        ListView listView = new ListView(inflater.getContext());
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_single_choice, bucketNames));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // ArrayList.indexOf matches null, so a null selection checks row 0, all pictures.
        int selected = bucketIds.indexOf(selectedBucketId);
        if (selected >= 0) {
            listView.setItemChecked(selected, true);
        }
        listView.setOnItemClickListener(this);
        // The frame takes taps outside the list; the list handles its own item taps.
        View root = new android.widget.FrameLayout(inflater.getContext());
        root.setOnClickListener(v -> {
            if (getActivity() instanceof AlbumDismissListener) {
                ((AlbumDismissListener) getActivity()).hideAlbum();
            }
        });
        ((ViewGroup) root).addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** All pictures first, then each bucket that holds pictures, newest first. */
    public final void loadAlbums() {
        // Cleared first so repeated loads do not append duplicates.
        bucketIds.clear();
        bucketNames.clear();
        // Row 0 is always all pictures, with a null id.
        bucketIds.add(null);
        bucketNames.add(getString(android.R.string.untitled));
        // Insertion order with the newest-first query puts each bucket where its newest picture
        // is: pictures in buckets B, A, B, newest first, give B then A.
        Map<String, String> buckets = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor simply leaves only the first row.
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(0);
                // Null ids are skipped, and each bucket takes its name from its first, newest row.
                if (id != null && !buckets.containsKey(id)) {
                    buckets.put(id, cursor.getString(1));
                }
            }
        } catch (SecurityException e) {
            // Without storage access only "all pictures" is listed.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        for (Map.Entry<String, String> entry : buckets.entrySet()) {
            bucketIds.add(entry.getKey());
            bucketNames.add(entry.getValue());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 gives a null id, which the listener receives as all pictures.
        selectedBucketId = bucketIds.get(position);
        if (getActivity() instanceof AlbumSelectListener) {
            ((AlbumSelectListener) getActivity()).onAlbumSelected(selectedBucketId, bucketNames.get(position));
        }
        // The list is hidden after the select callback, so the host sees the new bucket first.
        if (getActivity() instanceof AlbumDismissListener) {
            ((AlbumDismissListener) getActivity()).hideAlbum();
        }
    }
}
