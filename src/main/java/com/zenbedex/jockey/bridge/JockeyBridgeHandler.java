/*
 * Receives named commands from a web page through handleCommand, reads each command's JSON
 * arguments and turns it into a native action. The actions cover reading account and session
 * state, changing the navigation bar, title and screen orientation, showing toasts, dialogs and
 * share panels, taking pictures and opening native screens. Most handlers answer through the
 * ResultCallback with a JSON string, "{}" when there is nothing to report, built with
 * ResultParams.Builder or JSONObject. Several steps run only when the host activity is a
 * JockeyActivity, ShareActivity or BaseActivity. Permission, camera, dialog, login and share flows
 * reply later from their own callbacks, after the handler has returned.
 */
package com.zenbedex.jockey.bridge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnorex.biometrics.json.JsonUtils;
import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.route.api.RouteManager;
import cn.belnorex.ui.core.SuperToast;
import cn.belnorex.utils.NumberUtils;
import cn.belnorex.utils.android.permission.PermissionHelper;
import cn.belnorex.utils.file.FileUtils;
import cn.belnorex.utils.support.DeviceUtil;

import com.zenbedex.R;
import com.zenbedex.auth.AuthManager;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.util.BitmapUtil;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.core.base.ShareActivity;
import com.zenbedex.http.model.user.BrokerAccountsResp;
import com.zenbedex.http.model.user.UserProfileResp;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.jockey.ShareDialog;
import com.zenbedex.jockey.library.ResponseCallback;
import com.zenbedex.jockey.library.ResultCallback;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.cache.ResultParams;
import com.zenbedex.middleware.util.ErrorCodes;
import com.zenbedex.middleware.http.config.AppUrlManager;
import com.zenbedex.middleware.http.crypto.RandomKeyStore;
import com.zenbedex.middleware.http.info.DeviceInfo;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.Navigator;
import com.zenbedex.ui.PDFActivity;
import com.zenbedex.ui.PhotoPreviewActivity;
import com.zenbedex.ui.personal.login.LoginFlow;
import com.zenbedex.util.SystemUtils;
import com.zenbedex.widget.BottomListDialog;
import com.zenbedex.widget.share.ShareBuyingInfoDialog;
import com.zenbedex.widget.share.ShareImageDialog;
import com.zenbedex.widget.snackbar.TSnackbar;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JockeyBridge Handler, 马夫主要桥接操作
 */

public class JockeyBridgeHandler extends NaviBridge {

    /**
     * A missing "code" reads as 0 and goes through the same check. The local "user_status_error"
     * broadcast is sent only when ErrorCodes classes the code as a user error, and the code
     * travels with it as an extra.
     */
    private void sendUserStatusError(final JSONObject data) {
        final int code = data.optInt("code", 0);
        if (ErrorCodes.isUserErrorCode(code)) {
            BaseApplication.sendLocalBroadcast(new Intent("user_status_error").putExtra("code", code));
        }
    }

    /**
     * Page timing is tracked only when pageName is non-empty and type is exactly "begin" or "end".
     * Any other type is ignored, but the page is still answered with "{}".
     */
    private void analyzePageView(JSONObject json, ResultCallback callback) {
        String pageName = json.optString("pageName");
        String type = json.optString("type");
        if (!TextUtils.isEmpty(pageName)) {
            if ("begin".equals(type)) {
                EventTracker.beginPage(pageName);
            } else if ("end".equals(type)) {
                EventTracker.endPage(pageName);
            }
        }
        callback.onResult("{}");
    }

    private void jumpToPrivateUrl(JSONObject json, ResultCallback callback) {
        // The url string goes to RouteManager unchanged; an absent "url" reaches it as the empty
        // string that optString returns.
        RouteManager
                .route(json.optString("url"))
                .go(getActivity());
        // The reply is sent right after the route is started, without waiting for the destination
        // screen.
        callback.onResult("{}");
    }

    private void shareCustomBitmap(final JSONObject data) {
        String title = data.optString("title", "");
        String subTitle = data.optString("subTitle", "");
        String pictureId = data.optString("pictureID", "");
        String content = data.optString("content", "");

        // The view is inflated with no parent and never attached to a window. It exists only to be
        // measured, laid out and drawn into the bitmap below.
        LinearLayout view = (LinearLayout) View.inflate(getActivity(), R.layout.share_bitmap_layout, null);
        TextView titleTextView = view.findViewById(R.id.title);
        TextView subtitleTextView = view.findViewById(R.id.subtitle);
        TextView contentTextView = view.findViewById(R.id.content);
        ImageView iconImageView = view.findViewById(R.id.icon);

        titleTextView.setText(title);
        subtitleTextView.setText(subTitle);
        contentTextView.setText(content);


        int widthExact = View.MeasureSpec.EXACTLY;
        // Fixing the width to the screen width in pixels makes the text wrap as it would on
        // screen. The UNSPECIFIED height lets the layout grow to fit all of its content.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(getActivity().getResources().getDisplayMetrics().widthPixels, widthExact);
        int heightUnspecified = View.MeasureSpec.UNSPECIFIED;
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, heightUnspecified);
        view.measure(widthSpec, heightSpec);
        // layout() must follow measure() before draw(); without it the children have no positions
        // and nothing would be painted onto the canvas.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());


        // The bitmap takes exactly the measured size, for example 1080 pixels wide by whatever
        // height the text needs. ARGB_8888 keeps a full alpha channel.
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        view.draw(canvas);

        ShareImageDialog.shareBitmap(getActivity(), b);

    }

    private void uploadEvent(final JSONObject data) {
        try {
            // getString throws when "eventid" is absent, so the event is only logged as an error
            // and nothing is tracked. An empty or missing label selects the unlabelled logEvent
            // call.
            final String eventId = data.getString("eventid");
            String label = data.optString("label", "");
            if (label.isEmpty()) {
                EventTracker.logEvent(getActivity(), eventId);
            } else {
                EventTracker.logEventWithLabel(getActivity(), eventId, label);
            }
        } catch (JSONException e) {
            LoggerFacade.error("missing event id param!, error = %s", e);
        }

    }

    private void getNetworkInfo(ResultCallback callback) {
        // Network activity is reported as the string "1" or "0", not as a JSON boolean. The type
        // string comes from SystemUtils.
        final String active = String.valueOf(DeviceUtil.isNetworkActive(getActivity()) ? 1 : 0);
        final String type = SystemUtils.getNetworkType(getActivity());

        LoggerFacade.info("start to execute getNetworkInfo, active = %s, type = %s", active, type);

        final ResultParams.Builder builder = ResultParams.builder();
        builder.put("active", active);
        builder.put("type", type);
        callback.onResult(builder.build());
    }

    /**
     * 请求分享购买信息
     */
    private void requestShareBuyingInfo(final JSONObject data, final ResultCallback callback) {
        // The keys are read with their own capitalisation ("StockName", "StockNum", "leftDay"),
        // and missing ones become empty strings. Note that showBuyingInfo takes them in the order
        // name, count, date, type.
        String type = data.optString("type", "");
        String name = data.optString("StockName", "");
        String counts = data.optString("StockNum", "");
        String date = data.optString("leftDay", "");

        // An AuthManager is attached and given a PaymentCallback wrapping the page callback only
        // when the host is a JockeyActivity, so the page's reply comes from that listener. In
        // other activities the dialog is still shown, but no listener is set.
        if (getActivity() instanceof JockeyActivity) {
            AuthManager authManager = new AuthManager(getActivity());
            ((JockeyActivity) getActivity()).attachHelper(authManager);
            authManager.setResultListener(new PaymentCallback(this, callback));
        }

        ShareBuyingInfoDialog.showBuyingInfo(getActivity(), name, counts, date, type);

    }

    private void getProfile(ResultCallback callback) {
        // A null profile is answered with "{}"; otherwise the whole response object is serialised
        // with JsonUtils. The three account getters further down follow the same pattern.
        final UserProfileResp result = UserAccountManager.getUserProfile();
        if (result == null) {
            callback.onResult("{}");

        } else {
            callback.onResult(JsonUtils.toJson(result));
        }
    }

    private void getStockColor(ResultCallback callback) {
        LoggerFacade.info("start to execute getStockColor");
        final AppConfigManager config = AppConfigManager.getInstance();
        final JSONObject result = new JSONObject();
        try {
            // Maps the colour setting to "greenBull" when green means a rise and to "redBull"
            // otherwise. If put fails, the page receives the empty object "{}".
            result.put("stockColor", config.isGreenUpRedDown() ? "greenBull" : "redBull");
        } catch (JSONException e) {
            LoggerFacade.debug("%s", e);
        }
        callback.onResult(result.toString());
    }

    private void shareContent(JSONObject json, ResultCallback callback) {
        // Every field defaults to an empty string. "userName" and "path" hold the mini-program
        // original id and page path, "img" holds inline image data and "imageUrl" a remote image.
        String platform = json.optString("platform", "");
        String type = json.optString("type", "");
        String title = json.optString("title", "");
        String description = json.optString("description", "");
        String thumbnail = json.optString("thumbnail", "");
        String url = json.optString("url", "");
        String originalId = json.optString("userName", "");
        String originalPath = json.optString("path", "");
        String imageData = json.optString("img", "");
        String imageUrl = json.optString("imageUrl", "");

        WXMiniProgramObject miniProgramObject = null;
        // The mini-program object is built only when both the id and the path are non-empty.
        // Otherwise null is passed, and ShareActivity receives only the plain link and image
        // fields.
        if (!TextUtils.isEmpty(originalId) && !TextUtils.isEmpty(originalPath)) {
            miniProgramObject = new WXMiniProgramObject();
            miniProgramObject.webpageUrl = url; // 兼容低版本的网页链接
            miniProgramObject.userName = originalId;     // 小程序原始id
            miniProgramObject.path = originalPath;            //小程序页面路径;对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        }

        // Sharing goes through the host only when it is a ShareActivity. The page's reply is left
        // to BridgeCallback, which wraps the callback. The url is passed twice, once in each of
        // the two url positions of loadThumbAndShare.
        if (getActivity() instanceof ShareActivity) {
            ((ShareActivity) getActivity()).loadThumbAndShare(
                    platform,
                    type,
                    title,
                    description,
                    thumbnail,
                    url,
                    miniProgramObject,
                    imageData,
                    imageUrl,
                    url,
                    new BridgeCallback(this, callback)
            );
        }
    }

    private void takeoverNavi(JSONObject json, ResultCallback callback) {
        // isTakeover reads as 0 when missing. In that case both function names are cleared to null
        // before being passed on. Any other value passes the given names through as they are, even
        // if they are empty.
        int isTakeover = json.optInt("isTakeover");
        String forwardFunc = json.optString("forward");
        String backFunc = json.optString("back");

        if (isTakeover == 0) {
            backFunc = null;
            forwardFunc = null;
        }
        setBackAndForwardActions(backFunc, forwardFunc);

        callback.onResult("{}");
    }

    private void takePicture(JSONObject data, ResultCallback callback) {
        // "fileSize" is read as an int and widened to float. It defaults to 500, and quality
        // defaults to 80.
        float maxSize = data.optInt("fileSize", 500);    //照片限制，不需要小数点
        int quality = data.optInt("quality", 80);   //压缩质量

        int type = data.optInt("type");
        String hint = data.optString("hint");  //照相提示，安卓暂时不需要

        // "as" chooses the source: "0" goes straight to the camera, while any other value,
        // including the default "1", shows a chooser first.
        String as = data.optString("as", "1");


        String cameraPermis = Manifest.permission.CAMERA;
        String sdPermis = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Camera and storage permissions are requested together. The first lambda runs when they
        // are granted, the second when they are refused.
        PermissionHelper.requestFromActivity(getActivity(), cameraPermis, sdPermis).observe(strings -> {
            LoggerFacade.info("take picture requestPermissions succeed, permission = %s , %s", cameraPermis, sdPermis);
            if ("0".equals(as)) {
                takePictureFromCamera(maxSize, quality, callback);
            } else {
                showPictureChooser(maxSize, quality, callback);
            }
            return Unit.INSTANCE;
        }, strings -> {
            LoggerFacade.info("take picture requestPermissions failed, permission = %s , %s", cameraPermis, sdPermis);
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.no_authority);

            // On refusal the page still gets a reply shaped like a cancelled pick, with an empty
            // type and img and isCanceled "1", so it can treat the refusal as a cancellation.
            final ResultParams.Builder builder = ResultParams.builder();
            builder.put("type", "");
            builder.put("isCanceled", "1");
            builder.put("img", "");

            callback.onResult(builder.build());
            return Unit.INSTANCE;
        });
    }

    private void showToast(JSONObject json, ResultCallback callback) {
        // A missing "msg" becomes an empty string and is still shown.
        final String msg = json.optString("msg");
        LoggerFacade.info("start to execute toast, msg = %s", msg);
        SuperToast.show(BaseApplication.getAppContext(), msg);
        callback.onResult("{}");
    }

    private void setNaviBottomLine(JSONObject json, ResultCallback callback) {
        // "type" is parsed from its string form with 0 as the fallback. Zero or an unparseable
        // value hides the toolbar line, and any non-zero value shows it.
        int needBottom = NumberUtils.parseIntOr(json.optString("type"), 0);
        LoggerFacade.info("start to execute setNaviBottomLine, type = %s", needBottom);
        final int visible = (needBottom != 0) ? View.VISIBLE : View.GONE;
        setToolbarVisibility(visible);
        callback.onResult("{}");
    }

    private void setCloseButton(JSONObject json, ResultCallback callback) {
        // Uses the same parsing as the bottom line: a non-zero type shows the left extra button,
        // and zero or an unparseable value hides it.
        int type = NumberUtils.parseIntOr(json.optString("type"), 0);
        final int visible = (type != 0) ? View.VISIBLE : View.GONE;
        setLeftExtraVisibility(visible);
        callback.onResult("{}");
    }

    private void setNaviColor(JSONObject json, ResultCallback callback) {
        final String color = json.optString("color");
        // alpha arrives as a fraction between 0 and 1; for example, 0.5 becomes (int) 127.5 = 127.
        // optDouble returns NaN for a missing key, and (int) NaN is 0, so a missing alpha gives a
        // fully transparent colour.
        final int alpha = (int) (json.optDouble("alpha") * 255);
        LoggerFacade.info("start to execute setNaviColor, color = %s, alpha = %s", color, alpha);
        float[] hsv = new float[3];
        // The colour is split into HSV and rebuilt with the new alpha, keeping hue, saturation and
        // value. Color.parseColor throws IllegalArgumentException on an empty or malformed string,
        // and that exception leaves through handleCommand's throws clause.
        Color.colorToHSV(Color.parseColor(color), hsv);
        setNaviBarColor(Color.HSVToColor(alpha, hsv));
        callback.onResult("{}");
    }

    private void logAppMessage(JSONObject json, ResultCallback callback) {
        // Level "1" logs at info, "2" at warn and "3" at error. Anything else, including the
        // default "0", logs at debug, always as "tag-msg".
        final String level = json.optString("level", "0");
        final String tag = json.optString("tag", "");
        final String msg = json.optString("msg", "");
        switch (level) {
            case "1":
                LoggerFacade.info(tag + "-" + msg);
                break;
            case "2":
                LoggerFacade.warn(tag + "-" + msg);
                break;
            case "3":
                LoggerFacade.error(tag + "-" + msg);
                break;
            default:
                LoggerFacade.debug(tag + "-" + msg);
                break;
        }
        callback.onResult("{}");
    }

    @Override
    public void handleCommand(final String command, final JSONObject data, final ResultCallback callback) throws Exception {

        // Dispatch is by the exact command string. Handlers read arguments with opt methods, so
        // missing keys fall back to defaults. Exceptions from colour or nested JSON parsing
        // propagate to the caller.
        switch (command) {
            case "getPassport":
                getPassport(callback);
                break;
            case "login":
                loginJockey(callback);
                break;
            case "closeSelf":
                closeSelf(callback);
                break;
            case "takePicture":
                takePicture(data, callback);
                break;
            case "takeoverNavi":
                takeoverNavi(data, callback);
                break;
            case "toast":
                showToast(data, callback);
                break;
            case "popup":
                popup(data, callback);
                break;
            case "showSharePanel":
                // The panel reports the chosen platform later as a separate "sharePanelClick"
                // event, so the command itself is answered at once.
                onRightExtraClick();
                callback.onResult("{}");
                break;
            case "rotateScreen":
                rotateScreen(data, callback);
                break;
            case "setNaviTitle":
                setNaviTitle(data, callback);

                break;
            case "setMultiTitle":
                setMultiTitle(data, callback);
                break;
            case "setNaviColor":
                setNaviColor(data, callback);
                break;
            case "setNaviBottomLine":
                setNaviBottomLine(data, callback);
                break;
            case "setCloseBtn":
                setCloseButton(data, callback);
                break;
            case "overlayAlert":
                overlayAlert(data, callback);
                break;
            case "getProfile":
                getProfile(callback);
                break;
            case "shareContent":
                shareContent(data, callback);
                break;
            case "pushToView":
                pushToView(data, callback);
                break;
            case "setNaviMenu":
                setNaviMenu(data, callback);
                break;
            case "getNetworkInfo":
                getNetworkInfo(callback);
                break;
            case "previewDocument":
                previewDocument(data);
                break;
            case "previewImage":
                previewImage(data);
                break;
            case "appLog":
                logAppMessage(data, callback);
                break;
            case "getCurrentAP":
                getCurrentAp(callback);
                break;
            case "setWebViewTheme":
                // The theme type defaults to 1 when "type" is absent.
                applyTheme(data.optInt("type", 1));
                callback.onResult("{}");
                break;
            case "notifyStatusError":
                // The reply is sent before the broadcast, so the page is answered regardless of
                // what the broadcast triggers.
                callback.onResult("{}");
                sendUserStatusError(data);
                break;
            case "notifyDataChange":
                // The reply comes first because notifyDataChange can throw on malformed nested
                // JSON. With this order the page is already answered when that happens.
                callback.onResult("{}");
                notifyDataChange(data);
                break;
            case "shareCustomContent":
                shareCustomBitmap(data);
                break;
            case "setSwipeBack":
                if (getActivity() instanceof BaseActivity) {
                    // For a BaseActivity host, type 1 (the default) enables the swipe-back
                    // gesture, and any other value disables it.
                    int type = data.optInt("type", 1);
                    ((BaseActivity) getActivity()).setGestureEnabled(type == 1);
                }
                break;
            case "uploadEvent":
                // The page is answered before tracking, so a missing event id affects only the
                // log.
                callback.onResult("{}");
                uploadEvent(data);
                break;
            case "getStockColor":
                getStockColor(callback);
                break;
            // Both commands share one empty branch.
            case "checkSameClient":
            case "getClientInfo":
                break;
            case "getDeviceInfo":
                getDeviceInfo(callback);
                break;
            case "getAllEbcAccounts":
                getAllEbcAccounts(callback);
                break;
            case "getCurrentEbcAccount":
                getCurrentEbcAccount(callback);
                break;
            case "getCurrentInvestmentAccount":
                getCurrentInvestmentAccount(callback);
                break;
            case "jumpWithPrivateURL":
                jumpToPrivateUrl(data, callback);
                break;
            case "requestShareBuyingInfo":
                requestShareBuyingInfo(data, callback);
                break;
            case "getLanguage":
                // Returns the header language from AppConfigManager under the key "lang".
                final ResultParams.Builder paramBuilder = ResultParams.builder();
                paramBuilder.put("lang", AppConfigManager.getInstance().getHeaderLanguage());
                callback.onResult(paramBuilder.build());
                break;
            case "analyzeLogPageView":
                analyzePageView(data, callback);
                break;

            // jockey bridge
            case "request":
                // The data and the callback go straight to JockeyBridge.launch, which is
                // responsible for the reply.
                JockeyBridge.launch(data, callback);
                break;
            default:
                // Unknown commands are logged and still answered with "{}", so the page's pending
                // callback resolves.
                LoggerFacade.error("cannot support action: " + command);
                callback.onResult("{}");
        }
    }

    /**
     * A null current broker account is answered with "{}"; otherwise the whole account object is
     * serialised.
     */
    private void getCurrentEbcAccount(ResultCallback callback) {
        final BrokerAccountsResp.EbcAccount result = UserAccountManager.getEbcAccount();
        if (result == null) {
            callback.onResult("{}");
        } else {
            callback.onResult(JsonUtils.toJson(result));
        }
    }

    /**
     * Returns the full broker account list response, or "{}" when none is stored.
     */
    private void getAllEbcAccounts(ResultCallback callback) {
        final BrokerAccountsResp result = UserAccountManager.getBrokerAccounts();
        if (result == null) {
            callback.onResult("{}");

        } else {
            callback.onResult(JsonUtils.toJson(result));
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void rotateScreen(final JSONObject json, final ResultCallback callback) {
        // type is an angle in degrees: 0 selects portrait, 90 landscape, and any other number,
        // such as 180 or 270, reverse landscape. A non-zero "hideNavi" turns on full screen and
        // hides the bar.
        final String type = json.optString("type");
        final int orientation = NumberUtils.parseIntOr(type, 0);
        final int hideBarInt = NumberUtils.parseIntOr(json.optString("hideNavi"), 0);
        LoggerFacade.info("start to execute rotateScreen, type = %s, hide = %s", orientation, hideBarInt);
        final boolean fullBar = !(hideBarInt == 0);
        if (orientation == 0) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == 90) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
        // Both values derive from the same hideBarInt, so full screen and the visible bar are
        // always opposites.
        final int barVisible = hideBarInt == 0 ? View.VISIBLE : View.GONE;
        setFullScreen(fullBar);
        setNaviBarVisibility(barVisible);
        final ResultParams.Builder builder = ResultParams.builder();
        // The reply is always result "0", whichever orientation was chosen.
        builder.put("result", "0");
        callback.onResult(builder.build());

    }

    private void previewDocument(JSONObject data) {
        String url = data.optString("url");
        String title = data.optString("title");
        String type = data.optString("type");
        // optString returns "" for a missing type, so the comparison runs without a null check.
        // Only "pdf" opens a viewer; other types are just logged.
        if (type.equals("pdf")) {
            PDFActivity.startWithTitle(getActivity(), Uri.parse(url), title);
        } else {
            LoggerFacade.error("unknown format: %s.", type);
        }
    }

    private void pushToView(JSONObject json, ResultCallback callback) {
        // reloadWhenBack and closeCurrent count as set only when they equal exactly 1.
        boolean reloadWhenBack = json.optInt("reloadWhenBack", 0) == 1;
        int closeSelf = json.optInt("closeCurrent", 0) == 1 ? 1 : 0;
        int themeValue = json.optInt("webviewTheme", 0);
        int webViewTheme;
        // A webviewTheme of 0, or a missing one, maps to style 2, and any other value maps to 1.
        // Only viewId 4 uses the result.
        webViewTheme = themeValue == 0 ? 2 : 1;


        int viewId = json.optInt("viewId");
        // viewId 1 does nothing, 2 opens a fresh JockeyActivity, 4 opens the url held in the
        // nested param, and 5 opens a stock screen.
        switch (viewId) {
            case 1:
                break;
            case 2:
                startActivity(new Intent(getActivity(), JockeyActivity.class));
                break;
            case 4:
                try {
                    final String param = json.optString("param");
                    // "param" is itself a JSON-encoded string, such as {"url": ...}, and must be
                    // parsed again. Malformed text is logged at debug, and nothing opens.
                    final JSONObject paramJson = new JSONObject(param);
                    final String url = paramJson.optString("url");
                    JockeyActivity.openWithStyle(getActivity(), url, false, webViewTheme);
                } catch (JSONException e) {
                    LoggerFacade.debug("%s", e);
                }
                break;
            case 5:
                try {
                    final String param = json.optString("param");
                    final JSONObject paramJson = new JSONObject(param);
                    final String marketCode = paramJson.optString("marketCode");
                    final String stockName = paramJson.optString("stockName");
                    final String stockCode = paramJson.optString("stockCode");
                    final String stockType = paramJson.optString("stockType");
                    // Navigator.openStock takes the stock code before the stock name, unlike the
                    // order in which they are read above.
                    Navigator.openStock(getActivity(), marketCode, stockCode, stockName, stockType);
                } catch (JSONException e) {
                    LoggerFacade.debug("%s", e);
                }
                break;
            case 6:
                try {
                    String param = json.optString("param");
                    final JSONObject paramJson = new JSONObject(param);
                    // An isSimulate of 1 is only logged; no screen is opened for it.
                    if (paramJson.optInt("isSimulate", 0) == 1) {
                        LoggerFacade.error("cannot support simulate trade");
                    }

                } catch (JSONException e) {
                    LoggerFacade.debug("%s", e);
                }

            default:
        }
        // The reply is sent before the activity may be asked to finish below.
        callback.onResult("{}");

        // Closing and the reload flag apply only to a JockeyActivity. setNeedReload still runs
        // after finish(), because finish only schedules the close.
        if (getActivity() instanceof JockeyActivity) {
            if (closeSelf != 0) {
                getActivity().finish();
            }
            ((JockeyActivity) getActivity()).setNeedReload(reloadWhenBack);
        }

    }

    private void getDeviceInfo(ResultCallback callback) {
        LoggerFacade.info("start to execute getDeviceInfo");
        final ResultParams.Builder paramBuilder = ResultParams.builder();
        paramBuilder.put("c_platform", "2");
        paramBuilder.put("productId", "07");
        // deviceId is the Android ID from DeviceInfo; the other two entries are fixed strings.
        paramBuilder.put("deviceId", DeviceInfo.getAndroidId(BaseApplication.getAppContext()));

        callback.onResult(paramBuilder.build());
    }

    private void setNaviMenu(final JSONObject data, final ResultCallback callback) {
        // A missing or non-array "menus" leaves the menu untouched but still answers "{}".
        final JSONArray menuItemList = data.optJSONArray("menus");
        LoggerFacade.info("start to execute setNaviMenu, menuItemList is :" + menuItemList);
        if (menuItemList != null) {
            final List<NaviItem> navItems = new ArrayList<NaviItem>(menuItemList.length());
            final int len = menuItemList.length();
            for (int i = 0; i < len; i++) {
                final JSONObject item = menuItemList.optJSONObject(i);
                final String position = item.optString("position");
                final String action = item.optString("event");
                final String title = item.optString("title");
                final String imgId = item.optString("iconId");
                // Within each entry, text fields default to empty strings and showRedPoint
                // defaults to false.
                final boolean hasNew = item.optBoolean("showRedPoint", false);
                navItems.add(new NaviItem(position, action, title, imgId, hasNew));
            }
            setNaviMenu(navItems);
        }
        callback.onResult("{}");
    }

    final void takePictureFromCamera(float maxSize, int quality, ResponseCallback callback) {
        // The photo goes to a fixed temp file in the app's external pictures directory, so each
        // capture reuses and overwrites the same path.
        File pic = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "take_pic_temp.jpg");
        Uri uri = FileUtils.toUri(getActivity(), pic);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full-size image to that Uri instead of
        // returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(10005, intent, (requestCode, resultCode, data) -> {
            String type;
            // resultCode is not checked; the outcome depends only on whether any image could be
            // read from the Uri. The image is decoded at no more than 2560 by 2560, and then
            // compressed using maxSize and quality.
            String base64 = BitmapUtil.encodeSampledBase64(2560, 2560, maxSize, quality,
                    () -> getActivity().getContentResolver().openInputStream(uri));
            String isCancel;
            if (!TextUtils.isEmpty(base64)) {
                type = "FILE";
                isCancel = "0";
            } else {
                type = "";
                isCancel = "1";
            }
            final ResultParams.Builder paramBuilder = ResultParams.builder();
            paramBuilder.put("type", type);
            paramBuilder.put("isCanceled", isCancel);
            paramBuilder.put("img", base64);

            String toStr = paramBuilder.build();
            callback.onResult(toStr);
            // The temp file is deleted after the reply, so the next capture starts without a
            // leftover image.
            pic.delete();
            LoggerFacade.info("take from camera result is " + toStr);
        });
    }

    private void getCurrentAp(ResultCallback callback) {
        final AppUrlManager manager = AppUrlManager.getInstance();
        final JSONObject result = new JSONObject();
        // Each service base URL is sent as a one-element array under its key. Empty URLs leave
        // their key out entirely.
        putJsonArray(result, "h5", manager.getH5Url());
        putJsonArray(result, "sso", manager.getSsoUrl());
        putJsonArray(result, "user", manager.getUserUrl());
        putJsonArray(result, "market", manager.getMarketUrl());
        putJsonArray(result, "trade", manager.getTradeUrl());
        putJsonArray(result, "search", manager.getSearchUrl());
        putJsonArray(result, "oss", manager.getOssUrl());
        putJsonArray(result, "applog", manager.getAppLogUrl());
        putJsonArray(result, "cms", manager.getCmsUrl());
        callback.onResult(result.toString());
    }

    private void getPassport(final ResultCallback callback) {
        LoggerFacade.info("start to execute getPassport");
        final ResultParams.Builder paramBuilder = ResultParams.builder();
        // The richest login state is tested first. With a trade session every field is filled. A
        // plain login fills only the login fields and sends empty trade fields. A visitor gets
        // empty strings for all seven keys, so every key is always present.
        if (UserAccountManager.hasTradeSession()) {
            LoggerFacade.info("get passport is success, user status is acme login");
            paramBuilder.put("uin", UserAccountManager.getUinString());
            paramBuilder.put("session", UserAccountManager.getLoginSession());
            paramBuilder.put("cipher", RandomKeyStore.getLoginRandomKey());
            paramBuilder.put("tradeSession", UserAccountManager.getTradeSession());
            paramBuilder.put("cipher2", RandomKeyStore.getTradeRandomKey());
            paramBuilder.put("clientid", UserAccountManager.getEbcClientId());
            paramBuilder.put("acctid", UserAccountManager.getCurrentAccountCode());

        } else if (UserAccountManager.isTradeLoggedIn()) {
            LoggerFacade.info("get passport is success, user status is uin login");
            paramBuilder.put("uin", UserAccountManager.getUinString());
            paramBuilder.put("session", UserAccountManager.getLoginSession());
            paramBuilder.put("cipher", RandomKeyStore.getLoginRandomKey());
            paramBuilder.put("tradeSession", "");
            paramBuilder.put("cipher2", "");
            paramBuilder.put("clientid", UserAccountManager.getEbcClientId());
            paramBuilder.put("acctid", UserAccountManager.getCurrentAccountCode());
        } else {
            LoggerFacade.error("get passport is failed, user status is visitor");
            paramBuilder.put("uin", "");
            paramBuilder.put("session", "");
            paramBuilder.put("cipher", "");
            paramBuilder.put("tradeSession", "");
            paramBuilder.put("cipher2", "");
            paramBuilder.put("clientid", "");
            paramBuilder.put("acctid", "");
        }
        callback.onResult(paramBuilder.build());
    }

    public void setNaviTitle(final JSONObject data, final ResultCallback callback) {
        // A missing title becomes an empty string and clears the bar title.
        final String title = data.optString("title");
        LoggerFacade.info("start to execute setNaviTitle, title = %s", title);
        setTitle(title);
        callback.onResult("{}");
    }

    private void popup(final JSONObject data, final ResultCallback callback) {
        final String title = data.optString("title");
        final String message = data.optString("message");
        final String positive = data.optString("posHint");
        final String negative = data.optString("negHint");
        LoggerFacade.info("start to execute popup, title = %s, message = %s, posHint = %s, negHint = %s", title, message, positive, negative);
        // optString never returns null, so this check always passes and the dialog always shows.
        // Because the dialog cannot be cancelled, the page is answered only by a button: result 1
        // for positive and 0 for negative, sent as ints.
        if (message != null) {
            new AlertDialog
                    .Builder(getActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(positive, (dialog, which) -> {
                        final ResultParams.Builder paramBuilder = ResultParams.builder();
                        paramBuilder.put("result", 1);
                        callback.onResult(paramBuilder.build());
                    })
                    .setNegativeButton(negative, (dialog, which) -> {
                        final ResultParams.Builder paramBuilder = ResultParams.builder();
                        paramBuilder.put("result", 0);
                        callback.onResult(paramBuilder.build());
                    })
                    .show();
        }
    }

    private void loginJockey(final ResultCallback callback) {
        LoggerFacade.info("start to execute jockey bridge login");
        // Starts the login flow with the flag true. LoginCallback, which wraps the page callback,
        // delivers the outcome.
        LoginFlow.startLogin(getActivity(), true, new LoginCallback(this, callback));
    }

    private void previewImage(JSONObject data) {
        // Each entry is read with optString, so non-string entries arrive as their string form.
        // The index defaults to 0, and nothing opens when "urls" is missing.
        JSONArray urlsData = data.optJSONArray("urls");
        int index = data.optInt("index");
        if (null != urlsData) {
            int len = urlsData.length();
            ArrayList<String> urlList = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                String url = urlsData.optString(i);
                urlList.add(url);
            }
            PhotoPreviewActivity.start(getActivity(), urlList, index);
        }
    }
    private void getCurrentInvestmentAccount(ResultCallback callback) {
        // Returns the current securities account, or "{}" when none is stored.
        final BrokerAccountsResp.SecuritiesAccount result = UserAccountManager.getSecuritiesAccount();
        if (result == null) {
            callback.onResult("{}");
        } else {
            callback.onResult(JsonUtils.toJson(result));
        }

    }

    private void overlayAlert(final JSONObject data, final ResultCallback callback) {
        final String msg = data.optString("msg");
        LoggerFacade.info("start to execute overlayAlert, msg = %s", msg);
        // The snackbar is short-lived, and the reply is sent right away without waiting for it to
        // disappear.
        TSnackbar.make(getActivity(), msg, TSnackbar.LENGTH_SHORT).show();
        callback.onResult("{}");
    }

    /**
     * 显示分享面板，并把所选平台通知给页面
     */
    public void onRightExtraClick() {

        ShareDialog shareDialog = new ShareDialog(
                getActivity(),
                (title) -> {

                    // The chosen platform title is sent to the page through the inherited webView
                    // as a "sharePanelClick" event, not through a command callback.
                    final ResultParams.Builder paramBuilder = ResultParams.builder();
                    paramBuilder.put("platform", title);

                    webView.sendEvent("sharePanelClick", paramBuilder.build());
                });
        shareDialog.show();
    }

    /**
     * 通知页面指定数据变化
     */
    private void notifyDataChange(final JSONObject data) throws Exception {
        int type = data.optInt("type");
        // "data" holds a nested JSON string. An empty or malformed value throws JSONException out
        // of this method.
        JSONObject payload = new JSONObject(data.optString("data"));
        //同步港股等级
        if (type == 1) {
            // Type 1 stores the stock quote level. If "status" is missing, the current level is
            // kept, so the stored value does not change.
            int hkStockLevel = payload.optInt("status", UserAccountManager.getHkStockLevel());
            UserAccountManager.setHkStockQuotesLevel(hkStockLevel);

        } else if (type == 2) {
            int hkAuthLevel = payload.optInt("status", -1);
        }

    }

    /**
     * Only non-empty values are added, each wrapped in a single-element JSONArray; empty values
     * leave the key absent.
     */
    private void putJsonArray(final JSONObject host, final String key, final String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                host.put(key, new JSONArray().put(value));
            }
        } catch (JSONException e) {
            LoggerFacade.debug("%s", e);
        }
    }

    private void closeSelf(final ResultCallback callback) {
        LoggerFacade.info("start to execute closeSelf");
        // Only a JockeyActivity is finished, but the page is always answered.
        if (getActivity() instanceof JockeyActivity) {
            finishActivity();
        }
        callback.onResult("{}");
    }

    private void showPictureChooser(float maxFile, int quality, final ResultCallback callback) {
        final BottomListDialog dialog = new BottomListDialog(getActivity());
        // The two items are the camera and a local picture. ImagePickListener receives the size,
        // quality and callback, and performs the chosen pick.
        dialog.setItems(Arrays.asList(getActivity().getString(R.string.camera), getActivity().getString(R.string.local_picture)), new ImagePickListener(this, maxFile, quality, callback));
        dialog.setOnCancelListener(dialog1 -> {
            final ResultParams.Builder paramBuilder = ResultParams.builder();
            // On cancel, isCanceled is sent as the int 1 with no type or img keys, unlike the
            // string "1" in the permission-refused reply.
            paramBuilder.put("isCanceled", 1);
            callback.onResult(paramBuilder.build());
        });
        dialog.setTitle(getActivity().getString(R.string.choose_upload_way));
        dialog.show();

    }

    public void setMultiTitle(final JSONObject data, final ResultCallback callback) {
        // "main" and "detail" are JSON strings, each with a title and a colour. An absent or
        // malformed one leaves its title and colour empty.
        String main = data.optString("main");
        String detail = data.optString("detail");
        LoggerFacade.info("start to execute setMultiTitle, main = %s, detail = %s", main, detail);

        String mainTitle = "";
        String detailTitle = "";
        String mainTitleColor = "";
        String detailTitleColor = "";

        if (!TextUtils.isEmpty(main)) {
            try {

                final JSONObject json = new JSONObject(main);
                mainTitle = json.optString("title");
                mainTitleColor = json.optString("color");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (!TextUtils.isEmpty(detail)) {
            try {
                final JSONObject json = new JSONObject(detail);
                detailTitle = json.optString("title");
                detailTitleColor = json.optString("color");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // The parsed titles and colours are applied only when the host is a JockeyActivity, but
        // the page is answered in every case.
        if (getActivity() instanceof JockeyActivity) {
            ((JockeyActivity) getActivity()).setTitleInfo(mainTitle, mainTitleColor, detailTitle, detailTitleColor);
        }

        callback.onResult("{}");

    }
}
