/*
 * Posts event JSON or log files to a server over HttpURLConnection and reads the reply back as one
 * string. createHttpConnection opens and connects the connection, applying either a caller's
 * ConnectionConfig or default headers that carry a uin cookie and device and product descriptions.
 * postEvent and postLog then write the body and hand the connection to getResponse. A failed
 * connect returns null, while a failed write still goes on to read the response.
 */
package com.zenbedex.reportlibrary.util;

import android.content.Context;
import android.os.Build;

import com.zenbedex.reportlibrary.RDLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class SimpleHttpUtils {

    /**
     * The interface of the URLConnection configuration
     */
    public static interface ConnectionConfig {

        /**
         * Receives the connection before connect and takes full charge of its setup; when a config
         * is supplied, none of the default timeout, headers or output flag are applied.
         */
        public void setURLConnection(URLConnection connection);
    }

    private static HttpURLConnection createHttpConnection(String urlStr, String uin, boolean doOutput, String contentType, Context context, String channel, ConnectionConfig config) {
        try {
            RDLog.i("the url is " + urlStr);

            URL url = new URL(urlStr);
            URLConnection con = null;

            // A null uin is sent as "0" in the default cookie.
            if (uin == null) {
                uin = "0";
            }
            con = url.openConnection();

            if (config != null) {
                config.setURLConnection(con);
            } else {
                // Sets a 3000 ms connect timeout; no read timeout is set here.
                con.setConnectTimeout(3000);
                con.setRequestProperty("Content-Type", contentType);
                con.setRequestProperty("accept", "*/*");
                con.setRequestProperty("connection", "Keep-Alive");
                con.setRequestProperty("cookie", "uin=" + uin);

                // 设备信息
                con.setRequestProperty("X-device", getDeviceInfo(context, channel));
                con.setRequestProperty("X-product", getProductInfo(context));
                con.setDoOutput(doOutput);
                con.setDoInput(true);
                con.setUseCaches(false);
            }

            // Connects before returning; a URL whose connection is not an HttpURLConnection fails
            // the cast, and the exception is caught below, giving null.
            con.connect();
            return (HttpURLConnection) con;
        } catch (Exception e) {
            RDLog.e("when building http connection -> " + e);
        }

        return null;
    }

    public static String getDeviceInfo(Context context, String channel) {
        // Joins key=value fields with "||", for example "Android||osver=...||channel=x"; a null
        // channel appears as "null".
        StringBuilder sb = new StringBuilder(); // 设备类型，操作系统，机型，语言，网络，渠道

        sb.append("Android");
        sb.append("||osver=");
        sb.append(DeviceInfoUtils.getSystemVersion());
        sb.append("||romver=");
        sb.append(DeviceInfoUtils.getRomVersion());
        sb.append("||model=");
        sb.append(DeviceInfoUtils.getModel());
        sb.append("||identity=");
        sb.append(Build.SERIAL);
        sb.append("||lang=");
        sb.append(DeviceInfoUtils.getSystemLanguage(context));
        sb.append("||network=");
        sb.append(DeviceInfoUtils.getNetworkType(context));
        sb.append("||channel=");
        sb.append(channel);
        return sb.toString();
    }

    public static String getProductInfo(Context context) {
        // Gives "product=<name>||version=<versionName>".
        StringBuilder sb = new StringBuilder(); // 产品名称，产品版本号
        sb.append("product=");
        sb.append("Majik");
        sb.append("||version=");
        sb.append(DeviceInfoUtils.getVersionName(context));
        return sb.toString();
    }

    private static String getResponse(HttpURLConnection httpURLConnection) {
        try {
            int serverResponseCode = httpURLConnection.getResponseCode();
            RDLog.i(" ----- begin to read server response -----> Response Code = " + serverResponseCode);
            InputStream is;
            // Status codes below 400 are read from the input stream; 400 and above are read from
            // the error stream.
            if (serverResponseCode < 400) {
                is = httpURLConnection.getInputStream();
            } else {
                is = httpURLConnection.getErrorStream();
            }

            BufferedReader in = new BufferedReader(new InputStreamReader(is));

            String line = null;
            StringBuilder sb = new StringBuilder();

            // readLine drops line breaks, so a multi-line body comes back joined with no
            // separators.
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            RDLog.i(" ----- end to read server response after POST -> " + sb.toString());

            in.close();

            return sb.toString();
        } catch (Exception e) {
            RDLog.e("when reading server response -> " + e);
        }

        // Returns null when reading the response throws.
        return null;
    }

    /**
     * Joins values without URL encoding, so ("W", "net", "t o") gives "level=W&type=net&desc=t o".
     */
    public static String makeParameters(String level, String type, String desc) {
        return "level=" + level + "&type=" + type + "&desc=" + desc;
    }

    /**
     * 上传事件 至服务器
     *
     * @param urlStr       服务器地址
     * @param uin          uin信息
     * @param eventContent 待发送的json字符串
     * @param context      上下文
     * @param channel      渠道
     */
    public static String postEvent(String urlStr, String uin, String eventContent, Context context, String channel) {
        // Always uses the default setup with a JSON content type; this method takes no
        // ConnectionConfig.
        HttpURLConnection httpURLConnection = createHttpConnection(urlStr, uin, true, "application/json", context, channel, null);

        if (httpURLConnection == null) {
            return null;
        }

        try {
            RDLog.i(" ----- begin to post String to server ----- " + eventContent);

            OutputStream outputStream = httpURLConnection.getOutputStream();
            // 输出原始字符串
            PrintWriter printWriter = new PrintWriter(httpURLConnection.getOutputStream());
            printWriter.print(eventContent);
            printWriter.flush();
            printWriter.close();

            outputStream.close();
        } catch (Exception e) {
            RDLog.e("when posting file -> " + e);
        }

        // The response is read even when writing threw, so a server reply can still be returned.
        return getResponse(httpURLConnection);
    }

    /**
     * @param urlStr the url to send post request
     * @param uin    the uin of the user
     * @param file   the file to be posted to the server
     */
    public static String postLog(String urlStr, String uin, File file, Context context, String channel) {
        // Same as the six-argument form with the default connection setup.
        return postLog(urlStr, uin, file, context, channel, null);
    }

    /**
     * 上传文件至服务器
     *
     * @param urlStr    服务器地址
     * @param uin       uin信息
     * @param file      待发送的日志文件
     * @param context   上下文
     * @param channel   渠道
     * @param urlConfig 连接配置，为空时使用默认配置
     */
    public static String postLog(String urlStr, String uin, File file, Context context, String channel, ConnectionConfig urlConfig) {
        // Sends application/zip under the default setup; a given ConnectionConfig replaces that
        // header along with every other default.
        HttpURLConnection httpURLConnection = createHttpConnection(urlStr, uin, true, "application/zip", context, channel, urlConfig);

        if (httpURLConnection == null) {
            return null;
        }

        try {
            RDLog.i(" ----- begin to post file to server ----- ");

            OutputStream outputStream = httpURLConnection.getOutputStream();
            // Copies the file in 1024-byte chunks; the inner finally closes the file even if a
            // write throws.
            FileInputStream fis = new FileInputStream(file);
            try {
                byte[] buf = new byte[1024];
                int len = -1;

                while ((len = fis.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                }
            } finally {
                fis.close();
            }
            outputStream.close();
        } catch (Exception e) {
            RDLog.e("when posting file -> " + e);
        }

        return getResponse(httpURLConnection);
    }

}
