package com.minofen.ocr.util;

import com.minofen.ocr.manager.ZaTimerTaskCallBack;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Scan timeout: once started, calls the callback after the set number of seconds unless stopped
 * first. The last callback added is the one called.
 */
public class ZaTimerTask {

    private static final ZaTimerTask INSTANCE = new ZaTimerTask();

    private int overTimes;
    private ZaTimerTaskCallBack callBack;
    private Timer timer;

    public static ZaTimerTask getInstance() {
        return INSTANCE;
    }

    private ZaTimerTask() {
    }

    /** @param overTimes seconds */
    public void setOverTimes(int overTimes) {
        this.overTimes = overTimes;
    }

    public void addZaTimerTaskCallBack(ZaTimerTaskCallBack callBack) {
        this.callBack = callBack;
    }

    /** Restarts the countdown. */
    public synchronized void startOverTime() {
        stopOverTimer();
        final Timer ownTimer = new Timer("za_over_timer", true);
        timer = ownTimer;
        ownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ZaTimerTaskCallBack current = callBack;
                synchronized (ZaTimerTask.this) {
                    if (timer == ownTimer) {
                        stopOverTimer();
                    }
                }
                if (current != null) {
                    current.exceedResult();
                }
            }
        }, overTimes * 1000L);
    }

    public synchronized void stopOverTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
