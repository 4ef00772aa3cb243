/*
 * Static helpers for gathering, joining and zipping log files. filterFileDir lists matching files
 * of a directory in reverse name order, mergeFiles appends several files' bytes into one output
 * file, and zipFie packs one file into a single-entry zip. Exceptions are passed to RDLog.e and
 * not rethrown, so the methods return normally even when they fail.
 */
package com.zenbedex.reportlibrary.util;

import com.zenbedex.reportlibrary.RDLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LogFileUtils {

    /**
     * A failed close is passed to RDLog.e and swallowed, so it cannot replace the result or
     * exception of the calling finally block.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                RDLog.e(e);
            }
        }
    }

    /**
     * 过滤文件夹下相应的文件， 按照文件名从大到小的顺序排列
     *
     * @param dir            文件夹
     * @param fileNameFilter 文件过滤器
     * @return 过滤后的文件列表
     */
    public static List<File> filterFileDir(File dir, FileFilter fileNameFilter) {
        List<File> resultList = new ArrayList<>();
        // A null directory, or one whose listing returns null or nothing, gives an empty list.
        if (dir == null) {
            return resultList;
        }

        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (fileNameFilter.accept(f)) {
                    resultList.add(f);
                }
            }
            // File compares by path name, so sorting and then reversing gives descending names,
            // for example app.2.log.txt, app.1.log.txt, app.0.log.txt.
            Collections.sort(resultList);
            Collections.reverse(resultList);
        }
        return resultList;
    }

    /**
     * 合并文件
     *
     * @param outFile    合并后的文件
     * @param inputFiles 待合并的文件
     */
    public static void mergeFiles(File outFile, List<File> inputFiles) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            if (!outFile.exists()) {
                outFile.createNewFile();
            }

            // FileOutputStream without the append flag truncates, so an existing outFile is
            // overwritten rather than extended.
            outChannel = new FileOutputStream(outFile).getChannel();

            for (File f : inputFiles) {
                inChannel = new FileInputStream(f).getChannel();

                ByteBuffer buffer = ByteBuffer.allocate(1024);
                // Each pass reads up to 1024 bytes; flip exposes what was read for the write, and
                // clear readies the buffer for the next read.
                while (inChannel.read(buffer) != -1) {
                    buffer.flip();
                    outChannel.write(buffer);
                    buffer.clear();
                }
                inChannel.close();
            }
        } catch (Exception e) {
            RDLog.e(e.getMessage());
        } finally {
            close(outChannel);
            close(inChannel);
        }
    }

    /**
     * 把文件压缩成zip， 压缩后的文件路径为file2
     *
     * @param file   待压缩的文件
     * @param file2  压缩后的文件
     */
    public static void zipFie(File file, File file2) {
        FileInputStream fis = null;
        ZipOutputStream zos = null;
        try {
            fis = new FileInputStream(file);
            zos = new ZipOutputStream(new FileOutputStream(file2));
            // The entry takes only the source file's name, without its directory.
            ZipEntry ze = new ZipEntry(file.getName());
            zos.putNextEntry(ze);
            byte[] buffer = new byte[1024 * 2];
            int len = -1;

            while ((len = fis.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
            }

        } catch (Exception e) {
            RDLog.e(e);
        } finally {
            close(fis);
            // Closing the zip stream finishes the open entry and writes the zip's central
            // directory; both streams are closed even when copying fails.
            close(zos);
        }
    }
}
