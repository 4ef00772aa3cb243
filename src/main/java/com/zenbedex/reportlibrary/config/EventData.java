package com.zenbedex.reportlibrary.config;

/**
 * One reported event: its local code, level and category, and when it happened. Subclasses add
 * their description.
 */
public class EventData {
    private final int code;
    private final ReportLevel level;
    private final String category;
    private final long time = System.currentTimeMillis();

    public EventData(int code, ReportLevel level, String category) {
        this.code = code;
        this.level = level;
        this.category = category;
    }

    public int getCode() {
        return code;
    }

    public ReportLevel getLevel() {
        return level;
    }

    public String getCategory() {
        return category;
    }

    public long getTime() {
        return time;
    }
}
