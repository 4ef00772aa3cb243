/*
 * Holds one log entry's level, throwable, message template and arguments, and lazily turns them
 * into a single line. The line is the thread description, a dot, a caller frame taken from the
 * throwable's stack trace, then the formatted message cut to the maxMsgLength of the manager's
 * current LogConfig. The text is built on the first getLogMessage call and cached, so later config
 * changes do not alter it.
 */
package com.zenbedex.reportlibrary.config;

import com.zenbedex.reportlibrary.RDReportManager;
import com.zenbedex.reportlibrary.internal.AndroidLog;

public class LogData {
    /**
     * Which caller this frame points at depends on how many calls lie between where the throwable
     * was created and the logging entry point.
     */
    private static final int STACK_INDEX = 2;   // 调用栈中取用的栈帧下标

    private final ReportLevel level;
    private final String threadInfo;
    private final Throwable throwable;
    private final String message;
    private final Object[] parameters;

    private String logMessage;

    public LogData(ReportLevel level, Throwable throwable, String message, Object... args) {
        this.level = level;
        this.throwable = throwable;
        this.message = message;
        this.parameters = args;

        Thread thread = Thread.currentThread();
        // Captured in the constructor, so the line names the thread that logged even when the text
        // is built later inside a posted task.
        threadInfo = thread.toString();
    }

    private void appendStackTrace(StringBuilder builder, Throwable throwable) {
        if (throwable == null) {
            return;
        }
        StackTraceElement element = throwable.getStackTrace()[STACK_INDEX];
        if (element == null) {
            return;
        }
        // Produces for example "run(Foo.java:42)"; a negative line number leaves "run(Foo.java)".
        builder.append(element.getMethodName());
        if (element.isNativeMethod()) {
            builder.append("(Native Method)");
            return;
        }
        String fileName = element.getFileName();
        if (fileName == null) {
            builder.append("(Unknown Source)");
            return;
        }
        int lineNumber = element.getLineNumber();
        builder.append('(');
        builder.append(fileName);
        if (lineNumber >= 0) {
            builder.append(':');
            builder.append(lineNumber);
        }
        builder.append(')');
    }

    private String formatMessage(String revise, Object[] args) {
        // With no arguments the template is returned as is, so a message containing % is not run
        // through String.format.
        if (args == null || args.length == 0) {
            return revise;
        }
        try {
            return String.format(revise, args);
        } catch (Exception e) {
            AndroidLog.e("RD_REPORT", "fail to format message, msg=" + revise + ", args=" + getArgsInfo(args));
            // On a format failure the exception's message replaces the log text, after the raw
            // template and arguments are written to logcat.
            return e.getMessage();
        }
    }

    private String getArgsInfo(Object[] args) {
        if (args == null || args.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            builder.append(arg);
            builder.append(",");
        }
        // Removes the trailing comma, so args {1, "a"} give "1,a".
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    private String limitString(String str, int maxLength) {
        if (str == null) {
            return "null";
        }
        // For example, maxLength 5 turns "abcdefgh" into "abcde......"; a null string becomes the
        // text "null".
        return str.length() > maxLength ? (str.substring(0, maxLength) + "......") : str;
    }

    private String packageLogData() {
        StringBuilder builder = new StringBuilder();
        builder.append(threadInfo);
        builder.append('.');
        appendStackTrace(builder, throwable);
        builder.append(" ").append(limitString(formatMessage(message, parameters), RDReportManager.getInstance().getLogConfig().maxMsgLength));
        return builder.toString();
    }

    public ReportLevel getLevel() {
        return level;
    }

    public String getLogMessage() {
        // Built once and then reused by every printer that reads this entry.
        if (logMessage == null) {
            logMessage = packageLogData();
        }
        return logMessage;
    }
}
