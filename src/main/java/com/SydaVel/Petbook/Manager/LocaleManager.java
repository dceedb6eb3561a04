/*
 * Provides translations of UI strings from a key=value file that is fetched once per locale
 * version. `updateLocale` builds the file path from the version in the shared configuration and
 * the fixed language "zh-hans". If that file is absent, it downloads it on a new thread and parses
 * it there; otherwise it parses it at once. Parsing fills a concurrent map that `translate` looks
 * up, falling back to the original text. `updateLocale` and `loadLocaleFile` do nothing while
 * `GlobalManager.commonConfig` is null.
 */
package com.SydaVel.Petbook.Manager;

import com.litesuits.common.io.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocaleManager {
    private static final LocaleManager instance = new LocaleManager();
    public static LocaleManager getInstance() {
        return instance;
    }


    /** Written by the download thread and read on the UI thread. */
    private Map<String, String> translations = new ConcurrentHashMap<String, String>();

    private LocaleManager() {

    }


    public void updateLocale() {
        if( GlobalManager.commonConfig != null ) {
            String localeURL = GlobalManager.commonConfig.getLocaleURL();
            String localeVersion = GlobalManager.commonConfig.getLocaleVersion();
            // The path is <files dir>/Locale/<version>/zh-hans, so a new version is saved as a
            // fresh file and the old one stays on disk.
            String localePath = PetbookApplication.getAppContext().getFilesDir().getAbsolutePath() + "/Locale/" + localeVersion + "/" + "zh-hans";

            File localeFile = new File( localePath );
            if( localeFile.exists() == false )
            {
                // The URL template carries "$version" and "$language" placeholders, replaced here
                // with the locale version and "zh-hans".
                String downloadURL = localeURL.replace("$version", localeVersion);
                downloadURL = downloadURL.replace("$language", "zh-hans");

                Runnable downloadRunnable = createDownloadTask(downloadURL, localeFile);
                // The download runs on its own thread so network I/O stays off the caller's
                // thread; translations appear only after it finishes.
                new Thread(downloadRunnable).start();

            }
            else
            {
                loadLocaleFile();
            }
        }
    }

    private Runnable createDownloadTask(final String url, final File destFile) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream input = (new URL(url)).openStream();
                    File rootAppDir = PetbookApplication.getAppContext().getFilesDir();
                    // `mkdir` does nothing if the folder already exists; the loop below creates
                    // every parent folder regardless.
                    rootAppDir.mkdir();

                    // Splitting an absolute path on "/" gives an empty first element and ends with
                    // the file name. For example, /a/b/zh-hans yields "", "a", "b", "zh-hans", and
                    // the loop makes folders for all but the last.
                    String[] folderNames = destFile.getAbsolutePath().split("/");
                    // The path is absolute, so its folders are made from the root down.
                    File folder = new File( "/" );
                    for( int i=0; i < folderNames.length-1; ++i )
                    {
                        String folderName = folderNames[i];
                        folder = new File( folder, folderName );
                        FileUtils.forceMkdir( folder );
                    }
                    FileOutputStream outputStream = FileUtils.openOutputStream( destFile );
                    int read = 0;
                    byte[] bytes = new byte[1024];
                    // Copies in 1 KB chunks until `read` returns -1 at the end of the stream.
                    while ((read = input.read(bytes)) > 0) {
                        outputStream.write(bytes, 0, read);
                    }
                    input.close();
                    outputStream.close();
                    // Parses the file at the path rebuilt from the current configuration, which is
                    // `destFile` as long as the locale version has not changed meanwhile.
                    loadLocaleFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A cut-off download leaves no partial file, so the next start downloads again.
                    destFile.delete();
                }
            }
        };
    }
    private void loadLocaleFile()
    {
        if( GlobalManager.commonConfig != null ) {
            String localeVersion = GlobalManager.commonConfig.getLocaleVersion();
            String localePath = PetbookApplication.getAppContext().getFilesDir().getAbsolutePath() + "/Locale/" + localeVersion + "/" + "zh-hans";
            File localeFile = new File( localePath );
            try {
                // A missing file throws `FileNotFoundException`, which is caught below and leaves
                // the map unchanged.
                FileInputStream fis = new FileInputStream(localeFile);
                String content = readStream(fis);
                fis.close();

                // Each line is "key=value", and text after a second "=" is dropped. A line without
                // "=" is skipped.
                String[] lines = content.split("\n");
                // The map is not cleared first, so keys from an earlier load remain unless a line
                // overwrites them.
                for( String line : lines )
                {
                    String[] keyValue = line.split("=");
                    if( keyValue.length < 2 ) continue;
                    // Keys and values are trimmed, so "title = Hello" maps "title" to "Hello"; a
                    // later line with the same key overwrites an earlier one.
                    String key = keyValue[0].trim();
                    String value = keyValue[1].trim();

                    translations.put( key, value );
                }
            }
            catch( Exception e ) {
                e.printStackTrace();
            }

        }
    }

    private static String readStream(InputStream is) throws IOException {
        // Reads with the platform's default charset and adds a newline after every line, so
        // non-empty content always ends with one.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        StringBuilder sb = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }


    /**
     * Returns the input unchanged when it is null or has no entry, so callers can use it before
     * any file has loaded.
     */
    public String translate(String originalText) {
        String translatedText = originalText;
        if( originalText != null )
        {
            String findResult = translations.get( originalText );
            if( findResult != null )
            {
                translatedText = findResult;
            }
        }

        return translatedText;

    }
}
