/*
 * Holds immutable logging settings that are built through the nested Builder. newBuilder copies
 * the current values into a fresh Builder, so a caller can change one setting and build a new
 * config without touching this one. The two name getters add a %g pattern to the prefix, which
 * java.util.logging.FileHandler replaces with the rotation index.
 */
package com.zenbedex.reportlibrary.config;

public class LogConfig {
    // 日志文件名中的 %g 为文件序号，如 application.0.log.txt、application.1.log.txt
    public final String fileName;   // 日志文件名前缀
    public final short logFileCount;    // 最多创建多少个
    public final ReportLevel logLevel;  // 日志等级
    public final int singleFileMaxSize; // 单一日志文件最大值
    public final int maxMsgLength;      // 单一日志内容，最多多少字符
    public final boolean isTraceEnabled;   // 是否记录方法级日志

    /**
     * Copies every Builder field, so changing the Builder later does not affect a config that is
     * already built.
     */
    public LogConfig(Builder builder) {
        this.fileName = builder.fileName;
        this.logFileCount = builder.logFileCount;
        this.logLevel = builder.logLevel;
        this.singleFileMaxSize = builder.singleFileMaxSize;
        this.maxMsgLength = builder.maxMsgLength;
        this.isTraceEnabled = builder.isTraceEnabled;
    }

    public String getFixedEventName(){
        // With the default prefix this gives "application.%g.event.txt", and rotation file 1
        // becomes application.1.event.txt.
        return fileName + ".%g.event.txt";
    }

    public String getFixedLogName(){
        return fileName + ".%g.log.txt";
    }

    public Builder newBuilder(){
        return new Builder(this);
    }

    public static class Builder {
        /**
         * These defaults apply to a Builder made with no arguments; the copy constructor
         * overwrites all six.
         */
        private short logFileCount = 2;                 // 默认2个文件
        private String fileName = "application";    // 默认文件名前缀
        private ReportLevel logLevel = ReportLevel.DEBUG;  // 默认等级
        /**
         * 1024 * 1024 * 2 = 2,097,152 bytes per file.
         */
        private int singleFileMaxSize = 1024 * 1024 * 2;    // 每一个文件不应该超过2MB
        /**
         * 2 * 1024 = 2048 characters; LogData cuts longer messages at this length.
         */
        private int maxMsgLength = 2 * 1024;    // 日志记录的单条内容，不应该超过2K个字符
        private boolean isTraceEnabled = true;  // 默认是开启

        public Builder() {
        }

        public Builder(LogConfig config) {
            this.logFileCount = config.logFileCount;
            this.fileName = config.fileName;
            this.logLevel = config.logLevel;
            this.singleFileMaxSize = config.singleFileMaxSize;
            this.maxMsgLength = config.maxMsgLength;
            this.isTraceEnabled = config.isTraceEnabled;
        }

        public Builder logFileCount(short logFileCount) {
            this.logFileCount = logFileCount;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder logLevel(ReportLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder singleFileMaxSize(int maxSize) {
            this.singleFileMaxSize = maxSize;
            return this;
        }

        public Builder maxMsgLength(int msgLength) {
            this.maxMsgLength = msgLength;
            return this;
        }

        public Builder enableTrace(boolean enable) {
            this.isTraceEnabled = enable;
            return this;
        }

        /**
         * Each call makes a new LogConfig, so one Builder can be reused to build several configs.
         */
        public LogConfig build(){
            return new LogConfig(this);
        }
    }
}
