/*
 * Sends scan files to the checking service as multipart forms. Both public methods build the
 * common fields and one part per file through form, add their own fields, and post with one shared
 * OkHttpClient. Each call is synchronous and returns the response text. An IOException is logged
 * and returns an empty string.
 */
package com.syvotec.ocrdemo.network;

import com.minofen.ocr.util.ZALog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads of a scan for server-side checking: the card photo (OCR check) and the video
 * (document authenticity). Blocking; call off the main thread. Answers the body text, "" on
 * failure.
 */
public final class HttpService {

    /** placeholder: the address of the checking service is not in the tree */
    private static final String BASE_URL = "https://ocr-service.invalid/";

    /**
     * One client serves every upload, so OkHttp's connection pool and threads are reused between
     * calls.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpService() {
    }

    public static String ocrNewApiFile(int type, List<File> files, String appId, String version, String uuId,
                                       String analysisCheck, String sign) {
        MultipartBody.Builder body = form(type, files, "image/jpeg", version, uuId, sign)
                .addFormDataPart("appId", appId)
                .addFormDataPart("analysisCheck", analysisCheck);
        return post("ocr/newApiFile", body);
    }

    public static String daNewApiFile(int type, List<File> files, String analysisVideo, String version, String uuId,
                                      String sign) {
        MultipartBody.Builder body = form(type, files, "video/mp4", version, uuId, sign)
                .addFormDataPart("analysisVideo", analysisVideo);
        return post("da/newApiFile", body);
    }

    private static MultipartBody.Builder form(int type, List<File> files, String mediaType, String version,
                                              String uuId, String sign) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", String.valueOf(type))
                .addFormDataPart("version", version)
                .addFormDataPart("uuid", uuId)
                .addFormDataPart("sign", sign);
        // Each file becomes its own part named "file", with its own name as the filename. An empty
        // list sends the form with no file part.
        for (File file : files) {
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mediaType), file));
        }
        return body;
    }

    private static String post(String path, MultipartBody.Builder body) {
        Request request = new Request.Builder().url(BASE_URL + path).post(body.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            // The body is read in full inside try-with-resources, so the response is closed
            // afterwards. The status code is not examined, so an error response's text is returned
            // like a success.
            return response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            ZALog.e("HttpService", path + " failed: " + e);
            return "";
        }
    }
}
