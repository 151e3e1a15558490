package com.meituan.android.identifycardrecognizer.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.paybase.R;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.idcard.PhotoSelectorActivity;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The ID card recognizer's album grid in the album screen: picks up to its limit, then masks the
 * other cells; a cell's click is told with its position and path.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectAdapterTest {

    @Before
    public void setUp() {
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static PhotoSelectAdapter.ViewHolder cell(RecyclerView list, int position) {
        return (PhotoSelectAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aPickPastTheLimitIsIgnoredAndTheOtherCellsAreMasked() {
        PhotoSelectorActivity album = Robolectric.buildActivity(PhotoSelectorActivity.class,
                new Intent().putExtra("max_count", 2).putExtra("min_count", 2)).setup().get();
        RecyclerView list = album.findViewById(R.id.photo_list);
        PhotoSelectAdapter adapter = new PhotoSelectAdapter(album,
                new ArrayList<>(Arrays.asList("/album/a.jpg", "/album/b.jpg", "/album/c.jpg")), 2);
        final ArrayList<String> told = new ArrayList<>();
        adapter.setListener(new PhotoSelectAdapter.SelectionListener() {
            @Override
            public void onCountChanged(int count, int max) {
                told.add(count + "/" + max);
            }

            @Override
            public void onItemClick(int position, String path) {
                told.add(position + ":" + path);
            }
        });
        list.setAdapter(adapter);
        layOut(list);

        cell(list, 0).checkIcon.performClick();
        cell(list, 1).checkIcon.performClick();
        cell(list, 2).checkIcon.performClick();
        assertEquals(Arrays.asList("/album/a.jpg", "/album/b.jpg"), adapter.getSelectedPaths());
        assertEquals(Arrays.asList("1/2", "2/2", "2/2"), told);
        assertTrue(((TextView) album.findViewById(R.id.photo_confirm)).isEnabled());
        layOut(list);
        assertEquals(View.VISIBLE, cell(list, 2).mask.getVisibility());
        assertFalse(cell(list, 2).itemView.isEnabled());
        assertEquals(View.GONE, cell(list, 0).mask.getVisibility());

        cell(list, 1).itemView.performClick();
        assertEquals("1:/album/b.jpg", told.get(3));
        adapter.setPaths(new ArrayList<>(Arrays.asList("/album/b.jpg", "/album/c.jpg")));
        assertEquals(Arrays.asList("/album/b.jpg"), adapter.getSelectedPaths());
    }

    @Test
    public void theCountStaysAtThePageUntilMoreIsLoaded() {
        PhotoSelectorActivity album = Robolectric.buildActivity(PhotoSelectorActivity.class,
                new Intent().putExtra("max_count", 9)).setup().get();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            paths.add("/album/" + i + ".jpg");
        }
        PhotoSelectAdapter adapter = new PhotoSelectAdapter(album, paths, 9);
        assertEquals(40, adapter.getItemCount());
        assertEquals(40, adapter.getItemCount());
        adapter.loadMore();
        assertEquals(80, adapter.getItemCount());
    }
}
