package cn.belnorex.utils;

public final class FileNameUtils {

    private FileNameUtils() {
    }

    /**
     * A file name made of a digest: its bytes in lowercase hex.
     */
    public static String toFileName(byte[] digest) {
        return HexUtils.encodeHex(digest);
    }
}
