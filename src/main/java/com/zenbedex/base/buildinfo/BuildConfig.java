package com.zenbedex.base.buildinfo;

public class BuildConfig {

    public static boolean isProduction() {

        return true;
    }

    public static String getSignatureHash() {

        return isDebug() ? "5865aaf8d0ecbaff55247bc78435dd4a" : "28a362748aedcfa6889cf535307b0122";
    }

    public static int getVersionCode() {

        return 121;
    }

    public static String getVersionName() {

        return "1.2.0";
    }

    public static boolean isDebug() {

        return false;
    }
}
