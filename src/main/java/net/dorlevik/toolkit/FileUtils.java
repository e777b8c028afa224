/*
 * Checks for files and reads whole files, both by absolute path.
 */
package net.dorlevik.toolkit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files on external storage by absolute path.
 */
public class FileUtils {

	public boolean isFileExist(String path) {
		// isFile returns false for folders as well as for missing paths.
		return new File(path).isFile();
	}

	/** The whole file as UTF-8 text, or "" when it is missing or unreadable. */
	public String readFileSdcard(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			// All bytes are gathered before decoding, so a multi-byte character split across two
			// reads still decodes correctly.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			// FileNotFoundException is an IOException, so a missing file also ends up here.
			e.printStackTrace();
			return "";
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
