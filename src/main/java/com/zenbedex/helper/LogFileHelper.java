/*
 * Resolves the app's log and zipped-log directories through FileUtils and works on the files in
 * them: listing log files, deleting the zip directory, and creating an empty temporary zip file
 * named by the current time. Each method resolves its directory again from the context on every
 * call.
 */
package com.zenbedex.helper;

import android.content.Context;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;


public class LogFileHelper {

    public static void clearLogZip(Context context) {
        LoggerFacade.info("clear log zip");

        final File zipLogDir = getZipLogDir(context);
        FileUtils.deleteFile(zipLogDir);
    }

    public static File getLogDir(Context context) {
        return FileUtils.getDir(context, "log");
    }

    public static File getZipLogDir(Context context) {
        return FileUtils.getDir(context, "zipLog");
    }

    public static List<File> listLogFiles(Context context) {
        final File logDir = getLogDir(context);

        if (logDir.exists()) {
            return Arrays.asList(logDir.listFiles());
        } else {
            return Collections.emptyList();
        }
    }

    public static File createTempLogZip(Context context) {
        // The name holds the current time in milliseconds, so two calls in the same millisecond
        // get the same name and the second one returns null because the file already exists.
        File file = new File(getZipLogDir(context), "tmpLog" + System.currentTimeMillis() + ".zip");

        boolean isCreated = false;
        try {
            if (!file.exists()) {
                isCreated = file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null means the file already existed, creation returned false or createNewFile threw, so
        // callers check for null before writing.
        return isCreated ? file : null;
    }
}
