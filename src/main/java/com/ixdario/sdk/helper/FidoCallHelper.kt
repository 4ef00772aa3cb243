/*
 * Supplies the values a FIDO call needs: an app ID chosen by the isLive flag, a fixed transaction
 * number, a device ID derived from build properties, and a JSON block of device details.
 * getDeviceInfo derives the ID with getDeviceID, passes it to getFidoDeviceInfo, and unwraps the
 * JSON only when the returned status is SUCCESS, otherwise returning null.
 */
package com.ixdario.sdk.helper

import android.os.Build
import android.text.TextUtils

import cn.belnorex.logger.LoggerFacade

import com.ixdario.appsdk.FIDOReInfo
import com.ixdario.appsdk.commlib.api.FidoStatus

import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

class FidoCallHelper(private val isLive : Boolean) {





    fun getAppID(): String {
        if (isLive) {
            return APP_ID_LIVE;
        } else {
            return APP_ID_DEV;
        }
    }

    fun getTransNO(): String {
        return TRANS_NO
    }

    /**
     * 根据设备硬件信息生成设备ID
     */
    fun getDeviceID(): String {

        // Appends to the prefix the last decimal digit of each of seven Build string lengths; for
        // example, a MODEL of 12 characters contributes 2.
        val mSzdevidshort =
            "35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10;
        // Fallback used when reading the SERIAL field throws, so the second UUID half then comes
        // from this fixed string.
        var serial: String = "serial";
        try {
            serial = Build::class.java.getField("SERIAL").get(null).toString();
        } catch (e: Exception) {
        }
        // Both UUID halves are String hash codes widened to Long, so the same build values always
        // give the same ID.
        var deviceID = UUID(mSzdevidshort.hashCode().toLong(), serial.hashCode().toLong())
            .toString();
        return deviceID
    }

    fun getDeviceInfo(): JSONObject? {
        var fidoReInfo = getFidoDeviceInfo(getDeviceID());
        return if (fidoReInfo.status == FidoStatus.SUCCESS) {
            fidoReInfo.deviceInfo;
        } else null;
    }

    /**
     * 获取设备信息
     */
    private fun getFidoDeviceInfo(deviceID: String?): FIDOReInfo {
        LoggerFacade.info("fido start get device info: deviceid: " + deviceID);


        val reInfo = FIDOReInfo();
        // A null or empty ID yields INVALID_PARAM with no device info attached.
        if (TextUtils.isEmpty(deviceID)) {
            reInfo.status = FidoStatus.INVALID_PARAM;
        } else {
            try {

                val deviceInfo = JSONObject();
                deviceInfo.put("deviceID", deviceID);
                deviceInfo.put("deviceName", Build.MODEL);
                deviceInfo.put("deviceAliasName", Build.DEVICE);
                deviceInfo.put("deviceType", Build.BRAND);
                deviceInfo.put("osVersion", Build.VERSION.SDK_INT);
                deviceInfo.put("osType", "android");
                deviceInfo.put("imei", "");
                deviceInfo.put("mac", "");

                reInfo.setDeviceInfo(deviceInfo);
                reInfo.status = com.ixdario.appsdk.commlib.api.FidoStatus.SUCCESS;
            } catch (e: JSONException) {
                // If a put throws, the status is not set to SUCCESS here, so getDeviceInfo returns
                // null.
                LoggerFacade.info("fido get device info is error: ${e.message}", );
            }

            LoggerFacade.info("fido get device info is finish: ${reInfo}");
        }
        return reInfo;
    }

    companion object {
        private const val APP_ID_DEV = "YOUR_DEV_APP_ID";
        private const val APP_ID_LIVE = "YOUR_LIVE_APP_ID";
        private const val TRANS_NO = "YOUR_TRANS_NO";
    }

}
