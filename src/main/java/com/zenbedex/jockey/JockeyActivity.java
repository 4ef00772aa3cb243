/*
 * Hosts a JockeyWebView page under a configurable title bar and routes the page's file-upload
 * requests through a camera shot or a gallery pick. The static openers build a route or an intent
 * carrying url, style, referer and title. initViews first lets RouteManager.autoValue fill routed
 * fields, then reads its own extras, styles the bar, hands the bar views to the web view's bridge
 * and loads the page. A file request stores the page's callback in fileCallback, and a bottom
 * dialog starts request 100 (camera) or 99 (gallery). onActivityResult compresses the chosen image
 * on an io thread into cameraFile and returns its Uri to that callback, or null on cancel or
 * failure; other request codes go to JockeyWebView.sendActivityResult.
 */
package com.zenbedex.jockey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.route.api.RouteBuilder;
import cn.belnorex.route.api.RouteManager;
import cn.belnorex.ui.core.SuperToast;
import cn.belnorex.utils.android.permission.PermissionHelper;
import cn.belnorex.utils.file.FileUtils;
import cn.belnorex.utils.image.ImageUtils;
import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.auth.AuthManager;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.network.NetworkMonitor;
import com.zenbedex.core.base.ShareActivity;
import com.zenbedex.helper.CollectInfoController;
import com.zenbedex.http.model.information.CollectInfoQueryReq;
import com.zenbedex.jockey.library.JockeyFileChooser;
import com.zenbedex.middleware.cache.QueryParams;
import com.zenbedex.middleware.http.config.AppUrlManager;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.FragmentMainActivity;
import com.zenbedex.ui.information.StockInfoPopup;
import com.zenbedex.util.SystemUtils;
import com.zenbedex.widget.badgeView.BadgeDrawer;
import com.zenbedex.widget.badgeView.BadgeTextView;
import com.zenbedex.widget.dialog2.BottomChooseDialog;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

public class JockeyActivity extends ShareActivity implements JockeyFileChooser {

    /**
     * Holds the StockInfoPopup, which is only shown when stockInfos is non-empty.
     */
    private ViewGroup stockInfoContainer;
    /**
     * stockInfos and collectInfo are package-private, and JockeyActivity_$AutoValueHelper assigns
     * them from intent extras.
     */
    String stockInfos;
    CollectInfoQueryReq collectInfo;

    //是否是背景深浅
    boolean allowSetBackground = true;

    //切换页面占位参数
    String tab = "";

    //样式
    int style = 2;


    /**
     * Boolean extra key that picks the web view cache mode in initViews.
     */
    private static String loadTypeKey = "loadType";

    JockeyWebView webView;
    TextView title;
    private AuthManager helper2;
    private CollectInfoController collectInfoHelper;


    private Disposable subscription = null;
    /**
     * Registered for NOTIFY_WEB_VIEW_SELF_CLOSE in initViews and unregistered in onDestroy.
     */
    private BroadcastReceiver closeReceiver = new SelfCloseReceiver(this, this);

    /**
     * Deletes any earlier capture so the camera writes a fresh file; the result comes back as
     * request 100. On N and above the read/write grants let the camera app write through the
     * content Uri.
     */
    private void launchCamera() {
        cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "file_chooser_file.jpg");
        if (cameraFile.exists()) {
            cameraFile.delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileUtils.getUriForFile(this, cameraFile);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 100);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Must run after setContentView and after webView is assigned, because it may attach a scroll
     * listener to webView.
     */
    private void initTitleBar() {

        titleBar = findViewById(R.id.titleBar);
        back = findViewById(R.id.back);
        right = findViewById(R.id.right);
        secondRight = findViewById(R.id.second_right);
        localRight = findViewById(R.id.local_right);
        close = findViewById(R.id.close);
        titleLine = findViewById(R.id.titleLine);
        title = findViewById(R.id.title);
        container = findViewById(R.id.container);
        secondTitleLayout = findViewById(R.id.second_title_layout);
        secondTitle = findViewById(R.id.second_title);
        detailTitle = findViewById(R.id.detail_title);
        stockInfoContainer = findViewById(R.id.stock_info_container);

        title.setText(customizedTitle);

        // The popup follows page scrolling only when show returned a popup.
        if (!TextUtils.isEmpty(stockInfos)) {
            boolean isLandscape = url != null && url.contains("");
            StockInfoPopup stockInfoPopup = StockInfoPopup.show(this, stockInfoContainer, stockInfos, !isLandscape);
            if (stockInfoPopup != null) {
                webView.setOnScrollChangeListener((JockeyWebView.ScrollChangeListener) stockInfoPopup::onScrollChanged);
            }
        }

        // Created only when collectInfo was routed in, and released in onDestroy.
        if (collectInfo != null) {
            collectInfoHelper = new CollectInfoController(this, collectInfo, localRight);
        }

        // Both right buttons get the same badge placement: 8dp down, 11dp across, base size 4.
        int rightProfileftSize = DensityUtil.dpToPx(8F);
        int leftMargin = DensityUtil.dpToPx(11F);


        BadgeDrawer rightBadge = right.setBadgeOffsetY(rightProfileftSize);
        rightBadge.setOffsetX(leftMargin);
        rightBadge.setBaseSize(4);
        BadgeDrawer secondRightBadge = secondRight.setBadgeOffsetY(rightProfileftSize);
        secondRightBadge.setOffsetX(leftMargin);
        secondRightBadge.setBaseSize(4);
    }

    /**
     * 全局增加lang参数
     * 增加 this log 记录
     * @param realUrl real need to open url
     */
    private String appendLangParam(String realUrl) {
        // A null or empty url is returned unchanged and is not logged.
        if (TextUtils.isEmpty(realUrl)) {
            return realUrl;
        }

        String safeUrl = AppUrlManager.getInstance().getH5Url();
        String cmsUrl  = AppUrlManager.getInstance().getCmsUrl();

        // Only urls under the H5 or CMS base get a lang parameter. For example, a url under either
        // base with query a=1 becomes a=1&lang=<header language>, while one that already has a
        // non-empty lang is kept as is.
        if (realUrl.startsWith(safeUrl) || realUrl.startsWith(cmsUrl)) {
            Uri encodeUri = Uri.parse(realUrl);

            if (TextUtils.isEmpty(encodeUri.getQueryParameter("lang"))) {
                realUrl = encodeUri.buildUpon()
                        .appendQueryParameter("lang", AppConfigManager.getInstance().getHeaderLanguage())
                        .build()
                        .toString();
            }
        }
        LoggerFacade.info("in JockeyWebView, real loading url = " + realUrl);
        return realUrl;
    }

    @Override
    public void initViews() {

        super.initViews();
        // Runs before the intent extras below are read, so an int "style" extra overrides a style
        // that was set here.
        RouteManager.autoValue(this);

        BaseApplication.registerLocalReceiverForActions(closeReceiver, new String[]{"NOTIFY_WEB_VIEW_SELF_CLOSE"});
        // The stored url already carries lang, so later reloads through loadPageUrl keep it.
        url = appendLangParam(getIntent().getStringExtra("url"));
        // getIntExtra falls back to the current style, 2 unless routing changed it.
        style = getIntent().getIntExtra("style", style);
        customizedTitle = getIntent().getStringExtra("customizedtitle");
        // Views exist only after this, so every findViewById call comes after it.
        setContentView(R.layout.activity_jockey);

        webView = findViewById(R.id.webView);


        initTitleBar();

        if (style == 1) {
            applyLightTitleStyle();
            webView.setBackgroundColor(getResources().getColor(R.color.bg_common_white));

        } else if (style == 2) {
            applyDefaultTitleStyle();
            if (allowSetBackground)
                webView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        // Gives the bridge the bar views so the page can drive the title bar itself.
        webView.getBridge().bindViews(this, titleBar, back, right, close, title, titleLine, secondRight);

        ActivityPageClient client = new ActivityPageClient(this);
        webView.setWebViewListener(client);

        // A missing extra reads as false, which means LOAD_NO_CACHE.
        boolean loadType = getIntent().getBooleanExtra(loadTypeKey, false);
        webView.getSettings().setCacheMode(loadType ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setJockeyFileChooser(this);
        loadPageUrl();
        // Each network-state emission sends "statusChanged" with type 2 to the page. The
        // subscription is tracked through addDisposables2.
        addDisposables2(NetworkMonitor.observeNetworkState().subscribe(it -> {
            QueryParams.Builder builder = QueryParams.builder();
            builder.put("type", "2");
            String params = builder.build();
            webView.sendEvent("statusChanged", params);
        }));
    }

    //恢复整个APP原来的状态
    public void applyDefaultTitleStyle() {
        // Restores the app-wide colors and back icon and hides the divider line, undoing
        // applyLightTitleStyle.
        titleBar.setBackgroundColor(getResources().getColor(R.color.st_bg_common_top));
        title.setTextColor(getResources().getColor(R.color.st_text_master_common_white));
        right.setTextColor(getResources().getColorStateList(R.color.text_blue));
        secondRight.setTextColor(getResources().getColorStateList(R.color.text_blue));
        localRight.setTextColor(getResources().getColorStateList(R.color.text_blue));
        container.setBackgroundColor(getResources().getColor(R.color.st_bg_common_normal));
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_backwards_black,0,0,0);
        titleLine.setVisibility(View.GONE);
    }
    /**
     * White bar, dark title, blue buttons, light container and visible divider; chosen by style 1.
     */
    public void applyLightTitleStyle() {
        titleBar.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        title.setTextColor(getResources().getColor(R.color.text_trade_title_black));
        right.setTextColor(getResources().getColorStateList(R.color.st_bg_common_master_blue));
        secondRight.setTextColor(getResources().getColorStateList(R.color.st_bg_common_master_blue));
        localRight.setTextColor(getResources().getColorStateList(R.color.st_bg_common_master_blue));
        container.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backwards_normal_black,0,0,0);
        titleLine.setVisibility(View.VISIBLE);

    }


    /**
     * 应用不可见且带有 tab 参数时，打开主界面并切换到对应的 tab
     */
    public void openMainTabIfHidden() {
        // Acts only while the app is not visible and tab is non-empty, and passes tab to the main
        // screen under the "tab" key.
        if (!BaseApplication.isVisible() && !TextUtils.isEmpty(tab)) {
            Bundle bundle = new Bundle();
            bundle.putString("tab", tab);
            SystemUtils.startActivityWithBundle(this, FragmentMainActivity.class, bundle);
        }
    }

    public void loadPageUrl() {
        // Guards calls after onDestroy has nulled webView.
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LoggerFacade.info("jockeyWebView open url is null, so just return");
            return;
        }
        // A referer extra makes the load send it as a "referer" header; otherwise the url loads
        // with no extra headers.
        if (TextUtils.isEmpty(getIntent().getStringExtra("referer"))) {
            LoggerFacade.info("jockeyWebView open the url is -> " + url);
            webView.loadUrl(url);
        } else {
            Map<String, String> headers = new HashMap<>();
            headers.put("referer", getIntent().getStringExtra("referer"));
            webView.loadUrl(url, headers);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key never reaches super. ACTION_DOWN goes to the bridge's onBack, so the page
        // decides what back does, and ACTION_UP is swallowed as well.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                webView.getBridge().onBack();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * onResume reloads once when this is set, then clears it.
     */
    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 and 99 match the codes used by launchCamera and SystemUtils.pickImage.
        switch (requestCode) {
            // 拍照返回
            case 100:
                if (fileCallback != null) {
                    if (resultCode == RESULT_OK) {
                        // The camera wrote into cameraFile, so its Uri is rebuilt from that file;
                        // data is not read.
                        Uri uri = FileUtils.getUriForFile(this, cameraFile);
                        addDisposables2(compressAndUpload(uri));
                    } else {
                        fileCallback.onReceiveValue(null);
                    }
                }
                break;
            // 本地图片选择返回
            case 99:
                if (fileCallback != null) {
                    if (resultCode == RESULT_OK) {
                        Uri result = data.getData();
                        addDisposables2(compressAndUpload(result));
                    } else {
                        fileCallback.onReceiveValue(null);
                    }
                }
                break;
            default:
                // Every other request code goes to the web view's own result handling.
                JockeyWebView.sendActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.unregisterLocalReceivers(new BroadcastReceiver[]{closeReceiver});

        if (helper2 != null) {
            helper2.unregister();
        }
        // The web view is detached before destroy and then nulled, so loadPageUrl returns early
        // afterwards.
        if (webView != null && webView.getParent() != null) {
            webView.removeAllViews();
            ((ViewGroup) (webView.getParent())).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (collectInfoHelper != null) {
            collectInfoHelper.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            loadPageUrl();
            needReload = false;
        }
        // Runs on every resume, including the first one.
        webView.notifyStatusChanged();
    }

    @Override
    public int getDisplayMode() {
        return style;
    }

    /**
     * The route-based openers go through the "WebView" route, and the intent-based ones go through
     * buildIntent.
     */
    public static void openWithCollectInfo(Context context, String url, CollectInfoQueryReq collectInfo) {
        RouteBuilder route = RouteManager.route("WebView");
        route.withString("url", url);
        route.withSerializable("collectInfo", collectInfo);
        route.go(context);
    }

    public static void openRouteUrl(Context context, String url) {
        RouteBuilder route = RouteManager.route("WebView");
        route.withString("url", url);
        route.go(context);
    }


    /**
     * Starts the activity with an explicit intent, with no route involved.
     */
    public static void startWithOptions(Context context, String url, boolean isLoad, int style, String referer, String customizedTitle) {
        Intent intent = JockeyActivity.buildIntent(context, url, isLoad, style, referer, customizedTitle);
        context.startActivity(intent);
    }

    public static void openWithStockInfos(Context context, String url, CollectInfoQueryReq collectInfo, String stockInfos) {
        RouteBuilder route = RouteManager.route("WebView");
        route.withString("url", url);
        route.withSerializable("collectInfo", collectInfo);
        route.withString("stockInfos", stockInfos);
        route.go(context);

    }


    public static void openWithBackgroundTitle(Context context, String url, boolean isSetBackground, String title) {
        RouteBuilder route = RouteManager.route("WebView");
        route.withString("url", url);
        route.withBoolean("allow_set_background", isSetBackground);
        route.withString("customizedTitle", title);
        route.go(context);
    }

    /**
     * Goes through openWithBackgroundFlag and openWithStyle, ending with isLoad false, style 2, a
     * null referer and an empty title.
     */
    public static void openUrl(Context context, String url) {
        JockeyActivity.openWithBackgroundFlag(context, url, false);
    }

    public static void openWithTitle(Context context, String url, String title) {
        JockeyActivity.startWithOptions(context, url, false, 2, null, title);
    }

    public static void openWithBackgroundFlag(Context context, String url, boolean signed) {
        JockeyActivity.openWithStyle(context, url, signed, 2);
    }

    public static void openWithStyle(Context context, String url, boolean signed, int style) {
        JockeyActivity.startWithOptions(context, url, signed, style, null, "");
    }

    public static void openWithReferer(Context context, String url, boolean signed, int style, String referer) {

        JockeyActivity.startWithOptions(context, url, signed, style, referer, "");
    }

    /**
     * Each key written here is read back in initViews: url, referer, loadType, style and
     * customizedtitle.
     */
    public static Intent buildIntent(Context context, String url, boolean isLoad, int style, String referer, String customizedTitle) {
        Intent intent = new Intent(context, JockeyActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("referer", referer);
        intent.putExtra(loadTypeKey, isLoad);
        intent.putExtra("style", style);
        intent.putExtra("customizedtitle", customizedTitle);
        return intent;
    }

    /**
     * Set through setNeedReload and consumed once by onResume.
     */
    private boolean needReload;


    private View container;
    private BadgeTextView right;
    private BadgeTextView secondRight;
    private TextView localRight;
    private View secondTitleLayout;

    private TextView secondTitle;

    private TextView detailTitle;

    private View titleBar;

    private TextView back;

    private TextView close;

    private View titleLine;

    private String url;
    String customizedTitle;

    /**
     * The page's pending upload callback, stored by showFileChooser. It is answered with a
     * one-element Uri array on success, or null on cancel, denial, a non-OK result or a
     * compression error.
     */
    private ValueCallback<Uri[]> fileCallback;


    public void setTitleInfo(String title, String titleColor, String secondTitle, String secondTitleColor) {
        // An empty second title gives the one-line title; otherwise the two-line layout shows
        // title above secondTitle. Color.parseColor throws IllegalArgumentException on a color
        // string it cannot parse.
        if (TextUtils.isEmpty(secondTitle)) {
            secondTitleLayout.setVisibility(View.GONE);
            this.title.setVisibility(View.VISIBLE);
            this.title.setText(title);
            this.title.setTextColor(Color.parseColor(titleColor));
        } else {
            secondTitleLayout.setVisibility(View.VISIBLE);
            this.title.setVisibility(View.GONE);
            this.secondTitle.setText(title);
            this.secondTitle.setTextColor(Color.parseColor(titleColor));
            this.detailTitle.setText(secondTitle);
            this.detailTitle.setTextColor(Color.parseColor(secondTitleColor));
        }
    }


    /**
     * Serves both as the camera's output target and as the destination of the compressed image.
     */
    private File cameraFile;

    public Disposable compressAndUpload(final Uri uri) {
        // The gallery path can run before any capture, so the file is set up here too.
        if (cameraFile == null) {
            cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "file_chooser_file.jpg");
        }
        return Single.fromCallable(() -> {
            FileOutputStream fos = null;
            try {
                // decodeStream reads the source fully before the FileOutputStream opens, so a
                // camera Uri that points at cameraFile itself is decoded before the file is
                // truncated. 400F * 10 passes 4000F to compress.
                byte[] bytes = ImageUtils.compress(400F * 10, 100, BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)), Bitmap.CompressFormat.JPEG);
                fos = new FileOutputStream(cameraFile);
                fos.write(bytes);
                fos.flush();
                fos.close();
            } finally {
                if (fos != null) {
                    try {
                        // Closing a FileOutputStream that is already closed has no effect, so this
                        // only matters when write threw.
                        fos.close();
                    } catch (IOException e) {
                        LoggerFacade.error("close stream failed, error = %s", e);
                    }
                }
            }
            return FileUtils.getUriForFile(JockeyActivity.this, cameraFile);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri1 -> {
                    // The callback runs on the main thread because of observeOn.
                    Uri[] uris = new Uri[]{uri1};
                    fileCallback.onReceiveValue(uris);
                }, throwable -> {
                    LoggerFacade.error("upload compression pic failed, error = %s", throwable);
                    // Answering null keeps the page from waiting forever on a failed decode or
                    // write.
                    fileCallback.onReceiveValue(null);
                });
    }


    /**
     * Registered here and unregistered in onDestroy.
     */
    public void attachHelper(AuthManager helper) {
        helper2 = helper;
        helper2.register();

    }


    /**
     * Returns true at once, which tells the WebView the callback will be answered later. Granted
     * permissions open the chooser dialog; a denial answers null and shows a toast.
     */
    @Override
    public boolean showFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.fileCallback = filePathCallback;
        PermissionHelper.requestFromActivity(this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}).observe(permissions -> {
            LoggerFacade.info("show file chooser requestPermissions succeed, permissions = %s , %s", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
            String[] items = new String[]{getString(R.string.take_pic), getString(R.string.choose_local_pic)};
            BottomChooseDialog.ChooseDialogBuilder builder = BottomChooseDialog.builder(JockeyActivity.this);
            builder.setItems(items);
            builder.setTitle(getString(R.string.choose_upload_way));
            builder.setOnItemClickListener((parent, view, position, id) -> {
                // Position 0 is the camera; any other item opens the gallery as request 99.
                if (position == 0) {
                    launchCamera();
                } else {
                    SystemUtils.pickImage(JockeyActivity.this, 99);
                }
            });
            // Touches outside are disabled below, so this cancel path answers null for back-key
            // dismissals.
            builder.setOnCancelListener(dialog -> {
                if (fileCallback != null) fileCallback.onReceiveValue(null);
            });

            BottomChooseDialog dialog = builder.build();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return Unit.INSTANCE;
        }, permissions -> {
            LoggerFacade.error("show file chooser requestPermissions failed, permissions = %s, %s", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
            if (fileCallback != null) fileCallback.onReceiveValue(null);
            String msg = String.format(BaseApplication.getAppContext().getString(R.string.no_permission_camera_file), BaseApplication.getAppContext().getString(R.string.app_icbc_name));
            SuperToast.show(BaseApplication.getAppContext(), msg);
            return Unit.INSTANCE;
        });
        return true;
    }
}
