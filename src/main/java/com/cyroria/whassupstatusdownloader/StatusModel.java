/*
 * Describes one status file: its media type, full path and name. It is Serializable so it can
 * travel in a fragment's argument Bundle.
 */
package com.cyroria.whassupstatusdownloader;

import java.io.Serializable;

public class StatusModel implements Serializable {

    /**
     * Not set by the constructor, so it starts false.
     */
    public boolean isDownloaded = false;
    /**
     * Holds Utility.FILE_TYPE_IMAGE or Utility.FILE_TYPE_VIDEO when built by Utility.getListFile.
     */
    public int fileType;
    public String filePath, fileName;

    public StatusModel(int fileType, String filePath, String fileName) {
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "ModelStatus{" +
                "fileType=" + fileType +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
