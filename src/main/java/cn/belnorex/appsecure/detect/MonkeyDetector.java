/*
 * Reports whether the platform flags the current user as an automated test monkey.
 */
package cn.belnorex.appsecure.detect;

import android.app.ActivityManager;

/**
 * Monkey测试检测
 */
public class MonkeyDetector {

    /**
     * 是否正在被Monkey测试
     */
    public static boolean isMonkeyRunning() {
        return ActivityManager.isUserAMonkey();
    }
}
