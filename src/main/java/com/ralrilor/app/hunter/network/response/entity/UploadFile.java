/*
 * Describes a file attached to a participation: its name, download address and size, all settable.
 * From the participation id and the name it also derives the local file name and the
 * download-folder path under which a copy is kept. localFile is built from getLocalFileName, so
 * saving and looking up a copy always use the same name.
 */
package com.ralrilor.app.hunter.network.response.entity;

import com.ralrilor.app.hunter.utils.SDUtil;

import java.io.File;

public class UploadFile {
    private String fileName;
    private String fileDownloadAddr;
    private long fileSize;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileDownloadAddr() {
        return fileDownloadAddr;
    }

    public void setFileDownloadAddr(String fileDownloadAddr) {
        this.fileDownloadAddr = fileDownloadAddr;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * The participation id prefix keeps same-named files of different participations apart.
     */
    public String getLocalFileName(long participationId) {
        // Participation 42 and file "a.pdf" give "42--a.pdf"; a null name gives "42--null",
        // because string concatenation turns null into that text.
        return participationId + "--" + getFileName();
    }

    /**
     * Only the path, in the download folder; the file may not exist.
     */
    public File localFile(long participationId) {
        // The name comes from getLocalFileName, so a copy saved under this path is found again
        // with the same participation id.
        return SDUtil.getDownLoadFile(getLocalFileName(participationId));
    }
}
