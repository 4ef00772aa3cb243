package com.utils;

/**
 * Whether the Encrypt SDK's library is loaded in this process, shared by every BindDevice.
 */
public class safeHandle {
    private static volatile boolean loadLibraryState = false;

    public static boolean getLoadLibraryState() {
        return loadLibraryState;
    }

    public static void setIsLoadLibraryState(boolean state) {
        loadLibraryState = state;
    }
}
