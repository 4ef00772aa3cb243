package com.zenbedex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnorex.route.api.RouteManager;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StandInServer;

/**
 * The start command (tools/start.sh): the app in Robolectric from its launcher, on a phone-sized screen, with the
 * stand-in server beside it. It reads lines from standard input (see the README's "Start the app"): `tap`, `swipe`,
 * `drag`, `type`, `back`, `route`, `wait`, `allow`, `deny`, `pick`, `push`, `pushclick`, `page`, `quit`; after each
 * it lets a second of app time pass, prints the visible texts of the screen and saves a PNG of it under
 * target/screens/.
 * With -Dstart.from=<route> it begins at that route instead of the launcher, behind the start checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-420dpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSession {

    private static final int NOT_FOCUSABLE = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    private static final int OUTSIDE = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final List<String> PICKERS = Arrays.asList(Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK,
            Intent.ACTION_OPEN_DOCUMENT, MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE);

    private final Application app = RuntimeEnvironment.getApplication();
    /** The open screens, top first: the top one is resumed, the others stopped. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** How each open screen was started, to give its result back to the screen below it. */
    private final Map<Activity, IntentForResult> started = new HashMap<>();
    /** A permission, picker or camera request that waits for the person's answer. */
    private IntentForResult asked;

    private int step;
    private int toastsShown;

    @Test
    public void session() throws Exception {
        StandInServer server = new StandInServer(Integer.getInteger("start.port", StandInServer.DEFAULT_PORT)).start();
        try {
            // a device has an id and its storage; Robolectric's has neither
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c0a7e9b2d41c8");
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // and, as a common phone, its own apps: a messaging app that takes shared texts and images (WhatsApp), a
            // browser, a dialer, a package installer and a viewer of the documents the app hands out
            phoneApp("com.whatsapp/.ContactPicker", new String[] {Intent.ACTION_SEND}, null, "text/plain", "image/*");
            phoneApp("com.android.chrome/com.google.android.apps.chrome.Main", new String[] {Intent.ACTION_VIEW},
                    new String[] {"http", "https"});
            phoneApp("com.google.android.dialer/.extensions.GoogleDialtactsActivity",
                    new String[] {Intent.ACTION_VIEW, Intent.ACTION_DIAL}, new String[] {"tel"});
            phoneApp("com.google.android.packageinstaller/com.android.packageinstaller.InstallStart",
                    new String[] {Intent.ACTION_VIEW}, new String[] {"content", "file"}, "application/vnd.android.package-archive");
            phoneApp("com.google.android.apps.docs/.app.DocumentOpenerActivity", new String[] {Intent.ACTION_VIEW},
                    new String[] {"content", "file"}, "text/plain", "application/msword", "application/vnd.ms-excel");
            String from = System.getProperty("start.from", "");
            if (from.isEmpty()) {
                Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                if (launch == null) System.out.println("! the manifest names no launcher screen");
                else open(new IntentForResult(launch, -1));
            } else {
                RouteManager.route(from).go(app);
            }
            settle(1000);
            show("start");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
                line = line.trim();
                if (line.isEmpty()) continue;
                try {
                    act(line);
                } catch (Exception e) {
                    System.out.println("! " + e);
                }
                settle(1000);
                show(line);
            }
        } finally {
            server.stop();
        }
    }

    private void act(String line) throws Exception {
        String[] parts = line.split("\\s+", 3);
        String rest = line.substring(parts[0].length()).trim();
        switch (parts[0]) {
            case "tap": {
                // `tap <id or text> at <x>,<y>`: a point of the view, in dp from its top left
                Matcher point = Pattern.compile("(.+)\\s+at\\s+(-?[\\d.]+),(-?[\\d.]+)").matcher(rest);
                if (!point.matches()) {
                    Rect box = onScreen(find(rest));
                    finger(box.exactCenterX(), box.exactCenterY(), 0, 0);
                    break;
                }
                int[] corner = new int[2];
                find(point.group(1)).getLocationOnScreen(corner);
                float dp = app.getResources().getDisplayMetrics().density;
                finger(corner[0] + Float.parseFloat(point.group(2)) * dp, corner[1] + Float.parseFloat(point.group(3)) * dp,
                        0, 0);
                break;
            }
            case "swipe": {
                String way = rest.substring(rest.lastIndexOf(' ') + 1);
                int dx = way.equals("left") ? -1 : way.equals("right") ? 1 : 0;
                int dy = way.equals("up") ? -1 : way.equals("down") ? 1 : 0;
                if (dx == dy) throw new IllegalArgumentException("say swipe <id or text> up, down, left or right");
                View view = find(rest.substring(0, rest.length() - way.length()).trim());
                // the drag is on the first view from there outwards that can scroll that way
                for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    if (dx != 0 ? v.canScrollHorizontally(-dx) : v.canScrollVertically(-dy)) {
                        view = v;
                        break;
                    }
                }
                // a drag over 3/5 of it that way
                Rect box = onScreen(view);
                finger(box.exactCenterX() - dx * box.width() * 0.3f, box.exactCenterY() - dy * box.height() * 0.3f,
                        dx * box.width() * 0.6f, dy * box.height() * 0.6f);
                break;
            }
            case "drag": {
                // `drag <id or text> up|down|left|right <dp>`: a finger from the view's centre, moved that far that way
                String[] words = rest.split("\\s+");
                String way = words.length > 2 ? words[words.length - 2] : "";
                int dx = way.equals("left") ? -1 : way.equals("right") ? 1 : 0;
                int dy = way.equals("up") ? -1 : way.equals("down") ? 1 : 0;
                if (dx == dy) throw new IllegalArgumentException("say drag <id or text> up, down, left or right <dp>");
                float length = Float.parseFloat(words[words.length - 1])
                        * app.getResources().getDisplayMetrics().density;
                Rect box = onScreen(find(rest.replaceFirst("\\s+\\S+\\s+\\S+$", "")));
                finger(box.exactCenterX(), box.exactCenterY(), dx * length, dy * length);
                break;
            }
            case "type":
                View field = find(parts[1]);
                if (!(field instanceof EditText)) throw new IllegalArgumentException("no field " + parts[1]);
                ((EditText) field).setText(parts.length > 2 ? parts[2] : "");
                break;
            case "back":
                if (asked != null) {
                    answer(Activity.RESULT_CANCELED, null);
                    break;
                }
                // the key goes to the top-most window that takes keys
                for (View root : roots()) {
                    if ((((WindowManager.LayoutParams) root.getLayoutParams()).flags & NOT_FOCUSABLE) != 0) continue;
                    long now = SystemClock.uptimeMillis();
                    root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                    root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                    break;
                }
                break;
            case "route":
                RouteManager.route(parts[1]).go(top() != null ? top() : app);
                break;
            case "wait":
                settle((long) (Double.parseDouble(parts[1]) * 1000));
                break;
            case "allow":
            case "deny":
                if (asked == null || !PERMISSIONS.equals(asked.intent.getAction())) {
                    throw new IllegalStateException("no permission is asked");
                }
                String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                int[] results = new int[names.length];
                Arrays.fill(results, parts[0].equals("allow") ? PackageManager.PERMISSION_GRANTED
                        : PackageManager.PERMISSION_DENIED);
                if (parts[0].equals("allow")) shadowOf(app).grantPermissions(names);
                answer(Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                break;
            case "pick":
                File file = new File(rest).getAbsoluteFile();
                if (asked == null || !PICKERS.contains(asked.intent.getAction())) {
                    throw new IllegalStateException("no picker or camera is open");
                }
                if (!file.isFile()) throw new IllegalArgumentException("no file " + file);
                Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (output != null) {
                    // a camera writes its photo where the app asked
                    try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                        Files.copy(file.toPath(), out);
                    }
                }
                answer(Activity.RESULT_OK, output != null ? null : new Intent().setData(Uri.fromFile(file)));
                break;
            case "push":
            case "pushclick":
                // what the push SDK does with a message that arrives, and with its notification opened
                UMessage message = new UMessage(new JSONObject(rest));
                PushAgent agent = PushAgent.getInstance(app);
                if (parts[0].equals("pushclick")) {
                    ((UmengNotificationClickHandler) ReflectionHelpers.getField(agent, "notificationClickHandler"))
                            .dealWithCustomAction(app, message);
                    break;
                }
                Notification shown = ((UmengMessageHandler) ReflectionHelpers.getField(agent, "messageHandler"))
                        .getNotification(app, message);
                if (shown == null) break;
                app.getSystemService(NotificationManager.class).notify(step, shown);
                System.out.println("   notification: " + shown.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
                break;
            case "page": {
                // the open page loads a link, as its script would (a `jockey://` command to the app): the web view's
                // client may take it, else the web view goes there
                WebView web = null;
                for (View root : roots()) {
                    if ((web = webView(root)) != null) break;
                }
                if (web == null) throw new IllegalStateException("no web view on the screen");
                if (web.getWebViewClient() == null || !web.getWebViewClient().shouldOverrideUrlLoading(web, rest)) {
                    web.loadUrl(rest);
                }
                break;
            }
            default:
                throw new IllegalArgumentException(
                        "say tap, swipe, drag, type, back, route, wait, allow, deny, pick, push, pushclick, page or quit");
        }
    }

    /**
     * A finger down at (x, y) on the screen and up there, or (dx, dy not both 0) moved that many pixels in 200 ms and
     * up there.
     */
    private void finger(float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= (dx != 0 || dy != 0 ? 10 : 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            touch(down, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        }
        touch(down, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /**
     * A touch at (x, y) on the screen goes to the top-most window under it, or to a window that takes every touch
     * (a focusable one without FLAG_NOT_TOUCH_MODAL, such as a dialog); windows above it that watch outside touches
     * are told of a touch down outside them.
     */
    private void touch(long down, int action, float x, float y) {
        for (View root : roots()) {
            int flags = ((WindowManager.LayoutParams) root.getLayoutParams()).flags;
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            boolean inside = x >= at[0] && y >= at[1] && x < at[0] + root.getWidth() && y < at[1] + root.getHeight();
            boolean takes = inside || (flags & (NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0
                    || !takes && (action != MotionEvent.ACTION_DOWN || (flags & OUTSIDE) == 0)) continue;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    takes ? action : MotionEvent.ACTION_OUTSIDE, x - at[0], y - at[1], 0);
            event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            root.dispatchTouchEvent(event);
            event.recycle();
            if (takes) return;
        }
    }

    /** Lets app time pass by frames of 50 ms, following the screens the app starts and finishes. */
    private void settle(long millis) throws InterruptedException {
        for (long time = 0; time < millis; time += 50) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                for (View root : roots()) frame(root);
                behindStartChecks();
            } catch (RuntimeException e) {
                // the app's own fault: shown, and the session goes on
                System.out.println("! " + e);
            }
            // each start, from a screen or not, with its request code (Robolectric lists it twice: take both)
            IntentForResult next = ReflectionHelpers.callInstanceMethod(Shadow.extract(
                    ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()),
                    "getNextStartedActivityForResult");
            if (next != null) shadowOf(app).getNextStartedActivity();
            try {
                if (next != null) open(next);
                List<ActivityController<? extends Activity>> bottomFirst = new ArrayList<>(stack);
                Collections.reverse(bottomFirst);
                for (ActivityController<? extends Activity> screen : bottomFirst) {
                    if (screen.get().isFinishing()) close(screen);
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            Thread.sleep(50);
        }
    }

    /** An app of the phone (package/activity) that takes these actions, for links of these schemes and of these types. */
    private void phoneApp(String name, String[] actions, String[] schemes, String... types) throws Exception {
        ComponentName component = ComponentName.unflattenFromString(name);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        for (String scheme : schemes != null ? schemes : new String[0]) filter.addDataScheme(scheme);
        for (String type : types) filter.addDataType(type);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Starts a screen as Android does, by its launch mode and flags; a request no screen answers waits for the person. */
    private void open(IntentForResult start) throws Exception {
        Intent intent = start.intent;
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : intent.resolveActivity(app.getPackageManager());
        if (component == null) {
            if (PERMISSIONS.equals(intent.getAction())) {
                System.out.println("? the app asks for " + String.join(", ",
                        intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + ": allow or deny");
            } else if (PICKERS.contains(intent.getAction())) {
                System.out.println("? " + intent.getAction() + " " + (intent.getType() != null ? intent.getType() : "")
                        + ": pick <file>, or back");
            } else {
                System.out.println("! no screen for " + intent);
                return;
            }
            asked = start;
            if (top() != null) stack.peek().pause();
            return;
        }
        if (!component.getPackageName().equals(app.getPackageName())) {
            // another app takes it: what it is handed
            Object stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            System.out.println("-> " + component.getPackageName() + " gets " + intent.getAction()
                    + (intent.getType() != null ? " " + intent.getType() : "") + (intent.getData() != null ? " " + intent.getData() : "")
                    + (intent.hasExtra(Intent.EXTRA_TEXT) ? ": " + intent.getStringExtra(Intent.EXTRA_TEXT) : "")
                    + (stream != null ? ": " + stream : ""));
            return;
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        int mode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
        int flags = intent.getFlags();
        List<ActivityController<? extends Activity>> closed = new ArrayList<>();
        ActivityController<? extends Activity> same = null;
        ActivityController<? extends Activity> below = stack.peek();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            closed.addAll(stack);
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode >= ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (ActivityController<? extends Activity> screen : stack) {
                if (screen.get().getClass() == type) {
                    same = screen;
                    break;
                }
                closed.add(screen);
            }
            if (same == null) closed.clear();
        } else if (top() != null && top().getClass() == type
                && ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE)) {
            same = below;
        }
        if (same != null && ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE)) {
            // the screen already open gets the intent
            below.pause();
            same.newIntent(intent);
            if (same != below) same.restart();
            same.resume().topActivityResumed(true);
        } else {
            if (same != null) closed.add(same);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).create();
            if (screen.get().isFinishing()) {
                // finished in onCreate: never started nor resumed
                screen.destroy();
                give(start, screen.get());
                return;
            }
            if (below != null) below.pause();
            stack.push(screen.start().postCreate(null).resume().visible().topActivityResumed(true));
            started.put(screen.get(), start);
            if (below != null && !closed.contains(below)) below.stop();
        }
        stack.removeAll(closed);
        for (ActivityController<? extends Activity> screen : closed) {
            started.remove(screen.get());
            try {
                if (screen == below) screen.stop();
                screen.destroy();
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
    }

    /** Ends a finished screen; the screen below it, if it is the top now, gets its result and is resumed. */
    private void close(ActivityController<? extends Activity> screen) {
        boolean wasTop = screen == stack.peek();
        stack.remove(screen);
        if (wasTop) {
            screen.pause();
            if (top() != null) stack.peek().restart();
            give(started.get(screen.get()), screen.get());
            if (top() != null) stack.peek().resume().topActivityResumed(true);
            screen.stop();
        }
        started.remove(screen.get());
        screen.destroy();
    }

    /** The result of a screen started for one goes to the top screen, which asked for it. */
    private void give(IntentForResult start, Activity from) {
        if (start != null && start.requestCode >= 0 && top() != null) {
            shadowOf(top()).receiveResult(start.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        }
    }

    /** The person's answer to a permission, picker or camera request: the asking screen gets it and is resumed. */
    private void answer(int code, Intent data) {
        IntentForResult request = asked;
        asked = null;
        if (top() == null) return;
        shadowOf(top()).receiveResult(request.intent, code, data);
        stack.peek().resume().topActivityResumed(true);
    }

    /** What a drawn frame does to each view beside drawing: scrolls and pages that glide go on. */
    private void frame(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) frame(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * A walk from a route begins behind the start checks: a refusal of the signature, root or emulator check is
     * printed, and the walk goes on behind it, never answering it (its only answer closes the app). From the
     * launcher the refusal stays and takes every tap.
     */
    private void behindStartChecks() {
        if (System.getProperty("start.from", "").isEmpty()) return;
        for (View root : roots()) {
            for (int refusal : new int[]{com.zenbedex.R.string.twice_signature_apk, com.zenbedex.R.string.run_in_root_or_simulator}) {
                List<View> found = new ArrayList<>();
                collect(root, 0, app.getString(refusal), found);
                if (found.isEmpty()) continue;
                System.out.println("   (behind the start check: " + app.getString(refusal) + ")");
                root.setVisibility(View.GONE);
            }
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * The windows on the screen, top-most first: the top screen's, and the popups, dialogs and bottom sheets over it
     * (a window is over the one whose token it names, and a screen's own window under all of that screen's others,
     * e.g. a dialog shown in onCreate); a stopped screen's windows are hidden, as on Android.
     */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Set<IBinder> tokens = new HashSet<>();
        if (top() != null) tokens.add(top().getActivityToken());
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            if (root.isShown() && tokens.contains(params.token)) {
                roots.add(params.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? roots.size() : 0, root);
                tokens.add(root.getWindowToken());
            }
        }
        return roots;
    }

    /** The part of a view that is on the screen, in screen pixels, or null. */
    private Rect onScreen(View view) {
        Rect box = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(box)) return null;
        int[] window = new int[2];
        view.getRootView().getLocationOnScreen(window);
        box.offset(window[0], window[1]);
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        return box.intersect(0, 0, screen.widthPixels, screen.heightPixels) ? box : null;
    }

    /** The view on the screen with that id name or text, top-most window first; `name#2` is the second such. */
    private View find(String key) {
        boolean numbered = key.matches(".+#\\d+");
        int n = numbered ? Integer.parseInt(key.substring(key.lastIndexOf('#') + 1)) : 1;
        String name = numbered ? key.substring(0, key.lastIndexOf('#')) : key;
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        for (View root : roots()) collect(root, id, name, found);
        if (found.size() < n) throw new IllegalArgumentException("no view " + key + " on the screen");
        return found.get(n - 1);
    }

    /** The first shown web view in that window (Robolectric's has no size), or null. */
    private WebView webView(View view) {
        if (view instanceof WebView && view.isShown()) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = webView(((ViewGroup) view).getChildAt(i));
            if (web != null) return web;
        }
        return null;
    }

    private void collect(View view, int id, String name, List<View> found) {
        if (onScreen(view) == null) return;
        if (id != 0 && view.getId() == id || view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, name, found);
            }
        }
    }

    /** Prints the texts on the screen, window by window, and saves the screen as the phone draws it. */
    private void show(String after) throws Exception {
        step++;
        System.out.println("== " + step + " after: " + after + " | screen: "
                + (top() == null ? "none" : top().getClass().getSimpleName()));
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        Bitmap shot = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(Color.WHITE);
        List<View> roots = roots();
        Collections.reverse(roots);
        for (View root : roots) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            try {
                root.draw(canvas);
            } catch (RuntimeException e) {
                System.out.println("! drawing: " + e);
            }
            canvas.restore();
            print(root);
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (Toast toast : toasts.subList(toastsShown, toasts.size())) {
            System.out.println("   toast: " + (toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText()
                    : ShadowToast.getTextOfLatestToast()));
        }
        toastsShown = toasts.size();
        File png = new File("target/screens", String.format("step-%02d.png", step));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (" + png.getPath() + ")");
    }

    private void print(View view) {
        if (onScreen(view) == null) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            System.out.println("   " + (view instanceof EditText ? "[" + text + "]" : text));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
