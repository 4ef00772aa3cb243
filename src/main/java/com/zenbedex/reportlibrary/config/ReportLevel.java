package com.zenbedex.reportlibrary.config;

/**
 * Levels of logs and events, lowest first; value() orders them like android.util.Log priorities.
 */
public enum ReportLevel {
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6);

    private final int value;

    ReportLevel(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
