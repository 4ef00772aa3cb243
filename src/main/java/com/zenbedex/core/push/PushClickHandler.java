/*
 * Turns a tap on a push notification into navigation. dealWithCustomAction parses the message's
 * custom JSON and hands it to navigate. navigate first checks type "500": that case is tracked and
 * opens the url as a native route. Otherwise it switches on msgType, and codes it does not list
 * fall through to navigateByType, which switches on type. openNativePage and openWebPage route
 * straight to the target when the app is visible. When it is not, they chain Splash, then
 * mainPage, then the target, so the page opens on top of a fresh start.
 */
package com.zenbedex.core.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.route.api.RouteBuilder;
import cn.belnorex.route.api.RouteManager;
import cn.belnorex.utils.DateUtils;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.util.SystemUtils;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class PushClickHandler extends UmengNotificationClickHandler {

    private void navigate(Context context, PushRawMessage.Custom custom) {
        LoggerFacade.info("start to deal with push's navigation, custom = %s", custom);
        try {
            // A null msgType becomes "" because switching on a null String throws
            // NullPointerException.
            String msgType = custom.getMsgType() != null ? custom.getMsgType() : "";
            // Type "500" wins over msgType: a message with type "500" and msgType "10001" is
            // tracked under "V2_T5_06_001" and its url is opened as a native route, not in the web
            // view.
            if ("500".equals(custom.getType())) {
                // track push clicked information
                EventTracker.track(
                    context,
                    mapMsgTypeToPage(msgType),
                    "ClickTime", DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"),
                    "msgId", custom.getMsgId(),
                    "msgType", msgType
                );
                openNativePage(custom.getUrl());
                return;
            }
            switch (msgType) {
                case "10001":
                case "10002":
                case "40001":
                case "40002":
                    openWebPage(custom.getUrl());
                    break;
                case "20001":
                    RouteBuilder builder = RouteManager.route("mainPage");
                    // CLEAR_TOP pops any activities above an existing main page instead of
                    // stacking a second one.
                    builder.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    builder.go();
                    break;
                default:
                    // open specific page with data
                    navigateByType(context, custom);
                    break;
            }
        } catch (Exception e) {
            // Exceptions from tracking or routing are logged here rather than thrown into the push
            // SDK's callback.
            LoggerFacade.error("fail to navigate notification action error = %s", e);
        }
    }

    private void navigateByType(Context context, PushRawMessage.Custom custom) {
        // A null type maps to "", which falls into the ignoring default branch.
        switch (custom.getType() != null ? custom.getType() : "") {
            case "0":
                RouteManager.route("mainPage").go();
                break;
            case "2":
                openWebPage(custom.getUrl());
                break;
            case "4":
                // Type "4" hands the url to whatever external app handles it. NEW_TASK is needed
                // because the context here need not be an Activity.
                if (!TextUtils.isEmpty(custom.getUrl())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(custom.getUrl()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SystemUtils.startActivityIfResolvable(context, intent);
                }
                break;
            default:
                // ignore, do nothing
                break;
        }
    }

    private void openNativePage(String page) {
        // A visible app has a live task, so the page is routed to directly with no splash in
        // front.
        if (BaseApplication.isVisible()) {
            LoggerFacade.info("push open native page, app is opened already");
            if (!TextUtils.isEmpty(page)) {
                RouteBuilder builder = RouteManager.route(page);
                builder.go();
            }
        } else {
            LoggerFacade.info("push open native page, app is not opened");
            if (!TextUtils.isEmpty(page)) {
                // For a cold start the route is chained as Splash, then mainPage, then page, so
                // the main page sits beneath the target.
                RouteBuilder builder = RouteManager.route("Splash");
                builder.setAutoProceed(false);
                builder.then("mainPage")
                    .then(page).go();
            } else {
                // With no page the app is just opened. In the visible branch an empty page does
                // nothing at all.
                RouteManager.route("openApp").go();
            }
        }
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage umMessage) {
        super.dealWithCustomAction(context, umMessage);
        LoggerFacade.info("PushNotificationClickHandler dealWithCustomAction, custom = %s",
            umMessage.custom);

        // A custom payload that fails to parse yields null and the click is ignored after the
        // superclass handling.
        PushRawMessage.Custom custom = JsonUtil.fromJson(umMessage.custom,
            PushRawMessage.Custom.class);

        if (custom == null) {
            LoggerFacade.verbose("ignore action since jumper entity is null");
            return;
        }
        navigate(context, custom);
    }

    private void openWebPage(String url) {
        if (BaseApplication.isVisible()) {
            LoggerFacade.info("push open jockey page, app is opened already");
            if (!TextUtils.isEmpty(url)) {
                RouteBuilder builder = RouteManager.route("WebView");
                builder.withString("url", url);
                builder.go();
            }
        } else {
            LoggerFacade.info("push open jockey page, app is not opened");
            if (!TextUtils.isEmpty(url)) {
                RouteBuilder builder = RouteManager.route("Splash");
                builder.setAutoProceed(false);
                // The url goes on the last builder of the chain, so it reaches the WebView and not
                // the splash screen.
                RouteBuilder webViewBuilder = builder.then("mainPage")
                    .then("WebView");
                webViewBuilder.withString("url", url);
                webViewBuilder.go();
            } else {
                RouteManager.route("openApp").go();
            }
        }
    }

    /**
     * Maps a msgType to the page name used for click tracking, and unknown codes give "". Codes
     * 50002, 30003 and 30004 are only reachable here through the type "500" path, since navigate's
     * own switch does not list them.
     */
    private String mapMsgTypeToPage(String msgType) {
        switch (msgType) {
            case "10001":
            case "10002":
                return "V2_T5_06_001";
            case "40001":
                return "V2_T5_02_001";
            case "40002":
                return "V2_T5_03_001";
            case "50002":
                return "V2_T5_01_001";
            case "30003":
                return "V2_T5_04_001";
            case "30004":
                return "V2_T5_05_001";
            default:
                return "";
        }
    }
}
