/*
 * Looks for signs of a taint-tracking runtime or analysis package: a class loadable by name, extra
 * public fields on two platform classes, or an installed package. Each static check turns the
 * lookup's failure exception into false.
 */
package cn.belnorex.appsecure.detect;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.FileDescriptor;

import javax.crypto.Cipher;

/**
 * 污点检测
 */
public class TaintDetector {


    /**
     * 检测是否存在Taint class
     */
    public static boolean hasTaintClass() {
        try {
            // Succeeds only if the class can be loaded by name; linkage errors other than
            // ClassNotFoundException are not caught.
            Class.forName("dalvik.system.Taint");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * 检测是否存在可疑的字段
     */
    public static boolean hasSuspiciousFields() {
        boolean flag = false;
        try {
            // getField finds only public fields, inherited ones included; both lookups always run
            // and either hit sets the flag.
            FileDescriptor.class.getField("name");
            flag = true;
        } catch (NoSuchFieldException e) {

        }
        try {
            Cipher.class.getField("key");
            flag = true;
        } catch (NoSuchFieldException e) {

        }
        return flag;
    }

    /**
     * API检测是否安装目标安装包
     */
    public static boolean hasAnalysisInstaller(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // This call throws IllegalArgumentException for a package that is not installed, so
            // returning normally means it is present, even when its installer is null.
            pm.getInstallerPackageName("org.appanalysis");
            return true;
        } catch (IllegalArgumentException e) {
            // 没有安装
            return false;
        }
    }
}
