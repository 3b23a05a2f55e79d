/*
 * Packs a list of files into one zip archive, copying each one through a single shared 8 KB
 * buffer.
 */
package com.zalvatix.afitmexapp.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipManager {

    /**
     * Writes each file as one entry, named by its file name, into zipFile.
     */
    public void zip(String[] files, String zipFile) throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (String file : files) {
                try (InputStream in = new FileInputStream(file)) {
                    // Entries take only the file name, so two paths that end in the same name give
                    // a duplicate entry name, which ZipOutputStream rejects with a ZipException.
                    out.putNextEntry(new ZipEntry(new File(file).getName()));
                    int read;
                    // read returns -1 at end of file, and only the bytes read on this pass are
                    // written.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.closeEntry();
                }
            }
        }
    }
}
