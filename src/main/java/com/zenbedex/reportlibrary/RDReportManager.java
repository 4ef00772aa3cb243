/*
 * Eager singleton that routes log records to a list of printers and events to at most one event
 * printer. Initialization runs on a new thread that resets both printer lists, stores the config,
 * makes a "report" directory next to the external cache directory and installs an Android log
 * printer plus, when that directory exists, a file printer. While that thread runs, dispatchLog
 * caches records in InitHelper and flushes them in arrival order before the next record. Log
 * listing and packing read files in that directory whose names start with the configured prefix
 * and end in ".log.txt".
 */
package com.zenbedex.reportlibrary;

import android.content.Context;

import com.zenbedex.reportlibrary.config.EventData;
import com.zenbedex.reportlibrary.config.LogConfig;
import com.zenbedex.reportlibrary.config.LogData;
import com.zenbedex.reportlibrary.config.ReportLevel;
import com.zenbedex.reportlibrary.internal.AndroidLog;
import com.zenbedex.reportlibrary.printer.AndroidLogPrinter;
import com.zenbedex.reportlibrary.printer.LogFilePrinter;
import com.zenbedex.reportlibrary.printer.ReportPrinter;
import com.zenbedex.reportlibrary.util.InitHelper;
import com.zenbedex.reportlibrary.util.LogFileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单例模式
 */
public class RDReportManager {
    private static final RDReportManager logManager = new RDReportManager();
    private File reportDir;
    private LogConfig logConfig;
    private List<ReportPrinter<LogData>> logReporterList;
    private List<ReportPrinter<EventData>> eventReportList;
    /**
     * One worker thread, so posted tasks run one at a time in submit order; after close, further
     * submits throw RejectedExecutionException.
     */
    private final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    private InitHelper initHelper = new InitHelper();

    private RDReportManager() {
    }

    private File createLogDir(Context context) {
        File logDir = null;
        try {
            if (context.getExternalCacheDir() != null) {
                // Result is null when external storage is unavailable or an exception occurs; the
                // mkdirs result is ignored.
                File dir = new File(context.getExternalCacheDir().getParentFile(), "report");
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
                logDir = dir;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logDir;
    }

    public static RDReportManager getInstance() {
        return logManager;
    }

    /**
     * Passes only records whose level value is at least the configured one, e.g. configured 3
     * drops a record of 2 and keeps 3 or 4; relies on dispatchLog having checked that logConfig is
     * set.
     */
    private void handleLogData(LogData d) {
        if (d != null) {
            ReportLevel dataLevel = d.getLevel();
            if (dataLevel.value() >= logConfig.logLevel.value()) {
                for (ReportPrinter<LogData> p : logReporterList) {
                    p.dispatchData(d);
                }
            }
        }
    }

    private void internalInitialize(Context context, LogConfig logConfig) {
        // Lists are emptied on every initialization, so an event reporter added before the
        // background thread reaches this point is removed and must be added again afterwards.
        if (logReporterList != null) {
            logReporterList.clear();
        }

        if (eventReportList != null) {
            eventReportList.clear();
        }

        this.logConfig = logConfig;
        reportDir = createLogDir(context);

        // add terminal printer
        addLogPrinter(new AndroidLogPrinter());

        // Without a directory only the terminal printer is installed.
        if (reportDir == null) {
            AndroidLog.e("RD_REPORT", "there will be no log files because of lacking report directory");
        } else { // add file printer
            try {
                File fixedFile = new File(reportDir, this.logConfig.getFixedLogName());
                addLogPrinter(new LogFilePrinter(
                        fixedFile.getAbsolutePath(),
                        this.logConfig.singleFileMaxSize,
                        this.logConfig.logFileCount
                ));
            } catch (Exception e) {
                // A failing file printer leaves the terminal printer as the only output.
                AndroidLog.e("RD_REPORT", "fail to add LogFilePrinter because of " + e);
            }
        }
    }

    public void addEventReporter(ReportPrinter<EventData> reportPrinter) {
        if (eventReportList == null) {
            // Synchronized because adds and dispatches can come from different threads.
            eventReportList = Collections.synchronizedList(new ArrayList<ReportPrinter<EventData>>(2));
        }

        if (reportPrinter != null) {
            // Keeps at most one event reporter; later ones are refused with a warning.
            if (eventReportList.isEmpty()) { // 只允许一个事件报告
                eventReportList.add(reportPrinter);
            } else {
                RDLog.w("you cannot add two event Reporter");
            }
        }
    }

    public void addLogPrinter(ReportPrinter<LogData> reportPrinter) {
        if (logReporterList == null) {
            logReporterList = Collections.synchronizedList(new ArrayList<ReportPrinter<LogData>>(3));
        }

        if (reportPrinter != null) {
            logReporterList.add(reportPrinter);
        }
    }

    public void close() {
        if (logReporterList != null) {
            // Each printer is closed but stays in its list.
            for (int i = 0; i < logReporterList.size(); i++) {
                logReporterList.get(i).close();
            }
        }


        if (eventReportList != null) {
            for (int i = 0; i < eventReportList.size(); i++) {
                eventReportList.get(i).close();
            }
        }

        singleExecutor.shutdown();
    }

    public void dispatchEvent(EventData eventData) {
        // The list exists only after addEventReporter has been called; an empty list dispatches
        // nothing silently.
        if (eventReportList == null) {
            AndroidLog.e("RD_REPORT",
                    "RDReportManager has not been initialized or you have no EventPrinters");
            return;
        }

        for (int i = 0; i < eventReportList.size(); i++) { // 分发给所有的事件Printer
            eventReportList.get(i).dispatchData(eventData);
        }
    }

    public void dispatchLog(LogData logData) {
        // fail fast
        if (logConfig == null) {
            AndroidLog.e("RD_REPORT", "RDReportManager has not been initialized!");
            return;
        }

        // The flag is raised in initialize before the thread starts, so records arriving anywhere
        // during initialization are cached.
        if (initHelper.isInitializing) { // 如果是正在初始化，那么输出先放在缓存区
            initHelper.cacheLog(logData);
            AndroidLog.d("RD_REPORT", "RDReportManager is still initializing, the log will be cached");
            return;
        }

        // first handle as the order of add
        if (initHelper.hasCacheLog()) {
            // Cached records go out first so output keeps arrival order; they wait until the next
            // record after initialization is dispatched.
            for (LogData data : initHelper.takeCacheLog()) {
                handleLogData(data);
            }
        }

        handleLogData(logData);
    }

    public LogConfig getLogConfig() {
        return logConfig;
    }

    public List<File> getLogFileList() {
        if (logConfig == null) {
            AndroidLog.e("RD_REPORT", "you haven't initialized ReportManager");
            return new ArrayList<>();
        } else {
            return LogFileUtils.filterFileDir(reportDir, new FileFilter() {
                @Override
                public boolean accept(File file) {
                    String fileName = file.getName();
                    return fileName.startsWith(logConfig.fileName) && fileName.endsWith(".log.txt");
                }
            });
        }
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @return 链式调用
     */
    public RDReportManager initialize(Context context) {
        // The default config uses the package name as the log file prefix.
        final LogConfig logConfig = new LogConfig.Builder()
                .fileName(context.getPackageName())
                .build();
        // Returns at once; the printers are installed later on the background thread.
        initialize(context, logConfig);

        return this;
    }

    /**
     * 将当前目录下所有日志文件合并到一个新的文件中
     * @param withZip 是否压缩文件
     * @return 合并后的文件 null 如果操作失败
     */
    public File packLogFile(boolean withZip) {
        // fail fast
        if (reportDir == null || logConfig == null) {
            AndroidLog.e("RD_REPORT", "you don't have a valid report directory or initialize manager");
            return null;
        }

        // merge the log files into one
        File mergedFile = new File(reportDir,
                logConfig.fileName + ".log.merged.txt");

        // With prefix "app" the merged file is "app.log.merged.txt", which ends in
        // ".log.merged.txt" rather than ".log.txt", so the filter below never picks it up as an
        // input; output from an earlier call is removed first.
        if (mergedFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            mergedFile.delete();
        }

        List<File> waitMergeFiles = LogFileUtils.filterFileDir(reportDir, new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String fileName = pathname.getName();
                return fileName.startsWith(logConfig.fileName) && fileName.endsWith(".log.txt");
            }
        });
        LogFileUtils.mergeFiles(mergedFile, waitMergeFiles);

        if (withZip) {
            // Zipping deletes the old zip, compresses the merged file, then deletes it, so only
            // "app.log.zip" remains.
            File zipLogFile = new File(reportDir,
                    logConfig.fileName + ".log.zip");
            //noinspection ResultOfMethodCallIgnored
            zipLogFile.delete();
            LogFileUtils.zipFie(mergedFile, zipLogFile);

            // clear merge file
            //noinspection ResultOfMethodCallIgnored
            mergedFile.delete();
            return zipLogFile;
        } else {
            return mergedFile;
        }
    }

    public void singlePost(Runnable r) {
        singleExecutor.submit(r);
    }

    /**
     * 在运行时动态改变日志级别
     *
     * @param l 目标级别
     */
    public void updateLogLevel(ReportLevel l) {
        // The config is replaced rather than changed, so handleLogData uses the new level on its
        // next record; logConfig must already be set or this throws a NullPointerException.
        logConfig = logConfig.newBuilder()
                .logLevel(l)
                .build();
    }

    /**
     * 初始化
     *
     * @param config 初始化配置
     */
    public void initialize(final Context context, final LogConfig config) {
        // Rejects a new initialize while an earlier one is still running.
        if (initHelper.isInitializing) {
            AndroidLog.w("RD_REPORT", "report manager is still initializing!");
            return;
        }

        initHelper.isInitializing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                internalInitialize(context, config);
                // Cleared only after printers are installed, so cached records never reach an
                // empty printer list.
                initHelper.isInitializing = false;
            }
        }).start();
    }
}
