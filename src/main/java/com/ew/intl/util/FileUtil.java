/*
 * Small blocking file helpers. listFiles and readFile turn failures into empty results, while
 * readStream and writeFile throw IOException. readStream leaves closing the stream to its caller.
 */
package com.ew.intl.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class FileUtil {

    /**
     * Adds the files directly in dir to list and returns it; a null or missing dir adds nothing.
     */
    public static List<File> listFiles(String dir, List<File> list) {
        // File.listFiles returns null for a missing path, a plain file or an I/O error; the order
        // of the entries is not defined.
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                list.add(f);
            }
        }
        return list;
    }

    /**
     * The file's text, "" when it cannot be read.
     */
    public static String readFile(File file, String charset) {
        // An unknown charset name throws UnsupportedEncodingException, which is an IOException, so
        // it also yields "".
        try (InputStream in = new FileInputStream(file)) {
            return new String(readBytes(in), charset);
        } catch (IOException e) {
            return "";
        }
    }

    public static String readStream(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // read returns -1 at end of stream; the buffer is never empty, so a 0 return does not
        // occur.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Writes the text (UTF-8), creating the parent folders.
     */
    public static void writeFile(String path, String text) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // An existing file is overwritten, not appended to.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
