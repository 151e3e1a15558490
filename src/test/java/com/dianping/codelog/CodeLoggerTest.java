package com.dianping.codelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dianping.networklog.Logan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CodeLoggerTest {

    @After
    public void tearDown() {
        Logan.path = null;
    }

    @Test
    public void linesGoToTheLocalLogWithLevelCategoryAndTag() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "codelog");
        Logan.init(RuntimeEnvironment.getApplication(), dir.getAbsolutePath());

        CodeLogger.info(CodeLoggerTest.class, "order", "created");
        NovaCodeLog.error(CodeLoggerTest.class, null, "failed");
        CodeLogger.error(CodeLoggerTest.class, null);

        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        String[] lines = text.split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0].contains("[3][order]"));
        assertTrue(lines[0].contains("\"level\":\"info\""));
        assertTrue(lines[0].contains("\"category\":\"CodeLoggerTest\""));
        assertTrue(lines[0].contains("created"));
        assertTrue(lines[1].contains("[3][]"));
        assertTrue(lines[1].contains("\"level\":\"error\""));
    }
}
