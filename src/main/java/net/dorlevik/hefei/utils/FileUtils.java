/*
 * Copies an input stream into a file, creating the target folder first.
 */
package net.dorlevik.hefei.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes downloads to storage.
 */
public class FileUtils {

	/**
	 * Writes the whole stream to dirPath/fileName, creating the folder, and returns the file, or
	 * null when it cannot be written. The stream is read to its end but not closed.
	 */
	public File inputSD(String dirPath, String fileName, InputStream in) {
		File dir = new File(dirPath);
		// The result is ignored. If the folder cannot be made, the FileOutputStream below fails
		// and null is returned.
		dir.mkdirs();
		File file = new File(dir, fileName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Copies in 4 KB chunks. read returns -1 only at end of stream, and a short read
			// writes just n bytes.
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
			// The finally block still closes the output before this value reaches the caller.
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (out != null) {
					// Only the file is closed; the caller keeps ownership of the input stream and
					// must close it.
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
