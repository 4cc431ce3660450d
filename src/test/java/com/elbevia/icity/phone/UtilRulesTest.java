/*
 * Checks the util rules directly, without launching the app: AppConfig surviving a cleared
 * singleton, FileUtils.downloadToFile against StandInServer, the encrypted password preference of
 * CachePaths, and CachePaths.extractResources under files/platform/resource.
 */
package com.elbevia.icity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.server.StandInServer;
import com.elbevia.icity.phone.util.AppConfig;
import com.elbevia.icity.phone.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The util rules the jobs rest on: settings, downloads, the stored password, the page resources. */
@RunWith(AppTestRunner.class)
public class UtilRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void storedValueIsReadBackAfterRestart() {
        // Clearing first gives a fresh instance for the write. Clearing again makes the read come
        // from storage, not from memory.
        AppConfig.clearInstance();
        AppConfig.getInstance(app).putValue("active.id", "T-42", true);
        AppConfig.clearInstance();
        assertEquals("T-42", AppConfig.getInstance(app).getValue("active.id"));
        // A key that was never written reads as null.
        assertNull(AppConfig.getInstance(app).getValue("device.id"));
    }

    @Test
    public void downloadCreatesMissingFoldersAndA404LeavesNoFile() throws Exception {
        StandInServer.start();
        // Folders a/b do not exist yet, so success shows that downloadToFile creates missing
        // parents.
        File target = new File(app.getFilesDir(), "platform/imagecache/a/b/t1.jpg");
        assertTrue(FileUtils.downloadToFile(target.getPath(), "http://images.example/news/thumb/t1.jpg"));
        // The path is relative to the working directory, so the test must run from the project
        // root. The download must match this file byte for byte.
        File seed = new File("stubs/server/data/files/news/thumb/t1.jpg");
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(seed.toPath()), Files.readAllBytes(target.toPath())));

        File missing = new File(app.getFilesDir(), "platform/imagecache/none.jpg");
        assertFalse(FileUtils.downloadToFile(missing.getPath(), "http://images.example/news/thumb/none.jpg"));
        // The failed download must leave no empty or partial file behind.
        assertFalse(missing.exists());
    }

    @Test
    public void encryptedPasswordIsReadBack() {
        CachePaths.saveEncryptedPref(app, "test@icity.example", "e10adc3949ba59ab");
        String stored = app.getSharedPreferences("app.config.file", 0).getString("test@icity.example.hsp", null);
        // The value stored under the account name plus .hsp in app.config.file must differ from
        // the plain one, yet loading returns the plain one.
        assertNotEquals("e10adc3949ba59ab", stored);
        assertEquals("e10adc3949ba59ab", CachePaths.loadEncryptedPref(app, "test@icity.example"));
        // An account with nothing stored loads as an empty string, not null.
        assertEquals("", CachePaths.loadEncryptedPref(app, "nobody@icity.example"));
    }

    @Test
    public void resourcesAreUnzippedAndAMissingOneBroughtBack() {
        File root = new File(app.getFilesDir(), "platform/resource");
        assertTrue(CachePaths.extractResources(app));
        for (String name : new String[] {"css/style.css", "css/fontsize.css", "html_image_default.jpg",
                "js/global.js", "js/jquery-1.7.2.min.js"}) {
            assertTrue(name, new File(root, name).length() > 0);
        }
        File global = new File(root, "js/global.js");
        assertTrue(global.delete());
        // A second call must restore the deleted file, so an existing folder alone does not make
        // extraction skip.
        assertTrue(CachePaths.extractResources(app));
        assertTrue(global.length() > 0);
    }
}
