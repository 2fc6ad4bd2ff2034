/*
 * Tracks two maps from resource path to version: the server's, filled from a parsed manifest, and
 * the local one, mirrored to disk. Files are downloaded one at a time on a background thread. Each
 * queued download waits while paused and skips files already present. It then writes to a .temp
 * file, checks CRC32 when required and renames into place. Finally it records the version, saves
 * the local manifest and posts FILE_DOWNLOADED to the weakly held handler.
 */
package com.solvomex.shendu.ewan;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.solvomex.shendu.ewan.utils.FileUtils;
import com.solvomex.shendu.ewan.utils.PackageUtils;
import com.solvomex.shendu.ewan.vo.DownloadFileInfo;
import com.solvomex.shendu.ewan.vo.FileTransVerData;
import com.solvomex.shendu.ewan.vo.FileVerData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

/**
 * 资源版本管理: 服务器版本清单 (路径 -> 版本和大小), 本地清单 (路径 -> 已下载的版本, 存于 version/localManifest.json),
 * 以及游戏请求的后台下载. 资源文件名带版本: dir/name.ext -> dir/name_ver.ext
 */
public class ResManifestManager {
    /** 发给 setWeakRefHandler 所设 Handler 的消息: 后台下载完成一个文件, obj 为 FileTransVerData */
    public static final int FILE_DOWNLOADED = 2;
    private static final ResManifestManager instance = new ResManifestManager();
    private final Map<String, FileVerData> serverVerMap = new ConcurrentHashMap<>();
    private final Map<String, String> localVerMap = new ConcurrentHashMap<>();
    private WeakReference<Handler> handlerRef = new WeakReference<>(null);
    /**
     * Volatile, so the download thread's polling loop sees changes made from other threads.
     */
    private volatile boolean netPause = false;
    private volatile boolean contextPause = false;
    /**
     * A single thread, so downloads run in the order they were submitted; stopAllThreads replaces
     * it.
     */
    private ExecutorService downloader = Executors.newSingleThreadExecutor();

    public static ResManifestManager getInstance() {
        return instance;
    }

    public void setWeakRefHandler(Handler handler) {
        handlerRef = new WeakReference<>(handler);
    }

    public void setNetPause(boolean pause) {
        netPause = pause;
    }

    public void setContextPause(boolean pause) {
        contextPause = pause;
    }

    public FileVerData getFileServerVersion(String path) {
        return serverVerMap.get(path);
    }

    public String getFileLocalVersion(String path) {
        return localVerMap.get(path);
    }

    public String getFileName(String path, String ver) {
        int dot = path.lastIndexOf('.');
        // For example, "img/a.png" with "1f" gives "img/a_1f.png". With no dot after the last
        // slash, as in "a.b/file", the version is just appended: "a.b/file_1f".
        if (dot <= path.lastIndexOf('/')) {
            return path + "_" + ver;
        }
        return path.substring(0, dot) + "_" + ver + path.substring(dot);
    }

    /**
     * 版本清单为 JSON: {"路径": {"ver": "crc32", "size": 字节数}}
     */
    public void parseServerVersion(String content) {
        Map<String, FileVerData> map = JSON.parseObject(content, new TypeReference<Map<String, FileVerData>>() {
        });
        // Replaces every entry, so paths missing from the new manifest are dropped.
        serverVerMap.clear();
        serverVerMap.putAll(map);
    }

    public String getVerDatas() {
        return JSON.toJSONString(serverVerMap);
    }

    private String localManifestPath() {
        return PackageUtils.preloadAbsPath + "version/localManifest.json";
    }

    public void fetchLocalVersion(Context context) {
        // Cleared first, so when no manifest file is on disk every path counts as not downloaded.
        localVerMap.clear();
        String content = FileUtils.getInstance().readContent(localManifestPath());
        if (content != null) {
            localVerMap.putAll(JSON.parseObject(content, new TypeReference<Map<String, String>>() {
            }));
        }
    }

    /**
     * Synchronized so saves from the download thread and from deleteOldFiles never interleave.
     */
    public synchronized void saveLocalManifest() {
        FileUtils.getInstance().writeContent(JSON.toJSONString(localVerMap), localManifestPath());
    }

    public void putIntoLocalVerMap(FileTransVerData data) {
        localVerMap.put(data.getFilePath(), data.getVer());
    }

    /**
     * 删除版本与服务器清单不同的本地文件
     */
    public void deleteOldFiles() {
        for (Map.Entry<String, String> entry : localVerMap.entrySet()) {
            FileVerData serverData = serverVerMap.get(entry.getKey());
            // Also drops paths the server no longer lists; the file deleted is the one named with
            // the local version.
            if (serverData == null || !entry.getValue().equals(serverData.getVer())) {
                FileUtils.getInstance().deleteFile(PackageUtils.preloadAbsPath + getFileName(entry.getKey(), entry.getValue()));
                localVerMap.remove(entry.getKey());
            }
        }
        saveLocalManifest();
    }

    /**
     * 游戏请求下载一个文件, 版本为空时取服务器清单中的版本
     */
    public void downloadFile(DownloadFileInfo info, Context context) {
        FileVerData serverData = serverVerMap.get(info.getPath());
        FileTransVerData data = new FileTransVerData();
        data.setFilePath(info.getPath());
        // Falls back to the server version only when the requested one is empty. If the server
        // lacks the path too, the file is fetched under its bare name and gets no CRC check.
        data.setVer(info.getVersion().isEmpty() && serverData != null ? serverData.getVer() : info.getVersion());
        submit(info.getUrl(), data);
    }

    /**
     * 后台下载服务器清单中本地还没有的全部文件
     */
    public void startBatchDownload(Context context) {
        for (Map.Entry<String, FileVerData> entry : serverVerMap.entrySet()) {
            // A path missing locally gives null, which never equals the server version, so that
            // path is queued.
            if (!entry.getValue().getVer().equals(localVerMap.get(entry.getKey()))) {
                submit(PackageUtils.gameRootUrl, new FileTransVerData(entry.getKey(), entry.getValue()));
            }
        }
    }

    public synchronized void stopAllThreads() {
        // Interrupts the running task and drops the queued ones; a new executor is made because a
        // shut-down one rejects new work.
        downloader.shutdownNow();
        downloader = Executors.newSingleThreadExecutor();
    }

    /**
     * Synchronized with stopAllThreads, so a task is never handed to the executor while it is
     * being swapped.
     */
    private synchronized void submit(final String baseUrl, final FileTransVerData data) {
        downloader.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(baseUrl, data);
                } catch (IOException e) {
                    // IO failures are reported to the log URL and the task ends, so the path stays
                    // out of localVerMap.
                    CrashHandler.getInstance().commitExceptionLog(e);
                } catch (InterruptedException e) {
                    // stopAllThreads
                }
            }
        });
    }

    private void waitWhilePaused() throws InterruptedException {
        while (netPause || contextPause) {
            // Polls every 200 ms. An interrupt from stopAllThreads comes out here as
            // InterruptedException and ends the task.
            Thread.sleep(200);
        }
    }

    private void download(String baseUrl, FileTransVerData data) throws IOException, InterruptedException {
        waitWhilePaused();
        String name = data.getVer().isEmpty() ? data.getFilePath() : getFileName(data.getFilePath(), data.getVer());
        // An existing file returns early, without touching localVerMap or sending FILE_DOWNLOADED.
        if (FileUtils.getInstance().hasFile(name, null)) {
            return;
        }
        // Bytes go to name.temp first, so a half-written download never sits under the real name.
        File tempFile = new File(PackageUtils.preloadAbsPath + name + ".temp");
        tempFile.getParentFile().mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + name).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        CRC32 crc32 = new CRC32();
        int size = 0;
        try {
            if (conn.getResponseCode() != 200) {
                CrashHandler.getInstance().commitErrorLog("downloadFile: " + name + " HTTP " + conn.getResponseCode());
                return;
            }
            try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(tempFile)) {
                byte[] buf = new byte[4096];
                int len;
                while ((len = is.read(buf)) != -1) {
                    // Pausing is also honoured between 4096-byte chunks, and the connection stays
                    // open while it waits.
                    waitWhilePaused();
                    os.write(buf, 0, len);
                    crc32.update(buf, 0, len);
                    size += len;
                }
            }
        } finally {
            conn.disconnect();
        }
        String extension = name.substring(name.lastIndexOf('.') + 1);
        // The check runs only when versionCrc is not "0", a version is set, and the extension is
        // neither zip nor ttf. Long.toHexString gives lowercase hex without leading zeros, so a
        // CRC of 0x0a1b2c3d must appear as "a1b2c3d" in the manifest.
        if (!PackageUtils.versionCrc.equals("0") && !data.getVer().isEmpty() && !extension.equals("zip") && !extension.equals("ttf")
                && !Long.toHexString(crc32.getValue()).equals(data.getVer())) {
            tempFile.delete();
            CrashHandler.getInstance().commitErrorLog("downloadFile: " + name + " 资源校验错误");
            return;
        }
        File desFile = new File(PackageUtils.preloadAbsPath + name);
        desFile.delete();
        tempFile.renameTo(desFile);
        data.setSize(size);
        putIntoLocalVerMap(data);
        // The manifest is written after every file, so a batch that is interrupted keeps the
        // versions it has already finished.
        saveLocalManifest();
        Handler handler = handlerRef.get();
        if (handler != null) {
            // Posted to the handler's looper; if no handler was set, or it has been collected,
            // nothing is sent.
            handler.obtainMessage(FILE_DOWNLOADED, data).sendToTarget();
        }
    }
}
