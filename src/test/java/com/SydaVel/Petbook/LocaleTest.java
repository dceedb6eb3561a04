/*
 * Tests LocaleManager's downloaded translation file, stored as Locale/<version>/<language> in the
 * app's files directory with "key=value" lines. The first test checks the startup download, that
 * an unknown key is returned unchanged (even "Hot " with its trailing space), and that a restart
 * reads the existing file instead of fetching it again. The second points the locale URL at a
 * local socket that cuts the body short, and checks that the partial file is removed.
 */
package com.SydaVel.Petbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.SydaVel.Petbook.Manager.GlobalManager;
import com.SydaVel.Petbook.Manager.LocaleManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The locale file (the translations live in LocaleManager for the whole class). */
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
        // Running onCreate again simulates the next start; the edited value is only seen if the
        // file is read rather than downloaded again.
        RuntimeEnvironment.getApplication().onCreate();
        waitFor(() -> "最热".equals(locale.translate("Hot")));
    }

    @Test
    public void aDownloadCutOffMidwayLeavesNoFile() throws Exception {
        waitFor(() -> GlobalManager.commonConfig != null);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Locale/2/zh-hans");
        // Port 0 picks a free port, and a backlog of 1 is enough for the single download.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // $version and $language in the URL are filled in; the file path checked here shows
            // the same version and language.
            GlobalManager.commonConfig.setLocaleURL("http://127.0.0.1:" + server.getLocalPort() + "/$version/$language");
            GlobalManager.commonConfig.setLocaleVersion("2");
            LocaleManager.getInstance().updateLocale();
            try (Socket socket = server.accept()) {
                // The header promises 100 bytes but only 4 are sent, so the download cannot
                // complete normally.
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nHot=".getBytes(StandardCharsets.UTF_8));
                waitFor(file::exists);
                // Waiting for the file first makes the cut happen while it is being written; a
                // zero linger makes closing reset the connection instead of ending it cleanly.
                socket.setSoLinger(true, 0);
            }
        }
        waitFor(() -> !file.exists());
    }
}
