/*
 * Exercises the ResManifestManager singleton against StubServer: reading the version manifest,
 * pruning local files the server version no longer has, and background batch downloads. Because
 * the manager is shared by every test, setUp rebuilds its state each time. It resets
 * LauncherHandlers and points PackageUtils' static game URL, log URL and preload folder at the
 * server and the app's files dir. It then clears both pause flags, reloads the local version and
 * parses the manifest fetched with the correct check code. Files on disk live under preloadAbsPath
 * with versioned names, built by getFileName or LauncherHandlers.servedName.
 */
package com.solvomex.shendu.ewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solvomex.shendu.ewan.utils.FileUtils;
import com.solvomex.shendu.ewan.utils.PackageUtils;
import com.solvomex.shendu.ewan.vo.FileTransVerData;
import com.solvomex.shendu.ewan.vo.NetWorkCallback;
import com.solvomex.stubserver.LauncherHandlers;
import com.solvomex.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The version manifest and the resource manager's files and downloads, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ResManifestManagerTest {
    private final ResManifestManager manager = ResManifestManager.getInstance();

    @BeforeClass
    public static void startServer() throws IOException {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        LauncherHandlers.reset();
        PackageUtils.gameRootUrl = LauncherHandlers.GAME_URL + "/";
        PackageUtils.preloadAbsPath = RuntimeEnvironment.getApplication().getFilesDir() + "/game/";
        PackageUtils.logUrl = StubServer.BASE + "/launcher/log";
        PackageUtils.versionCrc = LauncherHandlers.manifestCrc();
        manager.setNetPause(false);
        manager.setContextPause(false);
        manager.fetchLocalVersion(RuntimeEnvironment.getApplication());
        manager.parseServerVersion(fetchManifest(PackageUtils.versionCrc));
    }

    /** The manifest of version 1, or null when it is refused. */
    private static String fetchManifest(String crcCheck) throws InterruptedException {
        // The callback may answer on another thread; the blocking queue hands its result back, and
        // poll waits up to 10 seconds for it.
        LinkedBlockingQueue<String> result = new LinkedBlockingQueue<>();
        PackageUtils.getVersionFileContent(RuntimeEnvironment.getApplication(), 1, crcCheck, new NetWorkCallback() {
            @Override
            public void onSuccess(String content) {
                result.add(content);
            }

            @Override
            public void onFail(int code) {
                // A failure is encoded as "failed <code>" so both outcomes fit one String queue
                // and can be told apart below.
                result.add("failed " + code);
            }
        });
        String content = result.poll(10, TimeUnit.SECONDS);
        // If nothing arrives within 10 seconds, poll returns null and startsWith throws, which
        // fails the calling test.
        return content.startsWith("failed") ? null : content;
    }

    private static File local(String path) {
        // The file expected on disk for a manifest path, under the name the server serves it by.
        return new File(PackageUtils.preloadAbsPath + LauncherHandlers.servedName(path));
    }

    @Test
    public void versionManifestMustMatchItsCheckCodeUnlessItIsZero() throws Exception {
        // A wrong check code makes the manifest refused, while "0" skips the comparison and
        // returns it.
        assertNull(fetchManifest("1234abcd"));
        assertTrue(fetchManifest("0").contains("index.html"));
    }

    @Test
    public void deleteOldFilesKeepsOnlyWhatTheServerVersionHas() {
        String indexVer = manager.getFileServerVersion("index.html").getVer();
        // Three cases: index.html is recorded at the server's own version and should survive;
        // js/main.js has a path the server knows but version abc; gone.txt is absent from the
        // server manifest.
        FileTransVerData index = new FileTransVerData("index.html", manager.getFileServerVersion("index.html"));
        FileTransVerData oldMain = new FileTransVerData();
        oldMain.setFilePath("js/main.js");
        oldMain.setVer("abc");
        FileTransVerData gone = new FileTransVerData();
        gone.setFilePath("gone.txt");
        gone.setVer("1");
        for (FileTransVerData data : new FileTransVerData[]{index, oldMain, gone}) {
            // Each entry gets a dummy file under its versioned name and a local map entry, so
            // deleteOldFiles has both to prune; for example, getFileName("js/main.js", "abc")
            // gives js/main_abc.js, the file asserted gone below.
            FileUtils.getInstance().writeContent("x", PackageUtils.preloadAbsPath + manager.getFileName(data.getFilePath(), data.getVer()));
            manager.putIntoLocalVerMap(data);
        }

        manager.deleteOldFiles();
        // Reloading the local version afterwards makes the assertions hold for the stored version,
        // not just the in-memory map.
        manager.fetchLocalVersion(RuntimeEnvironment.getApplication());
        assertEquals(indexVer, manager.getFileLocalVersion("index.html"));
        assertTrue(local("index.html").isFile());
        assertNull(manager.getFileLocalVersion("js/main.js"));
        assertFalse(new File(PackageUtils.preloadAbsPath + "js/main_abc.js").exists());
        assertNull(manager.getFileLocalVersion("gone.txt"));
        assertFalse(new File(PackageUtils.preloadAbsPath + "gone_1.txt").exists());
    }

    @Test
    public void aDamagedFileIsRefusedInBackgroundDownloads() throws Exception {
        List<FileTransVerData> done = new CopyOnWriteArrayList<>();
        // The handler sits on the main looper, which Robolectric runs only when the test idles it,
        // so FILE_DOWNLOADED messages are collected inside the wait loop below.
        manager.setWeakRefHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == ResManifestManager.FILE_DOWNLOADED) {
                    done.add((FileTransVerData) msg.obj);
                }
            }
        });
        // The server answers js/main.js with content that fails its check.
        LauncherHandlers.damaged.add("js/main.js");
        manager.startBatchDownload(RuntimeEnvironment.getApplication());

        // every manifest file but the damaged one
        long end = System.currentTimeMillis() + 10000;
        // Stops at five completions or after 10 seconds; each pass idles the main looper so queued
        // handler messages are delivered.
        while (done.size() < 5 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(5, done.size());
        assertFalse(local("js/main.js").exists());
        assertNull(manager.getFileLocalVersion("js/main.js"));
        // The same deadline bounds the wait for the posted log carrying the verification error
        // text, which arrives independently of the handler messages.
        while (LauncherHandlers.logs.stream().noneMatch(log -> log.getString("msg").contains("资源校验错误"))) {
            assertTrue("no error log", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
