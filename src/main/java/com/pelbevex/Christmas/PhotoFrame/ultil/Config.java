/*
 * Shared constants; SENT_PATH is the Intent extra key under which screens pass a picture's file
 * path.
 */
package com.pelbevex.Christmas.PhotoFrame.ultil;

public class Config {
    public static final String SENT_PATH = "SENT_PATH";
    // Folder under the external storage root where pictures are saved.
    public static final String PATH_FOLDER = "/ChristmasPhotoFrame";
    // Prefix of each saved file's name.
    public static final String FOLDER_NAME = "PhotoFrame_";
    public static final String ADMOB_BANNER = "admob_banner";
}
