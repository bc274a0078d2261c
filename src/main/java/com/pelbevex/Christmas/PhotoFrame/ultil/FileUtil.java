/*
 * Deletes a file by path, returning false if it was missing or could not be deleted.
 */
package com.pelbevex.Christmas.PhotoFrame.ultil;

import java.io.File;

public class FileUtil {
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
