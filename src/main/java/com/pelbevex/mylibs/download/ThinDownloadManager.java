/*
 * Keeps only the thread pool size passed to its constructor.
 */
package com.pelbevex.mylibs.download;

public class ThinDownloadManager {
    private int threadPoolSize;

    public ThinDownloadManager(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }
}
