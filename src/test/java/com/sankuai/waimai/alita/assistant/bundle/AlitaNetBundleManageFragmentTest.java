package com.sankuai.waimai.alita.assistant.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sankuai.waimai.alita.assistant.R;
import com.sankuai.waimai.alita.bundle.AlitaBundleManager;
import com.sankuai.waimai.alita.bundle.checkupdate.CheckUpdateManager;
import com.sankuai.waimai.alita.core.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The bundle-manage screen, shown in an activity, lists the bundle folder and deletes from it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlitaNetBundleManageFragmentTest {

    private FragmentActivity activity;
    private AlitaNetBundleManageFragment fragment;
    private File root;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        root = new File(AlitaBundleManager.getInstance().getBundleRootPath(activity));
        FileUtils.deleteDirectory(root);
        write("js/a.js");
        write("js/b.js");
        write("checkupdate/last.json");
        write("readme.txt");
        fragment = new AlitaNetBundleManageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private void write(String path) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write("x");
        writer.close();
    }

    private List<String> rows() {
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.alita_bundle_tree);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private void click(int id) {
        fragment.getView().findViewById(id).performClick();
    }

    @Test
    public void theScreenListsTheBundleFolderAndOpensADirectoryOnTap() {
        assertEquals("[checkupdate/, js/, readme.txt]", rows().toString());

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.alita_bundle_tree);
        list.getChildAt(1).performClick();

        assertEquals("[checkupdate/, js/, a.js, b.js, readme.txt]", rows().toString());
    }

    @Test
    public void theDeleteButtonsRemoveTheJsAndCheckUpdateFoldersAndAnEmptyFolderIsToldOnRefresh() {
        click(R.id.btn_delete_mach_bundle);
        assertFalse(new File(root, "js").exists());
        assertEquals("[checkupdate/, readme.txt]", rows().toString());

        click(R.id.btn_delete_checkupdate_cache);
        assertFalse(new File(root, "checkupdate").exists());
        assertTrue(new File(root, "readme.txt").delete());

        click(R.id.btn_refresh);
        assertEquals("[]", rows().toString());
        assertEquals("本地缓存的Bundle为空，请点击检查更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingTheFirstFolderOfTheRootKeepsTheOtherRows() {
        click(R.id.btn_delete_checkupdate_cache);

        assertFalse(new File(root, "checkupdate").exists());
        assertEquals("[js/, readme.txt]", rows().toString());
    }

    @Test
    public void aCheckUpdateWithoutAServerEndsInTheNetworkError() throws Exception {
        AlitaBundleManager.getInstance().lastError = 0;
        click(R.id.btn_check_update);

        for (int i = 0; i < 100 && AlitaBundleManager.getInstance().lastError == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(CheckUpdateManager.ERROR_NETWORK, AlitaBundleManager.getInstance().lastError);
    }
}
