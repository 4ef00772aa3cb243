package com.syvotec.ocrdemo.ocr.util;

/**
 * State of one HK-ID scan, shared by the activity, the camera and the uploads.
 */
public final class Contants {

    /** 1: card of 2003 (old model, up/down turns), 2: card of 2018 (new model, left/right turns) */
    public static int isOldOrNew = 1;
    public static final String version_2003 = "2003";
    public static final String version_2018 = "2018";

    /** id of the scan, sent with both uploads */
    public static String uuId = "";

    /** epoch milliseconds of recording start, ORTH step, exposure start and recording end */
    public static long dRecStartTimeStamp;
    public static long dORTHTimeStamp;
    public static long dRecStartExposureTimeStamp;
    public static long dRecEndTimeStamp;

    /** answers of the photo and video uploads */
    public static String ocrResult = "";
    public static String daResult = "";

    private Contants() {
    }
}
