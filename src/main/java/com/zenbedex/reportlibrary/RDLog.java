/*
 * Static logging entry points: most methods forward straight to LoggerFacade, while printLog
 * builds a LogData record and sends it through RDReportManager, so it obeys that manager's level
 * filter and its start-up caching.
 */
package com.zenbedex.reportlibrary;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.reportlibrary.config.LogConfig;
import com.zenbedex.reportlibrary.config.LogData;
import com.zenbedex.reportlibrary.config.ReportLevel;
import com.zenbedex.reportlibrary.internal.AndroidLog;

/**
 * Log 能力由 {@link LoggerFacade} 提供
 */
public final class RDLog {
    /**
     * Throws even when reached by reflection, so no instance can exist.
     */
    private RDLog() throws IllegalAccessException {
        throw new IllegalAccessException("illegal access constructor");
    }

    @Deprecated
    public static void d(String message, Object... args) {
        LoggerFacade.debug(message, (Object[]) args);
    }

    @Deprecated
    public static void e(String message, Object... args) {
        LoggerFacade.error(message, (Object[]) args);
    }

    @Deprecated
    public static void i(String message, Object... args) {
        LoggerFacade.info(message, (Object[]) args);
    }

    @Deprecated
    public static void printLog(ReportLevel level, String message, Object... args) {
        String logId = "RD_REPORT";
        LogConfig config = RDReportManager.getInstance().getLogConfig();
        // The config is set on the manager's background initialization thread, so calls made
        // before that point are reported on the Android log and dropped.
        if (config == null) {
            AndroidLog.e(logId, "RDReportManager has not been initialized!");
            return;
        }

        Throwable t = null;
        // A Throwable created here captures the caller's stack at this point; it is built only
        // when tracing is enabled, since filling in a stack trace costs time on every call.
        if (config.isTraceEnabled) {
            t = new Throwable();
        }
        LogData logData = new LogData(
                level,
                t,
                message,
                args
        );
        // The manager filters by level and caches the record if initialization is still running.
        RDReportManager.getInstance().dispatchLog(logData);
    }

    @Deprecated
    public static void w(String message, Object... args) {
        LoggerFacade.warn(message, (Object[]) args);
    }

    @Deprecated
    public static void e(String message, Throwable e) {
        LoggerFacade.error(e, message, "");
    }

    @Deprecated
    public static void e(Throwable e) {
        LoggerFacade.error(e);
    }
}
