/*
 * Extends FileVerData with the manifest path, so one object carries path, version and size
 * together.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 带清单路径的文件版本, 用于下载任务和本地清单
 */
public class FileTransVerData extends FileVerData {
    private String filePath;

    public FileTransVerData() {
    }

    /**
     * Copies ver and size out of data instead of keeping data, so later changes to data are not
     * seen here; a null data throws NullPointerException.
     */
    public FileTransVerData(String filePath, FileVerData data) {
        this.filePath = filePath;
        setVer(data.getVer());
        setSize(data.getSize());
    }

    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
}
