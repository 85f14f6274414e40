/*
 * Fixed paths, names and permission lists shared by the app; the two server addresses come from
 * system properties when set and from built-in defaults otherwise, read once when the class loads.
 */
package com.selravik.picture.grid.art.frame;

import android.Manifest;
import android.os.Environment;

/**
 * App-wide constants: the folders on external storage, the file-provider authority, the
 * permissions asked at start and the two server settings.
 */
public class AppConst {

    /** Base address of the content and API server, always ending with "/". */
    public static final String SERVER_URL = System.getProperty("photo.server.url", "http://203.0.113.10/");

    /** Address that answers the device's country code as plain text. */
    public static final String COUNTRY_URL = System.getProperty("photo.country.url", "https://ipinfo.io/country");

    /**
     * Computed once at class load from the external storage directory; every folder below derives
     * from it.
     */
    private static final String ROOT_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/PictureGridArtFrame";

    /** Saved photos (the gallery lists this folder). MyFile may move it to app storage. */
    public static String PATH_FILE_SAVE_PHOTO = ROOT_FOLDER;
    /** Captures made for sharing. A .nomedia file keeps them out of the media gallery. */
    public static String PATH_FILE_SAVE_SHARE_PHOTO = ROOT_FOLDER + "/.share";
    /**
     * Built from the initial share path at class load, so a later reassignment of
     * PATH_FILE_SAVE_SHARE_PHOTO does not move this marker.
     */
    public static final String HIDE_FOLDER_SHARE = PATH_FILE_SAVE_SHARE_PHOTO + "/.nomedia";
    /** Temporary captures (for example the picture sent to the blur screen). */
    public static final String TEMP_PHOTO = ROOT_FOLDER + "/.temp";
    /**
     * Fixed at class load like the share marker, since TEMP_PHOTO is final.
     */
    public static final String HIDE_FOLDER_TEMP_PHOTO = TEMP_PHOTO + "/.nomedia";
    /** Downloaded stickers; the file name keeps the category folder ("%s") and number ("%d"). */
    public static final String ROOT_SAVE_STICKER = ROOT_FOLDER + "/.sticker";
    /**
     * For example String.format with "love" and 3 gives ROOT_SAVE_STICKER + "/love_image_3.png".
     */
    public static final String SAVE_STICKER_PATH = ROOT_SAVE_STICKER + "/%s_image_%d.png";
    /** Sub-folder of getFilesDir() for the camera picture; matches the FileProvider files-path. */
    public static final String PATH_FILE_SAVE_TEMP = "temp";
    /** Set to "<package>.fileprovider" by MenuActivity. */
    public static String CAPTURE_IMAGE_FILE_PROVIDER = "com.selravik.picture.grid.art.frame.fileprovider";

    /**
     * Both lower- and upper-case spellings are listed; mixed case such as ".Jpg" is not.
     */
    public static final String[] IMAGE_ACCEPT_EXTENSIONS = {".jpg", ".jpeg", ".png", ".JPG", ".JPEG", ".PNG"};

    /** Developer name of the store listing. */
    public static final String NAME_STORE = "Selravik";

    /** Alternating backgrounds of the sticker and frame grids. */
    public static final String[] COLOR_ITEMS = {"#F4F4F4", "#E8E8E8"};

    public static final String[] LIST_PERMISSION_REQUEST = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
}
