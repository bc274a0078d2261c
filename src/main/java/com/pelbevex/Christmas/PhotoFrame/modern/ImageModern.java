/*
 * An immutable value built for each file when the album is listed; the album sorts by createTime,
 * newest first.
 */
package com.pelbevex.Christmas.PhotoFrame.modern;

/**
 * A saved picture: file name, path and last-modified time in epoch milliseconds.
 */
public class ImageModern {
    private String fileName;
    private String filePath;
    /**
     * Taken from File.lastModified, which gives 0 when the time cannot be read.
     */
    private long createTime;

    public ImageModern(String fileName, String filePath, long createTime) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.createTime = createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getCreateTime() {
        return createTime;
    }
}
