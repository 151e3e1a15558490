/*
 * Tests FontUtils.registerFont on a bundle's font file. A readable file is registered with React
 * Native's font manager under the family name and marked in registeredFonts under bundle_family. A
 * missing file is reported and not registered. Before each test both static collections are
 * cleared and the common config is replaced; after it the config is restored.
 */
package com.meituan.android.mrn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;

import com.facebook.react.views.text.ReactFontManager;
import com.meituan.android.mrn.config.MRNCommonConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FontUtilsTest {

    /**
     * Taken when the test instance is built, before setUp swaps the singleton, so tearDown can put
     * the earlier config back.
     */
    private final MRNCommonConfig previous = MRNCommonConfig.getInstance();

    @Before
    public void setUp() {
        // registeredFonts and reportedFontKeys are static and outlive a test, so they are cleared
        // to make the counts below start from zero.
        FontUtils.registeredFonts.clear();
        FontUtils.reportedFontKeys.clear();
        // The stub turns on isFixFontRegisterFailEnabled and sets the sample rate to 1. Both tests
        // assert only under these values.
        MRNCommonConfig.setInstance(new MRNCommonConfig() {
            @Override
            public boolean isFixFontRegisterFailEnabled() {
                return true;
            }

            @Override
            public int getCustomFontRegisterSampleRate() {
                return 1;
            }
        });
    }

    @After
    public void tearDown() {
        MRNCommonConfig.setInstance(previous);
    }

    @Test
    public void aBundleFontIsRegisteredForTheScriptsFamilyOnce() throws Exception {
        File ttf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icons.ttf");
        FileOutputStream out = new FileOutputStream(ttf);
        // Four bytes in a .ttf file; the test expects the font manager to give back a typeface
        // other than DEFAULT for this family.
        out.write(new byte[]{0, 1, 0, 0});
        out.close();

        FontUtils.registerFont("rn_qcsc_home", "QcscIcons", ttf);

        assertEquals(Boolean.TRUE, FontUtils.registeredFonts.get("rn_qcsc_home_QcscIcons"));
        Typeface registered = ReactFontManager.getInstance().getTypeface("QcscIcons", Typeface.NORMAL, null);
        assertFalse(registered == Typeface.DEFAULT);
        int reports = FontUtils.reportedFontKeys.size();

        // A second call with the same bundle and family must leave the same Typeface object in the
        // font manager, while the report list still grows.
        FontUtils.registerFont("rn_qcsc_home", "QcscIcons", ttf);

        assertSame(registered, ReactFontManager.getInstance().getTypeface("QcscIcons", Typeface.NORMAL, null));
        assertTrue(FontUtils.reportedFontKeys.size() > reports);
    }

    @Test
    public void aMissingFontFileIsReportedAndNotRegistered() {
        // A path in a directory that does not exist, so the file cannot be read.
        FontUtils.registerFont("rn_qcsc_home", "Missing", new File("/nonexistent/missing.ttf"));

        assertFalse(FontUtils.registeredFonts.containsKey("rn_qcsc_home_Missing"));
        assertEquals(1, FontUtils.reportedFontKeys.size());
        // Exactly one report, and its text names the illegal file.
        assertTrue(FontUtils.reportedFontKeys.get(0).contains("font file illegal"));
    }
}
