/*
 * Byte-for-byte copy of one file over another through an 8 KB buffer; the source is left in place.
 */
package net.dorlevik.upgrade.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileTools {

    /**
     * 用from替换to
     */
    public static void recoverFile(File from, File to) throws IOException {
        // FileOutputStream truncates to first, so no old bytes remain; both streams are closed
        // even when a read or write fails.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
