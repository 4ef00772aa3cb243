/*
 * Extracts a zip archive into a directory and computes an MD5 hex digest of a file, logging
 * failures instead of throwing them. unzip reads entries in order and skips any entry whose
 * canonical path falls outside the target directory. It creates directory entries and streams each
 * file entry through a 4096-byte buffer into a file placed by resolveEntryFile, which creates
 * missing parent folders. readFileToString returns the digest as hex, or null when the file cannot
 * be read.
 */
package com.zenbedex.base.util;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.HexUtils;
import cn.belnorex.utils.crypto.Md5Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil {

    /*
     * unzip file
     */
    public static void unzip(File file, File targetDirectory) {
        try {
            try (
                    FileInputStream fileInputStream = new FileInputStream(file);
                    ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fileInputStream))
            ) {
                ZipEntry ze;
                int count;
                byte[] buffer = new byte[4096]; //save up to 4096 bytes
                String filename;
                // mkdir creates only the last path level, so the target's parent must already
                // exist for top-level entries to be written.
                targetDirectory.mkdir();
                while ((ze = zis.getNextEntry()) != null) {
                    filename = ze.getName();
                    // skip entries whose names would escape the target directory
                    if (!isInsideDirectory(targetDirectory, new File(targetDirectory, filename))) {
                        continue;
                    }
                    if (ze.isDirectory()) {
                        File filePath = new File(targetDirectory, filename);
                        // mkdir creates only one level here; a nested directory whose parent has
                        // not yet appeared is not created, but resolveEntryFile later creates
                        // missing parents for files.
                        filePath.mkdir();
                        continue;
                    }

                    // create actual file
                    File outfile = resolveEntryFile(targetDirectory.getAbsolutePath(), filename);
                    try (
                            FileOutputStream fout = new FileOutputStream(outfile);
                            BufferedOutputStream os = new BufferedOutputStream(fout, buffer.length)
                    ) {
                        // read returns -1 at the end of the current entry rather than the end of
                        // the archive, so each pass of this loop copies exactly one entry.
                        while ((count = zis.read(buffer, 0, buffer.length)) != -1) {
                            os.write(buffer, 0, count);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends extraction, and entries already written stay on disk.
            LoggerFacade.verbose("unzip file catch exception " + e.toString());
        }
    }

    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        // The appended separator stops a sibling such as out2 from matching out. The target
        // directory itself also fails the check, so an entry that resolves to it is skipped.
        String directoryPath = directory.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(directoryPath);
    }

    private static File resolveEntryFile(String targetDirectory, String fileSource) {
        // Example: "a/b/c.txt" splits into a, b and c.txt. The directories a and b are joined
        // under the target and created with mkdirs if absent, and c.txt is returned inside them.
        String[] parts = fileSource.split("/");
        File dir = new File(targetDirectory);
        if (parts.length > 1) {
            for (int i = 0; i < parts.length - 1; i++) {
                dir = new File(dir, parts[i]);
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return new File(dir, parts[parts.length - 1]);
        } else {
            return new File(dir, fileSource);
        }
    }

    /*
     * hex-encoded digest of the file, or null if it cannot be read
     */
    public static String readFileToString(File file) {

        String hex = null;
        try {
            byte[] bFile = Md5Utils.md5(new FileInputStream(file));
            hex = HexUtils.encodeHex(bFile);
        } catch (IOException e) {
            LoggerFacade.error("target file is not found, error = %s", e);
        }
        return hex;
    }

}
