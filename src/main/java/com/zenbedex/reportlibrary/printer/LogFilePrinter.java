/*
 * Writes LogData to rotating UTF-8 files through a java.util.logging FileHandler opened in append
 * mode. After construction the handler is used only from Runnables passed to
 * RDReportManager.singlePost, for both publishing and closing, so writes and the final close
 * follow the order in which they are posted.
 */
package com.zenbedex.reportlibrary.printer;

import android.annotation.TargetApi;
import android.os.Build;

import com.zenbedex.reportlibrary.RDReportManager;
import com.zenbedex.reportlibrary.config.LogData;
import com.zenbedex.reportlibrary.internal.LevelWrapper;

import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class LogFilePrinter implements ReportPrinter<LogData> {
    private final FileHandler fileHandler;
    private final RDReportManager manager = RDReportManager.getInstance();

    public LogFilePrinter(String fixedName, int maxSize, int logFileCount) throws Exception {
        // The true flag appends to existing files instead of truncating them; fixedName should
        // carry the %g pattern, as LogConfig.getFixedLogName does.
        this.fileHandler = new FileHandler(fixedName, maxSize, logFileCount, true);
        this.fileHandler.setEncoding("UTF-8");
        this.fileHandler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord record) {
                return formatRecordForFile(record);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void close() {
        manager.singlePost(new Runnable() {
            @Override
            public void run() {
                fileHandler.close();
            }
        });
    }

    // 规定记录到文件中的日志内容格式
    public String formatRecordForFile(LogRecord record) {
        // The timestamp comes from new Date() at format time, not from the record's own time, and
        // the bracketed name is that of the Level returned by LevelWrapper.getLevel.
        return MessageFormat.format("[{0}] {1, date,yyyy-MM-dd E HH:mm:ss.SSS} {2}\n", record.getLevel().getName(),
                new Date(), record.getMessage());
    }

    @Override
    public void dispatchData(final LogData data) {

        manager.singlePost(new Runnable() {
            @Override
            public void run() {
                // The message text is built here, inside the posted task, so LogData's formatting
                // work runs in that task.
                LevelWrapper levelWrapper = LevelWrapper.getLevel(data.getLevel());
                String message = data.getLogMessage();
                LogRecord record = new LogRecord(levelWrapper, message);
                fileHandler.publish(record);
            }
        });
    }
}
