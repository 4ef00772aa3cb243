/*
 * Stand-in for the emulator checker library (com.lahm.library), which no registry serves:
 * written from its callers. It reads the device's build and system properties, looks for files
 * only emulators have and for a light sensor, and reports an emulator when three or more of
 * these signs agree. The readings go to the callback either way.
 */
package com.lahm.library;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

public final class EasyProtectorLib {

    private static final String[] EMULATOR_FILES = {
            "/dev/qemu_pipe", "/dev/goldfish_pipe", "/dev/socket/qemud", "/system/bin/qemu-props",
            "/system/lib/libc_malloc_debug_qemu.so", "/dev/vboxguest", "/dev/vboxuser"};

    private EasyProtectorLib() {
    }

    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        String hardware = Build.HARDWARE + "/" + prop("ro.hardware", "");
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String maker = Build.MANUFACTURER + "/" + Build.BRAND + "/" + Build.DEVICE + "/" + Build.PRODUCT;
        String qemu = prop("ro.kernel.qemu", "") + prop("ro.boot.qemu", "");
        String emulatorFile = null;
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                emulatorFile = path;
                break;
            }
        }
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        boolean lightSensor = sensors != null && sensors.getDefaultSensor(Sensor.TYPE_LIGHT) != null;

        int suspectCount = 0;
        if (hardware.toLowerCase(Locale.ROOT).matches(".*(goldfish|ranchu|vbox86|nox|ttvm|cutf_cvm).*")) suspectCount++;
        if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || fingerprint.toLowerCase(Locale.ROOT).contains("vbox")) suspectCount++;
        if (model.matches(".*(google_sdk|Emulator|Android SDK built for|sdk_gphone).*")) suspectCount++;
        if (maker.contains("Genymotion") || maker.matches("(?i).*/generic[^/]*/generic.*")) suspectCount++;
        if (qemu.contains("1")) suspectCount++;
        if (emulatorFile != null) suspectCount++;
        if (!lightSensor) suspectCount++;

        if (callback != null) {
            callback.findEmulator("hardware=" + hardware + ", fingerprint=" + fingerprint + ", model=" + model
                    + ", maker=" + maker + ", qemu=" + qemu + ", file=" + emulatorFile
                    + ", lightSensor=" + lightSensor + ", suspectCount=" + suspectCount);
        }
        return suspectCount >= 3;
    }

    private static String prop(String key, String fallback) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, "");
            return value == null || value.isEmpty() ? (fallback == null ? "" : fallback) : value;
        } catch (Exception e) {
            return fallback == null ? "" : fallback;
        }
    }
}
