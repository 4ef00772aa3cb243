/*
 * Builds once, in a static table, one java.util.logging Level per ReportLevel that carries the
 * ReportLevel's name and the numeric value of a standard Level; getLevel looks them up.
 */
package com.zenbedex.reportlibrary.internal;

import com.zenbedex.reportlibrary.config.ReportLevel;

import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * A java.util.logging Level named after a ReportLevel, for the log file's FileHandler.
 */
public class LevelWrapper extends Level {

    private static final Map<ReportLevel, LevelWrapper> LEVELS = new EnumMap<>(ReportLevel.class);

    static {
        LEVELS.put(ReportLevel.DEBUG, new LevelWrapper(ReportLevel.DEBUG, Level.FINE));
        LEVELS.put(ReportLevel.INFO, new LevelWrapper(ReportLevel.INFO, Level.INFO));
        LEVELS.put(ReportLevel.WARN, new LevelWrapper(ReportLevel.WARN, Level.WARNING));
        LEVELS.put(ReportLevel.ERROR, new LevelWrapper(ReportLevel.ERROR, Level.SEVERE));
    }

    /**
     * Sharing the standard level's int value lets a handler threshold compare these like that
     * level, while the name shown is the ReportLevel's.
     */
    private LevelWrapper(ReportLevel level, Level julLevel) {
        super(level.name(), julLevel.intValue());
    }

    public static LevelWrapper getLevel(ReportLevel level) {
        return LEVELS.get(level);
    }
}
