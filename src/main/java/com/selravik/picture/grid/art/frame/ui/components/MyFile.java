/*
 * Sets up the folders where photos are saved and writes bitmaps there as PNG files. Later saves
 * use whichever paths init leaves in AppConst.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.app.Activity;
import android.graphics.Bitmap;

import com.selravik.picture.grid.art.frame.AppConst;

import java.io.File;

import mylibsutil.util.ExtraUtils;

import org.andengine.util.FileUtils;

public class MyFile {

	public static void init(Activity context) {

		ExtraUtils.createFolder(AppConst.PATH_FILE_SAVE_PHOTO);

		File file = new File(AppConst.PATH_FILE_SAVE_PHOTO);
		// The share folder is created only when the save folder exists after the create attempt.
		if (file.exists()) {
			ExtraUtils.createFolder(AppConst.PATH_FILE_SAVE_SHARE_PHOTO);
		} else {
			// fall back to the app's external storage folder
			AppConst.PATH_FILE_SAVE_PHOTO = FileUtils
					.getAbsolutePathOnExternalStorage(context, "");

			// Both paths then point to the same app folder on external storage.
			AppConst.PATH_FILE_SAVE_SHARE_PHOTO = AppConst.PATH_FILE_SAVE_PHOTO;
		}

	}

	public static void saveFile(Bitmap bitmap, String outFile) {
		ExtraUtils.saveBitmapToPNG(bitmap, outFile);
	}

}
