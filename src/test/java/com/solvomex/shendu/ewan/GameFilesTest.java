/*
 * Tests the file calls the game makes on the launcher's local copy of its files: version lookups,
 * pausing and resuming the background download thread, on-demand downloads, and deleting files,
 * folders and the whole cache. local maps a game path to its served file name under
 * PackageUtils.preloadAbsPath. LauncherHandlers.fileRequests counts how often the server sent each
 * file, which shows when a download really happened.
 */
package com.solvomex.shendu.ewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.solvomex.shendu.ewan.utils.PackageUtils;
import com.solvomex.stubserver.LauncherHandlers;

import org.junit.Test;

import java.io.File;

/** The game's own file jobs: version infos, on-demand and background downloads, deleting files and the cache. */
public class GameFilesTest extends LauncherTestBase {
    private static final String EXTRA = "resource/extra.json";

    private File local(String path) {
        // A file is stored under the name the server serves it by, not under its game path.
        return new File(PackageUtils.preloadAbsPath + LauncherHandlers.servedName(path));
    }

    @Test
    public void backgroundAndOnDemandDownloadsWaitForTheGameAndReportTheSize() {
        startToEngine();
        String served = LauncherHandlers.servedName(EXTRA);
        String ver = JSON.parseObject(callForReply("getVersionInfos", "")).getJSONObject(EXTRA).getString("ver");
        // The version from getVersionInfos, passed through the manifest, must give the name the
        // server uses.
        assertEquals(ResManifestManager.getInstance().getFileName(EXTRA, ver), served);

        // Pauses before the thread starts. After half a second of real time there is still no
        // request: the count is null, not 0.
        gameCall("setNetDownPause", "1");
        int from = engine.getCalls().size();
        gameCall("startDownloadThread", "");
        sleep(500);
        assertNull(LauncherHandlers.fileRequests.get(served));
        gameCall("setNetDownPause", "0");
        // One fetch reports 18, and the on-demand fetch below reports 36 after a second fetch of
        // the same file.
        assertEquals("18", awaitCall(from, "downloadedSize"));
        assertTrue(local(EXTRA).isFile());

        gameCall("deleteFile", served);
        assertFalse(local(EXTRA).isFile());
        from = engine.getCalls().size();
        gameCall("downloadFile", "{\"path\":\"" + EXTRA + "\",\"url\":\"\"}");
        assertEquals("36", awaitCall(from, "downloadedSize"));
        assertTrue(local(EXTRA).isFile());
        // Both the background fetch and the on-demand fetch reached the server, so the count is 2.
        assertEquals(Integer.valueOf(2), LauncherHandlers.fileRequests.get(served));
    }

    @Test
    public void deleteFileDeleteFolderAndClearCache() {
        startToEngine();
        gameCall("deleteFile", LauncherHandlers.servedName("js/main.js"));
        assertFalse(local("js/main.js").exists());
        assertTrue(local("index.html").isFile());

        // The folder path is relative to preloadAbsPath, and files outside that folder stay.
        gameCall("deleteFolder", "resource");
        assertFalse(new File(PackageUtils.preloadAbsPath + "resource").exists());
        assertTrue(local("index.html").isFile());

        gameCall("clearCache", "");
        // clearCache removes the whole game folder under the app's files directory, not just the
        // downloaded files.
        assertFalse(new File(activity.getFilesDir(), "game").exists());
        // downloads go on afterwards
        int from = engine.getCalls().size();
        gameCall("downloadFile", "{\"path\":\"js/main.js\",\"url\":\"\"}");
        awaitCall(from, "downloadedSize");
        assertTrue(local("js/main.js").isFile());
    }
}
