/*
 * Drives MainActivity from launch to a running EgretNativeAndroid engine against the records kept
 * by LauncherHandlers. It covers the first-run update prompt and download, unzipping, a damaged
 * file, a failed base-info request, a second start from cache, and a switch to another resource
 * version. Each test sets LauncherHandlers' static switches (isShow, damaged, baseInfoDown,
 * errorno, noPreloadFiles) before building the activity. It then reads back per-file request
 * counts, posted logs and recorded actions. waitFor, awaitEngine, startToEngine and the dialog
 * helpers come from LauncherTestBase, and awaitEngine is given the engine that was current before
 * the step.
 */
package com.solvomex.shendu.ewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvomex.shendu.ewan.utils.FileUtils;
import com.solvomex.shendu.ewan.utils.PackageUtils;
import com.solvomex.shendu.ewan.vo.FileTransVerData;
import com.solvomex.stubserver.LauncherHandlers;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StartupTest extends LauncherTestBase {
    private static final String[] PRELOAD = {"index.html", "js/main.js", "resource/res.zip"};

    /**
     * Sum of every per-file request count the server recorded, so 3 means the three PRELOAD files
     * were each fetched once.
     */
    private static int requests() {
        return LauncherHandlers.fileRequests.values().stream().mapToInt(Integer::intValue).sum();
    }

    private String enginePrefix() {
        // The engine URL must begin with the versioned index.html on the game server, with
        // pf=android as the first query parameter and more parameters after it.
        return LauncherHandlers.GAME_URL + "/" + LauncherHandlers.servedName("index.html") + "?pf=android&";
    }

    @Test
    public void firstStartAsksDownloadsUnzipsAndStartsEngineOnVersionedIndex() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> dialog() != null);
        AlertDialog prompt = dialog();
        int total = 0;
        for (String path : PRELOAD) {
            // Adds the manifest sizes of the preload files, the total the prompt reports.
            total += JSON.parseObject(ResManifestManager.getInstance().getVerDatas()).getJSONObject(path).getIntValue("size");
        }
        assertEquals(activity.getString(R.string.has_update_title), title(prompt));
        // The prompt shows the total in K, rounded to one decimal; for example, 20480 bytes gives
        // 20480 / 1024 = 20.0, then round(200) / 10 = 20.0, so "20.0K".
        assertEquals(activity.getString(R.string.has_update_msg, Math.round(total / 1024.F * 10.F) / 10.F + "K"), message(prompt));
        // No file has been requested yet when the prompt appears.
        assertEquals(0, requests());

        awaitEngine(EgretNativeAndroid.current());
        assertTrue(engine.getUrl(), engine.getUrl().startsWith(enginePrefix()));
        assertEquals(activity.getFilesDir().getAbsolutePath() + "/game/", engine.config.preloadPath);
        assertEquals(activity.getString(R.string.downloading, "100%"),
                ((TextView) activity.findViewById(R.id.update_pro_text)).getText().toString());
        // the preload files and the zip's entries are on disk under their versioned names, the version is recorded
        for (String path : new String[]{"index.html", "js/main.js", "resource/res.zip", "resource/config.json", "resource/lang.txt"}) {
            // resource/config.json and resource/lang.txt come out of res.zip, yet they are also
            // found under their served, versioned names.
            assertTrue(path, new File(PackageUtils.preloadAbsPath + LauncherHandlers.servedName(path)).isFile());
        }
        assertEquals("1", FileUtils.getInstance().readContent(PackageUtils.preloadAbsPath + "version/resVer"));
        // Still three requests: the zip's entries come from unpacking, not from the server.
        assertEquals(3, requests());
        // the loading funnel reached the action log: ClickIcon .. LoadEngine
        Set<Integer> types = new HashSet<>();
        // Actions arrive asynchronously, so this collects distinct action types until there are at
        // least seven; the loop below then checks each constant from ClickIcon through LoadEngine
        // is among them.
        waitFor(() -> {
            LauncherHandlers.actions.forEach(a -> types.add(a.getIntValue("type")));
            return types.size() >= 7;
        });
        for (int type = UserActionType.ClickIcon; type <= UserActionType.LoadEngine; type++) {
            assertTrue("action " + type, types.contains(type));
        }
    }

    @Test
    public void zipWithAFolderAndAFileOffTheManifestIsUnpacked() throws Exception {
        startToEngine();
        // The zip sits beside the preload files with the _1 version suffix and holds a folder
        // entry plus a file the manifest does not list.
        File zip = new File(PackageUtils.preloadAbsPath + "resource/extra_1.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("more/"));
            out.putNextEntry(new ZipEntry("more/notes.txt"));
            out.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        // unzipFile is private, so it is reached by reflection and called with the zip and its
        // FileTransVerData.
        Method unzip = MainActivity.class.getDeclaredMethod("unzipFile", File.class, FileTransVerData.class);
        unzip.setAccessible(true);
        FileTransVerData data = new FileTransVerData();
        data.setFilePath("resource/extra.zip");

        assertTrue((Boolean) unzip.invoke(activity, zip, data));
        // The entry lands under the zip's folder as resource/more/notes.txt, with no version in
        // its name.
        assertEquals("hello", FileUtils.getInstance().readContent(PackageUtils.preloadAbsPath + "resource/more/notes.txt"));
    }

    @Test
    public void damagedFileIsRetriedThenRefusedAndRetryAfterRepairStarts() {
        // With isShow 0 no update prompt appears, as secondStartDownloadsNothing confirms, so the
        // first dialog here is the failure one.
        LauncherHandlers.isShow = 0;
        LauncherHandlers.damaged.add("js/main.js");
        EgretNativeAndroid before = EgretNativeAndroid.current();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> dialog() != null);
        AlertDialog failed = dialog();
        assertEquals(activity.getString(R.string.init_fail_title), title(failed));
        assertEquals(activity.getString(R.string.download_fail_msg), message(failed));
        assertEquals(Integer.valueOf(4), LauncherHandlers.fileRequests.get(LauncherHandlers.servedName("js/main.js")));
        assertEquals(Integer.valueOf(1), LauncherHandlers.fileRequests.get(LauncherHandlers.servedName("index.html")));
        // No new engine was started.
        assertSame(before, EgretNativeAndroid.current());
        // The error log names the versioned main_ file and carries the verification error text.
        waitFor(() -> LauncherHandlers.logs.stream().anyMatch(log -> log.getString("msg").contains("main_")
                && log.getString("msg").contains("资源校验错误")));

        LauncherHandlers.damaged.clear();
        // With the damage cleared, the failure dialog's positive button restarts loading, and
        // js/main.js is fetched a fifth time.
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitEngine(before);
        assertEquals(Integer.valueOf(5), LauncherHandlers.fileRequests.get(LauncherHandlers.servedName("js/main.js")));
    }

    @Test
    public void secondStartDownloadsNothing() {
        LauncherHandlers.isShow = 0;
        startToEngine();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(3, requests());

        startToEngine();
        // The second launch finds every file already on disk at the recorded version and requests
        // nothing more.
        assertEquals(3, requests());
        assertTrue(engine.getUrl().startsWith(enginePrefix()));
    }

    @Test
    public void baseInfoFailureShowsReconnectDialogAndRetryStarts() {
        // The server fails the base-info request, which brings up the reconnect dialog.
        LauncherHandlers.baseInfoDown = true;
        EgretNativeAndroid before = EgretNativeAndroid.current();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> dialog() != null);
        AlertDialog reconnect = dialog();
        assertEquals(activity.getString(R.string.net_error), title(reconnect));
        assertEquals(activity.getString(R.string.net_error_msg), message(reconnect));

        // the server answers with an error: asked again
        LauncherHandlers.baseInfoDown = false;
        LauncherHandlers.errorno = 1;
        reconnect.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialog() != null);
        assertEquals(activity.getString(R.string.net_error), title(dialog()));

        // nothing to preload: straight into the game
        LauncherHandlers.errorno = 0;
        LauncherHandlers.noPreloadFiles = true;
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitEngine(before);
        // With noPreloadFiles set, the engine starts without a single file request.
        assertEquals(0, requests());
    }

    @Test
    public void enterGameServerOnAnotherVersionRestartsThenTellsTheServer() {
        startToEngine();
        String check = LauncherHandlers.manifestCrc();
        // same version: answered at once, version 0 meaning the current one
        JSONObject same = JSON.parseObject(callForReply("enterGameServer", "{\"version\":0}"));
        assertEquals(1, same.getIntValue("version"));
        assertEquals(check, same.getString("check_code"));

        EgretNativeAndroid first = engine;
        // Version 2 differs from the running version 1, so the engine exits and a new one starts,
        // with 2 recorded in version/resVer.
        gameCall("enterGameServer", "{\"version\":2,\"check_code\":\"" + check + "\"}");
        assertTrue(first.isExited());
        awaitEngine(first);
        assertEquals("2", FileUtils.getInstance().readContent(PackageUtils.preloadAbsPath + "version/resVer"));
        // After the restart, getDirectEnterServer answers once with the version and check code
        // that were switched to, and with an empty string after that.
        JSONObject direct = JSON.parseObject(callForReply("getDirectEnterServer", ""));
        assertEquals(2, direct.getIntValue("version"));
        assertEquals(check, direct.getString("check_code"));
        assertEquals("", callForReply("getDirectEnterServer", ""));
    }
}
