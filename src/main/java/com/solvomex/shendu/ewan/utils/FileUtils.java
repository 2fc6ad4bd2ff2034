/*
 * File helpers that take absolute paths, except hasFile, which resolves its path against
 * PackageUtils.preloadAbsPath. Text is always read and written as UTF-8.
 */
package com.solvomex.shendu.ewan.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {
    private static final FileUtils instance = new FileUtils();

    public static FileUtils getInstance() {
        return instance;
    }

    /**
     * 删除文件夹及其中的全部内容
     */
    public void deleteFolderRecur(String absPath) {
        File[] files = new File(absPath).listFiles();
        // listFiles gives null for a plain file or a missing path, so the recursion stops there
        // and only that path is deleted.
        if (files != null) {
            for (File file : files) {
                deleteFolderRecur(file.getAbsolutePath());
            }
        }
        // Runs after the children, because a directory must be empty before it can be deleted.
        new File(absPath).delete();
    }

    public boolean deleteFile(String absPath) {
        return new File(absPath).delete();
    }

    /**
     * 游戏资源目录下是否已有该文件 (相对路径)
     */
    public boolean hasFile(String relPath, Context context) {
        // Uses isFile, so a directory with that name does not count.
        return new File(PackageUtils.preloadAbsPath + relPath).isFile();
    }

    public void writeContent(String content, String absPath) {
        File file = new File(absPath);
        file.getParentFile().mkdirs();
        try {
            // Creates or truncates the file. An IOException is only printed, and the caller is not
            // told.
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文本文件, 不存在时返回 null
     */
    public String readContent(String absPath) {
        try {
            return new String(Files.readAllBytes(new File(absPath).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Any read error, not only a missing file, gives null.
            return null;
        }
    }
}
