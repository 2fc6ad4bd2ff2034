/*
 * A two-field bean. size is an int, so sizes above 2,147,483,647 bytes cannot be held.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 版本清单中一个文件的版本 (内容的 CRC32 十六进制) 和大小 (字节)
 */
public class FileVerData {
    private String ver;
    private int size;

    public String getVer() { return ver; }
    public void setVer(String ver) { this.ver = ver; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
}
