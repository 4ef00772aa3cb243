package com.zenbedex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.belnorex.route.api.RouteManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

/**
 * The start command (tools/start.sh): the app in Robolectric from its launcher, with the stand-in server beside
 * it. It reads lines from standard input: `tap <id name or text>`, `type <id name> <text>`, `back`,
 * `route <name>`, `quit`; after each it prints the visible texts of the screen and saves a PNG of it under
 * target/screens/. With -Dstart.from=<route> it begins at that route instead of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSession {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    private int step;

    @Test
    public void session() throws Exception {
        StandInServer server = new StandInServer(Integer.getInteger("start.port", StandInServer.DEFAULT_PORT)).start();
        try {
            // a device has an id; Robolectric's has none
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, "5f3c0a7e9b2d41c8");
            String from = System.getProperty("start.from", "");
            if (from.isEmpty()) {
                Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
                open(launch);
            } else {
                RouteManager.route(from).go(RuntimeEnvironment.getApplication());
            }
            settle();
            show("start");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
                line = line.trim();
                if (line.isEmpty()) continue;
                try {
                    act(line);
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
                settle();
                show(line);
            }
        } finally {
            server.stop();
        }
    }

    private void act(String line) {
        String[] parts = line.split("\\s+", 3);
        Activity top = top();
        switch (parts[0]) {
            case "tap":
                View view = find(line.substring(4).trim());
                if (view == null) throw new IllegalArgumentException("no view " + line.substring(4).trim());
                view.performClick();
                for (View root : roots()) endScrolls(root);
                break;
            case "type":
                View field = find(parts[1]);
                if (!(field instanceof EditText)) throw new IllegalArgumentException("no field " + parts[1]);
                ((EditText) field).setText(parts.length > 2 ? parts[2] : "");
                break;
            case "back":
                if (top != null) top.onBackPressed();
                break;
            case "route":
                RouteManager.route(parts[1]).go(top != null ? top : RuntimeEnvironment.getApplication());
                break;
            default:
                throw new IllegalArgumentException("say tap, type, back, route or quit");
        }
    }

    /** Runs the main looper until the app is idle, following the screens it starts and finishes. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                // the app's own fault: shown, and the session goes on
                System.out.println("! " + e);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && top() != null) next = shadowOf(top()).getNextStartedActivity();
            if (next != null) {
                open(next);
                continue;
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (top() != null) stack.peek().resume();
            }
            Thread.sleep(50);
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        if (intent == null) {
            System.out.println("! the manifest names no launcher screen");
            return;
        }
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        if (component == null) {
            System.out.println("! no screen for " + intent);
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            if (top() != null) stack.peek().pause().stop();
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException | RuntimeException e) {
            System.out.println("! cannot open " + component.getClassName() + ": " + e);
        }
    }

    /** Ends the scroll a pager starts on a tap: here no frames are drawn to carry it on. */
    private void endScrolls(View view) {
        if (view instanceof ViewPager) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            view.computeScroll();
            view.computeScroll();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) endScrolls(((ViewGroup) view).getChildAt(i));
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (top() != null) roots.add(top().getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        return roots;
    }

    private View find(String key) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(key, "id",
                RuntimeEnvironment.getApplication().getPackageName());
        View found = null;
        for (View root : roots()) {
            View byId = id != 0 ? root.findViewById(id) : null;
            if (byId != null && byId.isShown()) found = byId;
            View byText = findText(root, key);
            if (found == null && byText != null) found = byText;
        }
        return found;
    }

    private View findText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void show(String after) throws Exception {
        step++;
        System.out.println("== " + step + " after: " + after + " | screen: "
                + (top() == null ? "none" : top().getClass().getSimpleName()));
        BufferedImage image = new BufferedImage(1080, 1920, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 1080, 1920);
        for (View root : roots()) draw(root, g);
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("step-%02d.png", step));
        ImageIO.write(image, "png", png);
        System.out.println("   (" + png.getPath() + ")");
    }

    /** Prints each visible text and draws the screen plainly: each visible view's box, and its text. */
    private void draw(View view, Graphics2D g) {
        if (!view.isShown()) return;
        Rect box = new Rect();
        if (!view.getGlobalVisibleRect(box)) return;
        g.setColor(new Color(0xCCCCCC));
        g.drawRect(box.left, box.top, box.width(), box.height());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            System.out.println("   " + (view instanceof EditText ? "[" + text + "]" : text));
            g.setColor(Color.BLACK);
            g.setFont(g.getFont().deriveFont(Math.max(14f, ((TextView) view).getTextSize())));
            g.drawString(text, box.left + 4, box.top + Math.min(box.height(), (int) ((TextView) view).getTextSize() + 4));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) draw(((ViewGroup) view).getChildAt(i), g);
        }
    }
}
