/*
 * Collects device facts once, at construction: OS version, brand, display string, Android ID,
 * language, network kind and install channel. toString renders them as a single "||"-separated
 * line, and sanitize turns any character outside printable ASCII (codes 32 to 126) into '?'.
 */
package com.zenbedex.middleware.http.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import okio.Buffer;

public class DeviceInfo {

    private final String platform;
    private final String osVersion;
    private final String brand;
    private final String display;
    private final int networkType;
    private final String channel;
    private final String lang;
    private String identity;

    public DeviceInfo(Context context, String lang) {
        this.platform = "Android";
        this.osVersion = Build.VERSION.RELEASE;
        this.brand = Build.BRAND;
        this.display = Build.DISPLAY;
        this.identity = getAndroidId(context);
        this.lang = lang;
        this.networkType = getNetworkType(context);
        this.channel = getChannel(context);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The channel comes from the channel reader library, and a null result falls back to
     * "default_channel".
     */
    public static String getChannel(Context context) {
        String ch = com.leon.channel.helper.ChannelReaderUtil.getChannel(context);
        return ch == null ? "default_channel" : ch;
    }

    //0 unknown 1 wwan 2 wifi
    private int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();

        // A device with no active network gets 0, and so does any type other than Wi-Fi or mobile,
        // such as Ethernet.
        if (info != null) {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return 2;
            }
            if (type == ConnectivityManager.TYPE_MOBILE) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * Fields keep the fixed order platform, osver, romver (brand), model (display), identity,
     * lang, network and channel, e.g. "Android||osver=13||…||network=2||channel=default_channel".
     * A null field, such as a missing Android ID, is appended as the text "null".
     */
    @Override
    public String toString() {
        StringBuilder info = new StringBuilder();
        info.append(platform)
                .append("||osver=").append(osVersion)
                .append("||romver=").append(brand)
                .append("||model=").append(display)
                .append("||identity=").append(identity)
                .append("||lang=").append(lang)
                .append("||network=").append(networkType)
                .append("||channel=").append(channel);

        return sanitize(info.toString());
    }

    // Replaces every code point outside printable ASCII with '?'
    public static String sanitize(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        // Fast path: when every code point is printable, the original string is returned without
        // copying.
        for (int i = 0, length = value.length(); i < length; ) {
            int c = value.codePointAt(i);
            if ((31 < c) && (c < 127)) {
                i += Character.charCount(c);
                continue;
            }

            // At the first bad code point, the clean prefix is copied into an okio Buffer and the
            // rest is rewritten. A surrogate pair counts as one code point, so "Café" gives "Caf?"
            // and an emoji also becomes a single '?'.
            Buffer buffer = new Buffer();
            buffer.writeUtf8(value, 0, i);
            for (; i < length; i += Character.charCount(c)) {
                c = value.codePointAt(i);
                buffer.writeUtf8CodePoint((31 < c) && (c < 127) ? c : '?');
            }
            return buffer.readUtf8();
        }

        return value;
    }

}
