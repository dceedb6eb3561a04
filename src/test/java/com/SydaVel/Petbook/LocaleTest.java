package com.SydaVel.Petbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.SydaVel.Petbook.Manager.LocaleManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The locale file (one test: the translations live in LocaleManager for the whole class). */
public class LocaleTest extends AppTest {

    @Test
    public void localeFileIsDownloadedOnceAndReadOnTheNextStart() throws Exception {
        assertTrue(ImageLoader.getInstance().isInited());
        LocaleManager locale = LocaleManager.getInstance();
        waitFor(() -> "热门".equals(locale.translate("Hot")));
        assertEquals("通知", locale.translate("Notification"));
        assertEquals("Hot ", locale.translate("Hot "));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Locale/1/zh-hans");
        assertEquals("Hot=热门", Files.readAllLines(file.toPath()).get(0));

        // The next start finds the file of this version and reads it instead of downloading.
        Files.write(file.toPath(), "Hot=最热\n".getBytes(StandardCharsets.UTF_8));
        RuntimeEnvironment.getApplication().onCreate();
        waitFor(() -> "最热".equals(locale.translate("Hot")));
    }
}
