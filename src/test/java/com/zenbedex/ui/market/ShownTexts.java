package com.zenbedex.ui.market;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The texts a screen shows, and a wait for the texts a server answer brings. */
public final class ShownTexts {

    private ShownTexts() {
    }

    /** The visible texts under a view, in drawing order, in lower case: names come in the language the app last asked for, which an earlier test may change. */
    public static List<String> of(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** Runs the main looper until every text (in lower case) is shown, at most 5 s; returns what is shown then. */
    public static List<String> await(View root, String... texts) throws InterruptedException {
        List<String> shown = of(root);
        for (int i = 0; i < 100 && !shown.containsAll(List.of(texts)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            shown = of(root);
        }
        return shown;
    }

    /** The visible view whose text is this (in lower case), or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().toLowerCase(java.util.Locale.ROOT).equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString().toLowerCase(java.util.Locale.ROOT));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
