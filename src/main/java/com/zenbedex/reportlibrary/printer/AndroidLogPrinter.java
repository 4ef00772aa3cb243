/*
 * Sends each LogData straight to logcat under one tag, on the calling thread, and picks the Log
 * priority from the entry's level; close has nothing to release.
 */
package com.zenbedex.reportlibrary.printer;

import com.zenbedex.reportlibrary.config.LogData;
import com.zenbedex.reportlibrary.internal.AndroidLog;

public class AndroidLogPrinter implements ReportPrinter<LogData> {
    private static final String TAG = "RD_REPORT";

    @Override
    public void dispatchData(LogData logData) {
        String message = logData.getLogMessage();
        switch (logData.getLevel()) {
            case INFO:
                AndroidLog.i(TAG, message);
                break;
            case WARN:
                AndroidLog.w(TAG, message);
                break;
            case ERROR:
                AndroidLog.e(TAG, message);
                break;
            // Any level other than INFO, WARN and ERROR, DEBUG included, is written as a debug
            // entry.
            default:
                AndroidLog.d(TAG, message);
                break;
        }
    }

    @Override
    public void close() {

    }
}
