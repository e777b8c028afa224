/*
 * Resolves a named folder at the root of external storage and creates it when it is missing.
 */
package net.dorlevik.toolkit;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage.
 */
public class FileUtil {

	/** The folder of that name on external storage, created when missing. */
	public static File getFolder(String name) {
		File folder = new File(Environment.getExternalStorageDirectory(), name);
		if (!folder.exists()) {
			// The mkdirs result is not checked, so the returned File may still not exist.
			folder.mkdirs();
		}
		return folder;
	}
}
